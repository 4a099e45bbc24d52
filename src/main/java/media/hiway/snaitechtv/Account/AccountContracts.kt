/*
 * Declares the account screen's contracts. The presenter loads the user and logs out, the view
 * shows that user, and the router opens login. Each one extends the base contracts.
 */
package media.hiway.snaitechtv.Account

import android.content.Context
import media.hiway.snaitechtv.BaseActivity.BaseContracts
import media.hiway.snaitechtv.Models.User

object AccountContracts {


    interface View : BaseContracts.View {
        fun showUser(user: User)
    }

    interface Presenter : BaseContracts.Presenter {

        var view: View?

        fun loadData()

        fun performUserLogout(context: Context)

    }

    interface Interactor : BaseContracts.Interactor {
        var context: Context?
    }

    interface Router : BaseContracts.Router {
        fun presentLoginView(error : String?)
    }

}
