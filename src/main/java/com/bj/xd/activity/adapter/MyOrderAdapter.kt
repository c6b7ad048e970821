/*
 * Binds a list of order records to RecyclerView rows. Each row shows the order name, amount,
 * payment-method icon, order number, formatted creation time, activity details and a payment-state
 * label. The list can be replaced with setDataList or extended with addDataList, and both redraw
 * every row. onBindViewHolder reads the current list by position, and getItemCount reports its
 * size.
 */
package com.bj.xd.activity.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bj.xd.R
import com.bj.xd.bean.MyOrderEntity
import com.bj.xd.util.GlideUtils
import com.bj.xd.util.TimeUtil

/**
 * The list may start as null, and then getItemCount reports zero rows. Binding needs a non-null
 * list, and mContext must be non-null by bind time because the price and pay-state texts read
 * string resources through it.
 */
class MyOrderAdapter(private val mContext: Context?, private var dataList: List<MyOrderEntity.DataBeanX.DataBean>?) : RecyclerView.Adapter<MyOrderAdapter.MyViewHolder?>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(mContext).
        inflate(R.layout.item_my_order_layout, parent, false)
        return MyViewHolder(view)
    }

    /**
     * Stores the given list by reference and redraws every row, so a later addDataList appends
     * into this same list object.
     */
    fun setDataList(datalist: List<MyOrderEntity.DataBeanX.DataBean>) {
        dataList = datalist
        notifyDataSetChanged()
    }

    /**
     * Appends onto the current list in place. This requires dataList to be non-null and a mutable
     * list at run time. The whole list is then redrawn, not just the newly added range.
     */
    fun addDataList(datalist: List<MyOrderEntity.DataBeanX.DataBean>) {
        (dataList!! as MutableList<MyOrderEntity.DataBeanX.DataBean>).addAll(datalist)
        notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val bean = dataList!![position]
        holder.tv_order_name.text = bean.feename
        // paytype "1" is WeChat, anything else is shown as Alipay
        if ("1" == bean.paytype) {
            GlideUtils.loadImageView(mContext,R.drawable.wechat,holder.img_pay_type)
        } else {
            GlideUtils.loadImageView(mContext,R.drawable.alipay,holder.img_pay_type)
        }
        // The unit string is appended with no separator, so a price of "25" shows as "25" followed
        // directly by the text of R.string.unit.
        holder.tv_pay_num.text = bean.price + mContext!!.getString(R.string.unit)
        holder.tv_order_num.text = bean.ordersn
        // createtime must be non-null here, and TimeUtil.getTime turns it into the displayed text.
        holder.tv_order_time.text = TimeUtil.getTime(bean.createtime!!)
        holder.tv_activity_name.text = bean.title
        holder.tv_crew_style.text = bean.crew_type
        holder.tv_activity_state.text = bean.activity_stage
        holder.tv_train_organization.text = bean.organ_name
        holder.tv_train_address.text = bean.address
        GlideUtils.loadImageView(mContext,bean.activity_picurl,holder.img_activity)
        // feetype "1" marks the order unpaid and "2" marks it paid, each with its own text color.
        // Any other value leaves tv_pay_state untouched, so a recycled row keeps the text and
        // color of the order it showed before.
        if ("1" == bean.feetype) {
            holder.tv_pay_state.text = mContext!!.getString(R.string.not_pay)
            holder.tv_pay_state.setTextColor(Color.parseColor("#ff4457"))
        } else if ("2" == bean.feetype) {
            holder.tv_pay_state.text = mContext!!.getString(R.string.pay_success)
            holder.tv_pay_state.setTextColor(Color.parseColor("#434343"))
        }
    }

    override fun getItemCount(): Int {
        return dataList?.size ?: 0
    }

    /**
     * Looks up each child view once when the row is created, so binding only has to set values on
     * the stored references.
     */
    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_order_name: TextView
        var tv_pay_num: TextView
        var img_pay_type: ImageView
        var tv_order_num: TextView
        var tv_order_time: TextView
        var tv_activity_name: TextView
        var tv_crew_style: TextView
        var tv_activity_state: TextView
        var tv_train_organization: TextView
        var tv_train_address: TextView
        var img_activity: ImageView
        var tv_pay_state: TextView
        var tv_space_line: TextView

        init {
            tv_order_name = itemView.findViewById(R.id.tv_order_name)
            tv_pay_num = itemView.findViewById(R.id.tv_pay_num)
            img_pay_type = itemView.findViewById(R.id.img_pay_type)
            tv_order_num = itemView.findViewById(R.id.tv_order_num)
            tv_order_time = itemView.findViewById(R.id.tv_order_time)
            tv_activity_name = itemView.findViewById(R.id.tv_activity_name)
            tv_crew_style = itemView.findViewById(R.id.tv_crew_style)
            tv_activity_state = itemView.findViewById(R.id.tv_activity_state)
            tv_train_organization = itemView.findViewById(R.id.tv_train_organization)
            tv_train_address = itemView.findViewById(R.id.tv_train_address)
            img_activity = itemView.findViewById(R.id.img_activity)
            tv_pay_state = itemView.findViewById(R.id.tv_pay_state)
            tv_space_line = itemView.findViewById(R.id.tv_space_line)
        }
    }
}
