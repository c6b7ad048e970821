/*
 * Shows role publish entries as rows with a nickname and a name on alternating background shades.
 * setData replaces the list reference and redraws all rows, and a null list shows nothing.
 */
package com.bj.xd.activity.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bj.xd.R
import com.bj.xd.bean.RolePublishEntity

class RolePublishAdapter(
    private val mContext: Context,
    private var arrayList: List<RolePublishEntity.DataBean>?
) : RecyclerView.Adapter<RolePublishAdapter.MyViewHolder>() {

    fun setData(list: List<RolePublishEntity.DataBean>) {
        arrayList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_role_publish_layout, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Even positions get grey and odd ones white, so position 0 is grey and position 1 is
        // white. Both branches set a color because a recycled holder may come back at a position
        // of the other parity.
        if (position % 2 == 0) {
            holder.rl_item.setBackgroundColor(Color.parseColor("#f0f0f0"))
        } else {
            holder.rl_item.setBackgroundColor(Color.parseColor("#ffffff"))
        }
        holder.tv_name.setText(arrayList!![position].nickname)
        holder.tv_player_name.setText(arrayList!![position].name)
    }

    /**
     * A null list yields zero rows, so the !! lookups in onBindViewHolder only run on a set list.
     */
    override fun getItemCount() = if (arrayList != null) arrayList!!.size else 0

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The field named rl_item holds the ll_item view.
         */
        var rl_item: LinearLayout = itemView.findViewById(R.id.ll_item)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var tv_player_name: TextView = itemView.findViewById(R.id.tv_player_name)
    }

}
