// Stand-in for the low-latency player SDK, which can't be had here: only the members this app calls.
package com.theoplayer.android.internal.player.track.mediatrack.quality;

import com.theoplayer.android.api.player.track.mediatrack.quality.AudioQuality;

import org.json.JSONObject;

public class a_2 extends c_2 implements AudioQuality {
   private a_2(String id) {
      super(id);
   }

   /**
    * The audio quality with the object's "id" ("" when missing).
    */
   public static a_2 createQuality(JSONObject json) {
      return new a_2(json.optString("id"));
   }
}
