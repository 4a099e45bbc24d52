/*
 * Checks how backend JSON becomes Widget and ItemWidget objects, from a full home-page fetch down
 * to single fields and the type and date helpers. Each test sets the default zone to Europe/Rome,
 * so UTC inputs show two hours later in May.
 */
package com.dalviro.app.Models.ViewModel

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.util.TimeZone
import media.hiway.snaitechtv.HomeV2.HomeV2Contracts
import media.hiway.snaitechtv.HomeV2.Interactors.HomeV2RemoteDataManager
import media.hiway.snaitechtv.TestBackend
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val zone = TimeZone.getDefault()

    @Before
    fun rome() = TimeZone.setDefault(TimeZone.getTimeZone("Europe/Rome"))

    @After
    fun restore() = TimeZone.setDefault(zone)

    private fun obj(json: String) = JsonParser.parseString(json).asJsonObject
    private fun arr(json: String) = JsonParser.parseString(json).asJsonArray
    private fun item(json: String) = ItemWidget(obj(json))

    @Test
    fun homePageFromBackendBecomesWidgets() {
        TestBackend.url
        // The output callback fills found, and await below holds the test until it does.
        var found: List<Widget>? = null
        HomeV2RemoteDataManager(object : HomeV2Contracts.RemoteDataManagerOutput {
            override fun foundRemoteData(widgets: Collection<Widget>) { found = widgets.toList() }
        }).findHomeWidgets(null)
        TestBackend.await { found != null }
        assertEquals(listOf(WidgetType.cardCarousel, WidgetType.videoCard, WidgetType.rectangularCarousel), found!!.map { it.widget })
        val live = found!![0].items!!.first()
        assertEquals(listOf(true, 1L, "Channel One"), listOf(live.live, live.id, live.title))
        assertTrue(live.urlAddress!!.endsWith("/media/channel-one/index.m3u8"))
        val clip = found!![1].items!!.first()
        assertTrue(clip.urlAddress!!.endsWith("/media/highlights-1.mp4"))
        assertEquals("2024-05-12 18:30:00", clip.date)
    }

    @Test
    fun itemIdsDatesUrlsMetadataAndBadges() {
        // Three parts fill sport, category and id, four add the real category, five keep only the
        // last as id, and with "3/x" only the sport survives.
        fun ids(id: String) = item("""{"id":"$id"}""").let { listOf(it.id_sport, it.id_category, it.id_real_category, it.id) }
        assertEquals(listOf(3L, 12L, null, 45L), ids("3/12/45"))
        assertEquals(listOf(3L, 12L, 7L, 45L), ids("3/12/7/45"))
        assertEquals(listOf(null, null, null, 45L), ids("1/2/3/4/45"))
        assertEquals(listOf(3L, null, null, null), ids("3/x"))

        // Here "name" wins over "title", the first video gives the address and its id_video beats
        // idVideo, and the ISO overtitle becomes date and dt.
        val dated = item("""{"overtitle":"2024-05-01T18:30:00.000Z","subtitle":"Replay","live":"live","type":"series",
            "title":"T","name":"N","videos":[{"idVideo":1,"id_video":2,"hls":"a.m3u8"},{"hls":"b.m3u8"}]}""")
        // 1714588200000 ms is 18:30 UTC on 1 May, which Rome shows as the 20:30 in the formatted
        // overtitle.
        assertEquals(listOf("2024-05-01 18:30:00", 1714588200000L, "mer 1 mag, 20:30", "Replay"),
            listOf(dated.date, dated.dt!!.time, dated.overtitle, dated.subtitle))
        assertEquals(listOf(true, ContentType.series, "N", "a.m3u8", 2L),
            listOf(dated.live, dated.contentType, dated.title, dated.urlAddress, dated.videos!!.first().idVideo))
        // Here dt comes from the subtitle, 10:00 UTC on 1 June, an explicit date is kept, and url
        // beats the video's hls.
        val later = item("""{"overtitle":"2024-05-01 18:30:00","subtitle":"2024-06-01 10:00:00","date":"oggi","videos":[{"hls":"a"}],"url":"u"}""")
        assertEquals(listOf(1717236000000L, "oggi", "u"), listOf(later.dt!!.time, later.date, later.urlAddress))

        val meta = """[{"title":"Studio","value":"S"},{"title":"Year","value":"2020"},{"title":"Director","value":"D"},{"title":"Cast","value":"C"}]"""
        // Metadata reads the same whether it is an array or a string holding one.
        for (m in listOf(arr(meta), JsonPrimitive(meta))) {
            val it = ItemWidget(JsonObject().apply { add("metadata", m) })
            assertEquals(listOf("S", "2020", "D", "C"), listOf(it.production, it.year, it.direction, it.cast))
        }

        // "bg-blue" gives BLUE, the unknown "x" gives RED, and an absent badge stays null.
        val badged = item("""{"top_right_badge":{"text":"LIVE","class":"bg-blue"},"bottom_left_badge":{"class":"x"},"label":{"text":"New"}}""")
        assertEquals(listOf("LIVE", BadgeType.BLUE, BadgeType.RED, null, "New"), listOf(badged.topRightBadge!!.text,
            badged.topRightBadge!!.type, badged.bottomLeftBadge!!.type, badged.topLeftBadge, badged.label!!.text))
    }

    @Test
    fun contentPayloadAndArgumentHelpers() {
        // Expected: the image gets a leading slash, the UTC dateTime turns into Rome time, status
        // fills type, trailer beats the video for the address, and ts comes from history, not the
        // top level.
        val c = ItemWidget.serializeJsonContent(obj("""{"id_content":9,"preview_img":"p.jpg","dateTime":"2024-05-01T18:30:00Z","type":"series",
            "status":"live","videos":[{"id_video":5,"hls":"v"}],"trailer":"t","ts":1,"total":2,"history":{"ts":30},"extra":{"tv":{"trailer":"x"}}}"""))
        assertEquals(listOf(9L, "/p.jpg", "2024-05-01 20:30:00", "live", true, ContentType.series, 5L, "t", 30L, 2L, "x"),
            listOf(c.id, c.image, c.date, c.type, c.live, c.contentType, c.id_video, c.urlAddress, c.ts, c.total, c.trailerUrl))
        // A +02:00 offset is kept as written, and url beats trailer.
        val old = ItemWidget.serializeJsonContent(obj("""{"dateTime":"2024-05-01T18:30:00+02:00","trailer":"t","url":"u"}"""))
        assertEquals(listOf("2024-05-01T18:30:00+02:00", "u"), listOf(old.date, old.urlAddress))
        old.id = 4
        // Merging into an existing item keeps its id 4 over id_content 1, and the test expects
        // type "" and contentType null.
        val merged = ItemWidget.serializeJsonContent(obj("""{"id_content":1,"type":"series","title":"New"}"""), old)
        assertEquals(listOf(4L, "", null, "New"), listOf(merged.id, merged.type, merged.contentType, merged.title))
        assertEquals("sub", ItemWidget.serializeArgsPlayer(1, "t", "d", "cat", "2024", "u", "i", true, 7, "sub").subtitle)
    }

    @Test
    fun widgetFactories() {
        // An object as widget type and a missing type drop those entries, leaving three widgets.
        val list = Widget.createWidgetsArrayFromJson(arr("""[{"widget":"Card","items":[{"id":"1"}],"view_all":{"url":"/all"}},
            {"widget":{}},{"name":"no type"},{"widget":"Grid","items":[{"percent":"x"}]},
            {"widget":"Header","widgets":[{"heading":"A","childs":[{"widget":"Slider"},{"items":[{"id":"2"}]}]},{"heading":"B","childs":[{"widget":"Card"}]}]}]"""))
        assertEquals(listOf(WidgetType.card, WidgetType.gridCarousel, WidgetType.header), list.map { it.widget })
        assertEquals("/all", list.first().viewAll!!.url)
        assertNull(list.elementAt(1).items)
        // Only heading A is kept, with its type from the Slider child and its item, id 2, from the
        // next child.
        val nested = list.elementAt(2).widgets!!.single()
        assertEquals(listOf("A", WidgetType.slider, 2L), listOf(nested.heading, nested.widget, nested.items!!.single().id))

        val teams = arr("""[{"name":"Team"}]""")
        assertEquals("Team", Widget.createWidgetsArrayTeamsFromJson(teams).single().name)
        // The teams factory writes "team": true into the input objects.
        assertTrue(teams[0].asJsonObject["team"].asBoolean)
        val search = Widget.createWidgetsArrayFromJsonSearch(arr("""[{"title":"Found","result":[{"items":[{"id":"1"}]},{"items":[]},{"items":"x"}]},{"result":[{"items":[{"id":"2"}]}]}]"""))
        assertEquals(listOf("Found", ""), search.map { it.heading })
        assertEquals(2, Widget.createWidgetsArrayFromSearch(obj("""{"data":[{"id":"1"},{"id":"2"}]}""")).single().items!!.size)
        // A search without data gives no widgets; suggestions give one widget whose items are
        // titled by the strings, even when there are none.
        assertTrue(Widget.createWidgetsArrayFromSearch(obj("{}")).isEmpty())
        assertEquals(listOf("a", "b"), Widget.createWidgetsArrayFromJsonSuggestion(arr("""["a","b"]""")).single().items!!.map { it.title })
        assertTrue(Widget.createWidgetsArrayFromJsonSuggestion(JsonArray()).single().items!!.isEmpty())

        val source = item("""{"id":"3/45","title":"Match","overtitle":"2024-05-01 18:30:00","live":"live","subtitle":"s"}""")
        // The copy takes id 45 from "3/45" and the raw overtitle as its date, and keeps the
        // source's formatted overtitle.
        val player = Widget.createContentPlayer(source)
        val copy = player.items!!.single()
        assertEquals(listOf(WidgetType.contentPlayerCarousel, 45L, "Match", "2024-05-01 18:30:00", source.overtitle, true, "s"),
            listOf(player.widget, copy.id, copy.title, copy.date, copy.overtitle, copy.live, copy.subtitle))
        val bare = Widget.createContentPlayer(ItemWidget().apply { date = null }).items!!.single()
        // An empty item gives a null id and date but an empty title.
        assertEquals(listOf(null, null, ""), listOf(bare.id, bare.date, bare.title))
    }

    @Test
    fun typesAndDateFormats() {
        // Lookups depend on case: "card" gives hilightCarousel, an unknown badge class gives RED,
        // and "Series" gives tv.
        assertEquals(listOf(WidgetType.hilightCarousel, BadgeType.RED, ContentType.tv),
            listOf(WidgetType.getValue("card"), BadgeType.getValue("bg-green"), ContentType.getValue("Series")))
        // The int values are exactly 1 to 21, and each string value maps back to its type and its
        // int.
        assertEquals((1..21).toList(), WidgetType.values().map { it.intValue }.sorted())
        assertEquals(WidgetType.values().toList(), WidgetType.values().map { WidgetType.getValue(it.stringValue) })
        assertEquals(WidgetType.values().map { it.intValue }, WidgetType.values().map { WidgetType.getIntValue(it.stringValue) })
        // Text that is not a date comes back unchanged; 23:30 UTC on 1 May is already 2 May in
        // Rome; a date with no time parses to null.
        assertEquals(listOf("mer 1 mag, 20:30", "later"), listOf("2024-05-01 18:30:00", "later").map { getFormattedDate(it) })
        assertEquals("02/05/2024", getFormattedUTCFullDate("2024-05-01T23:30:00Z"))
        assertNull(getDate("2024-05-01"))
    }
}
