/*
 * Shows one image per entry of a daily data list and opens VideoActivity for the tapped image. The
 * entry's did is passed as videoId and its uid as videoUid. The list is fixed at construction,
 * since no setter exists, and getItemCount reports zero when it is null.
 */
package com.bj.xd.fragment.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bj.xd.R
import com.bj.xd.activity.VideoActivity
import com.bj.xd.bean.ActivityDetailEntity
import com.bj.xd.util.GlideUtilNoBaseUrl

/**
 * Unlike the other adapters, mContext is nullable here, and it is forced non-null only when a
 * click starts the activity.
 */
class PollAdapter(private val mContext: Context?, private var dataList: List<ActivityDetailEntity.CurrentStageBeanX.CurrentStageBean.DailyBean.DataBeanX>?) : RecyclerView.Adapter<PollAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_poll_recyclerview_layout, parent, false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The image path goes through GlideUtilNoBaseUrl rather than the GlideUtils used by the
        // other adapters.
        GlideUtilNoBaseUrl.loadImageView(mContext, dataList!!.get(position).image_src, holder.img_project)
        holder.img_project.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(mContext, VideoActivity::class.java)
                intent.putExtra("videoId",dataList!! [position].did)
                intent.putExtra("videoUid",dataList!! [position].uid)
                mContext!!.startActivity(intent)

            }

        })
    }

    override fun getItemCount(): Int {
        return if (dataList == null) 0 else dataList!!.size

    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img_project: ImageView = itemView.findViewById(R.id.img_project)
    }

}
