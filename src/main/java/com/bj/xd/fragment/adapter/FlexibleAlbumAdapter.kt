/*
 * Shows a crew album as a list of images, loading each entry's photo field into one row. The list
 * comes from the constructor, and setDataList swaps it and redraws every row. A null list gives
 * zero rows.
 */
package com.bj.xd.fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bj.xd.R
import com.bj.xd.bean.ActivityDetailEntity
import com.bj.xd.util.GlideUtils

/**
 * 类描述：剧照适配器
 */
class FlexibleAlbumAdapter(private val mContext: Context, private var dataList: List<ActivityDetailEntity.ActivityBean.CrewinfoBean.CrewAlbumBean>?) : RecyclerView.Adapter<FlexibleAlbumAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_album_layout, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Only a non-null list is accepted here; the reference is stored as given and redrawn in full.
     */
    fun setDataList(dataList: List<ActivityDetailEntity.ActivityBean.CrewinfoBean.CrewAlbumBean>) {
        this.dataList=dataList
        notifyDataSetChanged()

    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // Each bind loads the photo for the current position into the reused image view.
        GlideUtils.loadImageView(mContext, dataList!![position].photo, holder.img_album)

    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return if (dataList != null) dataList!!.size else 0
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img_album: ImageView?

        init {
            img_album = itemView.findViewById(R.id.img_album)
        }
    }

}
