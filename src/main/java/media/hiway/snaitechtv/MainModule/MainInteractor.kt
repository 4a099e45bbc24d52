/*
 * Extends the login interactor to hold the signed-in user for the main screen. findUser registers
 * a logout receiver and loads the stored user, then either reports that nobody is logged in or
 * asks the server to refresh that user. The currentUser setter carries the side effects: clearing
 * stops the shared refresh timer and deletes local data, while setting may post a status change
 * and starts the timer, whose ticks call performRefreshSession. A logout broadcast calls
 * performLogout, server disconnects and failed logins clear the user, and unregister undoes
 * findUser's registration.
 */
package media.hiway.snaitechtv.MainModule

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import java.util.Date
import media.hiway.snaitechtv.Commons.NotificationType
import media.hiway.snaitechtv.Commons.ObservableCenter
import media.hiway.snaitechtv.Login.Interactors.LoginInteractor
import media.hiway.snaitechtv.Login.Interactors.SingletonRefreshTimer
import media.hiway.snaitechtv.Login.LoginContracts
import media.hiway.snaitechtv.Models.User

class MainInteractor(output:LoginContracts.InteractorOutput?, context:Context?):LoginInteractor(output),MainContracts.Interactor {

    /**
     * Overrides the parent's output, so nulling it in unregister stops the callbacks below.
     */
    override var output: LoginContracts.InteractorOutput? = output
    override var context: Context? = context

    private val TAG = "MainInteractor"


    private val MINUTES_REFRESH = 8
    /**
     * 8 × 60000 gives 480000 milliseconds.
     */
    private val PERIOD = (MINUTES_REFRESH * 60000).toLong()

    /**
     * The timer is a shared singleton, so the setter's null check also sees a timer started by
     * another instance.
     */
    private val singletonRefreshTimer = SingletonRefreshTimer.instance

    /**
     * Null stops the refresh timer and deletes the stored user. A non-null value other than the
     * previous one posts UserStatusChanged, and starts the timer only when none is running, so
     * repeated assignments never stack timers.
     */
    var currentUser:User? = null
        set(value) {

            val previous = field
            // The field is assigned before the side effects, so anything they trigger reads the
            // new user.
            field = value

            if (value == null) {
                singletonRefreshTimer.stopTimer()
                localDataManager.deleteLocalUser()
            }
            else {

                if (previous != value) {
                    // Context must be non-null whenever a new non-null user is set, or this
                    // throws.
                    ObservableCenter.postNotification(this.context!!, NotificationType.UserStatusChanged, null)
                }

                Log.i(TAG, "refresh ExipresIn | singletonRefreshTimer=$singletonRefreshTimer | timer=${singletonRefreshTimer.timer}")


                if (singletonRefreshTimer.timer == null) {
                    singletonRefreshTimer.startTimer {performRefreshSession()}
                    Log.i(TAG, "refresh startTimer | singletonRefreshTimer=$singletonRefreshTimer | timer=${singletonRefreshTimer.timer}")
                }
            }
        }

    fun getSingletonRefreshTimer(): SingletonRefreshTimer {
        return singletonRefreshTimer
    }


    override fun findUser() {
        Log.d(TAG, "main intera findUser refresh() "+ currentUser)

        // Each call adds the receiver, and unregister removes it.
        ObservableCenter.addObserver(this.context!!, NotificationType.UserLoggedOut,  logoutResponseReceiver)
        // Assigning through the setter means a found user starts the timer, while null deletes
        // local data and stops it.
        currentUser = localDataManager.findConnectedUser()

        Log.d(TAG, "findUser refresh() "+ currentUser)

        if (currentUser == null) {
            this.output?.userNotLogged()
        }
        else {
            // The outcome comes back through callbacks such as userDisconnectedFromServer and
            // remoteLoginFailedWithError.
            remoteInteractor?.refreshUserWithServer(currentUser!!)
        }
    }

    /**
     * The logout receiver and the refresh timer go with the screen; findUser sets both up again.
     */
    override fun unregister() {
        output = null
        this.context?.let { ObservableCenter.removeObserver(it, logoutResponseReceiver) }
        singletonRefreshTimer.stopTimer()
    }

    override fun userDisconnectedFromServer() {
        super.userDisconnectedFromServer()
        // The parent handles the event first, then clearing the user deletes local data and stops
        // the timer.
        currentUser = null
    }

    override fun remoteLoginFailedWithError(error:Error?) {
        super.remoteLoginFailedWithError(error)
        currentUser = null
    }

    private val logoutResponseReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context, intent:Intent) {
            performLogout()
        }
    }

    public fun performRefreshSession() {
        Log.i(TAG, "perform RefreshSession ???")
        // A timer tick with no user reports "not logged" instead of calling the server.
        if (currentUser != null) {
            Log.i(TAG, "refresh Refresh SI $currentUser | ${Date()}  ")
            remoteInteractor?.refreshUserWithServer(currentUser!!)
        }
        else {
            Log.i(TAG, "Refresh NO")
            output?.userNotLogged()
        }
    }

    public fun performLogout() {
        // With no user, a logout broadcast does nothing. currentUser is cleared by the server
        // callbacks, not here.
        if (currentUser != null) {
            remoteInteractor?.logoutUser(currentUser!!)
        }
    }
}
