/*
 * Shows organizations as rows of name and address, with a divider under every row except the last.
 * It works as a picker: tapping a row returns that organization to the activity that started the
 * hosting screen, then closes the hosting screen. onBindViewHolder both fills the row and installs
 * its click handler, and getItemCount treats a null list as empty.
 */
package com.bj.xd.activity.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.bj.xd.R
import com.bj.xd.bean.OrganizationEntity

class OrganizationAdapter(private val context: Context, private val arrayList: ArrayList<OrganizationEntity.OrganinfosBean>?) : RecyclerView.Adapter<OrganizationAdapter.MyViewHolder?>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_organization_layout, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Only the final row hides its divider, so with 3 entries position 2 gets GONE. The else
        // branch restores VISIBLE because a recycled holder may last have shown the final row.
        if (position == arrayList!!.size - 1) {
            holder.tv_line.visibility = View.GONE
        } else {
            holder.tv_line.visibility = View.VISIBLE
        }
        holder.tv_organization_name.text = arrayList[position].organ_name
        holder.tv_organization_address.text = arrayList[position].address
        // hand the chosen organization back to the calling activity
        holder.itemview.setOnClickListener {
            // The cast requires the adapter to be built with an AppCompatActivity as its context.
            // The position read below is the one captured when this row was bound.
            val activity = context as AppCompatActivity
            val intent = Intent()
            // The caller reads the "organization" key; the entry goes in as a Serializable.
            intent.putExtra("organization", arrayList!![position])
            // Setting RESULT_OK before finishing lets the starting activity receive this intent in
            // its result callback.
            activity.setResult(Activity.RESULT_OK, intent)
            activity.finish()
        }
    }

    override fun getItemCount(): Int {
        return arrayList?.size ?: 0
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_organization_name: TextView
        val tv_organization_address: TextView
        val tv_line: TextView
        val itemview: View

        init {
            tv_organization_name = itemView.findViewById(R.id.tv_organization_name)
            tv_organization_address = itemView.findViewById(R.id.tv_organization_address)
            tv_line = itemView.findViewById(R.id.tv_line)
            itemview = itemView
        }
    }
}
