/*
 * Shows one horizontal row of item cards in a RecyclerView backed by an EventAdapter that this
 * cell owns. Inflation wires the RecyclerView to that adapter. Assigning type then copies the
 * widget's items into the row, forwards presenter and redraws the cards, so presenter must already
 * be set by then.
 */
package media.hiway.snaitechtv.HomeV2.View.Adapter

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dalviro.app.Models.ViewModel.ItemWidget
import com.dalviro.app.Models.ViewModel.Widget
import media.hiway.snaitechtv.HomeV2.HomeV2Contracts
import media.hiway.snaitechtv.R

class EventsCell : LinearLayout {

    private val TAG: String = "EventsCell"
    /**
     * Created once per cell and kept when the cell is recycled, so a new widget only replaces its
     * data.
     */
    private var adapter = EventAdapter()
    lateinit var presenter: HomeV2Contracts.Presenter

    open var items: MutableCollection<ItemWidget> = ArrayList<ItemWidget>()

    constructor(ctx: Context) : super(ctx)
    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs)

    private var mLastClickTime: Long = 0

    override fun onFinishInflate() {
        super.onFinishInflate()
        recyclerView = findViewById(R.id.recyclerView)
    }

    /**
     * Each assignment installs a new horizontal LinearLayoutManager and this cell's adapter.
     * setHasFixedSize(true) means item changes do not resize the RecyclerView.
     */
    var recyclerView: RecyclerView? = null
    set(value) {
        field = value
        val layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        field?.layoutManager = layoutManager
        field?.adapter = adapter
        field?.setHasFixedSize(true)
    }

    /**
     * Assign presenter before this, because it is copied to the adapter here. With a null widget
     * or null items, items is emptied and the adapter shows it, so the row is empty.
     */
    var type: Widget? = null
    set(value) {
        field = value
        items.clear()
        // When the widget has items, the adapter receives the widget's own collection and items
        // holds a separate copy. For example, 3 widget items give items 3 entries and the adapter
        // shows widget.items. Without widget items, both refer to the emptied items.
        val widgetItems = type?.items
        if (widgetItems != null) {
            items.addAll(widgetItems)
            adapter.items = widgetItems
        } else {
            adapter.items = items
        }
        adapter.presenter = presenter;
        // Rebinds every visible card, which reattaches each card's listeners with the new
        // presenter.
        adapter.notifyDataSetChanged()
    }
}
