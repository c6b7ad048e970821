/*
 * Binds a video's first-level comments into rows, each holding a nested, non-scrolling reply list
 * drawn by SecondCommentAdapter. The adapter keeps its own copy of the list, which addCommentList
 * extends and setCommentList replaces. A praise tap changes the like state and count on screen at
 * once, then sends commentPraise. Row and reply taps go out through OnClickCommentFirst with the
 * row index.
 */
package com.bj.xd.popup.adapter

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
import com.bj.xd.bean.VideoBean.DataBean
import com.bj.xd.http.NetWork
import com.bj.xd.util.GlideUtils
import com.bj.xd.util.SharePreferenceHelper

import java.text.SimpleDateFormat
import java.util.Date

import rx.Observer

/**
 * First-level comments of a video, each with its replies. Clicks are passed out through
 * OnClickCommentFirst with the row's index in the list.
 */
class CommentAdapter(private val mContext: Context, commentList: MutableList<DataBean>, private val did: Int,
                     private val onItemClick: OnClickCommentFirst) :
    RecyclerView.Adapter<CommentAdapter.MyViewHolder>() {

    // A copy: CommentPopup appends to its own list after addCommentList.
    private var commentList: MutableList<DataBean> = ArrayList(commentList)

    /**
     * Appends a further page; notifyDataSetChanged rebinds every row, not only the new ones.
     */
    fun addCommentList(list: List<DataBean>) {
        commentList.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Copies the list, so later changes to the caller's list do not alter the rows until it is set
     * again.
     */
    fun setCommentList(list: MutableList<DataBean>) {
        commentList = ArrayList(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_comment_layout, parent, false))
    }

    override fun onBindViewHolder(viewHolder: MyViewHolder, position: Int) {
        val dataBean = commentList[position]
        GlideUtils.loadRoundImg(mContext, dataBean.avatar, R.drawable.avatar_placeholder, viewHolder.imgHead)
        viewHolder.tvName.text = dataBean.nickname
        // createtime is in seconds
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // Appending "000" turns seconds into milliseconds as text: "1700000000" becomes
        // 1700000000000. A createtime that is not numeric makes parseLong throw
        // NumberFormatException.
        viewHolder.tvTime.text = sdf.format(Date(java.lang.Long.parseLong(dataBean.createtime + "000")))
        // Any non-zero is_like counts as liked.
        viewHolder.imgPraise.isSelected = dataBean.is_like != 0
        viewHolder.tvCommentNum.text = dataBean.like_count
        viewHolder.tvComment.text = dataBean.content
        viewHolder.llPraise.setOnClickListener {
            val type: Int
            // Praise toggles: an unliked comment becomes liked with its count up by one and type 1
            // (e.g. "5" becomes "6"); a liked one goes back down with type 0. Writing into
            // dataBean keeps the change across rebinds.
            if (dataBean.is_like == 0) {
                dataBean.is_like = 1
                dataBean.like_count = (Integer.parseInt(dataBean.like_count) + 1).toString()
                type = 1
            } else {
                dataBean.is_like = 0
                dataBean.like_count = (Integer.parseInt(dataBean.like_count) - 1).toString()
                type = 0
            }
            viewHolder.imgPraise.isSelected = dataBean.is_like != 0
            viewHolder.tvCommentNum.text = dataBean.like_count
            val uid = SharePreferenceHelper.getInstance(mContext).getString("userId", "0")
            // The request follows the change on screen, and its observer ignores every outcome, so
            // the state set above stays whatever the server answers.
            NetWork.getInstance(mContext).api.commentPraise(Integer.parseInt(uid), did, type, Integer.parseInt(dataBean.comment_id), object : Observer<BaseBean> {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                }

                override fun onNext(t: BaseBean) {
                }
            })
        }
        // The reply list never scrolls by itself; the outer list does.
        viewHolder.rvSecondComment.layoutManager = object : LinearLayoutManager(mContext) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        // A new reply adapter is made on each bind and is given this row's position, so a reply
        // tap reports both indices to onSecondItemClick.
        val adapter = SecondCommentAdapter(mContext, position, dataBean.reply, object : SecondCommentAdapter.OnClickComment {
            override fun onItemClick(position: Int, position_s: Int, reply_uid: Int, task_id: Int) {
                onItemClick.onSecondItemClick(position, position_s, reply_uid, task_id)
            }
        })
        // Each bind starts collapsed, so a reply list that was expanded folds again when its row
        // is rebound.
        adapter.expanded = false
        viewHolder.rvSecondComment.adapter = adapter
        GlideUtils.loadImageView(mContext, R.drawable.arrow_down, viewHolder.imgArrow)
        // The count row shows only when there is more than one reply.
        if (dataBean.reply != null && dataBean.reply.size > 1) {
            viewHolder.llSecondCommentNum.visibility = View.VISIBLE
            viewHolder.tvSecondCommentNum.text = String.format(mContext.getString(R.string.second_comment_num_total), dataBean.reply.size)
        } else {
            viewHolder.llSecondCommentNum.visibility = View.GONE
        }
        // Flips the reply adapter's expanded flag and swaps the arrow to match.
        viewHolder.llSecondCommentNum.setOnClickListener {
            adapter.expanded = !adapter.expanded
            GlideUtils.loadImageView(mContext, if (adapter.expanded) R.drawable.arrow_up else R.drawable.arrow_down, viewHolder.imgArrow)
        }
        viewHolder.itemview.setOnClickListener {
            // The commenter's uid and comment_id arrive as strings and are parsed here to fill
            // reply_uid and task_id.
            onItemClick.onFirstItemClick(position, Integer.parseInt(dataBean.uid), Integer.parseInt(dataBean.comment_id))
        }
    }

    override fun getItemCount() = commentList.size

    /**
     * Finds each row's views once, when the holder is created, so binds reuse them.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var itemview: View = itemView
        var imgHead: ImageView = itemView.findViewById(R.id.img_head)
        var llPraise: LinearLayout = itemView.findViewById(R.id.ll_praise)
        var imgPraise: ImageView = itemView.findViewById(R.id.img_comment_praise)
        var tvCommentNum: TextView = itemView.findViewById(R.id.tv_comment_num)
        var tvName: TextView = itemView.findViewById(R.id.tv_name)
        var tvTime: TextView = itemView.findViewById(R.id.tv_time)
        var tvComment: TextView = itemView.findViewById(R.id.tv_comment)
        var rvSecondComment: RecyclerView = itemView.findViewById(R.id.rv_second_comment)
        var llSecondCommentNum: LinearLayout = itemView.findViewById(R.id.ll_second_comment_num)
        var tvSecondCommentNum: TextView = itemView.findViewById(R.id.tv_second_comment_num)
        var imgArrow: ImageView = itemView.findViewById(R.id.img_arrow)
    }

    interface OnClickCommentFirst {
        // Default bodies: CommentPopup calls super on both.
        fun onFirstItemClick(position: Int, reply_uid: Int, task_id: Int) {}
        fun onSecondItemClick(position: Int, position_s: Int, reply_uid: Int, task_id: Int) {}
    }
}
