package media.hiway.snaitechtv.Login.Interactors

import android.util.Log

import java.util.Date
import java.util.Timer
import java.util.TimerTask

/**
 * Singleton Object
 * Esta clase se crea una sola vez y nos permite ejecutar un timer en segundo plano
 * que por defecto tiene un periodo de 8 minutos.
 **/
class SingletonRefreshTimer private constructor() {

    /**
     * Holder is initialised on first access, and JVM class initialisation is thread-safe, so only
     * one instance is built.
     */
    private object Holder {
        val INSTANCE = SingletonRefreshTimer()
    }
    companion object {
        val instance: SingletonRefreshTimer by lazy {
            Holder.INSTANCE
        }
    }

    var timer: Timer? = null
    private val MINUTES_REFRESH: Int = 8
    /**
     * 1000 * 60 * 8 = 480000 ms.
     */
    private val PERIOD = (1000 * 60 * MINUTES_REFRESH).toLong()
    var checkDeviceStart: Date? = null

    var firstTimeCheck = true
    private val TAG = "SingletonRefreshTimer"

    init {
        println("This ($this) is a singleton")
    }

    /**
     * start
     * Inicia el timer en segundo plano que ejecuta periodicamente
     * el {@code fn}.
     *
     * @param fn: () -> Unit => closure function con las operaciones a ejecutar en segundo
     * plano.
     **/
    fun startTimer(fn: () -> Unit) {
        Log.d(TAG, "refresh Timer Started timer="+this.timer)
        try {
            this.timer = Timer()
            // Start time read by time.
            this.checkDeviceStart = Date()

            // A delay of 0 runs fn at once, then every PERIOD on the Timer's own background
            // thread.
            this.timer?.schedule(object : TimerTask() {
                override fun run() {
                    fn()
                }
            }, 0, PERIOD)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * stopTimer
     * Detiene el timer y lo setea a null para volver a crearse en siguientes usos.
     *
     **/
    fun stopTimer() {
        Log.d(TAG, "refresh stopTimer() | ")
        this.timer?.purge()
        this.timer?.cancel()
        // A cancelled Timer cannot be scheduled again, so startTimer builds a new one.
        this.timer = null
    }

    /**
     * getTime
     * Devuelve el tiempo de inicio del timer, o el actual si no se ha iniciado.
     *
     * @return: Long => con el tiempo.
     **/
    val time: Long get() {
        // Before the first start, this falls back to the current time.
        return this.checkDeviceStart?.time ?: Date().time
    }
}
