/*
 * Shows net show entries in a RecyclerView, each row holding a frame taken from the entry's video,
 * its title and its play count. Tapping a row opens WatchQuestionVideoActivity with the entry's
 * title, video url and id as extras. setData swaps in a new list and addData appends to the
 * current one, and both redraw every row. A null list gives zero rows, so setData, or a non-null
 * constructor list, must come before addData.
 */
package com.bj.xd.activity.adapter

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
import com.bj.xd.activity.WatchQuestionVideoActivity
import com.bj.xd.bean.NetShowEntity
import com.bj.xd.util.VideoImageUtil

class RealityShowListAdapter(
    private val mContext: Context,
    private var arrayList: MutableList<NetShowEntity.DataBeanX.DataBean>?
) : RecyclerView.Adapter<RealityShowListAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_reality_show_layout, parent, false)
        return MyViewHolder(view)
    }

    fun setData(list: MutableList<NetShowEntity.DataBeanX.DataBean>){
        // Keeps the caller's list object itself, so a later addData appends into that same list.
        this.arrayList=list
        notifyDataSetChanged()
    }

    fun addData(list: List<NetShowEntity.DataBeanX.DataBean>){
        // The !! throws if no list has been set yet.
        arrayList!!.addAll(list)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val bean = arrayList!![position]
        // Rows with an empty or null video_src skip the frame lookup and leave the image view
        // unchanged.
        if (!TextUtils.isEmpty(bean.video_src)) {
            val netVideoBitmap = VideoImageUtil.getNetVideoBitmap(bean.video_src)
            holder.img_video.setImageBitmap(netVideoBitmap)
        }
        holder.title.setText(bean.base_title)
        // The play count is joined straight to the play_num string with no separator.
        holder.tv_play_num.setText(bean.played_count + mContext.resources.getString(R.string.play_num))
        // Each bind installs a new listener that captures this position's bean, so a recycled
        // holder opens the entry it now shows.
        holder.itemview.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(mContext, WatchQuestionVideoActivity::class.java)
                intent.putExtra("title", bean.base_title)
                intent.putExtra("url", bean.video_src)
                intent.putExtra("baseId", bean.id)
                mContext.startActivity(intent)
            }
        })
    }

    /**
     * Zero rows for a null list keeps onBindViewHolder's !! from being reached.
     */
    override fun getItemCount() = if (arrayList != null) arrayList!!.size else 0

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img_video: ImageView = itemView.findViewById(R.id.img_video)
        var tv_play_num: TextView = itemView.findViewById(R.id.tv_play_num)
        var title: TextView = itemView.findViewById(R.id.title)
        var itemview: View =itemView
    }
}
