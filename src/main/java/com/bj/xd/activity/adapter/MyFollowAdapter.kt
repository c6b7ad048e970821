/*
 * Adapter for a RecyclerView list of followed users. Each row shows an avatar, a nickname and a
 * description, opens another person's page when the avatar is tapped, and has a follow button that
 * calls the follow API. setDataList replaces the list and addDataList appends to it, and both
 * redraw every row. The button's text, colour and icon come from the item's is_follow at bind
 * time. A successful response writes the new value back into the item, so a later rebind shows the
 * same state.
 */
package com.bj.xd.activity.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bj.xd.R
import com.bj.xd.activity.OtherPersonActivity
import com.bj.xd.bean.BaseBean
import com.bj.xd.bean.MyFollowEntity
import com.bj.xd.http.NetWork
import com.bj.xd.util.GlideUtils
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil

import rx.Observer

class MyFollowAdapter(
    private val mContext: Context?,
    private var dataList: MutableList<MyFollowEntity.DataBeanX.DataBean>?
) : RecyclerView.Adapter<MyFollowAdapter.MyViewHolder>() {

    fun setDataList(datalist: MutableList<MyFollowEntity.DataBeanX.DataBean>) {
        dataList = datalist
        notifyDataSetChanged()
    }

    /**
     * Requires that a list was already given, through the constructor or setDataList. Items are
     * appended to that same list object, so the caller's list grows too.
     */
    fun addDataList(datalist: MutableList<MyFollowEntity.DataBeanX.DataBean>) {
        dataList!!.addAll(datalist)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_my_follow_layout, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Returns 0 while no list is set, so onBindViewHolder is never called and never dereferences a
     * null list.
     */
    override fun getItemCount(): Int {
        return if (dataList != null) {
            dataList!!.size
        } else 0
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val data = dataList!![position]
        GlideUtils.loadRoundImg(mContext, data.avatar, R.drawable.avatar_placeholder, holder.img_avatar)
        holder.tv_name.text = data.nickname
        holder.tv_sign.text = data.user_desc
        holder.img_avatar.setOnClickListener {
            val intent = Intent(mContext, OtherPersonActivity::class.java)
            // uid is parsed to an Int for the "fansId" extra, so a non-numeric uid throws here.
            intent.putExtra("fansId", Integer.valueOf(data.uid))
            mContext!!.startActivity(intent)
        }
        // Only the exact string "1" counts as followed. Any other value, including null, shows the
        // add-follow button.
        if (data.is_follow == "1") {
            holder.tv_follow.text = mContext!!.getString(R.string.has_focused)
            holder.tv_follow.setTextColor(Color.parseColor("#999999"))
            GlideUtils.loadImageView(mContext, R.drawable.fans_had_follow, holder.img_follow)
        } else {
            holder.tv_follow.text = mContext!!.getString(R.string.fans_add_focus)
            holder.tv_follow.setTextColor(Color.parseColor("#ff5a00"))
            GlideUtils.loadImageView(mContext, R.drawable.fans_add_focus, holder.img_follow)
        }
        holder.ll_follow.setOnClickListener {
            // If no userId has been stored, "1" is used as the current user's id.
            val userId = SharePreferenceHelper.getInstance(mContext).getString("userId", "1")
            val uid = Integer.parseInt(userId)
            // 0 unfollows the user, 1 follows them
            val subType: Int
            // The direction is read from is_follow at click time, not bind time. After a
            // successful follow sets it to "1", the next click sends 0 and unfollows.
            if (data.is_follow == "1") {
                subType = 0
            } else {
                subType = 1
            }
            // Arguments are the target user's id, the current user's id and subType.
            NetWork.getInstance(mContext).api.follow(data.uid.toInt(), uid, subType, object :
                Observer<BaseBean> {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable?) {
                }

                override fun onNext(t: BaseBean?) {
                    // Only code 200 changes the row. Any other code shows the server's msg and
                    // leaves is_follow as it was.
                    if (t!!.code == 200){
                        if (subType == 0){
                            data.is_follow = "0"
                            holder.tv_follow.text = mContext!!.getString(R.string.fans_add_focus)
                            holder.tv_follow.setTextColor(Color.parseColor("#ff5a00"))
                            GlideUtils.loadImageView(mContext!!, R.drawable.fans_add_focus, holder.img_follow)
                        }else{
                            data.is_follow = "1"
                            holder.tv_follow.text = mContext!!.getString(R.string.has_focused)
                            holder.tv_follow.setTextColor(Color.parseColor("#999999"))
                            GlideUtils.loadImageView(mContext!!, R.drawable.fans_had_follow, holder.img_follow)
                        }

                    }else{
                        ToastUtil.showToast(mContext, t.msg)
                    }
                }
            })
        }
    }

    /**
     * Each row's views are looked up once when the holder is created, and binding then reuses
     * them.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img_avatar: ImageView = itemView.findViewById(R.id.img_avatar)
        var img_follow: ImageView = itemView.findViewById(R.id.img_follow)
        var tv_line: TextView = itemView.findViewById(R.id.tv_line)
        var tv_follow: TextView = itemView.findViewById(R.id.tv_follow)
        var ll_follow: LinearLayout = itemView.findViewById(R.id.ll_follow)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var tv_sign: TextView = itemView.findViewById(R.id.tv_sign)
    }

}
