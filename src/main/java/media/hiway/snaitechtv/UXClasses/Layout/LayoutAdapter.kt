package media.hiway.snaitechtv.UXClasses.Layout

import com.cybelio.supertennix.Models.ViewModel.WidgetViewModel
import media.hiway.snaitechtv.HomeV2.HomeV2Contracts

/**
 * @param widgetViewModel Widget view model entity.
 * @param presenter Presenter extras for View.
 */
class LayoutAdapter (var widgetViewModel: WidgetViewModel,
                     var presenter: HomeV2Contracts.Presenter
){

}
