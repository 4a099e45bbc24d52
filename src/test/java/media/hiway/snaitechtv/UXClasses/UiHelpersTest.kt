package media.hiway.snaitechtv.UXClasses

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.GsonBuilder
import java.util.Date
import java.util.Locale
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLegacyCanvas
import org.robolectric.shadows.ShadowValueAnimator
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class UiHelpersTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun attributedStringStylesWholeTextEachOccurrenceAndAppends() {
        val text = AttributedString("Gol di Rossi e Rossi", Color.WHITE, 14)
        val size = text.getSpans(0, text.length, AbsoluteSizeSpan::class.java).single()
        assertEquals(listOf(0, 20, 14), listOf(text.getSpanStart(size), text.getSpanEnd(size), size.size))
        fun <T> starts(type: Class<T>, keep: (T) -> Boolean = { true }) =
            text.getSpans(0, text.length, type).filter(keep).map { text.getSpanStart(it) }.sorted()

        text.changeTextColor(arrayOf("Rossi"), Color.RED)
        assertEquals(listOf(7, 15), starts(ForegroundColorSpan::class.java) { it.foregroundColor == Color.RED })
        text.underlineText(arrayOf("Rossi"))
        assertEquals(listOf(7, 15), starts(UnderlineSpan::class.java))
        text.changeTextAndColor(arrayOf("Rossi"), Color.BLUE, Typeface.SERIF)
        assertEquals(listOf(7, 15), starts(CustomTypefaceSpan::class.java))
        text.changeTextAndColor(arrayOf("o"), Color.BLUE, Typeface.DEFAULT_BOLD, 20)
        assertEquals(listOf(1, 7, 8, 15, 16), starts(CustomTypefaceSpan::class.java))

        text.appendSpannable(AttributedString(" Gol!", Color.GREEN, 10))
        assertEquals("Gol di Rossi e Rossi Gol!", text.toString())
        val green = text.getSpans(0, text.length, ForegroundColorSpan::class.java).single { it.foregroundColor == Color.GREEN }
        assertEquals(listOf(20, 25), listOf(text.getSpanStart(green), text.getSpanEnd(green)))
        assertEquals(listOf(0, 20), starts(AbsoluteSizeSpan::class.java) { it.size != 20 })
    }

    @Test
    fun borderFrameLayoutKeepsItsBorderAroundAnyBackground() {
        var drawn = false
        val layout = BorderFrameLayout(app)
        layout.background = object : ColorDrawable(Color.RED) { override fun draw(canvas: Canvas) { drawn = true } }
        assertTrue(layout.background is BorderDrawable)
        layout.background.setBounds(0, 0, 10, 10)
        layout.background.draw(Canvas())
        assertTrue(drawn)
        val inflated = BorderFrameLayout(app, Robolectric.buildAttributeSet().addAttribute(android.R.attr.background, "#ff0000").build())
        assertTrue(inflated.background is BorderDrawable)
    }

    private fun recycler(decoration: RecyclerView.ItemDecoration) = RecyclerView(app).apply {
        layoutManager = LinearLayoutManager(app, LinearLayoutManager.HORIZONTAL, false)
        adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, type: Int) =
                object : RecyclerView.ViewHolder(View(app).apply { layoutParams = RecyclerView.LayoutParams(300, 100) }) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            override fun getItemCount() = 3
        }
        addItemDecoration(decoration)
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1000, 200)
    }

    private fun RecyclerView.insets() = (0 until childCount).map { getChildAt(it) }
        .map { listOf(layoutManager!!.getTopDecorationHeight(it), layoutManager!!.getBottomDecorationHeight(it)) }

    @Test
    fun pagerIndicatorAndListPadding() {
        val decoration = LinePagerIndicatorDecoration()
        val list = recycler(decoration)
        assertEquals(List(3) { listOf(0, 20) }, list.insets())
        val canvas = Canvas()
        decoration.onDrawOver(canvas, list, RecyclerView.State())
        val circles = Shadow.extract<ShadowLegacyCanvas>(canvas).let { c -> (0 until c.circlePaintHistoryCount).map { c.getDrawnCircle(it) } }
        assertEquals(listOf(450f, 485f, 520f, 450f), circles.map { it.centerX })
        assertTrue(circles.all { it.centerY == 190f && Color.alpha(it.paint.color) == 255 })
        assertEquals(listOf(listOf(172, 0), listOf(0, 0), listOf(0, 80)), recycler(ListPaddingDecoration(app)).insets())
    }

    @Test
    fun scalePulseGrowsTo120PercentAndBackForever() {
        val image = ImageView(app)
        image.scalePulse()
        // Robolectric caps endless repeats and runs frames on its own clock: drive the animator by play time
        val handler = ReflectionHelpers.callStaticMethod<Any>(Class.forName("android.animation.AnimationHandler"), "getInstance")
        val pulse = ReflectionHelpers.getField<List<Any>>(handler, "mAnimationCallbacks").filterIsInstance<ObjectAnimator>().single { it.target === image }
        assertEquals(listOf(310L, ValueAnimator.REVERSE, ValueAnimator.INFINITE),
            listOf(pulse.duration, pulse.repeatMode, Shadow.extract<ShadowValueAnimator>(pulse).actualRepeatCount))
        assertEquals(listOf(1.1f, 1.2f, 1.1f), listOf(155L, 310L, 465L).map {
            pulse.currentPlayTime = it
            assertEquals(image.scaleX, image.scaleY)
            Math.round(image.scaleX * 100) / 100f
        })
    }

    @Test
    fun dateDeserializerReadsGmtTextOrGivesNull() {
        val gson = GsonBuilder().registerTypeAdapter(Date::class.java, DateDeserializer()).create()
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.ITALY) // the text's month names stay English
        try {
            assertEquals(Date(1704448800000), gson.fromJson("\"Jan 05, 2024 10:00:00\"", Date::class.java))
            assertNull(gson.fromJson("\"2024-01-05\"", Date::class.java))
        } finally {
            Locale.setDefault(locale)
        }
    }
}
