/*
 * Draws a fixed number of dots, set by size at construction, with the dot at index in red and
 * every other dot in white. setSelect moves the red dot and redraws all rows.
 */
package com.bj.xd.activity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bj.xd.R

class LauchAdapter(private val mContext: Context?, private var size: Int, private var index: Int) :
    RecyclerView.Adapter<LauchAdapter.MyViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View =
            LayoutInflater.from(mContext).inflate(R.layout.item_launch_layout, parent, false)
        return MyViewHolder(view)
    }

    fun setSelect(position: Int) {
        index = position
        notifyDataSetChanged()
    }

    /**
     * Both branches set a background because holders are reused; with size 3 and index 1 the dots
     * read white, red, white.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if (position == index) {
            holder.tv_point.background =
                mContext!!.getResources().getDrawable(R.drawable.shape_round_red)
        } else {
            holder.tv_point.background =
                mContext!!.getResources().getDrawable(R.drawable.shape_round_white)
        }
    }

    override fun getItemCount(): Int {
        return size
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_point: TextView = itemView.findViewById(R.id.tv_point)
    }
}
