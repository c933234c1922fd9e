/*
 * Full-screen frameless dialog showing a center's name, phone number and, when one is given, a
 * recipient name. newInstance packs the three strings into the arguments bundle, and onCreate
 * reads them back, so the dialog must carry those arguments before it is created or arguments!!
 * throws. onCreateView then copies the strings into the layout's text views.
 */
package branotor.info.alkafeel.lostguide.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import branotor.info.alkafeel.lostguide.R
import branotor.info.alkafeel.lostguide.databinding.FragmentCenterInfoBinding

class CenterInfoFragment : DialogFragment() {
    private var centerName: String? = null
    private var centerPhone: String? = null
    private var recipentName: String? = null
    lateinit var textViewRecipentName: TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading from arguments, not constructor fields, lets the system rebuild the dialog with
        // the same values.
        centerName = arguments!!.getString("centerName")
        centerPhone = arguments!!.getString("centerPhone")
        recipentName = arguments!!.getString("recipentName")

        // STYLE_NO_FRAME removes the dialog frame, and theme passes on the fragment's current
        // theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, theme)
    }

    override fun onStart() {
        super.onStart()

        val dialog = dialog
        if (dialog != null) {
            // The dialog window only exists by onStart, so it is stretched to fill the screen here
            // rather than in onCreate.
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // onStart runs after onCreateView, so this lateinit view is already assigned.
        if (textViewRecipentName.visibility == View.GONE) {

        } else {

        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val binding: FragmentCenterInfoBinding =
                DataBindingUtil.inflate(inflater, R.layout.fragment_center_info, container, false)
        val centerName = binding.centerName
        centerName.text = this.centerName
        val centerPhoneNo = binding.centerPhoneNo
        centerPhoneNo.text = centerPhone
        textViewRecipentName = binding.recipentName
        // "0" and "" mean no recipient and leave the layout's own text in place; a null value
        // passes this test and is assigned as null text.
        if ((recipentName != "0" && recipentName != "")) {
            if (textViewRecipentName.visibility == View.GONE) {

            } else {

            }
            textViewRecipentName.text = recipentName
        } else {
            if (textViewRecipentName.visibility == View.GONE) {

            } else {

            }
        }
        return binding.root
    }

    companion object {
        /**
         * recipentName may be null and is stored as null in the bundle.
         */
        fun newInstance(centerName: String, centerPhone: String, recipentName: String?): CenterInfoFragment {
            val fragment = CenterInfoFragment()
            val args = Bundle()
            args.putString("centerName", centerName)
            args.putString("centerPhone", centerPhone)
            args.putString("recipentName", recipentName)
            fragment.arguments = args
            return fragment
        }
    }
}
