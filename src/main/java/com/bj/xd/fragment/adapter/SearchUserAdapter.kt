/*
 * Shows user search results in a RecyclerView, one row per user with a rounded avatar, nickname,
 * status text, gender icon and a divider. The list comes from the constructor or from
 * setArrayList, which swaps it and redraws every row. getItemCount treats a null list as empty, so
 * no row is bound until a list arrives.
 */
package com.bj.xd.fragment.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bj.xd.R
import com.bj.xd.bean.SearchEntity
import com.bj.xd.util.GlideUtils

class SearchUserAdapter(
    private val mContext: Context,
    private var arrayList: List<SearchEntity.DataBean.UserBean.UserlistBean>?
) : RecyclerView.Adapter<SearchUserAdapter.MyViewHolder>() {

    /**
     * Replaces the whole list rather than diffing it, so notifyDataSetChanged rebinds every
     * visible row and item animations are lost.
     */
    fun setArrayList(arrayList: List<SearchEntity.DataBean.UserBean.UserlistBean>?) {
        this.arrayList = arrayList
        notifyDataSetChanged()
    }

    /**
     * Looks up the row's child views once per holder, so binding only assigns values; each cast
     * expects item_search_user_layout to hold these ids with these view types.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgHead = itemView.findViewById(R.id.img_head) as ImageView
        val tvName = itemView.findViewById(R.id.tv_name) as TextView
        val imgSex = itemView.findViewById(R.id.img_sex) as ImageView
        val tvDesc = itemView.findViewById(R.id.tv_desc) as TextView
        val tvDivide = itemView.findViewById(R.id.tv_divide) as TextView

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(mContext).inflate(R.layout.item_search_user_layout, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The divider is hidden only under the last item; recycled holders must show it again
        if (position == arrayList!!.size - 1) {
            holder.tvDivide.visibility = View.GONE
        } else {
            holder.tvDivide.visibility = View.VISIBLE
        }
        val entity = arrayList!![position]
        GlideUtils.loadRoundImg(mContext, entity.avatar,R.drawable.avatar_placeholder, holder.imgHead)
        holder.tvName.text = entity.nickname
        holder.tvDesc.text = entity.avatar_status
        // Only a gender of exactly "1" picks the man icon; any other value, including null or an
        // empty string, falls through to the woman icon.
        if (entity.gender == "1") {
            GlideUtils.loadImageView(mContext, R.drawable.man, holder.imgSex)
        } else {
            GlideUtils.loadImageView(mContext, R.drawable.woman, holder.imgSex)
        }
    }

    override fun getItemCount(): Int {
        return arrayList?.size ?: 0
    }
}
