// Stand-in for the low-latency player SDK, which can't be had here: only the members this app calls.
package com.theoplayer.android.api.player;

import com.theoplayer.android.api.event.Event;
import com.theoplayer.android.api.event.EventListener;
import com.theoplayer.android.api.event.EventType;
import com.theoplayer.android.api.event.player.PauseEvent;
import com.theoplayer.android.api.event.player.PlayEvent;
import com.theoplayer.android.api.event.player.PlayerEventTypes;
import com.theoplayer.android.api.event.player.PlayingEvent;
import com.theoplayer.android.api.source.SourceDescription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays nothing: it keeps the source, autoplay, paused state and time, and raises events to its
 * listeners synchronously. Playback starts once both a source and autoplay are set, in either
 * order. The time moves only when set; it is never below 0. The duration, in seconds, can't be
 * known without decoding, so it is infinite, as a live source's is, unless a test sets it.
 */
public class Player {
   private final Map<EventType, List<EventListener>> listeners = new HashMap<>();
   private SourceDescription source;
   private boolean autoplay;
   private boolean paused = true;
   private double currentTime;
   private double duration = Double.POSITIVE_INFINITY;

   public SourceDescription getSource() {
      return source;
   }

   public void setSource(SourceDescription source) {
      this.source = source;
      if (autoplay && source != null) {
         play();
      }
   }

   public boolean isAutoplay() {
      return autoplay;
   }

   public void setAutoplay(boolean autoplay) {
      this.autoplay = autoplay;
      if (autoplay && source != null) {
         play();
      }
   }

   /**
    * Raises PLAY then PLAYING; does nothing while already playing.
    */
   public void play() {
      if (!paused) {
         return;
      }
      paused = false;
      dispatchEvent(PlayerEventTypes.PLAY, new PlayEvent());
      dispatchEvent(PlayerEventTypes.PLAYING, new PlayingEvent());
   }

   /**
    * Raises PAUSE; does nothing while already paused.
    */
   public void pause() {
      if (paused) {
         return;
      }
      paused = true;
      dispatchEvent(PlayerEventTypes.PAUSE, new PauseEvent());
   }

   public boolean isPaused() {
      return paused;
   }

   /**
    * Drops the source, pauses without an event and goes back to 0.
    */
   public void stop() {
      source = null;
      paused = true;
      currentTime = 0;
   }

   public double getCurrentTime() {
      return currentTime;
   }

   public void setCurrentTime(double currentTime) {
      this.currentTime = Math.max(0, currentTime);
   }

   public void requestCurrentTime(RequestCallback<Double> callback) {
      callback.handleResult(currentTime);
   }

   public double getDuration() {
      return duration;
   }

   public void setDuration(double duration) {
      this.duration = duration;
   }

   public <E extends Event> void addEventListener(EventType<E> type, EventListener<E> listener) {
      listeners.computeIfAbsent(type, t -> new ArrayList<>()).add(listener);
   }

   public <E extends Event> void removeEventListener(EventType<E> type, EventListener<E> listener) {
      List<EventListener> list = listeners.get(type);
      if (list != null) {
         list.remove(listener);
      }
   }

   /**
    * Hands the event to every listener of its type, in the order they were added.
    */
   public <E extends Event> void dispatchEvent(EventType<E> type, E event) {
      for (EventListener listener : new ArrayList<>(listeners.getOrDefault(type, List.of()))) {
         listener.handleEvent(event);
      }
   }
}
