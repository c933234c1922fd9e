/*
 * Shows the about-app screen by inflating the fragment_about_app data-binding layout and returning
 * its root. Nothing is bound, so all content comes from the layout.
 */
package branotor.info.alkafeel.lostguide.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import branotor.info.alkafeel.lostguide.R
import branotor.info.alkafeel.lostguide.databinding.FragmentAboutAppBinding

class AboutAppFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        val binding: FragmentAboutAppBinding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_about_app, container, false)

        return binding.getRoot()
    }
}
