/*
 * Fetches streams through a Retrofit call and always reports to the output: the list parsed by
 * Stream.createHls when the body is non-null, otherwise an empty list, including on network
 * failure. An optional DispatchQueue is entered with the callback before the request is queued and
 * left by that callback once the result has been delivered, so a caller can wait for the request
 * to finish.
 */
package media.hiway.snaitechtv.LLHls.Interactors

import com.google.gson.JsonObject

import media.hiway.snaitechtv.BaseActivity.BaseRemoteInteractor
import media.hiway.snaitechtv.Commons.DispatchQueue
import media.hiway.snaitechtv.LLHls.LLHlsContracts
import media.hiway.snaitechtv.Models.Stream

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LLHlsRemoteDataManager(output: LLHlsContracts.RemoteDataManagerOutput?) :
    BaseRemoteInteractor(), LLHlsContracts.RemoteDataManager {

    var output: LLHlsContracts.RemoteDataManagerOutput? = output
    private val TAG = "HomeRemoteDataManager"

    override fun unregister() {
        output = null
    }

    override fun findStreamsRemote(dispatch: DispatchQueue?) {
        val streams = getApiService().getStreams()
        val callback = object : Callback<JsonObject?> {
            override fun onFailure(call: Call<JsonObject?>, t: Throwable) {
                // A failure is reported as an empty list rather than an error, so the caller still
                // gets an answer.
                output?.foundStreams(ArrayList())
                dispatch?.leave(this)
            }

            override fun onResponse(call: Call<JsonObject?>, response: Response<JsonObject?>?) {
                val resp = response?.body()
                if (resp != null) {
                    output?.foundStreams(Stream.createHls(resp))
                    // Leaves only after the output has the result, so anything waiting on the
                    // queue sees it delivered.
                    dispatch?.leave(this)
                    return
                }
                // Retrofit gives a null body for non-success responses, which also end as an empty
                // list.
                output?.foundStreams(ArrayList())
                dispatch?.leave(this)
            }
        }
        // Entered before enqueue so leave can never run ahead of enter.
        dispatch?.enter(callback)
        streams.enqueue(callback)
    }

}
