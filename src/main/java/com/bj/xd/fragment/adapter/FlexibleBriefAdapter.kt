/*
 * Lists cast entries with a round avatar and a name; tapping a row opens RoleBriefActivity with
 * the entry's id as "id" and with crewId. The list and crewId come from the constructor and are
 * replaced together by setDataList before a full redraw. A null list gives zero rows.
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
import com.bj.xd.activity.RoleBriefActivity
import com.bj.xd.bean.ActivityDetailEntity
import com.bj.xd.util.GlideUtils

/**
 * 类描述：想打简介适配器
 */
class FlexibleBriefAdapter(private  val mContext: Context, private var dataList: List<ActivityDetailEntity.ActivityBean.CrewinfoBean.CastlistBean>?, private var crewId: String?) : RecyclerView.Adapter<FlexibleBriefAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.item_teacher_layout, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // A null dataList never reaches this line, because getItemCount returns zero for it.
        GlideUtils.loadRoundImg(mContext, dataList!![position].avatar, R.drawable.my_info_avatar, holder.img_partner)
        holder.tv_partner_name.text = dataList!![position].name
        // The listener goes on the whole row, and it reads dataList at the bound position when
        // tapped.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent(mContext, RoleBriefActivity::class.java)
                intent.putExtra("id", dataList!![position].id)
                // crewId is read at click time, and it may be null because the constructor takes
                // String?.
                intent.putExtra("crewId" , crewId)
                mContext.startActivity(intent)

            }
        })

    }

    /**
     * The avatar and name views are found once, when the holder is created.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img_partner: ImageView?
        var tv_partner_name: TextView

        init {
            img_partner = itemView.findViewById(R.id.img_partner)
            tv_partner_name = itemView.findViewById(R.id.tv_partner_name)
        }
    }
    /**
     * crewId is assigned before the redraw; because listeners read it at tap time, the new value
     * applies to every row.
     */
    fun setDataList(data: List<ActivityDetailEntity.ActivityBean.CrewinfoBean.CastlistBean>, crewid:String) {
        crewId = crewid
        dataList = data
        notifyDataSetChanged()

    }

   override fun getItemCount(): Int {
        // A null list counts as zero rows, so nothing is bound.
        if (dataList == null) {
            return 0
        }
        return dataList!!.size
    }

}
