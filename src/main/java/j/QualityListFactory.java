/*
 * Turns a JSON array of audio quality objects into a quality list, one quality per element in
 * array order.
 */
package j;

import com.theoplayer.android.api.player.track.mediatrack.quality.AudioQuality;
import com.theoplayer.android.internal.player.track.mediatrack.quality.a_2;
import com.theoplayer.android.internal.util.json.exception.b_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class QualityListFactory {
   /**
    * An empty array gives an empty list. A null array throws NullPointerException at
    * array.length().
    */
   public static QualityListImpl<AudioQuality> createQualityList(JSONArray array) {
      List<AudioQuality> qualityList = new ArrayList<>();

      for(int i = 0; i < array.length(); ++i) {
         // A fresh b_2 wrapper is built around the same array on every pass.
         JSONObject qualityJson = new b_2(array).getJSONObject(i);
         qualityList.add(a_2.createQuality(qualityJson));
      }

      return new QualityListImpl<>(qualityList);
   }
}
