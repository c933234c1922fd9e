/*
 * Wraps each inflated layout root in an object whose fields hold the views the screens read, found
 * by id once when the object is built. Every class extends LayoutBinding, which tells the data
 * binding runtime there is nothing to observe or re-run; DataBinderMapperImpl creates one per
 * layout id. Each field has a non-null type, so a layout missing one of these ids, or holding a
 * view of another class there, makes construction throw instead of leaving a null field.
 */
package branotor.info.alkafeel.lostguide.databinding

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import branotor.info.alkafeel.lostguide.R

/**
 * The bindings that the data binding compiler would generate for the layouts: each holds the
 * views of its layout that the code reads. The layouts bind no variables.
 */
abstract class LayoutBinding(root: View) : ViewDataBinding(null as DataBindingComponent?, root, 0) {
    /**
     * The base gets no component and zero observed fields, so no change can be reported. Every
     * variable id is refused, and the remaining overrides do nothing, so nothing ever schedules a
     * rebind.
     */
    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int) = false
    override fun setVariable(variableId: Int, value: Any?) = false
    override fun executeBindings() {}
    override fun invalidateAll() {}
    override fun hasPendingBindings() = false
}

class ActivityMainBinding(root: View) : LayoutBinding(root) {
    val drawerLayout: DrawerLayout = root.findViewById(R.id.drawerLayout)
    val menueBtn: Button = root.findViewById(R.id.menueBtn)
    val navRecyclerView: RecyclerView = root.findViewById(R.id.navRecyclerView)
}

class FragmentMainBinding(root: View) : LayoutBinding(root) {
    val state: Spinner = root.findViewById(R.id.state)
    val gender: Spinner = root.findViewById(R.id.gender)
    val city: Spinner = root.findViewById(R.id.city)
    val fullName: EditText = root.findViewById(R.id.fullName)
    val age: EditText = root.findViewById(R.id.age)
    val missPlace: EditText = root.findViewById(R.id.missPlace)
    val reporter: EditText = root.findViewById(R.id.reporter)
    val phoneNo: EditText = root.findViewById(R.id.phoneNo)
    val sendBtn: Button = root.findViewById(R.id.sendBtn)
    val img: ImageView = root.findViewById(R.id.img)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)
}

class FragmentSendedLostBinding(root: View) : LayoutBinding(root) {
    val lostsRecycleView: RecyclerView = root.findViewById(R.id.lostsRecycleView)
    val resfreshLostsRecycleView: SwipeRefreshLayout = root.findViewById(R.id.resfreshLostsRecycleView)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)
}

/**
 * Reuses the sent-reports layout's ids for the list, the refresh layout and the progress bar. Code
 * that looks these up by id from the activity therefore finds whichever of the two is on screen.
 * It adds the query field and the view shown when a search finds nothing.
 */
class FragmentSearchLostsBinding(root: View) : LayoutBinding(root) {
    val lostsRecycleView: RecyclerView = root.findViewById(R.id.lostsRecycleView)
    val resfreshLostsRecycleView: SwipeRefreshLayout = root.findViewById(R.id.resfreshLostsRecycleView)
    val progressBar: ProgressBar = root.findViewById(R.id.progressBar)
    val searchEditTxt: EditText = root.findViewById(R.id.searchEditTxt)
    val noResultView: View = root.findViewById(R.id.noResultView)
}

class FragmentCenterInfoBinding(root: View) : LayoutBinding(root) {
    val centerName: TextView = root.findViewById(R.id.centerName)
    val centerPhoneNo: TextView = root.findViewById(R.id.centerPhoneNo)
    val recipentName: TextView = root.findViewById(R.id.recipentName)
}

class FragmentConnectUsBinding(root: View) : LayoutBinding(root) {
    val phoneNo1: TextView = root.findViewById(R.id.phoneNo1)
    val phoneNo2: TextView = root.findViewById(R.id.phoneNo2)
    val phoneNo3: TextView = root.findViewById(R.id.phoneNo3)
    val facebookLbl: TextView = root.findViewById(R.id.facebookLbl)
}

/**
 * The three text screens need no views from code, so their bindings hold only the root.
 */
class FragmentAboutAppBinding(root: View) : LayoutBinding(root)

class FragmentAboutOrgBinding(root: View) : LayoutBinding(root)

class FragmentAdviceBinding(root: View) : LayoutBinding(root)
