/*
 * Shows the user's followed activities as RecyclerView rows and lets each row unfollow its
 * activity. The host sets the list with setDataList or appends to it with addDataList. Each bind
 * fills one row from one entity and gives its follow-state text a click listener that sends an
 * unfollow request for that activity. A response code of 200 removes the entity from the shared
 * list and redraws every row; any other code shows the response message as a toast.
 */
package com.bj.xd.activity.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bj.xd.R
import com.bj.xd.bean.BaseBean
import com.bj.xd.bean.MyFollowActivityEntity
import com.bj.xd.http.NetWork
import com.bj.xd.util.GlideUtils
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.TimeUtil
import com.bj.xd.util.ToastUtil

import rx.Observer

/**
 * dataList may stay null until a list is given; binding, counting and the click callbacks all read
 * and change this one list.
 */
class MyFollowActivityAdapter(private val mContext: Context?,private var dataList: MutableList<MyFollowActivityEntity.DataBeanX.DataBean>?) : RecyclerView.Adapter<MyFollowActivityAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyFollowActivityAdapter.MyViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_my_follow_activity_layout, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Keeps the caller's list itself, so later removals change that same object.
     */
    fun setDataList(datalist:MutableList<MyFollowActivityEntity.DataBeanX.DataBean>){
        dataList = datalist
        notifyDataSetChanged()
    }

    /**
     * Throws through !! if no list was ever given or set.
     */
    fun addDataList(datalist:MutableList<MyFollowActivityEntity.DataBeanX.DataBean>){
        dataList!!.addAll(datalist)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: MyFollowActivityAdapter.MyViewHolder, position: Int) {
        val bean = dataList!![position]
        holder.tv_activity_name.text = bean.activity_title
        holder.tv_crew_style.text = bean.crew_type
        // Joins the formatted begin and end times with a hyphen into one range text.
        holder.tv_start_and_end.text = TimeUtil.getPointTime(bean.begintime)+"-"+TimeUtil.getPointTime(bean.endtime)

        GlideUtils.loadImageView(mContext, bean.activity_picurl, holder.img_activity);

        holder.tv_theatrical_start.text = bean.crew_bootime

        // The listener captures the entity, not the position, so a click after rows shift still
        // unfollows the right activity.
        holder.tv_follow_state.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Falls back to "1" when no userId is stored; toInt throws if the stored text
                // isn't a whole number.
                val userId = SharePreferenceHelper.getInstance(mContext).getString("userId", "1")
                var uid = userId.toInt()
                //type 传 2 表示取消关注
                NetWork.getInstance(mContext).api.followActivity(bean.activity_id.toInt(), uid, 2, object :
                    Observer<BaseBean> {
                    override fun onNext(t: BaseBean?) {
                        if (t == null) throw NullPointerException()
                        if (t.code == 200) {
                            // On success, removes this row's activity wherever it now stands, then
                            // redraws every row so the rest rebind at their new positions.
                            dataList!!.remove(bean)
                            notifyDataSetChanged()
                        } else {
                            ToastUtil.showToast(mContext, t.msg)
                        }
                    }

                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable?) {
                    }

                })
            }
        })
    }

    override fun getItemCount(): Int {
        // A null list shows zero rows.
        return dataList?.size ?: 0
    }

    /**
     * Looks up each view once per inflated row; the casts throw if an id is missing or has another
     * view type.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var tv_activity_name = itemView.findViewById(R.id.tv_activity_name) as TextView
        var tv_crew_style = itemView.findViewById(R.id.tv_crew_style) as TextView
        var tv_start_and_end = itemView.findViewById(R.id.tv_start_and_end) as TextView
        var tv_theatrical_start = itemView.findViewById(R.id.tv_theatrical_start) as TextView
        var tv_follow_state = itemView.findViewById(R.id.tv_follow_state) as TextView
        var img_activity = itemView.findViewById(R.id.img_activity) as ImageView
        var tv_space_line = itemView.findViewById(R.id.tv_space_line) as TextView
    }


}
