/*
 * Lets the user type a name, posts it to a server as a search, and lists the matching records.
 * onCreateView binds the views and wires both the keyboard search action and swipe-to-refresh to
 * getLosts. getLosts reads the text field, shows the progress bar, blocks touches and queues a
 * Volley POST. On success the JSON array refills searchedLosts, and either a new SearchLostAdapter
 * is attached or the empty-result view is shown; on failure a message chosen by error type is
 * shown. The blank-text, success and error paths each call hideProgress, which lifts the touch
 * block.
 */
package branotor.info.alkafeel.lostguide.Fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ProgressBar

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.android.volley.AuthFailureError
import com.android.volley.NetworkError
import com.android.volley.NoConnectionError
import com.android.volley.ParseError
import com.android.volley.Response
import com.android.volley.ServerError
import com.android.volley.TimeoutError
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import branotor.info.alkafeel.lostguide.Activities.MainActivity
import branotor.info.alkafeel.lostguide.Adapters.SearchLostAdapter
import branotor.info.alkafeel.lostguide.Common.Common
import branotor.info.alkafeel.lostguide.Common.PublicVariabls
import branotor.info.alkafeel.lostguide.Models.LostedObj
import branotor.info.alkafeel.lostguide.R
import branotor.info.alkafeel.lostguide.databinding.FragmentSearchLostsBinding

class SearchLostsFragment : Fragment() {
    private var progressBar: ProgressBar? = null
    lateinit var recyclerView: RecyclerView
    lateinit var resfreshLosts: SwipeRefreshLayout
    lateinit var searchEditTxt: EditText
    lateinit var noResultView: View
    /**
     * Cleared and refilled in place by each successful response, and this same list object is
     * handed to the adapter.
     */
    var searchedLosts = ArrayList<LostedObj>()
    /**
     * Every request goes to this base URL; the form parameters say which action the server should
     * run.
     */
    var serviceURL = PublicVariabls.BASE_URL
    /**
     * Holds the text of the current search; getParams reads it when Volley builds the body, so it
     * is set before the request is queued.
     */
    var lostName = ""
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding: FragmentSearchLostsBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_search_losts,
            container,
            false
        )
        recyclerView = binding.lostsRecycleView
        resfreshLosts = binding.resfreshLostsRecycleView
        progressBar = binding.progressBar
        searchEditTxt = binding.searchEditTxt
        noResultView = binding.noResultView
        val linearLayoutManager = LinearLayoutManager(
            activity
        )
        // Together with stackFromEnd this makes the list render in reverse, so the last element of
        // searchedLosts appears at the top.
        linearLayoutManager.reverseLayout = true
        linearLayoutManager.stackFromEnd = true
        recyclerView.layoutManager = linearLayoutManager
        // A refresh repeats the search with whatever text is in the field; the swipe spinner is
        // dismissed at once, and the progress bar shows the wait instead.
        resfreshLosts.setOnRefreshListener {
            getLosts()
            resfreshLosts.isRefreshing = false
        }
        // The view starts without a progress bar, and any touch block left on the window is
        // cleared.
        hideProgress()
        // Only the search key starts a query, but returning true consumes every editor action, not
        // just search.
        searchEditTxt.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                getLosts()
            }
            true
        }
        // Removes any views already in the container before this fragment's root is returned.
        container?.removeAllViews()
        // Stays hidden until a search comes back with no results.
        noResultView.visibility = View.INVISIBLE
        return binding.root
    }

    private fun showProgress() {
            // progressBar is only set in onCreateView, so calling this before then throws.
            progressBar!!.visibility = View.VISIBLE
        // Block touches while the request is running
        activity!!.window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
        )
        }

    fun hideProgress() {

        progressBar!!.visibility = View.GONE
        // A reply that comes after the user has left still clears the flag on the app's window.
        (activity ?: MainActivity.instance).window.clearFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    /**
     * The anonymous TypeToken subclass keeps the full generic type, so Gson builds LostedObj
     * elements rather than untyped maps.
     */
    private inline fun <reified T> Gson.fromJson(json: String): T =
        fromJson(json, object : TypeToken<T>() {}.type)

    private fun getLosts() {
        lostName = searchEditTxt.text.toString()
        // Text such as "   " sends nothing; the UI is only unblocked.
        if (lostName.isBlank()) {
            hideProgress()
            return
        }
        showProgress()
        val request: StringRequest = object : StringRequest(
            Method.POST, serviceURL,
            Response.Listener { response ->
                searchedLosts.clear()
                Log.e("HttpClient", "success! response sended lost: $response")
                searchedLosts.addAll(Gson().fromJson<ArrayList<LostedObj>>(response))
                println("searchedLosts[0]$searchedLosts[0]")
                hideProgress()

                // A non-empty result gets a fresh adapter. For an empty one, the existing adapter,
                // if any, is told to redraw the cleared list, and the no-result view appears.
                if (searchedLosts.isNotEmpty()) {
                    val searchLostAdapter = SearchLostAdapter(searchedLosts)
                    recyclerView.adapter = searchLostAdapter
                    noResultView.visibility = View.INVISIBLE
                } else {
                    recyclerView.adapter?.notifyDataSetChanged()
                    noResultView.visibility = View.VISIBLE
                }
            },
            Response.ErrorListener { error ->
                hideProgress()
                Log.e("HttpClient", "error: $error")
                var message: String? = null
                // The message depends on which Volley error subclass arrived; any other type
                // leaves it null, and the generic message below is used.
                when (error) {
                    is NetworkError -> {
                        message = "لا يمكن الاتصال بالانترنت.. يرجى التحقق من الانترنت"
                    }
                    is ServerError -> {
                        message = "The server could not be found. Please try again after some time!!"
                    }
                    is AuthFailureError -> {
                        message = "لا يمكن الاتصال بالانترنت.. يرجى التحقق من الانترنت"
                    }
                    is ParseError -> {
                        message = "Parsing error! Please try again after some time!!"
                    }
                    is NoConnectionError -> {
                        message = "لا يمكن الاتصال بالانترنت.. يرجى التحقق من الانترنت"
                    }
                    is TimeoutError -> {
                        message = "انتهى وقت الاتصال.. يرجى التحقق من الانترنت"
                    }
                }
                // If the fragment is no longer attached, activity is null, so
                // MainActivity.instance supplies the context.
                Common.showErrorMessage(message ?: "حدث خطأ ما, يرجى اعادة المحاولة", activity ?: MainActivity.instance)
            }) {
            @Throws(AuthFailureError::class)
            override fun getParams(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                params["action"] = "search"
                params["lostName"] = lostName
                return params
            }

            @Throws(AuthFailureError::class)
            override fun getHeaders(): Map<String, String> {
                val params: MutableMap<String, String> = HashMap()
                // Declares form encoding to match the body built by getParams.
                params["Content-Type"] = "application/x-www-form-urlencoded"
                return params
            }
        }
        // Each search creates a new request queue from the fragment's context rather than reusing
        // a shared one.
        Volley.newRequestQueue(context).add(request)
    }
}
