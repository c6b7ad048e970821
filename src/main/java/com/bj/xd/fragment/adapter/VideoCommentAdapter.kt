/*
 * Shows video comments in a RecyclerView. Each row has the commenter's avatar, name and time, the
 * comment text shown either plainly or as a reply, and a card for the commented video that opens
 * VideoActivity when tapped. setDataList replaces the shared list and addDataList appends to it,
 * and both redraw every row. onBindViewHolder then fills one inflated row from that list per
 * position.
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
import com.bj.xd.activity.VideoActivity
import com.bj.xd.bean.VideoCommentBean
import com.bj.xd.util.GlideUtilNoBaseUrl
import com.bj.xd.util.GlideUtils
import com.bj.xd.util.TimeUtil

class VideoCommentAdapter(private val mContext: Context, private var dataList: MutableList<VideoCommentBean.DataBeanX.DataBean>?) : RecyclerView.Adapter<VideoCommentAdapter.MyViewHolder>() {


    fun setDataList(data:MutableList <VideoCommentBean.DataBeanX.DataBean>){
        this.dataList = data
        notifyDataSetChanged()
    }
    /**
     * Needs dataList to be non-null. If the adapter was built with null and setDataList was never
     * called, the !! throws a NullPointerException.
     */
    fun addDataList(data: List<VideoCommentBean.DataBeanX.DataBean>){
        this.dataList!!.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Looks up every child view once, when the holder is created, so binding a recycled row does
     * no further searching.
     */
    inner class MyViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
        var img_avatar:ImageView = itemView.findViewById(R.id.img_avatar)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var tv_msg: TextView = itemView.findViewById(R.id.tv_msg)
        var ll_reply: LinearLayout = itemView.findViewById(R.id.ll_reply)
        var tv_reply_name: TextView = itemView.findViewById(R.id.tv_reply_name)
        var tv_reply_content: TextView = itemView.findViewById(R.id.tv_reply_content)
        var img_video: ImageView = itemView.findViewById(R.id.img_video)
        var tv_video_user_name: TextView =itemView.findViewById(R.id.tv_video_user_name)
        var tv_video_user_content: TextView =itemView.findViewById(R.id.tv_video_user_content)
        var tv_line: TextView =itemView.findViewById(R.id.tv_line)
        var tv_praise_num: TextView =itemView.findViewById(R.id.tv_praise_num)
        var rl_video: RelativeLayout = itemView.findViewById(R.id.rl_video)

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        // Passing false for attachToRoot lets RecyclerView attach the row itself. The parent is
        // passed only so the layout params resolve.
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_my_video_comment_layout, parent, false)
        return MyViewHolder(view)
    }


    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        val bean = dataList!![position]
        GlideUtils.loadRoundImg(mContext, bean.avatar,R.drawable.avatar_placeholder, holder.img_avatar)
        holder.tv_name.text = bean.nickname
        holder.tv_time.text = TimeUtil.getDetailTime(bean.createtime)

        // A row with no replies shows content in tv_msg. Otherwise the content sits after
        // reply_nickname, for example "Ann:" followed by the text. Both branches set both
        // visibilities because a recycled row keeps the visibility left by the previous row.
        if (bean.reply == null || bean.reply.size == 0) {
            holder.tv_msg.visibility = View.VISIBLE
            holder.ll_reply.visibility = View.GONE
            holder.tv_msg.text = bean.content
        }else{
            holder.tv_msg.visibility = View.GONE
            holder.ll_reply.visibility = View.VISIBLE
            holder.tv_reply_name.text = bean.reply_nickname+":"
            holder.tv_reply_content.text = bean.content
        }

        GlideUtilNoBaseUrl.loadImageView(mContext,bean.image_src, holder.img_video)
        holder.tv_video_user_content.text = bean.video_info
        holder.tv_praise_num.text = bean.like_count
        // The listener is replaced on every bind and captures this row's bean. It passes did as
        // videoId and uid as videoUid.
        holder.rl_video.setOnClickListener {
            val intent = Intent(mContext, VideoActivity::class.java)
            intent.putExtra("videoId", bean.did)
            intent.putExtra("videoUid", bean.uid)
            mContext.startActivity(intent)
        }

    }

    override fun getItemCount(): Int {
        // A null list gives zero rows, so nothing is bound before data arrives.
        return dataList?.size?:0
    }


    
}
