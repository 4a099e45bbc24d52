/*
 * Checks CustomPolicy's retry decisions for HLS load errors. delay builds a LoadErrorInfo with the
 * given exception, loadMs as the load duration and an error count of 3.
 */
package media.hiway.snaitechtv.Player

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.source.LoadEventInfo
import com.google.android.exoplayer2.source.MediaLoadData
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CustomPolicyTest {
    private val policy = CustomPolicy(RuntimeEnvironment.getApplication())
    private val spec = DataSpec(Uri.parse("http://localhost/live/index.m3u8"))

    private fun delay(error: IOException, loadMs: Long) = policy.getRetryDelayMsFor(LoadErrorHandlingPolicy.LoadErrorInfo(
        LoadEventInfo(0, spec, spec.uri, emptyMap(), 0, loadMs, 0), MediaLoadData(C.DATA_TYPE_MEDIA), error, 3))

    private fun http(code: Int) = HttpDataSource.InvalidResponseCodeException(code, null, emptyMap(), spec)

    @Test
    fun forbiddenStopsOtherHttpErrorsRetryFor48Seconds() {
        assertEquals(C.TIME_UNSET, delay(http(403), 0))
        // Any HTTP error other than 403 waits 4000 ms before a retry while the load has lasted up
        // to 48000 ms. At 48001 ms it gives up with TIME_UNSET.
        assertEquals(listOf(4000L, 4000L, C.TIME_UNSET), listOf(delay(http(500), 0), delay(http(404), 48000), delay(http(500), 48001)))
        assertEquals(4000L, delay(HttpDataSource.HttpDataSourceException("down", spec, HttpDataSource.HttpDataSourceException.TYPE_OPEN), 10))
        // An open failure is retried, but a plain IOException such as a parse error is not.
        assertEquals(C.TIME_UNSET, delay(IOException("parse"), 0))
        assertEquals(Int.MAX_VALUE, policy.getMinimumLoadableRetryCount(C.DATA_TYPE_MANIFEST))
    }
}
