/*
 * Supplies the cards of one horizontal row, one per item of items. Each bind fills an event cell
 * from its item, sends accepted clicks to the presenter's loadVideoInfo, and on focus change swaps
 * a highlight drawable and plays a scale animation. presenter is lateinit, so it must be assigned
 * before any card is clicked. One click timestamp is shared by every card the adapter binds.
 */
package media.hiway.snaitechtv.HomeV2.View.Adapter

import android.os.Build
import android.os.SystemClock
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.dalviro.app.Models.ViewModel.ItemWidget
import media.hiway.snaitechtv.HomeV2.HomeV2Contracts
import media.hiway.snaitechtv.R

class EventAdapter : RecyclerView.Adapter<EventAdapter.ViewHolder>() {

    /**
     * EventsCell assigns this in its type setter, and it does so before notifying the adapter.
     */
    lateinit var presenter: HomeV2Contracts.Presenter
    /**
     * Read by position through elementAt. Replacing this collection does not refresh the list by
     * itself, so whoever replaces it must call a notify method.
     */
    open var items: Collection<ItemWidget> = ArrayList<ItemWidget>()
    private val TAG: String = "EventAdapter"

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val card = layoutInflater.inflate(R.layout.event_view, parent, false)
        return ViewHolder(card)
    }

    /**
     * Shared by all cards, so a click on one card also blocks clicks on the others. For example, a
     * click at 5000 ms is accepted, one at 5600 ms is dropped (600 < 1000) and one at 6100 ms is
     * accepted.
     */
    private var mLastClickTime: Long = 0

    /**
     * Each bind replaces the card's click and focus listeners, so a recycled card acts only on the
     * item from its latest bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemWidget = items.elementAt(position)
        val eventCell = holder.card

        Log.i(TAG, "onBindViewHolder $itemWidget")

        eventCell.layoutWithItemWidget(itemWidget)

            // Ignores clicks arriving within one second of the previous one
            eventCell.setOnClickListener {
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return@setOnClickListener
                }
                // Only accepted clicks move the timestamp, so each dropped click is measured
                // against the last accepted one, not the last attempted one.
                mLastClickTime = SystemClock.elapsedRealtime();
                presenter.loadVideoInfo(itemWidget)
            }


                    // The foreground drawable is set only on API 23 and up, while the scale
                    // animation runs on every API level.
                    eventCell.setOnFocusChangeListener { view, hasFocus ->

                        if (hasFocus){
                            val anim: Animation
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) { eventCell.image.foreground = ResourcesCompat.getDrawable(eventCell.context.resources, R.drawable.horizontal_card_focus,null)
                            }

                            anim = AnimationUtils.loadAnimation(eventCell.context, R.anim.scale_in_tv)
                            eventCell.startAnimation(anim)
                            // fillAfter holds the card at the animation's end scale, so a focused
                            // card stays enlarged until scale_out_tv plays on focus loss.
                            anim?.fillAfter = true
                        } else {

                            // Clearing the foreground removes the highlight drawn on gain.
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) { eventCell.image.foreground = null  }

                            val anim = AnimationUtils.loadAnimation(eventCell.context, R.anim.scale_out_tv)
                            eventCell.startAnimation(anim)
                            anim?.fillAfter = true
                        }
                    }



            // On API 25 and below, every bind adds a layout listener that makes the card
            // focusable, in touch mode too, at the next layout and then removes itself.
            if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.N_MR1) {
                holder.card.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        holder.card.isFocusable = true
                        holder.card.isFocusableInTouchMode = true
                        holder.card.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        Log.i("TAG", "only lollipop hilightAdapter card has Foucs "+holder.card.hasFocus() + " | " +holder.card.isFocusable)
                    }
                })
            }
    }

    class ViewHolder: RecyclerView.ViewHolder {
        var card: EventCell
        constructor(itemView: View) : super(itemView) {
            card = itemView.findViewById(R.id.eventCell)
        }
    }
}
