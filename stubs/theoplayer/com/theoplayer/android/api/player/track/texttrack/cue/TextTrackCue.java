// Stand-in for the low-latency player SDK, which can't be had here: only the members this app calls.
package com.theoplayer.android.api.player.track.texttrack.cue;

public interface TextTrackCue {
   String getId();
}
