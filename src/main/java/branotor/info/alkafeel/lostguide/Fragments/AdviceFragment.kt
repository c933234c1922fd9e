/*
 * Shows the advice screen by inflating the fragment_advice data-binding layout, with no bound data
 * or listeners, so any change to its text belongs in the layout.
 */
package branotor.info.alkafeel.lostguide.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import branotor.info.alkafeel.lostguide.R
import branotor.info.alkafeel.lostguide.databinding.FragmentAdviceBinding

class AdviceFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? {
        // The view is returned unattached, and the fragment manager places it in container.
        val binding: FragmentAdviceBinding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_advice, container, false)

        return binding.getRoot()
    }
}
