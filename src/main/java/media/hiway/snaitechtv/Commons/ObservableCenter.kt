/*
 * Posting and observing meet on the intent action, which is the NotificationType's name, so a
 * receiver added for a type gets every broadcast posted with that type; through
 * LocalBroadcastManager, delivery stays inside the app's process.
 */
package media.hiway.snaitechtv.Commons

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * App-wide notifications: each NotificationType is a local broadcast that observers receive.
 */
object ObservableCenter {

    fun postNotification(context: Context, type: NotificationType, extras: Bundle?) {
        val intent = Intent(type.name)
        extras?.let { intent.putExtras(it) }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    fun addObserver(context: Context, type: NotificationType, receiver: BroadcastReceiver) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, IntentFilter(type.name))
    }

    /**
     * Unregistering drops the receiver from every type it was added for, not just one.
     */
    fun removeObserver(context: Context, receiver: BroadcastReceiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
    }
}
