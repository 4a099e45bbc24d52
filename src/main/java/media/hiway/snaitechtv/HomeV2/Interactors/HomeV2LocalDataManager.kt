/*
 * An in-memory cache that holds one WidgetViewModel for its whole life. retrieveData returns that
 * same instance, so callers see later saveData and cleanData changes.
 */
package media.hiway.snaitechtv.HomeV2.Interactors

import com.cybelio.supertennix.Models.ViewModel.WidgetViewModel
import com.dalviro.app.Models.ViewModel.Widget
import media.hiway.snaitechtv.HomeV2.HomeV2Contracts

class HomeV2LocalDataManager : HomeV2Contracts.LocalDataManager{
    private val TAG: String = "HomeLocalDataManager"
    private val widgetViewModel: WidgetViewModel

    override fun unregister() {
    }

    override fun retrieveData(): WidgetViewModel {
        return widgetViewModel
    }

    override fun saveData(widgets: Collection<Widget>) {
        // Appends, so callers clear first when they want to replace the contents.
        widgetViewModel.widgets.addAll(widgets)
    }

    override fun cleanData() {
        widgetViewModel.widgets.clear()
    }

    init {
        widgetViewModel = WidgetViewModel()
    }
}
