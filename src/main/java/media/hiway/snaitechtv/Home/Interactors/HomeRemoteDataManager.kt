/*
 * Fetches the stream list through the base class's API service and hands it to the output as a
 * collection of Stream. Every callback path reports exactly one collection, empty on failure or on
 * a missing body, and then leaves the DispatchQueue with the same callback object it entered with.
 */
package media.hiway.snaitechtv.Home.Interactors

import com.google.gson.JsonObject

import media.hiway.snaitechtv.BaseActivity.BaseRemoteInteractor
import media.hiway.snaitechtv.Commons.DispatchQueue
import media.hiway.snaitechtv.Home.HomeContracts
import media.hiway.snaitechtv.Models.Stream

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeRemoteDataManager(out: HomeContracts.RemoteDataManagerOutput): BaseRemoteInteractor(), HomeContracts.RemoteDataManager{
    /**
     * OUTPUT
     */
    var output: HomeContracts.RemoteDataManagerOutput? = out

    private val TAG = "HomeRemoteDataManager"
    /**
     * Override Methods
     */
    override fun unregister() {
        output = null
    }

    override fun findHomeWidgets(dispatch: DispatchQueue?) {
        val call = getApiService().getStreams()
        val homeResponse = object : Callback<JsonObject> {
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                // A failure is reported as an empty list, so nothing is added to the cache and the
                // queue is still left.
                output?.foundStreams(arrayListOf())
                dispatch?.leave(this)
            }

            override fun onResponse(
                call: Call<JsonObject>?,
                response: Response<JsonObject>?
            ) {
                val responseBody = response?.body()
                if(responseBody != null) {
                    output?.foundStreams(Stream.createArrayFromJson(responseBody))
                    dispatch?.leave(this)
                } else {
                    output?.foundStreams(arrayListOf())
                    dispatch?.leave(this)
                }
            }
        }

        // The callback enters the queue before the request is enqueued, so its leave can never
        // come before its enter.
        dispatch?.enter(homeResponse)
        call.enqueue(homeResponse)

    }
}
