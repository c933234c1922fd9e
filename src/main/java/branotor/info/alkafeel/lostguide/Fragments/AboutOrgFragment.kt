/*
 * Shows the about-organisation screen from the fragment_about_org data-binding layout, with no
 * data bound and no listeners, so the layout alone sets what appears.
 */
package branotor.info.alkafeel.lostguide.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import branotor.info.alkafeel.lostguide.R
import branotor.info.alkafeel.lostguide.databinding.FragmentAboutOrgBinding

class AboutOrgFragment : Fragment() {
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Passing false keeps the view detached; the fragment manager attaches it.
        val binding: FragmentAboutOrgBinding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_about_org, container, false)

        return binding.getRoot()
    }
}
