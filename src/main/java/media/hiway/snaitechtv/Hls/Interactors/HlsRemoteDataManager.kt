/*
 * Fetches the stream list through the API service and reports it to its output as Stream objects
 * built from the JSON body. The request runs asynchronously through enqueue. Each outcome hands a
 * non-null output one collection, which is empty on failure or when the body is missing.
 */
package media.hiway.snaitechtv.Hls.Interactors

import com.google.gson.JsonObject

import media.hiway.snaitechtv.BaseActivity.BaseRemoteInteractor
import media.hiway.snaitechtv.Commons.DispatchQueue
import media.hiway.snaitechtv.Hls.HlsContracts
import media.hiway.snaitechtv.Models.Stream

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HlsRemoteDataManager(var output: HlsContracts.RemoteDataManagerOutput?) : BaseRemoteInteractor(),
    HlsContracts.RemoteDataManager {

    private val TAG = "HomeRemoteDataManager"


    override fun unregister() {
        output = null
    }


    override fun findStreamsRemote(dispatch: DispatchQueue?) {
        val streams = apiService.getStreams()
        val o: Callback<JsonObject> = object : Callback<JsonObject> {
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                output?.foundStreams(ArrayList())
                dispatch?.leave(this)
            }

            override fun onResponse(
                call: Call<JsonObject>,
                response: Response<JsonObject>?
            ) {
                if (response?.body() != null){
                    val root = response.body()!!
                    output?.foundStreams(Stream.createHls(root))
                    dispatch?.leave(this)
                }
                else {
                    output?.foundStreams(ArrayList())
                    dispatch?.leave(this)
                }

            }
        }

        // Registers the callback with the queue before the request is enqueued, so the leave call
        // in whichever callback path runs is paired with this enter.
        dispatch?.enter(o)
        streams.enqueue(o)
    }
}
