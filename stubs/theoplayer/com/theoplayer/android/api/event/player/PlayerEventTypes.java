// Stand-in for the low-latency player SDK, which can't be had here: only the members this app calls.
package com.theoplayer.android.api.event.player;

import com.theoplayer.android.api.event.EventType;

public class PlayerEventTypes {
   public static final EventType<PlayEvent> PLAY = new EventType<>();
   public static final EventType<PlayingEvent> PLAYING = new EventType<>();
   public static final EventType<PauseEvent> PAUSE = new EventType<>();
   public static final EventType<EndedEvent> ENDED = new EventType<>();
   public static final EventType<ErrorEvent> ERROR = new EventType<>();
}
