/*
 * Hosts the home screen as an activity. It builds the presenter, attaches itself as the
 * presenter's view and asks it to load data, then receives the widget model in showHomePage and
 * binds it to a vertical RecyclerView. It also turns gamepad trigger pulls into a media
 * fast-forward and asks for confirmation before Back closes the app's last screen.
 */
package media.hiway.snaitechtv.HomeV2.View

import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cybelio.supertennix.Models.ViewModel.WidgetViewModel
import media.hiway.snaitechtv.BaseActivity.BaseActivity
import media.hiway.snaitechtv.HomeV2.HomeV2Contracts
import media.hiway.snaitechtv.HomeV2.HomeV2Presenter
import media.hiway.snaitechtv.HomeV2.View.Adapter.HomeAdapter
import media.hiway.snaitechtv.R

class HomeV2Activity : BaseActivity(), HomeV2Contracts.View {
    private val TAG: String = "HomeV2Activity"
    var recyclerView: RecyclerView? = null
    var adapter: HomeAdapter? = null
    var logoutButton: AppCompatButton? = null
    var presenter: HomeV2Contracts.Presenter? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home_v2)
        recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        logoutButton = findViewById<AppCompatButton>(R.id.logout_button)
        // The view is set before onCreate and loadData run, so presenter callbacks have a target.
        presenter = HomeV2Presenter().also { it.view = this }
        presenter?.onCreate()
        presenter?.loadData()
        // Any exception from handleUserState is only logged, so the screen still opens.
        try {
            presenter?.handleUserState()
        } catch (exception: Exception) {
            Log.e(TAG, "exception $exception")
        }
        logoutButton?.setOnClickListener { view ->
            presenter?.performUserLogout(this)
        }
    }

    override fun onStart() {
        super.onStart()
        // Re-attaches this activity to the presenter on every start.
        presenter?.view = this
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        // The presenter is dropped after onDestroy, so later presenter?. calls here do nothing.
        presenter = null
    }

    /**
     * The press and release thresholds differ, which gives hysteresis. For example, a right
     * trigger at 0.6 fast-forwards once, 0.48 keeps it latched, and only when both triggers fall
     * below 0.45 can it fire again.
     */
    private val GAMEPAD_TRIGGER_INTENSITY_ON = 0.5f
    private val GAMEPAD_TRIGGER_INTENSITY_OFF = 0.45f
    private var gamepadTriggerPressed = false

    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        if (event.getAxisValue(MotionEvent.AXIS_LTRIGGER) > GAMEPAD_TRIGGER_INTENSITY_ON && !gamepadTriggerPressed) {
            // If the intensity requirement is met and if the trigger is not already pressed
            gamepadTriggerPressed = true

        } else if (event.getAxisValue(MotionEvent.AXIS_RTRIGGER) > GAMEPAD_TRIGGER_INTENSITY_ON && !gamepadTriggerPressed) {
            // Same, but for the right trigger.
            mediaController.transportControls.fastForward()
            gamepadTriggerPressed = true
        } else if (event.getAxisValue(MotionEvent.AXIS_LTRIGGER) < GAMEPAD_TRIGGER_INTENSITY_OFF &&
            event.getAxisValue(MotionEvent.AXIS_RTRIGGER) < GAMEPAD_TRIGGER_INTENSITY_OFF
        ) {
            // The pressure on both triggers has been released. Reset the gamepadTriggerPressed flag.
            gamepadTriggerPressed = false
        }
        // The event is always passed on to the superclass, whether or not a trigger was handled.
        return super.onGenericMotionEvent(event)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back on the task's root activity would leave the app, so a confirmation dialog appears
        // instead. Returning true consumes the key, and only the positive button finishes the
        // activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && isTaskRoot()) {
            Log.i(TAG, "onKeyDown $keyCode")
            AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Sei sicuro di uscire dall'applicazione?")
                .setPositiveButton("SI") { dialog, which -> finish() }
                .setNegativeButton("NO", null)
                .show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /************************************************
     * home
     */
    override fun showHomePage(widgetViewModel: WidgetViewModel) {
        // A new adapter and layout manager are made on each call, so the whole model is bound
        // afresh.
        adapter = HomeAdapter(widgetViewModel, presenter!!)
        Log.i(TAG, "showHomePage adapter $adapter")
        recyclerView!!.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, false))
        recyclerView!!.setAdapter(adapter)
    }

    override fun showLoadingData(isLoading: Boolean) {
        Log.i(TAG, "showLoadingData isLoading $isLoading")
    }
}
