/*
 * Shows praise notifications in a RecyclerView. Each row loads the praiser's avatar and the
 * praised video's image, fills a formatted string with the praiser's nickname, and shows a time
 * derived from the creation timestamp. One mutable list reference backs all rows: setDataList
 * replaces it and addDataList appends to it, and both then redraw every row. Tapping the avatar
 * opens OtherPersonActivity for that row's uid, and tapping the video image opens VideoActivity
 * for that row's did and uid.
 */
package com.bj.xd.activity.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bj.xd.R
import com.bj.xd.activity.OtherPersonActivity
import com.bj.xd.activity.VideoActivity
import com.bj.xd.bean.PraiseEntity
import com.bj.xd.util.GlideUtilNoBaseUrl
import com.bj.xd.util.GlideUtils
import com.bj.xd.util.TimeUtil

class PraiseAdapter constructor(
    private val mContext: Context?,
    datalist: MutableList<PraiseEntity.DataBeanX.DataBean>?
) : RecyclerView.Adapter<PraiseAdapter.MyViewHolder>() {
    /**
     * Shared by binding, counting and both update methods; while it is null the adapter reports
     * zero rows.
     */
    private var dataList: MutableList<PraiseEntity.DataBeanX.DataBean>? = null

    init {
        dataList = datalist
    }

    /**
     * Looks up each row's views once when the row is inflated, so rebinding a recycled row needs
     * no further lookups.
     */
    inner class MyViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        var img_avatar: ImageView
        var img_video: ImageView
        var tv_name: TextView
        var tv_time: TextView
        var tv_line: TextView

        init {
            tv_line = itemView.findViewById(R.id.tv_line)
            img_avatar = itemView.findViewById(R.id.img_avatar)
            img_video = itemView.findViewById(R.id.img_video)
            tv_name = itemView.findViewById(R.id.tv_name)
            tv_time = itemView.findViewById(R.id.tv_time)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_praise_layout, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to it appear after
     * the next redraw.
     */
    fun setDataList(datalist: MutableList<PraiseEntity.DataBeanX.DataBean>) {
        this.dataList = datalist
        notifyDataSetChanged()
    }

    /**
     * Appends to whichever list is currently held, so a list must already have been supplied by
     * the constructor or setDataList.
     */
    fun addDataList(datalist: List<PraiseEntity.DataBeanX.DataBean>) {
        dataList!!.addAll(datalist)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Hides the divider on the last row only: with 3 items, position 2 hides it and positions
        // 0 and 1 show it. Both branches set visibility because a recycled holder keeps whatever
        // visibility it had before.
        if (position == dataList!!.size - 1) {
            holder.tv_line.visibility = View.GONE
        } else {
            holder.tv_line.visibility = View.VISIBLE
        }
        val data = dataList!![position]
        GlideUtils.loadRoundImg(mContext, data.avatar, R.drawable.avatar_placeholder, holder.img_avatar)
        GlideUtilNoBaseUrl.loadImageView(mContext, data.image_src, holder.img_video)
        holder.tv_name.text =
            String.format(mContext!!.getString(R.string.sb_praise_your_project), data.nickname)
        holder.tv_time.text = TimeUtil.getDetailTime(data.createtime)
        holder.img_avatar.setOnClickListener {
            val intent: Intent = Intent(mContext, OtherPersonActivity::class.java)
            // uid is parsed to an Integer and sent under the "fansId" key.
            intent.putExtra("fansId", Integer.valueOf(data.uid))
            mContext.startActivity(intent)
        }
        holder.img_video.setOnClickListener {
            val intent = Intent(mContext, VideoActivity::class.java)
            intent.putExtra("videoId", data.did)
            intent.putExtra("videoUid", data.uid)
            mContext.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        // A null list counts as empty.
        return dataList?.size ?: 0
    }
}
