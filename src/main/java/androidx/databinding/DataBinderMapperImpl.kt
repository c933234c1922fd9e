/*
 * Turns a layout resource id and its inflated root into the binding object for that layout, for
 * the data binding runtime that looks this mapper up by name. The `when` below covers nine layouts
 * and gives null for any other id. The array overload, the tag lookup and the id-to-name lookup
 * return null or 0 for every input, so a binding is only ever reached through a layout id.
 */
package androidx.databinding

import android.view.View
import branotor.info.alkafeel.lostguide.R
import branotor.info.alkafeel.lostguide.databinding.ActivityMainBinding
import branotor.info.alkafeel.lostguide.databinding.FragmentAboutAppBinding
import branotor.info.alkafeel.lostguide.databinding.FragmentAboutOrgBinding
import branotor.info.alkafeel.lostguide.databinding.FragmentAdviceBinding
import branotor.info.alkafeel.lostguide.databinding.FragmentCenterInfoBinding
import branotor.info.alkafeel.lostguide.databinding.FragmentConnectUsBinding
import branotor.info.alkafeel.lostguide.databinding.FragmentMainBinding
import branotor.info.alkafeel.lostguide.databinding.FragmentSearchLostsBinding
import branotor.info.alkafeel.lostguide.databinding.FragmentSendedLostBinding

/** The mapper DataBindingUtil loads by this name: it picks the binding for a layout id. */
class DataBinderMapperImpl : DataBinderMapper() {
    /**
     * The component argument is not read. Each call builds a new binding, which finds its views at
     * once, so a root lacking one of those views fails here.
     */
    override fun getDataBinder(bindingComponent: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        when (layoutId) {
            R.layout.activity_main -> ActivityMainBinding(view)
            R.layout.fragment_main -> FragmentMainBinding(view)
            R.layout.fragment_sended_lost -> FragmentSendedLostBinding(view)
            R.layout.fragment_search_losts -> FragmentSearchLostsBinding(view)
            R.layout.fragment_center_info -> FragmentCenterInfoBinding(view)
            R.layout.fragment_connect_us -> FragmentConnectUsBinding(view)
            R.layout.fragment_about_app -> FragmentAboutAppBinding(view)
            R.layout.fragment_about_org -> FragmentAboutOrgBinding(view)
            R.layout.fragment_advice -> FragmentAdviceBinding(view)
            else -> null
        }

    override fun getDataBinder(bindingComponent: DataBindingComponent?, views: Array<View>, layoutId: Int): ViewDataBinding? = null

    override fun getLayoutId(tag: String?) = 0

    override fun convertBrIdToString(localId: Int): String? = null
}
