/*
 * Declares the contracts for the home screen's view, presenter, interactor, local and remote data
 * managers, router and output callbacks, each extending a matching base contract. The presenter
 * drives the interactor through retrieveHome and refreshHomeInteractor, and the interactor reports
 * back through InteractorOutput. The presenter then updates the View or asks the Router to
 * navigate.
 */
package media.hiway.snaitechtv.HomeV2

import android.content.Context

import com.cybelio.supertennix.Models.ViewModel.WidgetViewModel
import com.dalviro.app.Models.ViewModel.ItemWidget
import com.dalviro.app.Models.ViewModel.Widget

import media.hiway.snaitechtv.BaseActivity.BaseContracts
import media.hiway.snaitechtv.Commons.DispatchQueue

object HomeV2Contracts {

    interface View : BaseContracts.View {
        fun showHomePage(widgetViewModel: WidgetViewModel)
        fun showLoadingData(isLoading: Boolean)
    }

    interface Presenter : BaseContracts.Presenter {
        /**
         * Nullable so the presenter can drop its view on destroy, after which view calls become
         * no-ops.
         */
        var view: View?

        fun handleUserState()
        fun loadData()
        /**
         * Returns nothing: the implementation pushes its current loading flag to the view instead
         * of returning it.
         */
        fun isLoadingData()
        fun refreshHome()
        fun loadVideoInfo(itemWidget: ItemWidget)
        fun performUserLogout(context: Context)
    }

    interface Interactor : BaseContracts.Interactor {
        fun getContext(): Context?
        fun setContext(context: Context?)

        fun refreshHomeInteractor()
        fun retrieveHome()
    }

    interface LocalDataManager : BaseContracts.Interactor {
        fun retrieveData(): WidgetViewModel
        fun saveData(widgets: Collection<Widget>)
        fun cleanData()
    }

    interface RemoteDataManager : BaseContracts.Interactor {
        fun findHomeWidgets(dispatch: DispatchQueue?)
    }

    interface InteractorOutput : BaseContracts.InteractorOutput {
        fun foundHomePage(widgetViewModel: WidgetViewModel)
        fun refreshingHome()
    }

    interface Router : BaseContracts.Router {
        fun presentLoginView(error: String?)
        fun presentPlayerFor(itemWidget: ItemWidget)
    }

    interface RemoteDataManagerOutput : BaseContracts.InteractorOutput {
        /**
         * A failed fetch passes an empty collection.
         */
        fun foundRemoteData(widgets: Collection<Widget>)
    }
}
