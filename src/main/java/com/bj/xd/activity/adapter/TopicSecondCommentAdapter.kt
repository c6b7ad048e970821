/*
 * Lists the replies under one comment, which the listener knows by index. Until expanded is set to
 * true, only the first reply is shown. Setting the flag redraws so the row count changes. Tapping
 * a reply passes index, the row position, and the reply's c_uid and comment_id as Ints to the
 * listener.
 */
package com.bj.xd.activity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bj.xd.R
import com.bj.xd.bean.TopicDetailBean

class TopicSecondCommentAdapter(
    private val mContext: Context,
    private val index: Int,
    private val commentList: List<TopicDetailBean.DataBean.ReplyBean>?,
    private val listener: OnClickComment
) : RecyclerView.Adapter<TopicSecondCommentAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_second_comment_layout, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val bean = commentList!![position]
        holder.tvReplyName.text = bean.c_nickname
        holder.tvName.text = bean.reply_name
        holder.tvComment.text = bean.reply_content
        holder.itemview.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // index names the parent comment and position the reply row, so the listener gets
                // both levels from a single tap.
                listener.onItemClick(
                    index,
                    position,
                    bean.c_uid.toInt(),
                    bean.comment_id.toInt()
                )
            }
        })
    }

    /**
     * Setting the flag redraws so getItemCount is read again, for example taking five replies from
     * one row to five.
     */
    var expanded: Boolean
        get() = isExpanded
        set(expanded) {
            isExpanded = expanded
            notifyDataSetChanged()
        }

    // While collapsed, only the first reply is shown
    override fun getItemCount() =
        if (!isExpanded) {
            // A collapsed null or empty list gives 0 rows, and any other collapsed list gives 1.
            if (commentList.isNullOrEmpty()) 0 else 1
        } else {
            // The !! throws if the adapter is expanded while the list is null.
            commentList!!.size
        }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvReplyName: TextView
        var tvReply: TextView
        var tvName: TextView
        var tvComment: TextView
        var itemview: View

        init {
            tvReplyName = itemView.findViewById(R.id.tv_reply_name)
            tvReply = itemView.findViewById(R.id.tv_reply)
            tvName = itemView.findViewById(R.id.tv_name)
            tvComment = itemView.findViewById(R.id.tv_comment)
            itemview = itemView
        }
    }

    /**
     * The flag starts false, so each adapter begins collapsed.
     */
    private var isExpanded = false

    interface OnClickComment {
        /**
         * The empty default body lets implementers leave this method out.
         */
        fun onItemClick(position: Int, position_s: Int, reply_uid: Int, task_id: Int) {}
    }
}
