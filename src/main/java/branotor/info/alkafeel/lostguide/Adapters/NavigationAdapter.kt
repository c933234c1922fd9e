/*
 * Feeds a RecyclerView with one row per NavigationDataModel, showing its title in a bold font
 * loaded from the app's assets. Each row's holder passes taps to the itemClick callback given to
 * the adapter, along with the model that row shows.
 */
package branotor.info.alkafeel.lostguide.Adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import branotor.info.alkafeel.lostguide.Models.NavigationDataModel
import branotor.info.alkafeel.lostguide.R

import java.util.ArrayList

/**
 * The list is kept by reference, and getItemCount and onBindViewHolder read it directly on each
 * call.
 */
class NavigationAdapter(internal var context: Context, private var arrayList: ArrayList<NavigationDataModel>,
                         val itemClick:(dataModel: NavigationDataModel)->Unit) : RecyclerView.Adapter<NavigationAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.menu_recycler_item, parent, false), itemClick)


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindViewHolder(arrayList[position])
    }


    override fun getItemCount(): Int {
        return arrayList.size
    }


    /**
     * Inner so it can reach the adapter's context for the assets; the click callback arrives as
     * its own constructor argument.
     */
    inner class ViewHolder(itemView: View,val itemClick:(dataModel:NavigationDataModel)->Unit)
        : RecyclerView.ViewHolder(itemView) {

        var navTitle : TextView? = null
        /**
         * Loaded once when each holder is created, then reapplied on every bind.
         */
        val typeface = Typeface.createFromAsset(context.assets,"font/the_sans_bold.otf")

        init {
            navTitle = itemView.findViewById(R.id.title)
        }


        fun bindViewHolder(generalItem: NavigationDataModel) {

            navTitle!!.typeface = typeface
            navTitle!!.text = generalItem.title

            // The listener is replaced on every bind, so a recycled row reports the model it shows
            // now, not an earlier one.
            itemView.setOnClickListener {
                itemClick.invoke(generalItem)
            }
        }
    }

}
