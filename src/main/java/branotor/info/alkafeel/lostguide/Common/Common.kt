/*
 * Shared UI helpers. ShowFragment replaces whatever sits in MainActivity's R.id.myNavHostFragment
 * container with the given fragment and records the swap on the back stack, so Back returns to the
 * previous screen; showErrorMessage shows a short toast.
 */
package branotor.info.alkafeel.lostguide.Common

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import branotor.info.alkafeel.lostguide.Activities.MainActivity
import branotor.info.alkafeel.lostguide.R

object Common {
    private val TAG_FRAGMENT = "TAG_FRAGMENT"
    fun ShowFragment(fragment: Fragment) {
        val transaction: FragmentTransaction = MainActivity.instance.supportFragmentManager.beginTransaction()
        transaction.replace(R.id.myNavHostFragment,
                fragment, fragment.toString())
        transaction.addToBackStack(null)
        transaction.commit()
    }

    fun showErrorMessage(message: String, context: Context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
