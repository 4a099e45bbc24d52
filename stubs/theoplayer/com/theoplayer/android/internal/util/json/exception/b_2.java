// Stand-in for the low-latency player SDK, which can't be had here: only the members this app calls.
package com.theoplayer.android.internal.util.json.exception;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A JSONArray whose reads throw unchecked exceptions.
 */
public class b_2 {
   private final JSONArray array;

   public b_2(JSONArray array) {
      this.array = array;
   }

   public org.json.JSONObject getJSONObject(int index) {
      try {
         return array.getJSONObject(index);
      } catch (JSONException e) {
         throw new IllegalArgumentException(e);
      }
   }
}
