/*
 * Shows a list of users in a RecyclerView, each row with an avatar, a name, a description and a
 * follow button. Callers replace the list with setDataList or extend it with addDataList, and both
 * redraw every row. onBindViewHolder fills a MyViewHolder and attaches a click listener to the
 * follow button. The listener reads the row's is_follow flag and sends a follow or unfollow
 * request through NetWork. On a 200 response it flips the flag and updates the button in place;
 * any other code shows the server message as a toast.
 */
package com.bj.xd.activity.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bj.xd.R
import com.bj.xd.bean.BaseBean
import com.bj.xd.bean.MyFansEntity
import com.bj.xd.http.NetWork
import com.bj.xd.util.GlideUtils
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil

import rx.Observer

/**
 * dataList may be null here, and getItemCount then reports zero rows. addDataList dereferences it
 * with !!, so setDataList must be called before the first append when the adapter is built with
 * null.
 */
class MyMsgCommentAdapter(
    private val mContext: Context?,
    private var dataList: MutableList<MyFansEntity.DataBeanX.DataBean>?
) :
    RecyclerView.Adapter<MyMsgCommentAdapter.MyViewHolder>() {

    /**
     * The row is inflated without attaching it to parent, because RecyclerView attaches the view
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.item_my_follow_layout, parent, false)
        return MyViewHolder(view)
    }

    /**
     * This keeps the caller's list reference without copying it, so later changes the caller makes
     * to that list show up in this adapter.
     */
    fun setDataList(datalist: MutableList<MyFansEntity.DataBeanX.DataBean>) {
        this.dataList = datalist
        notifyDataSetChanged()
    }

    /**
     * The new items are added to the end of the current list in place.
     */
    fun addDataList(datalist: MutableList<MyFansEntity.DataBeanX.DataBean>) {
        this.dataList!!.addAll(datalist)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Only the last row hides its divider. With 5 items, position 4 hides tv_line and
        // positions 0 to 3 show it. The else branch is needed because recycled holders may still
        // carry GONE from an earlier last row.
        if (position == dataList!!.size - 1) {
            holder.tv_line.visibility = View.GONE
        } else {
            holder.tv_line.visibility = View.VISIBLE
        }
        val data = dataList!![position]

        GlideUtils.loadRoundImg(mContext, data.avatar, holder.img_avatar)
        holder.tv_name.text = data.nickname
        holder.tv_sign.text = data.user_desc
        // Only the string "1" counts as followed. Any other value, null included, shows the
        // add-follow state.
        if ("1" == data.is_follow) {
            holder.tv_follow.text = mContext!!.getString(R.string.has_focused)
            holder.tv_follow.setTextColor(Color.parseColor("#999999"))
            GlideUtils.loadImageView(mContext!!, R.drawable.fans_had_follow, holder.img_follow)
        } else {
            holder.tv_follow.text = mContext!!.getString(R.string.fans_add_focus)
            holder.tv_follow.setTextColor(Color.parseColor("#ff5a00"))
            GlideUtils.loadImageView(mContext!!, R.drawable.fans_add_focus, holder.img_follow)
        }
        // A new listener is set on every bind and replaces the one left from the item this holder
        // showed before. It captures this row's data and holder.
        holder.ll_follow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // 0 unfollows the user, 1 follows
                val subType: Int = if ("1" == data.is_follow) {
                    0
                } else {
                    1
                }
                // The current user id is read under the key "userId", with "1" as the fallback,
                // and then parsed with toInt. A stored value that is not numeric makes toInt
                // throw.
                val userId = SharePreferenceHelper.getInstance(mContext)
                    .getString("userId", "1")
                    .toInt()
                NetWork.getInstance(mContext)
                    .api
                    .follow(
                        data.uid.toInt(), userId,
                        subType,
                        object : Observer<BaseBean> {
                            override fun onCompleted() {

                            }

                            override fun onError(e: Throwable?) {

                            }

                            override fun onNext(t: BaseBean?) {
                                // The new state is set from subType chosen at click time. For
                                // example, is_follow "1" gives subType 0, and a 200 reply then
                                // stores "0" and shows the add-follow text and icon.
                                if (t!!.code == 200) {
                                    if (subType == 0) {
                                        data.is_follow = "0"
                                        holder.tv_follow.text =
                                            mContext!!.getString(R.string.fans_add_focus)
                                        holder.tv_follow.setTextColor(Color.parseColor("#ff5a00"))
                                        GlideUtils.loadImageView(
                                            mContext!!,
                                            R.drawable.fans_add_focus,
                                            holder.img_follow
                                        )
                                    } else {
                                        data.is_follow = "1"
                                        holder.tv_follow.text =
                                            mContext!!.getString(R.string.has_focused)
                                        holder.tv_follow.setTextColor(Color.parseColor("#999999"))
                                        GlideUtils.loadImageView(
                                            mContext!!,
                                            R.drawable.fans_had_follow,
                                            holder.img_follow
                                        )
                                    }
                                } else {
                                    // For any non-200 code, is_follow and the button are left
                                    // unchanged.
                                    ToastUtil.showToast(mContext, t.msg)
                                }
                            }

                        }
                    )
            }
        })
    }

    override fun getItemCount(): Int {
        return dataList?.size
            ?: 0
    }

    /**
     * Each view is looked up once when the holder is created, so binding does not repeat
     * findViewById.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img_avatar: ImageView
        var tv_name: TextView
        var tv_line: TextView
        var tv_sign: TextView
        var tv_follow: TextView
        var ll_follow: LinearLayout
        var img_follow: ImageView

        init {
            img_avatar = itemView.findViewById(R.id.img_avatar)
            tv_line = itemView.findViewById(R.id.tv_line)
            ll_follow = itemView.findViewById(R.id.ll_follow)
            tv_name = itemView.findViewById(R.id.tv_name)
            tv_sign = itemView.findViewById(R.id.tv_sign)
            tv_follow = itemView.findViewById(R.id.tv_follow)
            img_follow = itemView.findViewById(R.id.img_follow)
        }
    }
}
