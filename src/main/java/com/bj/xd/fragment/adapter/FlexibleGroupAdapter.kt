/*
 * Shows the creators of a crew as rows of avatar and name, and opens CreatorDetailActivity for the
 * tapped creator. The list comes from the constructor or from setDataList, which also records the
 * crew id. Each click sends the creator id together with that stored crew id. A null list yields
 * zero rows, so binding never reads it while it is null.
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
import com.bj.xd.activity.CreatorDetailActivity
import com.bj.xd.bean.ActivityDetailEntity
import com.bj.xd.util.GlideUtils

class FlexibleGroupAdapter(private val mContext: Context, private var dataList: List<ActivityDetailEntity.ActivityBean.CrewinfoBean.CreatorlistBean>?, ) : RecyclerView.Adapter<FlexibleGroupAdapter.MyViewHolder>() {
    /**
     * Filled only by setDataList, so clicks on rows built from the constructor list send this
     * initial value.
     */
    private var crewId = ""
    /**
     * Replaces both the list and the crew id, then asks for every row to be rebound, since no
     * finer change is reported.
     */
    fun setDataList(data: List<ActivityDetailEntity.ActivityBean.CrewinfoBean.CreatorlistBean>, crewid: String){
        dataList = data
        crewId = crewid
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        return MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_group_layout, parent, false))
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        GlideUtils.loadRoundImg(mContext, dataList!![position].avatar, R.drawable.avatar_placeholder, holder.img_partner)
        holder.tv_partner_name.text = dataList!![position].name
        holder.itemView.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                val intent = Intent(mContext, CreatorDetailActivity::class.java)
                intent.putExtra("id", dataList!![position].id)
                intent.putExtra("crewId", crewId)
                mContext.startActivity(intent)
            }

        })
    }

    override fun getItemCount(): Int {
        // A null list counts as empty, which keeps the !! reads in onBindViewHolder from running
        // on null.
        return if (dataList == null) 0 else  dataList!!.size
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img_partner = itemView.findViewById<ImageView>(R.id.img_partner)
        var tv_partner_name: TextView = itemView.findViewById(R.id.tv_partner_name)
        var tv_profession: TextView = itemView.findViewById(R.id.tv_profession)
    }
}
