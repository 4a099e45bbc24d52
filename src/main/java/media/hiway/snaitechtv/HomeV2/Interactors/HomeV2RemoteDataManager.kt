/*
 * Requests the home widget list through the API service and hands the parsed widgets to its
 * output. Every outcome, including failure and a null body, delivers a collection and then calls
 * leave on the dispatch queue.
 */
package media.hiway.snaitechtv.HomeV2.Interactors

import android.util.Log
import com.google.gson.JsonArray
import com.dalviro.app.Models.ViewModel.Widget
import media.hiway.snaitechtv.BaseActivity.BaseRemoteInteractor
import media.hiway.snaitechtv.Commons.DispatchQueue
import media.hiway.snaitechtv.HomeV2.HomeV2Contracts
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeV2RemoteDataManager(
    var output: HomeV2Contracts.RemoteDataManagerOutput?
) : BaseRemoteInteractor(), HomeV2Contracts.RemoteDataManager {
    private val TAG: String = "HomeV2RMD"

    override fun unregister() {
        output = null
    }

    override fun findHomeWidgets(dispatch: DispatchQueue?) {
        Log.d(TAG, "findHomeWidgets")
        val api_call: Call<JsonArray> = apiService.getHome()
        val callback: Callback<JsonArray> = object : Callback<JsonArray> {
            // A network failure is reported as an empty collection, so the output treats it like a
            // home with no widgets.
            override fun onFailure(call: Call<JsonArray?>, t: Throwable) {
                output?.foundRemoteData(ArrayList())
                dispatch?.leave(this)
            }

            override fun onResponse(
                call: Call<JsonArray?>,
                response: Response<JsonArray?>?
            ) {
                // Retrofit gives a null body for unsuccessful HTTP responses, and that case takes
                // the empty-collection branch below.
                val responseBody = response?.body()
                if (responseBody !=null) {
                    val widgets: Collection<Widget> = Widget.createWidgetsArrayFromJson(responseBody)
                    output?.foundRemoteData(widgets)
                    dispatch?.leave(this)
                }
                else {
                    output?.foundRemoteData(ArrayList())
                    dispatch?.leave(this)
                }
            }
        }
        // The callback is entered before enqueue, so the queue counts the request before any
        // callback can leave it. Inside the callback, this is that same object.
        dispatch?.enter(callback)
        api_call.enqueue(callback)
    }
}
