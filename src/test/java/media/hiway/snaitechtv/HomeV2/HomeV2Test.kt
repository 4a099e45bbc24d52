/*
 * Tests the event-row home, in HomeV2Activity and in the HomeV2Fragment hosted by MainActivity,
 * under Robolectric. It covers rows built from widget JSON, card focus and click, a one-second
 * click debounce, a focus rule on API 25, odd widget data, the back-key confirmation and logout.
 * AppSession is reset before and after each test so logins and served pages don't carry over.
 * Tests log in, wait for the adapter, then idle the looper so cards are laid out before card()
 * looks them up.
 */
package media.hiway.snaitechtv.HomeV2

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Build
import android.view.KeyEvent
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.dalviro.app.Models.ViewModel.ItemWidget
import java.util.concurrent.TimeUnit
import media.hiway.snaitechtv.Commons.AppSession
import media.hiway.snaitechtv.HomeV2.View.Adapter.EventAdapter
import media.hiway.snaitechtv.HomeV2.View.Adapter.EventCell
import media.hiway.snaitechtv.HomeV2.View.Adapter.EventsCell
import media.hiway.snaitechtv.HomeV2.View.HomeV2Activity
import media.hiway.snaitechtv.HomeV2.View.HomeV2Fragment
import media.hiway.snaitechtv.LLHls.View.LLHlsActivity
import media.hiway.snaitechtv.Login.FastLoginActivity
import media.hiway.snaitechtv.Login.Interactors.UserLocalDataManager
import media.hiway.snaitechtv.MainModule.MainActivity
import media.hiway.snaitechtv.R
import media.hiway.snaitechtv.TestBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
class HomeV2Test {

    @Before fun reset() = AppSession.reset()
    @After fun stop() = AppSession.reset()

    /**
     * Logs in, launches MainActivity and takes the list of its only HomeV2Fragment; single()
     * throws unless there is exactly one.
     */
    private fun homeTab(): Pair<MainActivity, RecyclerView> {
        AppSession.login()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val rows = main.supportFragmentManager.fragments.filterIsInstance<HomeV2Fragment>().single().recyclerView!!
        TestBackend.await { rows.adapter != null }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // lays the rows out; the clock starts near 0, inside the debounce
        return main to rows
    }

    /**
     * Finds the EventCell of the given item inside the given row; both must already be laid out,
     * or findViewByPosition returns null and the cast or !! throws.
     */
    private fun card(rows: RecyclerView, row: Int, item: Int): EventCell =
        (rows.layoutManager!!.findViewByPosition(row) as EventsCell).recyclerView!!.layoutManager!!
            .findViewByPosition(item)!!.findViewById(R.id.eventCell)

    @Test
    fun homeTabShowsARowPerWidgetAndACardOpensTheLowLatencyPlayer() {
        val (main, rows) = homeTab()
        // Three widgets in the served page give three rows.
        assertEquals(3, rows.adapter!!.itemCount)
        val card = card(rows, 0, 0)
        assertEquals("Channel One", card.title.text.toString())
        // The image view holds the placeholder resource.
        assertEquals(R.drawable.placeholder, shadowOf(card.image.drawable).createdFromResId)

        // Focus adds a foreground highlight and a scale animation; moving focus to the next card
        // clears the first card's foreground.
        assertTrue(card.requestFocus())
        assertNotNull(card.image.foreground)
        assertTrue(card.animation is ScaleAnimation)
        card(rows, 0, 1).requestFocus()
        assertNull(card.image.foreground)

        // A click opens LLHlsActivity with every event field as an extra; get() is used for id and
        // live to check that they are a Long and a Boolean.
        card.performClick()
        val player = shadowOf(main).nextStartedActivity
        assertEquals(LLHlsActivity::class.java.name, player.component!!.className)
        val extras = player.extras!!
        assertTrue(extras.keySet().containsAll(listOf("title", "date", "id", "category", "description", "overtitle",
            "urlAddress", "image", "live", "id_video", "ts")))
        assertEquals("Channel One", extras.getString("title"))
        assertEquals(1L, extras.get("id"))
        assertEquals("Live", extras.getString("category"))
        // Media and image paths come back resolved against TestBackend.url.
        assertEquals(TestBackend.url + "media/channel-one/index.m3u8", extras.getString("urlAddress"))
        assertEquals(TestBackend.url + "media/channel-one.jpg", extras.getString("image"))
        assertEquals(true, extras.get("live"))
    }

