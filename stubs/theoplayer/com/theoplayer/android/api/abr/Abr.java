// Stand-in for the low-latency player SDK, which can't be had here: only the members this app calls.
package com.theoplayer.android.api.abr;

public interface Abr {
}
