/*
 * Generic quality list that stores its elements in a backing list. It also offers lookup by
 * equality and index access.
 */
package j;

import com.theoplayer.android.api.player.track.mediatrack.quality.Quality;
import com.theoplayer.android.api.player.track.mediatrack.quality.QualityList;
import com.theoplayer.android.internal.player.track.mediatrack.quality.c_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class QualityListImpl<Q extends Quality> implements QualityList<Q> {
   private final List<Q> qualityList;

   public QualityListImpl() {
      this(new ArrayList<>());
   }

   /**
    * Stores the given list itself, so later changes through either reference are seen by both.
    */
   public QualityListImpl(List<Q> qualityList) {
      this.qualityList = qualityList;
   }

   public void add(Q quality) {
      this.qualityList.add(quality);
   }

   public c_2 getMatchingQualityImpl(Q quality) {
      // indexOf matches by equals; when nothing matches, get(-1) throws, and the catch turns that
      // into null. An element found but not of type c_2 throws ClassCastException instead.
      int index = this.qualityList.indexOf(quality);

      try {
         return (c_2)this.qualityList.get(index);
      } catch (IndexOutOfBoundsException e) {
         // quality not in the list (index -1)
         return null;
      }
   }

   public Q getItem(int index) {
      return this.qualityList.get(index);
   }

   public Iterator<Q> iterator() {
      // Iterates over a snapshot, so add or remove during iteration does not affect it or cause
      // ConcurrentModificationException.
      return new ArrayList<>(this.qualityList).iterator();
   }

   public int length() {
      return this.qualityList.size();
   }

   public void remove(Q quality) {
      // Removes only the first element equal to quality; if none matches, the list is left
      // unchanged.
      this.qualityList.remove(quality);
   }

   public String toString() {
      return "QualityListImpl{qualityList=" + this.qualityList + '}';
   }
}
