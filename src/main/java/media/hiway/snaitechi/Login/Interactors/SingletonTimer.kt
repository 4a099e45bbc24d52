/*
 * Keeps one process-wide polling timer that runs a callback every two seconds, the first time at
 * once, on the java.util.Timer background thread rather than the caller's. startTimer replaces any
 * earlier timer and records when polling began, stopTimer ends polling, and getTime reports that
 * start time.
 */
package media.hiway.snaitechi.Login.Interactors

import android.util.Log
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class SingletonTimer private constructor() {

    //Holder
    private object Holder { val INSTANCE = SingletonTimer() }

    var timer: Timer? = null

    val periodMillis: Long = 2000
    var checkDeviceStart: Date? = null
    private val TAG: String = "SingletonTimer"

    fun startTimer(fn: () -> Unit) {
        Log.d(TAG, "Timer Started $timer")
        try {
            // A timer still running from an earlier start is cancelled, so only one task polls.
            timer?.cancel()
            timer = Timer()
            checkDeviceStart = Date()
            timer?.schedule(object : TimerTask() {
                override fun run() {
                    fn()
                }
            }, 0, periodMillis)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stopTimer() {
        timer?.purge()
        timer?.cancel()
        timer = null
    }

    companion object {
        val instance: SingletonTimer by lazy { Holder.INSTANCE }
    }

    fun getTime(): Long{
        // Before any start it returns the current time; stopTimer does not clear checkDeviceStart,
        // so after a stop this is still the time of the last start.
        return checkDeviceStart?.time ?: Date().time
    }

    init {
        println("This ($this) is a singleton")
    }
}
