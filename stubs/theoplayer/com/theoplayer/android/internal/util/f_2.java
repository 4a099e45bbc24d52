// Stand-in for the low-latency player SDK, which can't be had here: only the members this app calls.
package com.theoplayer.android.internal.util;

import org.json.JSONObject;

public class f_2 {
   /**
    * The "ref" member of a cue's script object, or "" when it has none.
    */
   public static String extractJsCueObjectRef(JSONObject cueObject) {
      return cueObject.optString("ref");
   }
}
