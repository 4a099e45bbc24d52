/*
 * Qualities are built from JSON objects by id; matching against another list returns this list's
 * own instance with that id, or null. Removing each item inside a loop over the list leaves it
 * empty, and an empty array gives an empty list.
 */
package j

import org.json.JSONArray
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QualityListTest {

    @Test
    fun qualitiesFromJsonMatchRemoveAndIterate() {
        val list = QualityListFactory.createQualityList(JSONArray("""[{"id":"a"},{"id":"b"}]"""))
        assertEquals(listOf("a", "b"), list.map { it.id })
        val other = QualityListFactory.createQualityList(JSONArray("""[{"id":"b"},{"id":"z"}]"""))
        assertSame(list.getItem(1), list.getMatchingQualityImpl(other.getItem(0)))
        assertNull(list.getMatchingQualityImpl(other.getItem(1)))
        for (quality in list) list.remove(quality)
        assertEquals(0, list.length())
        assertEquals(0, QualityListFactory.createQualityList(JSONArray()).length())
    }
}
