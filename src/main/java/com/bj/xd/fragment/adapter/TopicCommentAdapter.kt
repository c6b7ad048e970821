/*
 * Lists comments on topics in a RecyclerView, one row per comment showing the commenter's avatar,
 * name, formatted time and text, plus the topic's icon and description and a like count.
 * setDataList replaces the backing list and addDataList appends a further batch to it; both redraw
 * every row. Binding picks a plain-message view or a reply view for each comment, and tapping the
 * topic area opens TopicDetailActivity for that row's topic_id.
 */
package com.bj.xd.fragment.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bj.xd.R
import com.bj.xd.activity.TopicDetailActivity
import com.bj.xd.bean.TopicCommentEntity
import com.bj.xd.util.GlideUtils
import com.bj.xd.util.TimeUtil

class TopicCommentAdapter(
    private val mContext: Context,
    private var dataList: MutableList<TopicCommentEntity.DataBeanX.DataBean>?
) : RecyclerView.Adapter<TopicCommentAdapter.MyViewHolder>() {

    /**
     * Keeps the caller's own mutable list as the backing store, so later addDataList calls append
     * to that same list object.
     */
    fun setDataList(data: MutableList<TopicCommentEntity.DataBeanX.DataBean>) {
        this.dataList = data
        notifyDataSetChanged()
    }

    /**
     * Appends to the current list in place, so setDataList or a non-null constructor list must
     * come first because the list is dereferenced with !!.
     */
    fun addDataList(data: List<TopicCommentEntity.DataBeanX.DataBean>) {
        dataList!!.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Caches every child view once per holder; tv_msg and ll_reply are the two alternative message
     * areas, and only one of them is visible per row.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img_avatar = itemView.findViewById(R.id.img_avatar) as ImageView
        var tv_name = itemView.findViewById(R.id.tv_name) as TextView
        var tv_time = itemView.findViewById(R.id.tv_time) as TextView
        var tv_msg = itemView.findViewById(R.id.tv_msg) as TextView

        var ll_reply = itemView.findViewById(R.id.ll_reply) as LinearLayout
        var tv_reply_name = itemView.findViewById(R.id.tv_reply_name) as TextView
        var tv_reply_content = itemView.findViewById(R.id.tv_reply_content) as TextView
        var img_video = itemView.findViewById(R.id.img_video) as ImageView
        var tv_video_user_name = itemView.findViewById(R.id.tv_video_user_name) as TextView
        var tv_video_user_content = itemView.findViewById(R.id.tv_video_user_content) as TextView
        var tv_line = itemView.findViewById(R.id.tv_line) as TextView
        var tv_praise_num = itemView.findViewById(R.id.tv_praise_num) as TextView
        var rl_video = itemView.findViewById(R.id.rl_video) as RelativeLayout

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.item_my_video_comment_layout, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val entity = dataList!![position]
        GlideUtils.loadRoundImg(mContext, entity.avatar, R.drawable.avatar_placeholder, holder.img_avatar)
        holder.tv_name.text = entity.nickname
        holder.tv_time.text = TimeUtil.getDetailTime(entity.createtime)
        // A null or empty reply list shows the content in tv_msg; otherwise ll_reply shows
        // reply_nickname plus ":" beside the content. Each branch sets both visibilities, since a
        // recycled holder may still carry the other state.
        if (entity.reply == null || entity.reply!!.size == 0) {
            holder.tv_msg.visibility = View.VISIBLE
            holder.ll_reply.visibility = View.GONE
            holder.tv_msg.text = entity.content
        } else {
            holder.tv_msg.visibility = View.GONE
            holder.ll_reply.visibility = View.VISIBLE
            holder.tv_reply_name.text = entity.reply_nickname+":"
            holder.tv_reply_content.text = entity.content
        }
        GlideUtils.loadImageView(mContext, entity.topic_icon, holder.img_video)
        holder.tv_video_user_content.text = entity.topic_desc
        holder.tv_praise_num.text = entity.like_count
        // Each bind installs a new listener that captures this row's entity, replacing the one
        // from the holder's earlier use, so a tap opens the topic of the comment now shown.
        holder.rl_video.setOnClickListener {
            var intent = Intent(mContext, TopicDetailActivity::class.java)
            intent.putExtra("topicId", entity.topic_id)
            mContext.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return dataList?.size ?: 0
    }
}
