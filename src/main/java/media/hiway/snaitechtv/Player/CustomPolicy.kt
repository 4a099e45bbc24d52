/*
 * Decides how ExoPlayer retries failed media loads. A 403 response or any non-HTTP IOException
 * returns C.TIME_UNSET, which ends retrying. Other HTTP failures are retried every 4000 ms while
 * the failed load took at most 48000 ms. Because the minimum retry count is unbounded, this delay
 * alone decides when loading stops.
 */
package media.hiway.snaitechtv.Player

import android.content.Context
import android.util.Log
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy
import java.io.IOException

class CustomPolicy(private var ctx: Context):DefaultLoadErrorHandlingPolicy() {
    private val TAG ="CustomPolicy"

    /**
     * Delay in milliseconds before each retry.
     */
    private val RETRY_POLICY = 4000L
    /**
     * Longest load duration, in milliseconds, for which a retry is still scheduled.
     */
    private val LIMIT_RETRY_MILLISECS = 48000

    /**
     * The loader asks with a LoadErrorInfo; the rules below decide.
     */
    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long =
        getRetryDelayMsFor(loadErrorInfo.mediaLoadData.dataType, loadErrorInfo.loadEventInfo.loadDurationMs,
            loadErrorInfo.exception, loadErrorInfo.errorCount)

    override fun getRetryDelayMsFor(
            dataType: Int,
            loadDurationMs: Long,
            exception: IOException,
            errorCount: Int
    ): Long {
        Log.e(TAG, "exception $exception | errorCount=$errorCount | loadDurationMs=$loadDurationMs | dataType=$dataType")
        // Starting at TIME_UNSET means every path that sets no delay gives up on the load.
        var retryDelay = C.TIME_UNSET
        if (exception is HttpDataSource.HttpDataSourceException) {
            Log.e(TAG, "exception dataSpec=${exception.dataSpec} | type=${exception.type}  ")

            if (exception is HttpDataSource.InvalidResponseCodeException) {

                Log.i(TAG, "exception ${exception.responseMessage} | invalid response  responseCode | ${exception.responseCode}")

                // abbiamo ricevuto un 403, quindi il token e' forbidden
                if(exception.responseCode==403){

                    Log.e(TAG, "exception ${exception.responseMessage} | chiamare la sessione refresh ")

                    return retryDelay

                }
            }

            // For example, a 500 after 3000 ms gives a 4000 ms retry, while one after 50000 ms
            // gives TIME_UNSET.
            if( loadDurationMs <= LIMIT_RETRY_MILLISECS){
                retryDelay = RETRY_POLICY
            }


        } else {
            Log.e(TAG, "else exception $exception | cause= ${exception?.cause} | message = ${exception?.message}")
        }
        Log.e(TAG, "retryDelay =$retryDelay | loadDurationMs=$loadDurationMs")
        return retryDelay
    }

    override fun getMinimumLoadableRetryCount(dataType: Int): Int {

        // Lets retries go on for as long as getRetryDelayMsFor returns a delay.
        return Int.MAX_VALUE

    }
}
