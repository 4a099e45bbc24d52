// Stand-in for the low-latency player SDK, which can't be had here: only the members this app calls.
package com.theoplayer.android.internal.player.track.mediatrack.quality;

import com.theoplayer.android.api.player.track.mediatrack.quality.Quality;

/**
 * A quality read from the player's JSON; qualities with the same "id" are equal.
 */
public class c_2 implements Quality {
   private final String id;

   protected c_2(String id) {
      this.id = id;
   }

   public String getId() {
      return id;
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof c_2 && id.equals(((c_2) o).id);
   }

   @Override
   public int hashCode() {
      return id.hashCode();
   }
}
