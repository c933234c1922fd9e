/*
 * Hosts the app's single screen: a full-screen right-to-left layout with a side drawer whose
 * navigation list swaps the content fragment. onCreate sets up the window, stores the activity in
 * the companion's instance, wires the menu button to open the drawer and hands arrayList to
 * NavigationAdapter, whose click callback maps each entry id to a fragment. The companion flag
 * notify, when true at onCreate, makes the first screen SendedLostFragment instead of
 * MainFragment, and is cleared once read. Each onCreate ends by subscribing the device to the
 * Firebase messaging topic "notify" and logging the result.
 */
package branotor.info.alkafeel.lostguide.Activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import branotor.info.alkafeel.lostguide.Adapters.NavigationAdapter
import branotor.info.alkafeel.lostguide.Common.Common
import branotor.info.alkafeel.lostguide.Fragments.AboutAppFragment
import branotor.info.alkafeel.lostguide.Fragments.AboutOrgFragment
import branotor.info.alkafeel.lostguide.Fragments.AdviceFragment
import branotor.info.alkafeel.lostguide.Fragments.ConnectUsFragment
import branotor.info.alkafeel.lostguide.Fragments.MainFragment
import branotor.info.alkafeel.lostguide.Fragments.SearchLostsFragment
import branotor.info.alkafeel.lostguide.Fragments.SendedLostFragment
import branotor.info.alkafeel.lostguide.Models.NavigationDataModel
import branotor.info.alkafeel.lostguide.R
import branotor.info.alkafeel.lostguide.databinding.ActivityMainBinding

class MainActivity : AppCompatActivity() {

    private lateinit var appBarConfiguration: AppBarConfiguration
    companion object{
        /**
         * Assigned in onCreate; being lateinit, reading it before any assignment throws.
         */
        lateinit var instance: MainActivity
        /**
         * Read and reset in onCreate, so it affects only the next activity creation.
         */
        var notify = false

        fun getManagerInstance(): MainActivity {
            instance = MainActivity()
            return instance
        }
    }
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var menueBtn: Button

    /**
     * The third argument is the id the click callback in onCreate switches on, so ids 1 to 8 must
     * stay in step with its when branches; the first argument is 0 for every entry.
     */
    var arrayList:ArrayList<NavigationDataModel> = arrayListOf(
       NavigationDataModel(0,"التبليغ عن تائه",1),
        NavigationDataModel(0,"التائهين المٌبلغ عنهم",2),
        NavigationDataModel(0,"البحث عن تائه",3),
        NavigationDataModel(0,"نصائح للزائرين",4),
        NavigationDataModel(0,"عن التطبيق",5),
        NavigationDataModel(0,"عن المؤسسة",6),
        NavigationDataModel(0,"اتصل بنا",7),
        NavigationDataModel(0,"شارك التطبيق",8)
    )


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //remove title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        //hide status bar
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN)
        //support rtl direction
        window.decorView.layoutDirection = View.LAYOUT_DIRECTION_RTL

        //hide suport action bar
        supportActionBar!!.hide()

        //pan the window so the focused field stays visible above the keyboard
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        instance = this
        //data binding setup
        var binding: ActivityMainBinding = DataBindingUtil.setContentView(this, R.layout.activity_main)

        //init fields
        drawerLayout = binding.drawerLayout
        menueBtn =binding.menueBtn
        menueBtn.setOnClickListener {
            // Opens the drawer from the right edge with animation.
            drawerLayout.openDrawer(Gravity.RIGHT,true)
        }
        //setup RecyclerView
        val recyclerView:RecyclerView = binding.navRecyclerView
        // Declares that item changes do not alter the list's own size, letting RecyclerView skip
        // re-measuring it.
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager= LinearLayoutManager(this)
        val adapter = NavigationAdapter(this,arrayList){
            // Blank placeholder; an id outside 1 to 8 keeps it, and it is still shown.
            var fragment = Fragment()
            // Ids 1 to 7 each pick a fragment, and id 8 opens the share chooser and keeps the
            // screen that was showing.
            when(it.id){
                1-> fragment = MainFragment()
                2-> fragment = SendedLostFragment()
                3-> fragment = SearchLostsFragment()
                4-> fragment = AdviceFragment()
                5-> fragment = AboutAppFragment()
                6-> fragment = AboutOrgFragment()
                7-> fragment = ConnectUsFragment()
                8-> shareApp(this)
            }
                if (it.id != 8) Common.ShowFragment(fragment)
                // Runs for every entry, share included, so the drawer always closes after a tap.
                drawerLayout.closeDrawer(Gravity.RIGHT,true)

        }
        recyclerView.adapter = adapter



        // notify wins even over restored state. Otherwise MainFragment is added only on a fresh
        // start, because on recreation the fragment manager restores the previous fragment and
        // adding again would stack a second copy.
        if (notify){
            Common.ShowFragment(SendedLostFragment())
            notify = false
        }else if (savedInstanceState == null ){
            supportFragmentManager.beginTransaction().add(
                R.id.myNavHostFragment ,
                MainFragment()
            ).commit()
        }
        // Called on every creation, including recreation after rotation.
        subScribeToTopic()
    }
    /**
     * Builds a plain-text ACTION_SEND intent with a subject and a message containing the store
     * link for this package, and opens it through a chooser. Any exception, such as no app able to
     * handle the intent, is swallowed so a drawer tap cannot crash the activity.
     */
    private fun shareApp(context: Context){
        try {
            val i = Intent(Intent.ACTION_SEND)
            i.type = "text/plain"
            i.putExtra(Intent.EXTRA_SUBJECT, "تطبيق إرشاد التائهين ")
            val shareMessage = "\nيمكنك الان تحميل تطبيق ارشاد التائهين للمساعده في العثور على التائهين خلال الزيارات\n\n" +
                "https://play.google.com/store/apps/details?id=" + "branotor.info.alkafeel.lostguide" +
                "\n\n"
            i.putExtra(Intent.EXTRA_TEXT,
                shareMessage
            )
            context.startActivity(Intent.createChooser(i, "choose one"))
        }catch (e: Exception){
        }
    }
    private fun subScribeToTopic(){
        val TAG = "TAG"
        // The result arrives asynchronously; the listener only logs, so a failed subscription is
        // not retried here.
        FirebaseMessaging.getInstance().subscribeToTopic("notify").addOnCompleteListener { task: Task<Void?> ->
            var msg = "Subscribed to notify"
            if (!task.isSuccessful) {
                msg = "Subscribe Failed"
            }
            Log.d(TAG, msg)
        }
    }

}
