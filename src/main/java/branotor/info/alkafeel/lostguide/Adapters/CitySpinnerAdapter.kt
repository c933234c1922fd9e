/*
 * Spinner adapter over City items that swaps the first item's text for a default text at
 * construction. The constructor saves item 0's text and writes defaultText in its place; the first
 * getView call writes the saved text back before drawing, so only views built before that call
 * show the default text. Both the selected view and dropdown rows are freshly inflated
 * spinner_item views with a bold font loaded from assets.
 */
package branotor.info.alkafeel.lostguide.Adapters

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import branotor.info.alkafeel.lostguide.Models.City
import branotor.info.alkafeel.lostguide.R

class CitySpinnerAdapter(context: Context, resource:Int,pickerItems: ArrayList<City>,defaultText:String): ArrayAdapter<City>(context,resource,pickerItems){

    /**
     * Replaced in init by the very list passed in, so text edits here change the caller's City
     * objects.
     */
    private var CitySpinnerItems = ArrayList<City>()
    var isFirstTime = true
    var firstElement:String ?= null

    /**
     * pickerItems must be non-empty, since index 0 is read; an empty list throws.
     */
    init {
        CitySpinnerItems = pickerItems
        setDefaultText(defaultText)
    }

    // keeps the real first item text and shows the default text in its place until the first getView
    private fun setDefaultText(defaultText: String) {
        firstElement = CitySpinnerItems[0].text
        CitySpinnerItems[0].text=defaultText
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // One-shot: later getView calls leave the text alone.
        if(isFirstTime){
            CitySpinnerItems[0].text = firstElement!!
            isFirstTime=false
        }
        return CustomSpinnerView(position,convertView,parent)
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = CustomSpinnerView(position,convertView,parent)
        return view
    }
    private fun CustomSpinnerView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // Inflates a new view on every call, ignoring convertView, and reloads the typeface from
        // assets each time.
        val view = (context!!.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.spinner_item, parent, false
        )

        val Bold = Typeface.createFromAsset(context.assets, "font/the_sans_bold.otf")

        val picker_item = view.findViewById(R.id.pickerText) as TextView
        picker_item.typeface = Bold
        picker_item.text = CitySpinnerItems[position].text
        return view
    }

}
