// Stand-in for the low-latency player SDK, which can't be had here: only the members this app calls.
package com.theoplayer.android.internal.player.track.texttrack.cue;

import com.theoplayer.android.api.player.track.texttrack.cue.TextTrackCue;
import com.theoplayer.android.internal.player.Resettable;

/**
 * A cue bound to its script object; cues with the same "id" are equal. reset() unbinds it, so
 * getRef() is null afterwards.
 */
public class d_2 implements TextTrackCue, Resettable {
   private final String id;
   private String ref;

   d_2(String id, String ref) {
      this.id = id;
      this.ref = ref;
   }

   public String getId() {
      return id;
   }

   public String getRef() {
      return ref;
   }

   public void reset() {
      ref = null;
   }

   @Override
   public boolean equals(Object o) {
      return o instanceof d_2 && id.equals(((d_2) o).id);
   }

   @Override
   public int hashCode() {
      return id.hashCode();
   }
}
