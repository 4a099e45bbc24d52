/*
 * Groups the interfaces for the main screen's presenter, router, interactor and view. Each one
 * extends the matching base or login contract with only what this screen adds.
 */
package media.hiway.snaitechtv.MainModule

import android.content.Context
import media.hiway.snaitechtv.BaseActivity.BaseContracts
import media.hiway.snaitechtv.Login.LoginContracts

object MainContracts {

    interface Presenter: BaseContracts.Presenter {
        fun handleUserState()
    }

    interface Router: BaseContracts.Router {
        fun presentLoginView(error:String?)
    }

    interface Interactor: LoginContracts.Interactor {

        fun findUser()
        var context: Context?
    }

    interface View: BaseContracts.View {
    }


}
