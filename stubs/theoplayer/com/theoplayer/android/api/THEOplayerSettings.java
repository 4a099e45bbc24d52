// Stand-in for the low-latency player SDK, which can't be had here: only the members this app calls.
package com.theoplayer.android.api;

public class THEOplayerSettings {
   private boolean fullScreenOrientationCoupled;

   public boolean getFullScreenOrientationCoupled() {
      return fullScreenOrientationCoupled;
   }

   public void setFullScreenOrientationCoupled(boolean coupled) {
      fullScreenOrientationCoupled = coupled;
   }
}
