/*
 * Binds a ranked list of entries to rows that show a rank, a nickname and a vote count. The first
 * three positions show a medal image in place of the rank number, and the last row hides its
 * divider. setData swaps in a whole new list and redraws every row. onBindViewHolder reads the
 * list by position, so it depends on getItemCount returning 0 while the list is null.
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
import com.bj.xd.bean.AudititionResultEntity
import com.bj.xd.util.GlideUtils

class AuditionResultAdapter(
    private val mContext: Context,
    private var arrayList: List<AudititionResultEntity.DataBeanX.DataBean>?
) :
    RecyclerView.Adapter<AuditionResultAdapter.MyViewHolder>() {

    fun setData(list: List<AudititionResultEntity.DataBeanX.DataBean>) {
        this.arrayList = list
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.item_audition_layout, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Rows are recycled, so each visibility is set in both branches; otherwise a reused row would
     * keep the previous row's divider or medal state.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        if (position == arrayList!!.size - 1) {
            holder.tv_line.visibility = View.GONE
        } else {
            holder.tv_line.visibility = View.VISIBLE
        }
        if (position == 0 || position == 1 || position == 2) {
            holder.img_order.visibility = View.VISIBLE
            holder.tv_order.visibility = View.GONE
        } else {
            // INVISIBLE rather than GONE keeps the image's space in the row while the rank number
            // shows.
            holder.img_order.visibility = View.INVISIBLE
            holder.tv_order.visibility = View.VISIBLE
        }
        if (position == 0) {
            GlideUtils.loadImageView(
                mContext,
                R.drawable.audition_first,
                holder.img_order
            )
        } else if (position == 1) {
            GlideUtils.loadImageView(
                mContext,
                R.drawable.audition_second,
                holder.img_order
            )
        } else if (position == 2) {
            GlideUtils.loadImageView(
                mContext,
                R.drawable.audition_third,
                holder.img_order
            )
        }
        // Rank is one-based, so position 4 shows "5"; it is set on every row, though it stays
        // hidden for the top three.
        holder.tv_order.text = (position + 1).toString()
        holder.tv_name.text = arrayList!![position].nickname
        holder.tv_praise_num.text = arrayList!![position].vote_count
    }

    override fun getItemCount(): Int {
        return arrayList?.size ?: 0
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var img_order: ImageView = itemView.findViewById(R.id.img_order)
        var tv_order: TextView = itemView.findViewById(R.id.tv_order)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var tv_praise_num: TextView = itemView.findViewById(R.id.tv_praise_num)
        var tv_line: TextView = itemView.findViewById(R.id.tv_line)

    }

}
