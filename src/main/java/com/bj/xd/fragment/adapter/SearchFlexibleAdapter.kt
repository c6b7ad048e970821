/*
 * Lists activities found by a search, each with a title, a picture, a stage label and a divider.
 * Tapping the picture opens FlexibleDetailActivity with the activity id. setArrayList replaces the
 * results and rebinds every row. Binding hides the divider under the last row only and maps
 * show_stage to a label text and a gray or red background, in the same colour scheme as the user's
 * activity list but with different label strings.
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
import com.bj.xd.bean.SearchEntity
import com.bj.xd.util.GlideUtils

class SearchFlexibleAdapter(private val mContext: Context, private var arrayList: List<SearchEntity.DataBean.ActivityBean.ActivitylistBean>?) : RecyclerView.Adapter<SearchFlexibleAdapter.MyViewHolder>() {

    /**
     * Called with each new result set; the whole list is redrawn rather than diffed.
     */
    fun setArrayList(arrayList: List<SearchEntity.DataBean.ActivityBean.ActivitylistBean>) {
        this.arrayList = arrayList
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_search_flexible_layout, parent, false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // For three results, positions 0 and 1 keep the divider, and position 2, the last, has it
        // hidden.
        if (position == arrayList!!.size - 1) {
            holder.tvDivide.visibility = View.GONE
        } else {
            // recycled holders may have had the divider hidden
            holder.tvDivide.visibility = View.VISIBLE
        }
        // Reading the entry once lets the click listener capture the entry itself rather than a
        // position.
        val data = arrayList!![position]
        holder.tvTitle.text = data.activity_title
        GlideUtils.loadImageView(mContext!!, data.activity_picurl, holder.imgFlexible)

        // Only the picture responds to taps here, not the whole row.
        holder.imgFlexible.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(mContext, FlexibleDetailActivity::class.java)
                intent.putExtra("id", data.activity_id)
                mContext.startActivity(intent)
            }

        })

        // Stages 2 and 3 share the same text and red shape. A value outside 1 to 5 matches no
        // branch and leaves the label as it was.
        when(data.show_stage){
            "1" -> {  // 即将开始，灰色
                holder.tvState.text = mContext.getString(R.string.comming_soon)
                holder.tvState.background = mContext.getDrawable(R.drawable.shape_activity_gray_state)
            }
            "2" -> {  // 报名中，红色
                holder.tvState.text = mContext.getString(R.string.sign_up)
                holder.tvState.background = mContext.getDrawable(R.drawable.shape_activity_red_state)
            }
            "3" -> {
                holder.tvState.text = mContext.getString(R.string.sign_up)
                holder.tvState.background = mContext.getDrawable(R.drawable.shape_activity_red_state)
            }
            "4" -> {  //最终决赛
                holder.tvState.text = mContext.getString(R.string.final_match)
                holder.tvState.background = mContext.getDrawable(R.drawable.shape_activity_red_state)
            }
            "5" -> {  //活动结束
                holder.tvState.text = mContext.getString(R.string.activity_finish)
                holder.tvState.background = mContext.getDrawable(R.drawable.shape_activity_gray_state)
            }
        }
    }

    override fun getItemCount(): Int {
        return if (arrayList == null) 0 else arrayList!!.size
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvTitle :TextView
        val imgFlexible : ImageView
        val tvDivide : TextView
        val tvState : TextView

        /**
         * Views are looked up once per holder and reused for every row that holder is bound to.
         */
        init {
            tvTitle = itemView.findViewById(R.id.title)
            imgFlexible = itemView.findViewById(R.id.img_flexible)
            tvDivide = itemView.findViewById(R.id.tv_divide)
            tvState = itemView.findViewById(R.id.tv_flexible_state)
        }
    }
}
