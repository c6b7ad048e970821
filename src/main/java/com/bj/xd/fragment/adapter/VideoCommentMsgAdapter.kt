/*
 * Binds comment-message entries into rows that show the commenter's avatar, a video thumbnail, a
 * formatted name line, the reply text and the time. Tapping the avatar opens a user profile,
 * tapping the thumbnail opens the video, and tapping the row opens an input popup whose text is
 * posted as a reply through the network API. The list lives in dataList: setDataList replaces it
 * and addDataList appends to it, and both then trigger a full refresh. The reply popup needs
 * mContext to be a BaseActivity.
 */
package com.bj.xd.fragment.adapter

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bj.xd.R
import com.bj.xd.activity.BaseActivity
import com.bj.xd.activity.OtherPersonActivity
import com.bj.xd.activity.VideoActivity
import com.bj.xd.bean.MsgCommentEntity
import com.bj.xd.bean.PublishVideoCommentBean
import com.bj.xd.http.NetWork
import com.bj.xd.popup.PopInputWindow
import com.bj.xd.util.GlideUtilNoBaseUrl
import com.bj.xd.util.GlideUtils
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.TimeUtil
import com.bj.xd.util.ToastUtil

import rx.Observer

class VideoCommentMsgAdapter(
    val mContext: Context,
    private var dataList: MutableList<MsgCommentEntity.DataBeanX.DataBean>?
) :
    RecyclerView.Adapter<VideoCommentMsgAdapter.MyViewHolder>() {

    /**
     * Keeps the caller's list object itself, so a later addDataList appends into that same list.
     */
    fun setDataList(data: MutableList<MsgCommentEntity.DataBeanX.DataBean>) {
        dataList = data
        notifyDataSetChanged()
    }

    /**
     * dataList must be non-null here; if the adapter was built with null and setDataList was never
     * called, the !! throws.
     */
    fun addDataList(data: List<MsgCommentEntity.DataBeanX.DataBean>) {
        dataList!!.addAll(data)
        notifyDataSetChanged()
    }


    inner class MyViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img_avatar: ImageView = itemView.findViewById(R.id.img_avatar)
        var img_video: ImageView = itemView.findViewById(R.id.img_video)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var tv_reply: TextView = itemView.findViewById(R.id.tv_reply)
        var tv_time: TextView = itemView.findViewById(R.id.tv_time)
        var tv_line: TextView = itemView.findViewById(R.id.tv_line)
        var itemview = itemView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_msg_comment_layout, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Each listener below captures this bean and is set again on every bind, so a recycled holder
     * always acts on its current row.
     */
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        var bean = dataList!![position]


        GlideUtils.loadRoundImg(
            mContext, bean.avatar, R.drawable.avatar_placeholder,
            holder.img_avatar
        )

        GlideUtilNoBaseUrl.loadImageView(
            mContext, bean.image_src,
            holder.img_video
        )
        // The string resource acts as a format pattern, and the commenter's nickname fills its
        // placeholder.
        holder.tv_name.text = String.format(mContext.getString(R.string.sb_comment_your_project), bean.nickname)
        holder.tv_reply.text = bean.content

        holder.tv_time.text = TimeUtil.getDetailTime(bean.createtime)

        holder.img_avatar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(mContext, OtherPersonActivity::class.java)
                // The profile screen gets uid as an Int under fansId, while the video screen below
                // gets the unconverted uid under videoUid.
                intent.putExtra("fansId", bean.uid.toInt())
                mContext.startActivity(intent)
            }
        })

        holder.img_video.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(mContext, VideoActivity::class.java)
                intent.putExtra("videoId", bean.did)
                intent.putExtra("videoUid", bean.uid)
                mContext.startActivity(intent)
            }
        })

        // Tapping the item opens an input popup to reply to the comment
        holder.itemview.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // If mContext is not a BaseActivity, this cast throws at tap time. The popup is
                // anchored to the activity's decor view.
                val pop = PopInputWindow(mContext as BaseActivity)
                pop.show((mContext as BaseActivity).window.decorView, true)
                pop.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val inputContent = pop.inputContent
                        // Empty or null input shows a toast, sends no request and leaves the popup
                        // open.
                        if (TextUtils.isEmpty(inputContent)) {
                            ToastUtil.showToast(mContext, R.string.comment_cannot_be_null)
                        } else {
                            // Falls back to "1" when no userId is stored; a non-numeric stored
                            // value makes toInt throw.
                            val userId =
                                SharePreferenceHelper.getInstance(mContext).getString("userId", "1")
                                    .toInt()
                            // The request sends the current user, the bean's did, uid and task_id
                            // (each converted with toInt), the typed text and a fixed 0.
                            NetWork.getInstance(mContext).api.publishComment(userId,
                                bean.did.toInt(),
                                bean.uid.toInt(),
                                bean.task_id.toInt(),
                                inputContent,
                                0,
                                object : Observer<PublishVideoCommentBean> {
                                    override fun onCompleted() {
                                    }

                                    // Failures are ignored, so the popup stays open and the user
                                    // sees no message.
                                    override fun onError(e: Throwable?) {
                                    }

                                    override fun onNext(t: PublishVideoCommentBean?) {
                                        // Only code 200 closes the popup. Any other code shows the
                                        // server's msg and keeps the popup open so the user can
                                        // retry.
                                        if (t!!.code == 200) {
                                            ToastUtil.showToast(mContext, R.string.reply_comment_success)
                                            pop.dismiss()
                                        } else {
                                            ToastUtil.showToast(mContext, t.msg)
                                        }
                                    }
                                })
                        }
                    }
                })
            }
        })
    }

    override fun getItemCount(): Int {
        // A null list yields zero rows instead of throwing.
        return if (dataList == null) 0 else dataList!!.size
    }
}
