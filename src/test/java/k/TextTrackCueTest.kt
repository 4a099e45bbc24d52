/*
 * Cue lists pair refs with ids by position; active cues are found by id in an existing list, while
 * removeCue, reset and updateTo change a list in place.
 */
package k

import com.theoplayer.android.api.player.track.texttrack.TextTrackType
import com.theoplayer.android.internal.event.e_2
import org.json.JSONArray
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextTrackCueTest {
    /**
     * Every list here shares the same three refs, so a cue's ref follows its position in the ids
     * array.
     */
    private fun cues(ids: String) = TextTrackCueFactory.createTextTrackCues(JSONArray("""[{"ref":"r1"},{"ref":"r2"},{"ref":"r3"}]"""),
        JSONArray(ids), e_2(), "track", TextTrackType.SUBTITLES)

    @Test
    fun cuesCreatedMatchedRemovedResetAndUpdated() {
        val list = cues("""[{"id":"1"},{"id":"2"},{"id":"3"}]""")
        val refs = { list.map { (it as com.theoplayer.android.internal.player.track.texttrack.cue.d_2).ref } }
        assertEquals(listOf("r1", "r2", "r3"), refs())
        // Id 9 has no cue, so two remain, in list order rather than id order; null ids give none.
        val active = TextTrackCueFactory.createActiveTextTrackCues(JSONArray("""[{"id":"3"},{"id":"9"},{"id":"1"}]"""), list)
        assertEquals(2, active.length())
        assertSame(list.getItem(0), active.getItem(0))
        assertSame(list.getItem(2), active.getItem(1))
        assertEquals(0, TextTrackCueFactory.createActiveTextTrackCues(null, list).length())

        val second = list.getItem(1)
        // A cue from another list removes the one with the same id and clears its ref; id 9
        // matches nothing.
        list.removeCue(cues("""[{"id":"2"}]""").getItem(0))
        list.removeCue(cues("""[{"id":"9"}]""").getItem(0))
        assertEquals(listOf("r1", "r3"), refs())
        assertEquals(null, second.ref)
        list.reset()
        assertEquals(listOf(null, null), refs())

        val fresh = cues("""[{"id":"5"}]""")
        list.updateTo(listOf(fresh.getItem(0)))
        assertEquals(listOf(fresh.getItem(0)), list.toList())
        assertEquals(0, TextTrackCueFactory.createTextTrackCues(JSONArray(), null, e_2(), "track", TextTrackType.SUBTITLES).length())
    }
}
