/*
 * Shows the user's uploaded projects as rows with a cover image, a like count and a description. A
 * long press on a row opens a confirmation dialog, and a tap on the cover opens VideoActivity for
 * that item. Both listeners are set again on each bind and read the list by the position passed to
 * that bind.
 */
package com.bj.xd.activity.adapter

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.bj.xd.R
import com.bj.xd.activity.VideoActivity
import com.bj.xd.bean.MyProjectListEntity
import com.bj.xd.util.GlideUtilNoBaseUrl
import com.bj.xd.util.SharePreferenceHelper

import java.util.ArrayList

class HadUploadProjectAdapter(
    private val mContext: Context,
    private val arrayList: ArrayList<MyProjectListEntity.DataBean>?
) :
    RecyclerView.Adapter<HadUploadProjectAdapter.MyViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(mContext)
                .inflate(R.layout.item_had_upload_project_layout, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Returning true from this listener consumes the long press, so no ordinary click fires
        // after it.
        holder.itemview.setOnLongClickListener {
            val dialog: AlertDialog = AlertDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.promote_title)) //设置对话框的标题
                .setMessage(R.string.be_sure_to_delete_project) //设置对话框的内容
                //设置对话框的按钮
                .setPositiveButton(
                    R.string.dialog_sure
                ) { _, _ -> }
                .setNegativeButton(
                    R.string.cancel
                ) { _, _ -> }
                .create()
            dialog.show()
            // Button colours are set after show() because the dialog's buttons are built when it
            // is shown, and before that getButton can return null.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#ff5a00"))
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#1e1e1e"))
            true
        }
        // Each occurrence of "https" in the stored address becomes "http", so an https scheme is
        // loaded over http.
        val imageUrl: String = arrayList!![position].image_src.replace("https", "http")
        GlideUtilNoBaseUrl.loadImageView(
            mContext,
            imageUrl,
            R.drawable.video_placeholder,
            holder.img_project
        )
        holder.tv_praise_num.text = arrayList!![position].like_count
        holder.tv_problem.text = arrayList!![position].video_info
        holder.img_project.setOnClickListener {
            val intent = Intent(mContext, VideoActivity::class.java)
            // The video comes from the item's did, while videoUid comes from the userId saved in
            // shared preferences rather than from the item.
            intent.putExtra("videoId", arrayList!![position].did)
            intent.putExtra(
                "videoUid",
                SharePreferenceHelper.getInstance(mContext).getString("userId", "1")
            )
            mContext.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return arrayList?.size ?: 0
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val img_project: ImageView = itemView.findViewById(R.id.img_project)
        val img_praise: ImageView = itemView.findViewById(R.id.img_praise)
        val tv_praise_num: TextView = itemView.findViewById(R.id.tv_praise_num)
        val tv_problem: TextView = itemView.findViewById(R.id.tv_problem)
        val itemview:View=itemView
    }

}
