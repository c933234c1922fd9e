/*
 * Binds a list of LostedObj reports to lost_recycle_item rows. Each row shows the name; a state of
 * "2" marks a found person, drawn in green with a check image and label, and makes the row open
 * CenterInfoFragment as a dialog with the center name, phone and receiver name. Any other state
 * draws a black name, a wait image and a blank label, and removes the click handler. The adapter
 * reads the list it is given but never changes it.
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

class AddLostAdapter (  val userList: ArrayList<LostedObj>) : RecyclerView.Adapter<AddLostAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.lost_recycle_item, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return userList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name?.text = userList[position].name
           // Only the exact string "2" counts as found; null or any other value takes the waiting
           // branch.
           if (userList[position].state == "2"){
               holder.name?.setTextColor(Color.parseColor("#6ac259"))
               holder.stateImage?.setImageResource(R.drawable.correct)
               holder.state?.text = "عثر عليه"
               holder.state?.setTextColor(Color.WHITE)
               holder.state?.setBackgroundColor(Color.parseColor("#6ac259"))
               // The listener captures the position from this bind, not the row's later position.
               holder.itemView.setOnClickListener {
                   // Requires the row to live in a MainActivity; any other context makes the !!
                   // below throw.
                   val activity = holder.itemView.context as? MainActivity
                   val fragmentTransaction = activity!!.supportFragmentManager.beginTransaction()
                       // A missing phone falls back to a placeholder text.
                       val phone = userList[position].cPhone ?: "غير مدخل"
                   // A receiver name that is null or "0" is treated as not entered.
                   val CName = if (userList[position].receiveName != null && userList[position].receiveName != "0") userList[position].receiveName!! else "غير مدخل"
                       // Found items must carry a center name; null throws here on click.
                       val Center = userList[position].centerName!!
                   CenterInfoFragment.newInstance(Center, phone, CName).show(fragmentTransaction, "dialog")

               }
        }else{
            holder.name?.setTextColor(Color.BLACK)
               holder.stateImage?.setImageResource(R.drawable.wait)
               holder.state?.text = ""
            holder.state?.setTextColor(Color.WHITE)
            holder.state?.setBackgroundColor(Color.WHITE)
            // A recycled row may still hold a found item's click handler.
            holder.itemView.setOnClickListener(null)
           }

    }
    /**
     * Views are looked up once per holder; each is nullable, so a layout without one of these ids
     * leaves it null instead of failing.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val state: TextView? = itemView.findViewById(R.id.state)
        val name: TextView? = itemView.findViewById(R.id.name)
        val stateImage: ImageView? = itemView.findViewById(R.id.stateImage)
        val spreator: View? = itemView.findViewById(R.id.spreator)


    }
}
