/*
 * Shows a topic's header row followed by its first-level comments in a RecyclerView, with each
 * comment row hosting a nested TopicSecondCommentAdapter for its replies. Data comes in through
 * the constructor or through setData and setCommentBean, which swap the lists and rebind every
 * row. Like taps change the bound bean and the views at once; comment likes are also posted
 * through NetWork, while the header like only changes local state. Row and reply clicks are passed
 * out through OnClickCommentFirst using adapter positions, which are one higher than the comment's
 * index.
 */
package com.bj.xd.activity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bj.xd.R
import com.bj.xd.bean.BaseBean
import com.bj.xd.bean.TopicDetailBean.DataBean
import com.bj.xd.bean.TopicDetailBean.TopicinfoBean
import com.bj.xd.http.NetWork
import com.bj.xd.util.GlideUtils
import com.bj.xd.util.SharePreferenceHelper

import java.text.SimpleDateFormat
import java.util.Date

import rx.Observer

/**
 * Either data argument may be null; the adapter then shows only the header row, and the header
 * stays unbound until topicinfoBean is set.
 */
class TopicCommentAdapter (private val mContext: Context, commentList:List<DataBean>?,topicinfoBean:TopicinfoBean?,topicId:Int,onItemClick: OnClickCommentFirst):
    RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * View type tags compared in onCreateViewHolder; getItemViewType returns TOP_TYPE only for
     * position 0.
     */
    private var TOP_TYPE = 100
    private var CONTENT_TYPE = 101
    private var commentList:List<DataBean>? = commentList
    private var topicinfoBean: TopicinfoBean? = topicinfoBean

    private var onItemClick: OnClickCommentFirst = onItemClick

    private var topicId: Int = topicId


    /**
     * Any viewType other than TOP_TYPE gets the comment row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder : RecyclerView.ViewHolder
        if (viewType == TOP_TYPE){
            holder = TopViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_topic_comment_top_layout, parent, false))
        }else{
            holder = MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_comment_layout, parent, false))

        }
        return holder
    }

    /**
     * Replaces both the comments and the header bean, then rebinds every row, header included.
     */
    fun setData(commentList:List<DataBean>,topicinfoBean: TopicinfoBean){
        this.commentList = commentList
        this.topicinfoBean = topicinfoBean
        notifyDataSetChanged()
    }

    /**
     * Keeps the current header bean and replaces only the comment list.
     */
    fun setCommentBean(commentList:List<DataBean>){

        this.commentList = commentList
        notifyDataSetChanged()

    }

    // the first row is the topic header, the rest are comments
    override fun getItemViewType(position: Int): Int {
        if (position == 0){
            return TOP_TYPE
        }
        return CONTENT_TYPE

    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        if (viewHolder is MyViewHolder){
            // Row 0 is the topic header, so comment rows are shifted by one: position 1 binds
            // commentList[0].
            val dataBean = commentList!![position-1]
            GlideUtils.loadRoundImg(mContext,dataBean.avatar,R.drawable.avatar_placeholder, viewHolder.imgHead)
            viewHolder.tvName.text = dataBean.nickname

            // The date is formatted in the device's default time zone.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            // createtime holds seconds as a string; appending "000" gives milliseconds, so
            // "1500000000" becomes 1500000000000. A non-numeric value throws NumberFormatException
            // during binding.
            val time = java.lang.Long.parseLong(dataBean.createtime+"000")
            val timeStr = sdf.format(Date(time))
            viewHolder.tvTime.text = timeStr
            // Any nonzero is_like shows the praise icon as selected.
            viewHolder.imgPraise.isSelected = dataBean.is_like != 0
            viewHolder.tvCommentNum.text = dataBean.like_count
            viewHolder.tvComment.text = dataBean.content
            viewHolder.llPraise.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View) {
                    // type is the like action sent to the server: 1 after liking, 0 after
                    // unliking. The bean is changed too, so a later rebind shows the same state;
                    // with like_count "5", liking gives "6".
                    var type: Int
                    if (dataBean.is_like == 0){
                        viewHolder.imgPraise.isSelected = true
                        dataBean.is_like = 1
                        dataBean.like_count = (Integer.parseInt(dataBean.like_count) + 1).toString()
                        viewHolder.tvCommentNum.text = dataBean.like_count
                        type = 1

                    }else{
                        viewHolder.imgPraise.isSelected = false
                        dataBean.is_like = 0
                        dataBean.like_count = (Integer.parseInt(dataBean.like_count) - 1).toString()
                        viewHolder.tvCommentNum.text = dataBean.like_count
                        type = 0
                    }
                    // The user id comes from preferences, falling back to "0", and must parse as
                    // an integer.
                    val uid = SharePreferenceHelper.getInstance(mContext).getString("userId","0")!!
                    // Sent after the views have already changed; the observer callbacks are empty,
                    // so the shown state stays as set whatever the response.
                    NetWork.getInstance(mContext).api.topicCommentPraise(Integer.parseInt(uid),topicId,type,Integer.parseInt(dataBean.comment_id),object : Observer<BaseBean> {
                        override fun onCompleted() {
                        }

                        override fun onError(e: Throwable) {
                        }

                        override fun onNext(t: BaseBean) {
                        }
                    })
                }

            })
            // Vertical scrolling is turned off so the reply list doesn't scroll on its own inside
            // the outer list.
            viewHolder.rvSecondComment.layoutManager = object : LinearLayoutManager(mContext) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            // Receives the adapter position, not the comment index; reply clicks are forwarded
            // unchanged to onSecondItemClick.
            val adapter = TopicSecondCommentAdapter(mContext,position,dataBean.reply,object : TopicSecondCommentAdapter.OnClickComment{
                override fun onItemClick(position: Int, position_s: Int, reply_uid: Int, task_id: Int) {
                    super.onItemClick(position, position_s, reply_uid, task_id)
                    onItemClick.onSecondItemClick(position, position_s, reply_uid, task_id)
                }
            })
            // Each bind creates a new reply adapter, which starts collapsed.
            adapter.expanded = false
            viewHolder.rvSecondComment.adapter = adapter
            // The reply count row appears only with two or more replies; for 3 replies it shows
            // the formatted string with 3. Zero, one or a null list hides it.
            if (dataBean.reply != null){
                if (dataBean.reply!!.size > 1){
                    viewHolder.llSecondCommentNum.visibility = View.VISIBLE
                    viewHolder.tvSecondCommentNum.text = String.format(mContext.getString(R.string.second_comment_num_total),dataBean.reply!!.size)
                }else{
                    viewHolder.llSecondCommentNum.visibility = View.GONE
                }
            }else{
                viewHolder.llSecondCommentNum.visibility = View.GONE

            }
            // Each tap flips the reply adapter's expanded flag and swaps the arrow icon to match.
            viewHolder.llSecondCommentNum.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {

                    if (adapter.expanded){
                        adapter.expanded = false
                        GlideUtils.loadImageView(mContext,R.drawable.arrow_down,viewHolder.imgArrow)
                    }else{
                        adapter.expanded = true
                        GlideUtils.loadImageView(mContext,R.drawable.arrow_up,viewHolder.imgArrow)
                    }
                }

            })
            // uid and comment_id are parsed as integers when the row is tapped.
            viewHolder.itemview.setOnClickListener(object :View.OnClickListener{
                override fun onClick(v: View?) {
                    // position is the adapter position, one more than the comment's index in
                    // commentList.
                    onItemClick.onFirstItemClick(position,Integer.parseInt(dataBean.uid),Integer.parseInt(dataBean.comment_id))
                }
            })

        }else{
            // With no header bean the header views stay as inflated.
            if (topicinfoBean == null) return
            var viewHolder = viewHolder as TopViewHolder
            viewHolder.tv_topic_title.text = topicinfoBean!!.topic_name
            viewHolder.tv_topic_content.text =topicinfoBean!!.topic_desc
            GlideUtils.loadImageView(mContext, topicinfoBean!!.topic_icon,viewHolder.img_topic)
            viewHolder.tv_comment_num.text = topicinfoBean!!.discuss_count
            viewHolder.tv_praise_num.text = topicinfoBean!!.like_count
            // is_like 0 shows the unpraised icon; any other value shows the praised one.
            if (topicinfoBean!!.is_like == 0){
                GlideUtils.loadImageView(mContext,R.drawable.click_praise,viewHolder.img_praise)
            }else{
                GlideUtils.loadImageView(mContext,R.drawable.click_praised,viewHolder.img_praise)

            }
            viewHolder.ll_share.setOnClickListener { }
            // Toggles the header like in the bean and updates the count, with no request sent from
            // here; with like_count "10", liking gives "11".
            viewHolder.ll_praise.setOnClickListener {
                if (topicinfoBean!!.is_like == 0){
                    topicinfoBean!!.is_like = 1
                    topicinfoBean!!.like_count = (Integer.parseInt(topicinfoBean!!.like_count) + 1).toString()
                    GlideUtils.loadImageView(mContext,R.drawable.click_praised,viewHolder.img_praise)
                }else{
                    topicinfoBean!!.is_like = 0
                    topicinfoBean!!.like_count = (Integer.parseInt(topicinfoBean!!.like_count) - 1).toString()
                    GlideUtils.loadImageView(mContext,R.drawable.click_praise,viewHolder.img_praise)
                }
                viewHolder.tv_praise_num.text = topicinfoBean!!.like_count
            }
        }

    }

    /**
     * Looks up the comment row's views once, when the holder is created, so binds don't repeat
     * findViewById.
     */
    inner class MyViewHolder(itemView: View) :RecyclerView.ViewHolder(itemView){
        var itemview:View = itemView
        var imgHead:ImageView = itemView.findViewById(R.id.img_head)
        var llPraise:LinearLayout = itemView.findViewById(R.id.ll_praise)
        var imgPraise:ImageView = itemView.findViewById(R.id.img_comment_praise)
        var tvCommentNum:TextView = itemView.findViewById(R.id.tv_comment_num)
        var tvName:TextView = itemView.findViewById(R.id.tv_name)
        var tvTime:TextView = itemView.findViewById(R.id.tv_time)
        var tvComment:TextView = itemView.findViewById(R.id.tv_comment)
        var rvSecondComment:RecyclerView = itemView.findViewById(R.id.rv_second_comment)
        var llSecondCommentNum:LinearLayout = itemView.findViewById(R.id.ll_second_comment_num)
        var tvSecondCommentNum:TextView = itemView.findViewById(R.id.tv_second_comment_num)
        var imgArrow:ImageView = itemView.findViewById(R.id.img_arrow)
    }

    /**
     * Holds the header row's views, found once in init.
     */
    inner class TopViewHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        var tv_topic_title:TextView
        var tv_topic_content:TextView
        var img_topic:ImageView
        var ll_share:LinearLayout
        var ll_praise:LinearLayout
        var img_praise:ImageView
        var tv_comment_num:TextView
        var tv_praise_num:TextView
        init {
            tv_topic_title= itemView.findViewById(R.id.tv_topic_title)
            tv_topic_content = itemView.findViewById(R.id.tv_topic_content)
            img_topic = itemView.findViewById(R.id.img_topic)
            ll_share = itemView.findViewById(R.id.ll_share)
            ll_praise = itemView.findViewById(R.id.ll_praise)
            img_praise = itemView.findViewById(R.id.img_praise)
            tv_comment_num = itemView.findViewById(R.id.tv_comment_num)
            tv_praise_num = itemView.findViewById(R.id.tv_praise_num)
        }

    }

    /**
     * Always one more than the number of comments because of the header row: 4 comments give 5
     * rows, and a null list gives 1.
     */
    override fun getItemCount() = if (commentList!= null) commentList!!.size+1 else 1

    /**
     * Both methods have empty default bodies, so an implementer may override only the one it
     * needs.
     */
    interface OnClickCommentFirst{
        fun onFirstItemClick(position:Int,reply_uid:Int,task_id:Int) {}
        fun onSecondItemClick(position:Int,position_s:Int,reply_uid:Int,task_id:Int) {}
    }


}
