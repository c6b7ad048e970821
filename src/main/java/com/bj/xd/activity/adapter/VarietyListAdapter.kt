/*
 * Makes one row per string in the list, inflating the same item layout as the reality show list.
 * The holder keeps that layout's image, play count and title views.
 */
package com.bj.xd.activity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bj.xd.R

import java.util.ArrayList

class VarietyListAdapter(private val mContext: Context, private val arrayList: ArrayList<String>?) : RecyclerView.Adapter<VarietyListAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_reality_show_layout, parent, false)
        return MyViewHolder(view)
    }

    /**
     * A null list gives zero rows, and three strings give three rows.
     */
    override fun getItemCount() = arrayList?.size ?: 0

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

    }


    /**
     * The three views are looked up once per inflated row, so they are not searched again when the
     * row is reused.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img_video: ImageView = itemView.findViewById(R.id.img_video)
        var tv_play_num: TextView = itemView.findViewById(R.id.tv_play_num)
        var title: TextView = itemView.findViewById(R.id.title)
    }

}
