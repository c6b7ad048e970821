/*
 * Shows activities as rows with a picture, a title and a state badge, and opens
 * FlexibleDetailActivity for the tapped row. setList replaces the held list and addList appends a
 * further batch to it; both are followed by a full redraw. Binding maps each entry's show_stage
 * code to a label and a background, then attaches a click listener that sends activity_id as "id".
 * A null list shows no rows.
 */
package com.bj.xd.fragment.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bj.xd.R
import com.bj.xd.activity.FlexibleDetailActivity
import com.bj.xd.bean.AllActivityListEntity
import com.bj.xd.util.GlideUtils

/**
 * 类描述：所有活动适配器
*/
class AllFlexibleAdapter(private val mContext: Context, private var list: MutableList<AllActivityListEntity.ListBean.DataBean>?) : RecyclerView.Adapter<AllFlexibleAdapter.MyViewHolder>() {

     fun setList(list: MutableList<AllActivityListEntity.ListBean.DataBean>) {
        this.list = list
        notifyDataSetChanged()

    }

    /**
     * The list must already be non-null, from the constructor or setList, because !! throws on
     * null. The new items are added to that same list object, so the caller's list grows too.
     */
    fun addList(list: MutableList<AllActivityListEntity.ListBean.DataBean>) {
        this.list!!.addAll(list)
        // Every row is redrawn, not only the appended range.
        notifyDataSetChanged()

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_flexible_layout, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        GlideUtils.loadImageView(mContext, list!![position].activity_picurl, holder.imgFlexible)
        holder.tvTitle.text = list!![position].activity_title

        // show_stage is compared as a string. "1" and "5" get the gray background, and "2" to "4"
        // get the red one. Any other value, including null, sets nothing here, so a reused holder
        // keeps the badge from the row it showed before.
        when (list!![position].show_stage) {
            "1" -> {//等待开启
                holder.tv_flexible_state.text = mContext.getString(R.string.please_wait)
                holder.tv_flexible_state.setBackground(mContext.getResources().getDrawable(R.drawable.shape_activity_gray_state))

            }
            "2" -> {//报名中
                // Stages "2", "3" and "4" share the red background and differ only in their label
                // string.
                holder.tv_flexible_state.text = mContext.getString(R.string.join_in)
                holder.tv_flexible_state.setBackground(mContext.getResources().getDrawable(R.drawable.shape_activity_red_state))

            }
            "3" -> {//海选中
                holder.tv_flexible_state.text = mContext.getString(R.string.audition_time)
                holder.tv_flexible_state.setBackground(mContext.getResources().getDrawable(R.drawable.shape_activity_red_state))

            }
            "4" -> {//初赛中
                holder.tv_flexible_state.text = mContext.getString(R.string.latest_match)
                holder.tv_flexible_state.setBackground(mContext.getResources().getDrawable(R.drawable.shape_activity_red_state))

            }
            "5" -> {//已结束
                holder.tv_flexible_state.text = mContext.getString(R.string.have_finish)
                holder.tv_flexible_state.setBackground(mContext.getResources().getDrawable(R.drawable.shape_activity_gray_state))

            }
        }

        // The whole row is clickable. The listener looks up list at the position captured at bind
        // time when the tap happens.
        holder.itemview.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(mContext, FlexibleDetailActivity::class.java)
                intent.putExtra("id", list!![position].activity_id)
                mContext.startActivity(intent)

            }
        })


    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return if (list != null) list!!.size else 0
    }

    /**
     * The views are looked up once per holder, and itemview keeps the row root so that bind can
     * attach the click listener to it.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
         val tv_flexible_state: TextView = itemView.findViewById(R.id.tv_flexible_state)
         val itemview: View = itemView
         val tvTitle: TextView = itemView.findViewById(R.id.title)
         val imgFlexible: ImageView = itemView.findViewById(R.id.img_flexible)
         val tvDivide: TextView = itemView.findViewById(R.id.tv_divide)


    }


}
