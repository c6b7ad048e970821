/*
 * Shows the replies under one comment in a RecyclerView, with the parent comment's position fixed
 * at construction as index. The list starts collapsed to one reply, and assigning expanded makes
 * getItemCount report the whole list and refresh all rows. Each row shows two names and the reply
 * text. A tap passes the parent index, the row position and the reply's numeric ids to
 * OnClickComment.
 */
package com.bj.xd.popup.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bj.xd.R
import com.bj.xd.bean.VideoBean

class SecondCommentAdapter(
    private val mContext: Context,
    private val index: Int,
    private val commentList: List<VideoBean.DataBean.ReplyBean>?,
    private val listener: OnClickComment
) :
    RecyclerView.Adapter<SecondCommentAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View =
            LayoutInflater.from(mContext).inflate(R.layout.item_video_second_comment_layout, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Only positions below getItemCount are bound, and a collapsed null list counts zero rows,
        // so this line never indexes a null list while collapsed.
        val dataBean: VideoBean.DataBean.ReplyBean = commentList!![position]
        holder.tvReplyName.setText(dataBean.c_nickname)
        holder.tvName.setText(dataBean.reply_name)
        holder.tvComment.setText(dataBean.reply_content)

        // The listener is set again on each bind, so a recycled view reports the position and
        // reply it shows now, not those from an earlier bind.
        holder.itemview.setOnClickListener {
            listener.onItemClick(index, position, dataBean.c_uid.toInt(), dataBean.comment_id.toInt())
        }
    }

    override fun getItemCount(): Int {
        // Collapsed lists show only the first reply
        if (!expanded)
            // While collapsed, a null or empty list gives no rows and any other list gives exactly one.
            return if (commentList.isNullOrEmpty()) 0 else 1
        else
            return commentList!!.size
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tvReplyName =itemView.findViewById<TextView>(R.id.tv_reply_name)
        var tvReply = itemView.findViewById<TextView>(R.id.tv_reply)
        var tvName = itemView.findViewById<TextView>(R.id.tv_name)
        var tvComment = itemView.findViewById<TextView>(R.id.tv_comment)
        var itemview = itemView
    }

    /**
     * Setting expanded rebinds every row, switching the count between one row and the full list.
     */
    var expanded: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * The method has an empty default body, so implementers may leave it out.
     */
    interface OnClickComment {
        fun onItemClick(position: Int, position_s: Int, reply_uid: Int, task_id: Int) {}
    }
}
