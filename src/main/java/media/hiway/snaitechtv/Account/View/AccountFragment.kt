/*
 * Shows the account screen: the name part of the user's email, the app version and a logout
 * button. The fragment makes its presenter lazily in onCreate or onCreateView and binds itself as
 * the view again on start and on view creation. It drops the presenter on destroy. onViewCreated
 * then has the presenter build its router and load the user, which calls back into showUser.
 */
package media.hiway.snaitechtv.Account.View

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import media.hiway.snaitechtv.Account.AccountContracts
import media.hiway.snaitechtv.Account.AccountPresenter
import media.hiway.snaitechtv.BaseActivity.BaseFragment
import media.hiway.snaitechtv.Commons.API
import media.hiway.snaitechtv.Models.User
import media.hiway.snaitechtv.R

class AccountFragment: BaseFragment(), AccountContracts.View {

    private val TAG: String = "AccountFragment"
    var logoutButton: AppCompatButton? = null
    var uaText: AppCompatTextView? = null
    var version: AppCompatTextView? = null
    var presenter : AccountContracts.Presenter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_account, container, false)
        logoutButton = view.findViewById(R.id.logout_button)
        uaText= view.findViewById(R.id.ua)
        version = view.findViewById(R.id.version)

        // Only one presenter is made, by whichever of onCreate or onCreateView first finds it
        // null.
        if (presenter == null){
            presenter = AccountPresenter()
            presenter!!.view = this
        }
        return view
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (presenter == null){
            presenter = AccountPresenter()
            presenter!!.view = this
        }
    }

    override fun onStart() {
        super.onStart()
        presenter?.view = this
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        presenter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A retained instance keeps this fragment and its presenter across configuration changes.
        setRetainInstance(true)
        presenter!!.view = this
        // The presenter builds its router here, before the user is loaded and before logout can be
        // tapped.
        presenter?.onCreate()


        presenter?.loadData()
        logoutButton?.setOnClickListener{
            presenter?.performUserLogout(getActivityContext()!!)
        }


        version?.text = getString(R.string.powered) + " " + API.Factory.getVersionCode() + " " +
                "\n" +
                "VersionName ${API.Factory.getVersionName()}"


    }

    override fun showUser(user: User) {
        val ua :List<String> = user.email.split("@")

        Log.d(TAG, "ua ${ua[0]} | $uaText")
        uaText?.text = "UA: ${ua[0]}"
    }

}
