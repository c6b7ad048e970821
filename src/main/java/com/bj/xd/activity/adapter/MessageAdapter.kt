/*
 * Shows a list of SystemMsg entries in a RecyclerView, one item_msg_layout row per message with
 * its time and text. The list can be replaced with setDataList or extended with addDataList, and
 * both redraw every row.
 */
package com.bj.xd.activity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bj.xd.R
import com.bj.xd.db.SystemMsg

class MessageAdapter(private val mContext: Context?, private var dataList: MutableList<SystemMsg>?) : RecyclerView.Adapter<MessageAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder{
        var view = LayoutInflater.from(mContext).inflate(R.layout.item_msg_layout,parent,false)
        return MyViewHolder(view)
    }

    fun setDataList(datalist: MutableList<SystemMsg>){
        dataList = datalist
        notifyDataSetChanged()
    }

    /**
     * Needs a non-null list from the constructor or setDataList, because the new items are
     * appended to that same list object.
     */
    fun addDataList(datalist: MutableList<SystemMsg>){
        dataList!!.addAll(datalist)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        holder.tv_time.text = dataList!![position].time
        holder.tv_content.text = dataList!![position].msg
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are shown.
        return dataList?.size?:0
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var tv_content: TextView = itemView.findViewById(R.id.tv_content)
    }
}
