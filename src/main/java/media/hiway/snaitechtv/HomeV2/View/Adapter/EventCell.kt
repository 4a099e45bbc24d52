/*
 * Shows one item as a card with a title and an image. The child views are looked up in
 * onFinishInflate, so layoutWithItemWidget may only be called on a card inflated from XML, because
 * title and image are lateinit.
 */
package media.hiway.snaitechtv.HomeV2.View.Adapter

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.squareup.picasso.Picasso
import com.dalviro.app.Models.ViewModel.ItemWidget
import media.hiway.snaitechtv.Home.HomePresenter
import media.hiway.snaitechtv.R

class EventCell: LinearLayout {

    lateinit var title: TextView
    lateinit var image: AppCompatImageView
    /**
     * Keeps the item from the most recent layoutWithItemWidget call.
     */
    var itemWidget: ItemWidget? = null
    var presenter: HomePresenter? = null

    constructor(ctx: Context) : super(ctx)
    constructor(ctx: Context, attrs: AttributeSet) : super(ctx,attrs)

    /**
     * Runs once the XML children exist, so the id lookups succeed here.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        title = findViewById(R.id.hilight_card_title)
        image = findViewById(R.id.hilight_card_image)
    }

    fun layoutWithItemWidget(itemWidget: ItemWidget){
        this.itemWidget = itemWidget

        title.text = itemWidget.title
        try {
            // Picasso shows the placeholder while loading and scales the image to sit inside the
            // view's bounds. An exception thrown while building the request is only logged, and
            // the title stays shown.
            Picasso.with(context)
                    .load(itemWidget.image)
                    .fit()
                    .centerInside()
                    .placeholder(R.drawable.placeholder)
                    .fit()
                    .into(image)
        } catch (e: Exception) {
            Log.e("NESTOR","exception ${e.message}")
        }
    }
}