    @Test
    fun aSecondClickWithinOneSecondIsIgnored() {
        val (main, rows) = homeTab()
        // Debounce worked through: 999 ms after a click, a click on another card is ignored, and
        // at 1000 ms it goes through.
        card(rows, 0, 0).performClick()
        assertNotNull(shadowOf(main).nextStartedActivity)
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS)
        card(rows, 0, 1).performClick()
        assertNull(shadowOf(main).nextStartedActivity)
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS)
        card(rows, 0, 1).performClick()
        assertEquals("Channel Two", shadowOf(main).nextStartedActivity.getStringExtra("title"))
    }

    @Test
    fun onApi25ABoundCardBecomesFocusableAtTheNextLayoutOnly() {
        // Sets SDK_INT to 25 (N_MR1) and restores it in finally, since the static field is shared
        // with later tests in the same process.
        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.N_MR1)
        try {
            // An adapter with one empty ItemWidget is enough to create and bind a holder without
            // any activity.
            val adapter = EventAdapter().apply { items = listOf(ItemWidget()) }
            val holder = adapter.onCreateViewHolder(FrameLayout(RuntimeEnvironment.getApplication()), 0)
            adapter.onBindViewHolder(holder, 0)
            // The first global layout after binding makes the card focusable in touch mode; once
            // that is cleared, a later layout does not set it again.
            holder.card.viewTreeObserver.dispatchOnGlobalLayout()
            assertTrue(holder.card.isFocusableInTouchMode)
            holder.card.isFocusableInTouchMode = false
            holder.card.viewTreeObserver.dispatchOnGlobalLayout()
            assertFalse(holder.card.isFocusableInTouchMode)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
    }

    @Test
    fun widgetsWithoutItemsOrOfUnknownTypeStillMakeRowsAndEntriesWithoutTypeAreSkipped() {
        AppSession.login()
        // withServer serves this body at the page path within the block. An unknown widget type
        // still makes a row with its items, a known type with no items makes an empty row, and an
        // entry with no widget type is dropped, so there are 2 rows.
        AppSession.withServer(mapOf("/pages/en/en/app.test.json" to """[
            {"widget": "NoSuchWidget", "items": [{"id": "5", "title": "Odd one"}]},
            {"widget": "CardCarousel", "name": "Empty"},
            {"name": "No type", "items": [{"id": "6", "title": "Lost"}]}]""")) {
            val home = Robolectric.buildActivity(HomeV2Activity::class.java).setup().get()
            val rows = home.recyclerView!!
            TestBackend.await { rows.adapter != null }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            assertEquals(2, rows.adapter!!.itemCount)
            assertEquals("Odd one", card(rows, 0, 0).title.text.toString())
            assertEquals(0, (rows.layoutManager!!.findViewByPosition(1) as EventsCell).recyclerView!!.adapter!!.itemCount)
        }
    }

    @Test
    fun homeV2ActivityShowsTheRowsAsksBeforeBackLeavesAndLogsOut() {
        val user = AppSession.login()
        val home = Robolectric.buildActivity(HomeV2Activity::class.java).setup().get()
        // Waits until all three rows are in the adapter.
        TestBackend.await { home.recyclerView!!.adapter?.itemCount == 3 }

        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        // BACK is consumed and asks for confirmation; the negative button closes the dialog and
        // keeps the activity, and the positive button finishes it.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, back))
        val no = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        no.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(no.isShowing)
        assertFalse(home.isFinishing)
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back)
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(home.isFinishing)

        // Logout opens FastLoginActivity and clears the stored user at once; the server session
        // ends later, hence the await.
        home.logoutButton!!.performClick()
        assertEquals(FastLoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertNull(UserLocalDataManager.instance.findConnectedUser())
        TestBackend.await { AppSession.sessionEnded(user) }
    }
}
