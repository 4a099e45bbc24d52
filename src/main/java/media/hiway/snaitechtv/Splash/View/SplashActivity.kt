package media.hiway.snaitechtv.Splash.View

import android.os.Bundle
import android.os.Handler
import media.hiway.snaitechtv.BaseActivity.BaseActivity
import media.hiway.snaitechtv.R
import media.hiway.snaitechtv.Splash.Presenter.SplashPresenter
import media.hiway.snaitechtv.Splash.SplashContracts

class SplashActivity : BaseActivity(), SplashContracts.View{

    override var presenter: SplashContracts.Presenter? = SplashPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()

        // Set before any delayed showApp can run, since the router needs an Activity to start
        // from.
        presenter?.router?.activity = this

        setContentView(R.layout.activity_splash)
    }

    override fun onStart() {
        super.onStart()
        presenter?.router?.activity = this
        // Every onStart posts another showApp call, 3000 ms later, on this thread's looper.
        Handler().postDelayed({ presenter?.showApp() }, 3000)
    }

}
