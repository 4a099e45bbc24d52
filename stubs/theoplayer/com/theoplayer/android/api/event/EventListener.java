// Stand-in for the low-latency player SDK, which can't be had here: only the members this app calls.
package com.theoplayer.android.api.event;

public interface EventListener<E extends Event> {
   void handleEvent(E event);
}
