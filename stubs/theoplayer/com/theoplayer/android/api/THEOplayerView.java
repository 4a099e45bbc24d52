// Stand-in for the low-latency player SDK, which can't be had here: only the members this app calls.
package com.theoplayer.android.api;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.theoplayer.android.api.player.Player;

/**
 * Renders nothing; it holds the player and its settings. onDestroy stops the player.
 */
public class THEOplayerView extends FrameLayout {
   private final Player player = new Player();
   private final THEOplayerSettings settings = new THEOplayerSettings();

   public THEOplayerView(Context context) {
      super(context);
   }

   public THEOplayerView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public Player getPlayer() {
      return player;
   }

   public THEOplayerSettings getSettings() {
      return settings;
   }

   public void onResume() {
   }

   public void onPause() {
   }

   public void onDestroy() {
      player.stop();
   }
}
