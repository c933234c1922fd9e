/*
 * Shows LostedObj records as RecyclerView rows styled by each record's state. A state of exactly
 * "2" gets the found styling and a status line that names the receiver when one is set. It also
 * gets a tap that opens CenterInfoFragment as a dialog with the centre name, phone and receiver.
 * Any other state gets the waiting styling, and its tap action is removed.
 */
package branotor.info.alkafeel.lostguide.Adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import branotor.info.alkafeel.lostguide.Activities.MainActivity
import branotor.info.alkafeel.lostguide.Fragments.CenterInfoFragment
import branotor.info.alkafeel.lostguide.Models.LostedObj
import branotor.info.alkafeel.lostguide.R

import java.util.ArrayList

/**
 * The adapter reads the list by position each time and keeps no copy of its own.
 */
class SearchLostAdapter (val userList: ArrayList<LostedObj>)
    : RecyclerView.Adapter<SearchLostAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.lost_search_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return userList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = userList[position]

        holder.name?.text = item.name

        // Compared as a string, so a state like "02" or a null state takes the waiting branch.
        if(item.state == "2"){

            holder.containerView.setBackgroundColor(Color.parseColor("#f2f2f2"))
            holder.name?.setTextColor(Color.parseColor("#4CAF4F"))
            holder.stateImage?.setImageResource(R.drawable.correct)
            holder.iconImage.setImageResource(R.drawable.founded)

            // A missing receiver, "0" or an empty string counts as none.
            if(item.receiveName != "0" && !item.receiveName.isNullOrEmpty())
               holder.state?.text = "تم تسليمه لـ " + item.receiveName
            else
                holder.state?.text = "تم العثور عليه"

            holder.state?.setTextColor(Color.parseColor("#ADADAD"))

            // The dialog is shown through the hosting activity's fragment manager under the tag
            // "dialog", and centerName must be non-null when the row is tapped.
            holder.itemView.setOnClickListener{
                (holder.itemView.context as? MainActivity)!!.supportFragmentManager.beginTransaction().run {
                    // A missing or blank phone and a missing receiver are both replaced by the same
                    // placeholder text before the dialog opens.
                    CenterInfoFragment.newInstance(item.centerName!!,
                        if(!item.cPhone.isNullOrBlank())
                            item.cPhone!!
                        else
                            "غير مدخل",
                        if(item.receiveName != "0" && !item.receiveName.isNullOrEmpty())
                            item.receiveName!!
                        else
                            "غير مدخل"
                    ).show(this,"dialog")
                }
            }
        }
        else{
            // This branch resets every property the found branch sets, because rows are recycled.
            // If one were left out, a found row's colour, icon or text would carry over into a
            // waiting row.
            holder.containerView.setBackgroundColor(Color.parseColor("#f0932b"))
            holder.name?.setTextColor(Color.parseColor("#ffffff"))
            holder.stateImage?.setImageResource(R.drawable.wait_)
            holder.iconImage.setImageResource(R.drawable.not_fond)
            holder.state?.text = "لم يعثر عليه بعد"
            holder.state?.setTextColor(Color.parseColor("#A1631D"))

            // This clears a listener left behind by a found record, so tapping a waiting row does
            // nothing.
            holder.itemView.setOnClickListener(null)

        }

    }


    /**
     * The views are looked up once per holder and reused on every bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val state = itemView.findViewById<TextView>(R.id.state)
        val name = itemView.findViewById<TextView>(R.id.name)
        val stateImage = itemView.findViewById<ImageView>(R.id.stateImage)
        val iconImage = itemView.findViewById<ImageView>(R.id.foundedImage)
        val containerView = itemView.findViewById<View>(R.id.containerView)


    }

}
