/*
 * Shows the losts this device has sent. On creation and on each swipe-to-refresh, it gets the
 * device's Firebase instance token and posts it with action "get" to the base URL through Volley.
 * The JSON array that comes back is parsed with Gson into sendedLosts, which is handed to
 * AddLostAdapter. While a request is running, the progress bar is shown and the window ignores
 * touches, and both the success and error paths call hideProgress to undo that.
 */
package branotor.info.alkafeel.lostguide.Fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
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
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import branotor.info.alkafeel.lostguide.Activities.MainActivity
import branotor.info.alkafeel.lostguide.Adapters.AddLostAdapter
import branotor.info.alkafeel.lostguide.Common.Common
import branotor.info.alkafeel.lostguide.Common.PublicVariabls
import branotor.info.alkafeel.lostguide.Models.LostedObj
import branotor.info.alkafeel.lostguide.R
import branotor.info.alkafeel.lostguide.databinding.FragmentSendedLostBinding

class SendedLostFragment : Fragment() {
    lateinit var recyclerView: RecyclerView
    lateinit var resfreshLosts: SwipeRefreshLayout
      /**
       * Each successful reply clears this list before refilling it, so a refresh replaces entries
       * instead of appending them; the adapter is given this same list object.
       */
      var sendedLosts: ArrayList<LostedObj> = ArrayList()
    private var progressBar: ProgressBar? = null

    var serviceURL = PublicVariabls.BASE_URL

    var newToken ="x"


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        val binding: FragmentSendedLostBinding = DataBindingUtil.inflate(inflater,
            R.layout.fragment_sended_lost, container, false )
        recyclerView = binding.lostsRecycleView
        resfreshLosts = binding.resfreshLostsRecycleView
        progressBar = binding.progressBar

        val linearLayoutManager = LinearLayoutManager(activity)
        // With reverseLayout, index 0 is laid out at the bottom, so later entries in the reply
        // appear above earlier ones.
        linearLayoutManager.reverseLayout = true
        linearLayoutManager.stackFromEnd = true
        recyclerView.layoutManager = linearLayoutManager
        resfreshLosts.setOnRefreshListener {
            getLosts()
            // getLosts only starts asynchronous work, so the swipe spinner stops at once and the
            // progress bar takes over when the token arrives.
            resfreshLosts.isRefreshing = false
        }
        getLosts()
        // Clears any views already in the host container before this fragment's root is returned.
        container?.removeAllViews()
        return binding.root

    }

    fun showProgress()
    {
        progressBar!!.visibility = View.VISIBLE
        // FLAG_NOT_TOUCHABLE blocks every touch on the activity window until hideProgress clears
        // it; activity!! throws if the fragment is not attached.
        activity!!.window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }
    fun hideProgress()
    {
        progressBar!!.visibility = View.GONE
        // A reply that comes after the user has left still clears the flag on the app's window.
        (activity ?: MainActivity.instance).window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }


    /**
     * The reified type builds a TypeToken, so Gson keeps the generic element type; a plain class
     * argument would lose LostedObj and yield untyped maps.
     */
    private inline fun < reified T> Gson.fromJson(json: String) =
        fromJson<T>(json, object: TypeToken<T>() {}.type)

    private fun getLosts()
    {
        // A token is requested on every load, and the listener is tied to the activity, so the
        // Tasks API drops it when that activity stops.
        FirebaseInstanceId.getInstance().instanceId
            .addOnSuccessListener(activity!!, OnSuccessListener { instanceIdResult ->
                newToken = instanceIdResult.token
                Log.e("newToken1", "device token received")
                showProgress()
                val request = object :
                    StringRequest(Method.POST, serviceURL, Response.Listener{
                       response ->
                        sendedLosts.clear()
                        Log.e("HttpClient", "success! response sended lost: $response")
                        val gson = Gson()
                        sendedLosts.addAll(gson.fromJson<ArrayList<LostedObj>>(response))
                        hideProgress()

                        // An empty reply sets no new adapter.
                        if(sendedLosts.isNotEmpty())
                        {
                            Log.e("HttpClient", "LostObject: "+sendedLosts[0].name)
                            val adapter = AddLostAdapter(sendedLosts)
                            recyclerView.adapter = adapter
                        }

                    },Response.ErrorListener {
                        error ->
                        hideProgress()
                        Log.e("HttpClient", "error: $error")
                        var errorMessage: String? = null
                        // Order matters: Volley's NoConnectionError extends NetworkError, so the
                        // NetworkError branch catches it first; both branches give the same
                        // message.
                        if (error is NetworkError) {
                            errorMessage = "لا يمكن الاتصال بالانترنت.. يرجى التحقق من الانترنت"
                        } else if (error is ServerError) {
                            errorMessage = "The server could not be found. Please try again after some time!!"
                        } else if (error is AuthFailureError) {
                            errorMessage = "لا يمكن الاتصال بالانترنت.. يرجى التحقق من الانترنت"
                        } else if (error is ParseError) {
                            errorMessage = "Parsing error! Please try again after some time!!"
                        } else if (error is NoConnectionError) {
                            errorMessage = "لا يمكن الاتصال بالانترنت.. يرجى التحقق من الانترنت"
                        } else if (error is TimeoutError) {
                            errorMessage = "انتهى وقت الاتصال.. يرجى التحقق من الانترنت"
                        }

                        // Error types not matched above, such as a plain VolleyError, leave
                        // errorMessage null and fall back to the generic message.
                        Common.showErrorMessage(errorMessage ?: "حدث خطأ ما, يرجى اعادة المحاولة", activity ?: MainActivity.instance)
                    }){

                    // Sent as form fields; the token comes from the result captured by this
                    // closure, not from newToken.
                    override fun getParams(): MutableMap<String, String> {
                        val params = HashMap<String, String>()
                        params["action"] = "get"
                        params["deviceToken"] = instanceIdResult.token
                        return params
                    }

                    // The Content-Type header matches the form encoding Volley uses for getParams.
                    override fun getHeaders(): MutableMap<String, String> {
                        val params = HashMap<String, String>()
                        params["Content-Type"] = "application/x-www-form-urlencoded"
                        return params
                    }
                }
                // A new request queue is created for each load instead of reusing a shared one.
                Volley.newRequestQueue(context).add(request)

            })

    }


}
