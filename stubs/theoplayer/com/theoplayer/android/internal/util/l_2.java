// Stand-in for the low-latency player SDK, which can't be had here: only the members this app calls.
package com.theoplayer.android.internal.util;

/**
 * The player's script bridge: each call gets one line of script text.
 */
public interface l_2 {
   void execute(String script);
}
