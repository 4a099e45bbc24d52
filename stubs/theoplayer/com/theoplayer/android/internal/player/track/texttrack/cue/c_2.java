// Stand-in for the low-latency player SDK, which can't be had here: only the members this app calls.
package com.theoplayer.android.internal.player.track.texttrack.cue;

import com.theoplayer.android.api.player.track.texttrack.TextTrackType;
import com.theoplayer.android.internal.event.e_2;

import org.json.JSONObject;

public class c_2 {
   /**
    * An unbound cue, only for finding the equal cue by its "id".
    */
   public static d_2 createTextTrackCueDummy(JSONObject json) {
      return new d_2(json.optString("id"), null);
   }

   public static d_2 createTextTrackCue(e_2 eventDispatcher, String ref, JSONObject json, TextTrackType type) {
      return new d_2(json.optString("id"), ref);
   }
}
