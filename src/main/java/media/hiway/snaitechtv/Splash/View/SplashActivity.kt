package media.hiway.snaitechtv.Splash.View

import android.os.Bundle
import android.os.Handler
import media.hiway.snaitechtv.BaseActivity.BaseActivity
import media.hiway.snaitechtv.R
import media.hiway.snaitechtv.Splash.Presenter.SplashPresenter
import media.hiway.snaitechtv.Splash.SplashContracts

class SplashActivity : BaseActivity(), SplashContracts.View{

    override var presenter: SplashContracts.Presenter? = SplashPresenter()
    private val handler = Handler()
    private val showApp = Runnable { presenter?.showApp() }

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
        // Every onStart posts the showApp call, 3000 ms later, on this thread's looper; onStop
        // removes it, so the next screen opens once and not after leaving.
        handler.postDelayed(showApp, 3000)
    }

    override fun onStop() {
        handler.removeCallbacks(showApp)
        super.onStop()
    }

}
