/*
 * A fragment form of the home screen that shares the activity's layout and shows the widget model
 * in a vertical RecyclerView. The presenter is made and asked to loadData in onCreate, before any
 * view is attached. The fragment attaches itself as the view in onCreateView, onViewCreated and
 * onStart, and presenter.onCreate runs only once the view exists.
 */
package media.hiway.snaitechtv.HomeV2.View

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cybelio.supertennix.Models.ViewModel.WidgetViewModel
import media.hiway.snaitechtv.BaseActivity.BaseFragment
import media.hiway.snaitechtv.HomeV2.HomeV2Contracts
import media.hiway.snaitechtv.HomeV2.HomeV2Presenter
import media.hiway.snaitechtv.HomeV2.View.Adapter.HomeAdapter
import media.hiway.snaitechtv.R

class HomeV2Fragment : BaseFragment(), HomeV2Contracts.View {
    private val TAG: String = "HomeV2Fragment"
    var recyclerView: RecyclerView? = null
    var adapter: HomeAdapter? = null
    var presenter: HomeV2Contracts.Presenter? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.activity_home_v2, container, false)
        presenter?.view = this
        // This looks in the parent container rather than the inflated view; onViewCreated
        // reassigns it from the fragment's own view.
        recyclerView = container?.findViewById(R.id.recyclerView)
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // loadData runs here while the presenter still has no view.
        presenter = HomeV2Presenter().also { it.loadData() }
    }

    override fun onStart() {
        super.onStart()
        presenter?.view = this
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter?.onDestroy()
        presenter = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        // Throws unless presenter is set.
        presenter!!.view = this
        presenter?.onCreate()
        // Focusable in both modes, so the list can take focus even in touch mode.
        recyclerView!!.isFocusable = true
        recyclerView!!.isFocusableInTouchMode = true
    }

    /************************************************
     * home
     */
    override fun showHomePage(widgetViewModel: WidgetViewModel) {
        adapter = HomeAdapter(widgetViewModel, presenter!!)
        Log.i(TAG, "showHomePage adapter $adapter")
        // requireContext throws if the fragment is not attached at this point.
        recyclerView!!.setLayoutManager(LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false))
        recyclerView!!.setAdapter(adapter)
    }

    override fun showLoadingData(isLoading: Boolean) {
        Log.i(TAG, "showLoadingData isLoading $isLoading")
    }
}
