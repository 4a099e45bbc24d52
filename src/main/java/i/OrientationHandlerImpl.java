/*
 * Links device rotation to full-screen mode only while coupling is enabled, which it is not by
 * default. When coupled, a switch to landscape requests full screen and a switch to portrait exits
 * it; otherwise rotations are ignored.
 */
package i;

import android.content.pm.ActivityInfo;

import com.theoplayer.android.api.fullscreen.FullScreenManager;
import com.theoplayer.android.internal.orientation.OrientationHandler;

public class OrientationHandlerImpl implements OrientationHandler {
   private boolean coupled;
   private FullScreenManager fullScreenManager;

   public OrientationHandlerImpl(FullScreenManager fullScreenManager) {
      this.fullScreenManager = fullScreenManager;
   }

   public int getCoupledFullScreenOrientation() {
      // The landscape and portrait values are fixed and do not depend on the coupling state.
      return ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;
   }

   public int getNonCoupledScreenFullScreenOrientation() {
      return ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT;
   }

   public boolean isFullScreenOrientationCoupled() {
      return this.coupled;
   }

   public void onDestroy() {
      this.coupled = false;
      // Clearing coupled first matters: both switch methods test it before using the manager, so
      // once the manager is dropped they cannot reach the null reference. That holds unless
      // coupling is enabled again afterwards.
      this.fullScreenManager = null;
   }

   public void onDisableFullScreenCoupling() {
      this.coupled = false;
   }

   public void onEnableFullScreenCoupling() {
      this.coupled = true;
   }

   public void onSwitchToLandscape() {
      if (this.coupled) {
         this.fullScreenManager.requestFullScreen();
      }

   }

   public void onSwitchToPortrait() {
      if (this.coupled) {
         this.fullScreenManager.exitFullScreen();
      }

   }
}
