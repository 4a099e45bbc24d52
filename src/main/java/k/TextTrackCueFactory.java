/*
 * Builds text track cue lists from JSON arrays. createTextTrackCues makes full cues from parallel
 * arrays of dispatcher references and cue data. createActiveTextTrackCues makes lightweight cues
 * only to use them as equality keys against an existing cue list.
 */
package k;

import com.theoplayer.android.api.player.track.texttrack.TextTrackType;
import com.theoplayer.android.api.player.track.texttrack.cue.TextTrackCue;
import com.theoplayer.android.internal.event.e_2;
import com.theoplayer.android.internal.player.track.texttrack.cue.c_2;
import com.theoplayer.android.internal.player.track.texttrack.cue.d_2;
import com.theoplayer.android.internal.util.f_2;
import com.theoplayer.android.internal.util.json.exception.b_2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextTrackCueFactory {
   /**
    * With a null activeCuesJson the active list stays empty, so the result is an empty list. The
    * returned cues are the instances from availableCueList, in that list's order, not the dummies
    * made here.
    */
   public static TextTrackCueListImpl createActiveTextTrackCues(JSONArray activeCuesJson, TextTrackCueListImpl availableCueList) {
      List<TextTrackCue> activeCues = new ArrayList<>();
      b_2 activeCueListJson = new b_2(activeCuesJson);
      if (activeCuesJson != null) {
         for(int index = 0; index < activeCuesJson.length(); ++index) {
            // The dummy cues only serve as comparison keys for getMatchingCues.
            activeCues.add(c_2.createTextTrackCueDummy(activeCueListJson.getJSONObject(index)));
         }
      }

      return new TextTrackCueListImpl(availableCueList.getMatchingCues(activeCues));
   }

   /**
    * A null cueListJson gives an empty list.
    */
   public static TextTrackCueListImpl createTextTrackCues(JSONArray cueEventDispatchers, JSONArray cueListJson, e_2 eventDispatcher, String trackUid, TextTrackType type) {
      List<d_2> cueList = new ArrayList<>();
      if (cueListJson != null) {
         b_2 cuesJson = new b_2(cueListJson);

         // The two arrays are read by the same index, and the bound comes from cueListJson alone.
         // Element i of cueEventDispatchers must therefore belong to cue i; a shorter dispatcher
         // array makes getJSONObject fail partway through.
         for(int index = 0; index < cueListJson.length(); ++index) {
            // A new b_2 wrapper is built over cueEventDispatchers on every pass.
            JSONObject cueObjJson = new b_2(cueEventDispatchers).getJSONObject(index);
            JSONObject cueJson = cuesJson.getJSONObject(index);
            d_2 createdCue = c_2.createTextTrackCue(eventDispatcher, f_2.extractJsCueObjectRef(cueObjJson), cueJson, type);
            cueList.add(createdCue);
         }
      }

      return new TextTrackCueListImpl(cueList);
   }
}
