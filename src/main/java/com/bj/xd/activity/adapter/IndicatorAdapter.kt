/*
 * Draws a row of dots, one per flag in booleanList, where a true flag gets the dark red dot and a
 * false flag the light red one. setCurrentSelect moves the selection, using currentIndex to
 * remember which slot it last set.
 */
package com.bj.xd.activity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bj.xd.R

import java.util.ArrayList

class IndicatorAdapter(private val mContext: Context, private var booleanList: ArrayList<Boolean>?) :
    RecyclerView.Adapter<IndicatorAdapter.MyViewHolder>() {
    private var currentIndex = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.item_point_layout, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if (booleanList!![position]) {
            holder.tv_point.background =
                mContext.getDrawable(R.drawable.shape_point_dark_red_circle)
        } else {
            holder.tv_point.background =
                mContext.getDrawable(R.drawable.shape_point_light_red_circle)
        }
        // The last dot hides its trailing spacer so that no gap follows it.
        if (position == booleanList!!.size - 1) {
            holder.tv_space.visibility = View.GONE
        } else {
            holder.tv_space.visibility = View.VISIBLE
        }
    }

    fun setBoolList(boolList: ArrayList<Boolean>) {
        booleanList = boolList
        notifyDataSetChanged()
    }

    /**
     * Clears the old slot, sets the new one and redraws all dots, and index must lie within the
     * list. With currentIndex 0, [true, false, false] and setCurrentSelect(2) give [false, false,
     * true]. setBoolList leaves currentIndex unchanged, so the next call clears that slot in the
     * new list.
     */
    fun setCurrentSelect(index: Int) {
        booleanList!![currentIndex] = false
        currentIndex = index
        booleanList!![currentIndex] = true
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return booleanList?.size ?: 0
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_point: TextView = itemView.findViewById(R.id.tv_point)
        var tv_space: TextView = itemView.findViewById(R.id.tv_space)
    }

}
