/*
 * Lists fans in a RecyclerView, each row showing an avatar, nickname and description plus a follow
 * toggle. Tapping the avatar opens OtherPersonActivity with the fan's uid as the integer extra
 * "fansId". Tapping the follow area sends a follow or unfollow request for that fan on behalf of
 * the user id stored in shared preferences. On a 200 reply it flips the row's is_follow flag and
 * its label, colour and icon; any other reply shows the server message as a toast. Rows are bound
 * from one list that setDataList replaces and addDataList extends.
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
import com.bj.xd.bean.MyFansEntity
import com.bj.xd.http.NetWork
import com.bj.xd.util.GlideUtils
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil

import rx.Observer

class MyFansAdapter(val mContext: Context?, private var dataList: MutableList<MyFansEntity.DataBeanX.DataBean>?) : RecyclerView.Adapter<MyFansAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_my_follow_layout, parent, false)
        return MyViewHolder(view)
    }

    fun setDataList(datalist: MutableList<MyFansEntity.DataBeanX.DataBean>) {
        dataList = datalist
        notifyDataSetChanged()
    }

    fun addDataList(datalist: MutableList<MyFansEntity.DataBeanX.DataBean>) {
        dataList!!.addAll(datalist)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // The divider is hidden only on the last row, so with 5 items position 4 gets no line;
        // since addDataList redraws all rows, the old last row gets its line back.
        if (position == dataList!!.size - 1) {
            holder.tv_line.visibility = View.GONE
        } else {
            holder.tv_line.visibility = View.VISIBLE
        }
        val data = dataList!![position]
        GlideUtils.loadRoundImg(mContext, data.avatar, R.drawable.avatar_placeholder, holder.img_avatar);
        holder.tv_name.text = data.nickname
        holder.tv_sign.text = data.user_desc
        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so clicks act on the data now shown.
        holder.img_avatar.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                val intent = Intent(mContext, OtherPersonActivity::class.java)
                val uid = data.uid
                // uid is held as a string, and toInt throws if it is null or not a number.
                intent.putExtra("fansId", uid!!.toInt())
                mContext!!.startActivity(intent)
            }
        })

        // Only the exact string "1" counts as followed; any other value, null included, shows the
        // add-follow state.
        if (data.is_follow == "1") {
            holder.tv_follow.setText(mContext!!.getString(R.string.has_focused))
            holder.tv_follow.setTextColor(Color.parseColor("#999999"))
            GlideUtils.loadImageView(mContext, R.drawable.fans_had_follow, holder.img_follow)
        } else {
            holder.tv_follow.setText(mContext!!.getString(R.string.fans_add_focus))
            holder.tv_follow.setTextColor(Color.parseColor("#ff5a00"))
            GlideUtils.loadImageView(mContext, R.drawable.fans_add_focus, holder.img_follow)
        }
        holder.ll_follow.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                // Falls back to "1" when no userId has been saved.
                val userId = SharePreferenceHelper.getInstance(mContext).getString("userId", "1")
                val uid = userId!!.toInt()
                // 0 unfollows an already followed user, 1 follows
                var subType = 0
                if (data.is_follow == "1") {
                    subType = 0;
                } else {
                    subType = 1;
                }
                // The fan's uid goes first, then the current user's id, then subType.
                NetWork.getInstance(mContext).api.follow(data.uid!!.toInt(), uid, subType, object: Observer<BaseBean>{
                    // Network failures are ignored, so the row stays as it was.
                    override fun onError(e: Throwable?) {

                    }

                    override fun onNext(t: BaseBean?) {
                        if (t!!.code == 200) {
                            // subType was fixed when the row was tapped, so the new state is the
                            // opposite of what the row showed at that moment.
                            if (subType == 0) {
                                // The flag is written to the list item itself, so a later rebind
                                // of this row shows the new state.
                                data.is_follow = "0"
                                holder.tv_follow.setText(mContext!!.getString(R.string.fans_add_focus))
                                holder.tv_follow.setTextColor(Color.parseColor("#ff5a00"))
                                GlideUtils.loadImageView(mContext, R.drawable.fans_add_focus, holder.img_follow)
                            } else {
                                data.is_follow = "1"
                                holder.tv_follow.setText(mContext!!.getString(R.string.has_focused))
                                holder.tv_follow.setTextColor(Color.parseColor("#999999"))
                                GlideUtils.loadImageView(mContext, R.drawable.fans_had_follow, holder.img_follow)
                            }
                        } else {
                            ToastUtil.showToast(mContext,t.msg)
                        }
                    }

                    override fun onCompleted() {}
                })
            }
        })
    }

    override fun getItemCount(): Int {
        return dataList?.size?:0
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var img_avatar: ImageView = itemView.findViewById(R.id.img_avatar)
        var tv_line: TextView = itemView.findViewById(R.id.tv_line)
        var ll_follow:LinearLayout = itemView.findViewById(R.id.ll_follow)
        var tv_name: TextView = itemView.findViewById(R.id.tv_name)
        var tv_sign: TextView = itemView.findViewById(R.id.tv_sign)
        var tv_follow: TextView = itemView.findViewById(R.id.tv_follow)
        var img_follow: ImageView = itemView.findViewById(R.id.img_follow)
    }
}
