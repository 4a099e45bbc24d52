/*
 * Mutable cue list backed directly by the list given to the constructor. Cues can be added,
 * removed, reset or replaced wholesale, and reads go through snapshots or index access.
 */
package k;

import com.theoplayer.android.api.player.track.texttrack.cue.TextTrackCue;
import com.theoplayer.android.api.player.track.texttrack.cue.TextTrackCueList;
import com.theoplayer.android.internal.player.Resettable;
import com.theoplayer.android.internal.player.track.texttrack.cue.d_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TextTrackCueListImpl implements TextTrackCueList, Resettable {
   private List<d_2> textTrackCueList;

   public TextTrackCueListImpl(List<d_2> textTrackList) {
      this.textTrackCueList = textTrackList;
   }

   public void addCue(d_2 cue) {
      this.textTrackCueList.add(cue);
   }

   /**
    * Keeps this list's order and instances; each cue is kept when cueList contains an element
    * equal to it. For example, with this list [A, B, C] and cueList holding cues equal to C and A,
    * the result is [A, C].
    */
   public List<d_2> getMatchingCues(List<TextTrackCue> cueList) {
      List<d_2> matchingCues = new ArrayList<>();

      for (d_2 internalCue : this.textTrackCueList) {
         if (cueList.contains(internalCue)) {
            matchingCues.add(internalCue);
         }
      }

      return matchingCues;
   }

   public Iterator<TextTrackCue> iterator() {
      // Iterates over a copy, so the list can change during iteration without affecting it.
      return new ArrayList<TextTrackCue>(this.textTrackCueList).iterator();
   }

   public int length() {
      return this.textTrackCueList.size();
   }

   public void removeCue(TextTrackCue cue) {
      // A cue that is not present gives index -1. remove(-1) then throws, and the catch makes the
      // call a no-op. Only a cue actually removed gets reset.
      int index = this.textTrackCueList.indexOf(cue);

      try {
         d_2 internalCue = this.textTrackCueList.remove(index);
         internalCue.reset();
      } catch (IndexOutOfBoundsException e) {
         // cue not in the list (index -1)
      }

   }

   /**
    * Resets every cue but leaves them all in the list.
    */
   public void reset() {
      for (d_2 textTrackCue : this.textTrackCueList) {
         textTrackCue.reset();
      }

   }

   public String toString() {
      return "TextTrackCueListImpl{textTrackCueList=" + this.textTrackCueList + '}';
   }

   /**
    * Changes the backing list in place rather than replacing it, so other holders of that list see
    * the new contents. Outgoing cues are not reset. Passing the backing list itself would empty
    * it, since clear runs before addAll.
    */
   public void updateTo(List<d_2> cueList) {
      this.textTrackCueList.clear();
      this.textTrackCueList.addAll(cueList);
   }

   public d_2 getItem(int index) {
      return this.textTrackCueList.get(index);
   }
}
