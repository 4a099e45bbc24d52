/*
 * Lists the view model's widgets, one EventsCell row per widget, using a single view type. Each
 * bind sets the row's presenter before its type, because the type setter copies presenter into the
 * row's adapter.
 */
package media.hiway.snaitechtv.HomeV2.View.Adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cybelio.supertennix.Models.ViewModel.WidgetViewModel
import media.hiway.snaitechtv.HomeV2.HomeV2Contracts
import media.hiway.snaitechtv.R

/**
 * Both properties can be reassigned, but reassigning them does not notify the list.
 */
class HomeAdapter(var widgetViewModel: WidgetViewModel, var presenter: HomeV2Contracts.Presenter) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return widgetViewModel.widgets.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return EventsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.events_view, parent, false))
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val widget = widgetViewModel.widgets[position]
        val card = (viewHolder as EventsViewHolder).card
        card.presenter = presenter
        // Assigning type reloads the row's items and redraws its cards.
        card.type = widget
    }
}
