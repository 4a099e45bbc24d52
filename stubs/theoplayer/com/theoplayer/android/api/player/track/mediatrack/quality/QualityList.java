// Stand-in for the low-latency player SDK, which can't be had here: only the members this app calls.
package com.theoplayer.android.api.player.track.mediatrack.quality;

public interface QualityList<Q extends Quality> extends Iterable<Q> {
   Q getItem(int index);

   int length();
}
