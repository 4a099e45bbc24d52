/*
 * Holds a row whose inflated root view must itself be an EventsCell, otherwise the cast throws
 * ClassCastException.
 */
package media.hiway.snaitechtv.HomeV2.View.Adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EventsViewHolder : RecyclerView.ViewHolder {

    internal var card: EventsCell

    constructor(itemView: View) : super(itemView) {
        card = itemView as EventsCell
    }
}
