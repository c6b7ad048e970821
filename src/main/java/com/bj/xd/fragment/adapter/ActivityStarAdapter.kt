/*
 * Shows the actors from an activity detail as rows with a round avatar and a name, and opens
 * StarDescActivity when an avatar is tapped. The list and crewId sit in fields that setDataList
 * and setCrewId replace. Each bind reads the entry at its position and attaches a listener that
 * sends that entry's id as "starId", together with crewId.
 */
package com.bj.xd.fragment.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bj.xd.R
import com.bj.xd.activity.StarDescActivity
import com.bj.xd.bean.ActivityDetailEntity
import com.bj.xd.util.GlideUtils

/**
 * 类描述：演员适配器
 */
class ActivityStarAdapter(private val mContext: Context, private var dataList: List<ActivityDetailEntity.ActivityBean.CrewinfoBean.ActorlistBean>?) : RecyclerView.Adapter<ActivityStarAdapter.MyViewHolder>() {

    //活动的id
    private var crewId: String = ""


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_star_layout, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // A null dataList never reaches this line, because getItemCount reports zero rows for it.
        GlideUtils.loadRoundImg(mContext, dataList!![position].avatar, R.drawable.my_info_avatar, holder.img_star)
        holder.tv_star.text = dataList!![position].name
        //点击演员头像跳转到演员页面
        holder.img_star.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(mContext, StarDescActivity::class.java)
                intent.putExtra("starId", dataList!![position].id)
                // crewId is read when the tap happens, not when the row is bound, so setCrewId
                // needs no redraw; until it is called the extra is an empty string.
                intent.putExtra("crewId", crewId)
                mContext.startActivity(intent)
            }
        })

    }

    /**
     * The image and text views are looked up once, when the holder is created, so binding only
     * sets their content.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img_star: ImageView
        var tv_star: TextView

        init {
            img_star = itemView.findViewById(R.id.img_star)
            tv_star = itemView.findViewById(R.id.tv_star)
        }
    }

    /**
     * Passing null is accepted and empties the list; notifyDataSetChanged then redraws every row.
     */
    fun setDataList(data: List<ActivityDetailEntity.ActivityBean.CrewinfoBean.ActorlistBean>?) {
        dataList = data
        notifyDataSetChanged()
    }

    fun setCrewId(crewid: String) {
        crewId = crewid
    }

    override fun getItemCount(): Int {
        // A null list counts as zero rows.
        return if (dataList != null) dataList!!.size else 0
    }


}
