/*
 * Lists questions. Each row shows a frame fetched from the question's video, the key and title, a
 * rule link and an upload-or-view button. The button's colour, text and target depend on the
 * item's is_uploaded flag, its visibility on user_stage, and whether an upload may start on the
 * adapter-wide isUpload flag; activityId is forwarded to both upload screens. Only setData
 * redraws, so user_stage changed through setUserStage shows on existing rows only once they are
 * rebound. isUpload and activityId are read when a button is clicked, so they apply at once.
 */
package com.bj.xd.activity.adapter

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bj.xd.R
import com.bj.xd.activity.HadUpLoadProjectActivity
import com.bj.xd.activity.ProjectUploadActivity
import com.bj.xd.activity.WatchQuestionVideoActivity
import com.bj.xd.bean.QuestionListEntity
import com.bj.xd.util.ToastUtil
import com.bj.xd.util.VideoImageUtil

class QuestionListAdapter(private val mContext: Context,
                          list: ArrayList<QuestionListEntity.DataBeanX.DataBean>?,
                          private var user_stage: String?) : RecyclerView.Adapter<QuestionListAdapter.MyViewHolder>() {
    /**
     * Held by reference; while it is null getItemCount reports zero rows.
     */
    private var arrayList: ArrayList<QuestionListEntity.DataBeanX.DataBean>? = null
    /**
     * Stays 0 until setActivityId is called; sent as the "activityId" extra.
     */
    private var activityId: Int = 0
    /**
     * 0 lets items not yet uploaded open the upload screen; any other value shows a toast instead.
     */
    private var isUpload: Int = 0
    fun setIsUpload(isupload: Int) {
        this.isUpload = isupload
    }

    fun setUserStage(userStage: String) {
        this.user_stage = userStage
    }

    init {
        this.arrayList = list
    }

    inner class MyViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img_question: ImageView
        var tv_question: TextView
        var tv_question_rule: TextView
        var tv_question_upload_btn:TextView
        var tv_line:TextView
        init {
            img_question = itemView.findViewById(R.id.img_question)
            tv_question = itemView.findViewById(R.id.tv_question)
            tv_question_rule = itemView.findViewById(R.id.tv_question_rule)
            tv_question_upload_btn = itemView.findViewById(R.id.tv_question_upload_btn)
            tv_line = itemView.findViewById(R.id.tv_line)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        var view: View = LayoutInflater.from(mContext).inflate(R.layout.item_question_layout, parent, false)
        return MyViewHolder(view)

    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Hides the divider under the last row only; the else branch resets recycled rows.
        if(position == arrayList!!.size - 1){
            holder.tv_line.visibility = View.GONE
        }else{
            holder.tv_line.visibility = View.VISIBLE
        }
        val bean:QuestionListEntity.DataBeanX.DataBean = arrayList!!.get(position)
        // Fetches the frame on every bind; a null bitmap leaves the image view empty.
        var netVideoBitmap:Bitmap? = VideoImageUtil.getNetVideoBitmap(bean.video_src)
        holder.img_question.setImageBitmap(netVideoBitmap)
        // Joins key and title with a tab, whereas the title passed to the video screen joins them
        // with no separator.
        holder.tv_question.text = bean.base_key + "\t" + bean.base_title
        // Only is_uploaded == 1 gives the blue "click and see" style; any other value gives the
        // red upload style.
        if (bean.is_uploaded == 1){
            holder.tv_question_upload_btn.background=mContext.resources.getDrawable(R.drawable.shape_upload_project_blue_btn)
            holder.tv_question_upload_btn.setText(mContext.getString(R.string.click_and_see))
        }else{
            holder.tv_question_upload_btn.background=mContext.resources.getDrawable(R.drawable.shape_upload_project_red_btn)
            holder.tv_question_upload_btn.setText(mContext.getString(R.string.upload_project))
        }

        // A stage of 1 or less hides the button and anything above shows it: "1" hides, "2" shows.
        // An empty or null stage leaves visibility untouched, so a recycled row keeps its previous
        // state.
        if (!TextUtils.isEmpty(user_stage)){
            if (user_stage!!.toInt() <= 1){
                holder.tv_question_upload_btn.visibility = View.GONE
            }else{
                holder.tv_question_upload_btn.visibility = View.VISIBLE
            }
        }

        /**
         * 跳转到播放题目视频页面
         */
        holder.img_question.setOnClickListener {
            val intent:Intent = Intent(mContext,WatchQuestionVideoActivity::class.java)
            intent.putExtra("title",bean.base_key + bean.base_title)
            intent.putExtra("url",bean.video_src)
            mContext.startActivity(intent)
        }
        /**
         * 点击跳转到上传页面或者点击查看页面
         */
        holder.tv_question_upload_btn.setOnClickListener {
            // Items already uploaded open the view screen with only activityId; items not yet
            // uploaded also pass base_id to the upload screen.
            if (bean.is_uploaded == 1){
                val intent = Intent(mContext,HadUpLoadProjectActivity::class.java)
                intent.putExtra("activityId",activityId)
                mContext.startActivity(intent)
            }else{
                if (isUpload == 0){
                    val intent = Intent(mContext,ProjectUploadActivity::class.java)
                    intent.putExtra("activityId",activityId)
                    intent.putExtra("baseId",bean.base_id)
                    mContext.startActivity(intent)
                }else{
                    ToastUtil.showToast(mContext,mContext.getString(R.string.you_have_uploaded))
                }
            }

        }
        /**
         * 点击查看说明
         */
        holder.tv_question_rule.setOnClickListener {
            // Shows the item's base_rule with a single confirm button that dismisses the dialog.
            var dialog:AlertDialog = AlertDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.question_rule))
                .setMessage(bean.base_rule)
                .setPositiveButton(R.string.sure,{ dialog,which->
                    dialog.dismiss()
                })
                .create()
            dialog.show()
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(Color.parseColor("#181818"))
        }
    }

    /**
     * Replaces the list by reference and redraws every row.
     */
    fun setData(array: ArrayList<QuestionListEntity.DataBeanX.DataBean>) {
        this.arrayList = array
        notifyDataSetChanged()
    }

    fun setActivityId(activityid: Int) {
        this.activityId = activityid
    }


    override fun getItemCount(): Int {
        // A null list counts as empty.
        return if (arrayList == null) 0 else arrayList!!.size
    }

}
