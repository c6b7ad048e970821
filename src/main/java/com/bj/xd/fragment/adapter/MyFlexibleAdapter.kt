/*
 * Lists the user's activities as cards with a picture, a title and a stage label, and opens
 * FlexibleDetailActivity with the activity id when a card is tapped. The list is given to the
 * constructor or replaced through setList, which triggers a full rebind. onBindViewHolder maps the
 * string show_stage to a label text and a gray or red background. getItemCount reports zero while
 * the list is null.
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
import com.bj.xd.bean.MyActivityEntity
import com.bj.xd.util.GlideUtils

class MyFlexibleAdapter(private val mContext: Context,private var list: List<MyActivityEntity.MlistBean.DataBean>?) : RecyclerView.Adapter<MyFlexibleAdapter.MyViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_flexible_layout, parent, false))
    }

    /**
     * Keeps the given list reference and asks for every row to be rebound.
     */
    fun setList(list: List<MyActivityEntity.MlistBean.DataBean>) {
        this.list = list
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        GlideUtils.loadImageView(mContext, list!![position].activity_picurl, holder.imgFlexible)
        holder.tvTitle.text = list!![position].activity_title
        // Stage codes arrive as strings: 1 and 5 get the gray shape, while 2, 3 and 4 get the red
        // one, each with its own text. A value outside 1 to 5 matches no branch, so the label
        // keeps whatever a recycled holder last showed.
        when (list!![position].show_stage) {
            "1" -> {
                holder.tv_flexible_state.text = mContext.getString(R.string.please_wait)
                holder.tv_flexible_state.background = mContext.resources.getDrawable(R.drawable.shape_activity_gray_state)
            }
            "2" -> {
                holder.tv_flexible_state.text = mContext.getString(R.string.join_in)
                holder.tv_flexible_state.background = mContext.resources.getDrawable(R.drawable.shape_activity_red_state)
            }
            "3" -> {
                holder.tv_flexible_state.text = mContext.getString(R.string.audition_time)
                holder.tv_flexible_state.background = mContext.resources.getDrawable(R.drawable.shape_activity_red_state)
            }
            "4" -> {
                holder.tv_flexible_state.text = mContext.getString(R.string.latest_match)
                holder.tv_flexible_state.background = mContext.resources.getDrawable(R.drawable.shape_activity_red_state)
            }
            "5" -> {
                holder.tv_flexible_state.text = mContext.getString(R.string.have_finish)
                holder.tv_flexible_state.background = mContext.resources.getDrawable(R.drawable.shape_activity_gray_state)
            }
        }
        // A new listener is set on each bind and replaces the one left from the holder's previous
        // row. When tapped, it reads the activity id from the list at this position.
        holder.itemview.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(mContext, FlexibleDetailActivity::class.java)
                intent.putExtra("id", list!![position].activity_id)
                mContext.startActivity(intent)
            }

        })
    }

    override fun getItemCount(): Int {
        // Null counts as zero rows, so binding only happens once a list exists.
        return if (list == null) 0 else list!!.size
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_flexible_state: TextView = itemView.findViewById(R.id.tv_flexible_state)
        /**
         * Keeps the row's root view under its own name so the click listener covers the whole
         * card.
         */
        val itemview = itemView
        val tvTitle: TextView = itemView.findViewById(R.id.title)
        val imgFlexible: ImageView = itemView.findViewById(R.id.img_flexible)
        val tvDivide: TextView = itemView.findViewById(R.id.tv_divide)

    }
}
