// Stand-in for the low-latency player SDK, which can't be had here: only the members this app calls.
package com.theoplayer.android.internal.util.gson;

import com.google.gson.Gson;

public class j_2 {
   public static String toJson(Object value) {
      return new Gson().toJson(value);
   }
}
