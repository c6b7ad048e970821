/*
 * Draws a vertical timeline of an activity's stages from an ActivityDetailEntity, with one row for
 * each entry in data.current_stage.current_stage. getItemViewType picks a row kind from
 * activity_stage and the row position. onCreateViewHolder maps that kind to a layout and a holder
 * class, and onBindViewHolder fills the holder from the shared nullable data field, which setData
 * replaces before it calls notifyDataSetChanged. Rows and buttons launch other screens with
 * activityId and, in some cases, the user's user_stage. CommitClickListener decides what the stage
 * button does, and it reads the same data at click time, not at bind time.
 */
package com.bj.xd.fragment.adapter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bj.xd.R
import com.bj.xd.activity.AuditionActivity
import com.bj.xd.activity.AuditionResultActivity
import com.bj.xd.activity.PayActivity
import com.bj.xd.activity.ProjectListActivity
import com.bj.xd.activity.QuestionListActivity
import com.bj.xd.activity.ShowListActivity
import com.bj.xd.activity.WatchQuestionVideoActivity
import com.bj.xd.bean.ActivityDetailEntity
import com.bj.xd.util.DensityUtil
import com.bj.xd.util.GlideRoundVedioImageLoader
import com.bj.xd.util.GlideUtils
import com.bj.xd.util.TimeUtil
import com.bj.xd.util.ToastUtil
import com.bj.xd.util.VideoImageUtil
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

/**
 * mContext inflates layouts, loads resources and starts activities. CommitClickListener casts it
 * to Activity for startActivityForResult, so the adapter must get an Activity context for those
 * clicks to work. activityId is sent as the "activityId" extra to every screen this adapter opens.
 */
class FlexibleDetailAdapter(
    private val mContext: Context,
    private var data: ActivityDetailEntity?,
    private val activityId: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type keys. Each one is a distinct value that getItemViewType returns and
     * onCreateViewHolder compares against to choose a layout and a holder class.
     */
    private val TEXT_TITLE = 1001
    private val TEXT_TOP_TITLE = 1002
    private val BTN_TITLE = 1003
    private val UPLOAD_PROJECT_TITLE = 1004
    private val POLL_TOP_TITLE = 1005
    private val POLL_MID_TITLE = 1006
    private val IMG_TOP_TITLE = 1007
    private val IMG_MID_TITLE = 1008

    /**
     * Swaps the whole entity and asks RecyclerView to rebind every row. Passing null empties the
     * list, because getItemCount then returns 0 and no bind or view type lookup reaches the data!!
     * reads.
     */
    fun setData(dataBean: ActivityDetailEntity?) {
        data = dataBean
        notifyDataSetChanged()
    }

    /**
     * Each layout is inflated with the parent but not attached (attachToRoot false), so it gets
     * layout params from the RecyclerView while RecyclerView itself adds the view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TEXT_TITLE) {        //文本
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_activity_text_layout, parent, false)
            return TextTitleViewHolder(view)
        } else if (viewType == TEXT_TOP_TITLE) {    //文本
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_activity_top_text_layout, parent, false)
            return TextTopViewHolder(view)
        } else if (viewType == BTN_TITLE) {
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_activity_btn_layout, parent, false)
            return BtnTopViewHolder(view)
        } else if(viewType == UPLOAD_PROJECT_TITLE){
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_activity_upload_layout, parent, false)
            return UploadProjectViewHolder(view)
        } else if(viewType == POLL_TOP_TITLE){
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_activity_poll_top_layout, parent, false)
            return PollTopViewHolder(view)
        } else if(viewType == POLL_MID_TITLE){
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_activity_poll_mid_layout, parent, false)
            return PollMidViewHolder(view)
        } else if(viewType == IMG_TOP_TITLE){
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_activity_img_top_layout, parent, false)
            return ImgTopViewHolder(view)
        } else{
            //IMG_MID_TITLE
            val view = LayoutInflater.from(mContext).inflate(R.layout.item_activity_img_mid_layout, parent, false)
            // Reached for IMG_MID_TITLE and for any value the checks above don't match, so every
            // unknown view type gets the image-mid layout and holder.
            return ImgMidViewHolder(view)
        }
    }

    /**
     * Branches test the holder class, not the view type, and the holder classes are exclusive, so
     * only one branch runs. Every branch reads data!!, so binding relies on getItemCount having
     * been non-zero (data non-null). Holders are recycled, so a
     * view property set in one case keeps its value until some branch sets it again.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Button row. getItemViewType puts it at position 0 in stages 1, 2, 3, 8 and 12, at
        // position 1 in stage 13, and on every position in stage 1. The two ifs below cover stage
        // 1 and the group 2/3/8/12/13. For any other stage the holder keeps whatever it showed
        // before.
        if (holder is BtnTopViewHolder) {
            // Stage 1 draws the row in the 11sp #afb3b6 style with the connector lines and the
            // left axis hidden. It sets a gray button whose only action is a "please wait" toast,
            // and labels the time as the start time.
            if(data!!.current_stage.activity_stage == "1"){
                GlideUtils.loadImageView(mContext, R.drawable.light_ring, holder.img_ring)
                holder.tv_down_line.visibility = View.GONE
                holder.tv_up_line.visibility = View.GONE
                holder.tv_activity_state_name.setTextColor(Color.parseColor("#afb3b6"))
                holder.tv_activity_state_name.textSize = 11f
                holder.tv_left_axis.visibility = View.GONE
                holder.tv_activity_time_label.setTextColor(Color.parseColor("#afb3b6"))
                holder.tv_activity_time_label.textSize = 11f
                holder.tv_activity_time.setTextColor(Color.parseColor("#afb3b6"))
                holder.tv_activity_time.textSize = 11f
                holder.btn_commit.background = mContext.resources.getDrawable(R.drawable.shape_activity_gray_btn)
                holder.tv_activity_state_name.text = data!!.current_stage.current_stage[0].desc
                holder.btn_commit.text = mContext.getString(R.string.please_wait)
                // The listener is set again on every bind, so a recycled holder doesn't keep the
                // CommitClickListener from an earlier stage.
                holder.btn_commit.setOnClickListener {
                    ToastUtil.showToast(mContext,mContext.getString(R.string.please_wait))
                }
                holder.tv_activity_time_label.text = mContext.getString(R.string.start_time)
                holder.tv_activity_time.text = TimeUtil.getTime(data!!.current_stage.current_stage[position].begintime.toString())
            }
            // Stages 2, 3, 8, 12 and 13 share the 13sp #181818 style, a red button, a visible down
            // line and axis, and the end time of entry 0. The checks that follow then refine the
            // button text, visibility and background for each stage.
            if(data!!.current_stage.activity_stage == "2" || data!!.current_stage.activity_stage == "3" || data!!.current_stage.activity_stage == "8" || data!!.current_stage.activity_stage == "12" || data!!.current_stage.activity_stage == "13"){
                GlideUtils.loadImageView(mContext, R.drawable.dark_ring, holder.img_ring)
                holder.tv_down_line.visibility = View.VISIBLE
                holder.tv_up_line.visibility = View.GONE
                holder.tv_activity_state_name.setTextColor(Color.parseColor("#181818"))
                holder.tv_activity_state_name.textSize = 13f
                holder.tv_left_axis.visibility = View.VISIBLE
                holder.tv_activity_time_label.setTextColor(Color.parseColor("#181818"))
                holder.tv_activity_time_label.textSize = 13f
                holder.tv_activity_time.setTextColor(Color.parseColor("#181818"))
                holder.tv_activity_time.textSize = 13f
                holder.btn_commit.background = mContext.resources.getDrawable(R.drawable.shape_activity_red_btn)
                holder.tv_activity_state_name.text = data!!.current_stage.current_stage[0].desc
                // The button is made visible again before the stage rules that hide it. Without
                // this, a recycled holder whose button was hidden earlier would stay hidden.
                holder.btn_commit.visibility = View.VISIBLE
                holder.tv_activity_time.text = TimeUtil.getTime(data!!.current_stage.current_stage[0].endtime.toString())
                if (data!!.current_stage.activity_stage == "2") {
                    holder.btn_commit.text = mContext.getString(R.string.join)
                } else if (data!!.current_stage.activity_stage == "3") {     //初赛
                    holder.btn_commit.text = mContext.getString(R.string.audition_and_pay)
                    // user_stage is a String parsed with toInt(), so a value that isn't numeric
                    // throws NumberFormatException during binding. Example: user_stage "0" hides
                    // the button; "2" with is_celebrity 0 keeps it shown.
                    if(data!!.activity.user_stage.toInt() <= 0){
                        holder.btn_commit.visibility = View.GONE
                    } else{
                        if(data!!.is_celebrity == 1){
                            holder.btn_commit.visibility =  View.GONE
                        }
                    }
                } else if(data!!.current_stage.activity_stage == "8"){    //决赛
                    holder.btn_commit.text = mContext.getString(R.string.final_match_pay)
                    // Stage 8 shows the button only when user_stage is 4 or more and the user
                    // isn't a celebrity. Example: "3" hides it, "4" with is_celebrity 0 shows it.
                    // CommitClickListener's "<= 3" toast matches the same integer range.
                    if(data!!.activity.user_stage.toInt() < 4) {
                        holder.btn_commit.visibility = View.GONE
                    }
                    else {
                        if(data!!.is_celebrity == 1){
                            holder.btn_commit.visibility = View.GONE
                        }
                    }

                } else if(data!!.current_stage.activity_stage == "12" || data!!.current_stage.activity_stage == "13"){   //结果
                    holder.btn_commit.text = mContext.getString(R.string.see_final_match_result)
                }

                // Stage 8 compares user_stage as a string, so only the exact texts "4" and "5" get
                // the red background and every other value gets gray. This runs after the shared
                // red background was set above, so it overrides that.
                if(data!!.current_stage.activity_stage == "8"){
                    if(data!!.activity.user_stage == "4"){
                        holder.btn_commit.background = mContext.resources.getDrawable(R.drawable.shape_activity_red_btn)
                    } else if(data!!.activity.user_stage == "5"){
                        holder.btn_commit.background = mContext.resources.getDrawable(R.drawable.shape_activity_red_btn)
                    } else{
                        holder.btn_commit.background = mContext.resources.getDrawable(R.drawable.shape_activity_gray_btn)
                    }
                }
                // Stage 13 overrides the red background set earlier with gray and shows the up
                // line. The row sits at position 1 in that stage, under the top text row.
                if(data!!.current_stage.activity_stage == "13"){
                    holder.btn_commit.background = mContext.resources.getDrawable(R.drawable.shape_activity_gray_btn)
                    holder.tv_up_line.visibility = View.VISIBLE
                }
                // A new listener is made on each bind. It reads data when the button is tapped, so
                // a later setData changes what the tap does even if this row isn't rebound.
                holder.btn_commit.setOnClickListener(CommitClickListener())
                // Stage 13 runs after the shared styling and replaces it with the 11sp #afb3b6
                // look, both connector lines and the final-result label. The last assignment wins,
                // so this block must stay after the code above.
                if(data!!.current_stage.activity_stage == "13"){
                    GlideUtils.loadImageView(mContext, R.drawable.light_ring, holder.img_ring)
                    holder.tv_down_line.visibility = View.VISIBLE
                    holder.tv_up_line.visibility = View.VISIBLE
                    holder.tv_activity_state_name.setTextColor(Color.parseColor("#afb3b6"))
                    holder.tv_activity_state_name.textSize = 11f
                    holder.tv_activity_time_label.setTextColor(Color.parseColor("#afb3b6"))
                    holder.tv_activity_time_label.textSize = 11f
                    holder.tv_activity_time.setTextColor(Color.parseColor("#afb3b6"))
                    holder.tv_activity_time.textSize = 11f
                    holder.btn_commit.background = mContext.resources.getDrawable(R.drawable.shape_activity_gray_btn)
                    holder.tv_activity_state_name.text = data!!.current_stage.current_stage[0].desc
                    holder.tv_activity_time.text = TimeUtil.getTime(data!!.current_stage.current_stage[0].endtime.toString())
                    holder.btn_commit.text = mContext.getString(R.string.see_final_match_result)
                }
            }
        }
        // Plain text row. The last entry (index size - 1) hides its down line and shows its begin
        // time under the start-time label; every other entry shows its end time. Example: with 4
        // entries, positions 0–2 show end times and position 3 shows a begin time.
        if (holder is TextTitleViewHolder) {
            if(data!!.current_stage.current_stage.size - 1 == position){      //最后一个item
                holder.tv_down_line.visibility = View.GONE
                holder.tv_activity_time_label.text = mContext.getString(R.string.start_time)
                holder.tv_activity_time.text = TimeUtil.getTime(data!!.current_stage.current_stage[position].begintime.toString())
            } else{
                holder.tv_down_line.visibility = View.VISIBLE
                holder.tv_activity_time_label.text = mContext.getString(R.string.end_time)
                holder.tv_activity_time.text = TimeUtil.getTime(data!!.current_stage.current_stage[position].endtime.toString())
            }
            holder.tv_activity_state_name.text = data!!.current_stage.current_stage[position].desc
        }
        // Top text row (position 0 in stages 4 and 9, and in stage 13). Only the name and the end
        // time are bound; lines and labels come from the layout as inflated.
        if (holder is TextTopViewHolder) {
            holder.tv_activity_state_name.text=data!!.current_stage.current_stage[position].desc
            holder.tv_activity_time.text =TimeUtil.getTime( data!!.current_stage.current_stage[position].endtime.toString())
        }
        // Upload row, used only at position 0 in stage 5. It shows a banner of question videos
        // from baseList, an empty-state image, and an upload button. The "see more" link and the
        // upload button both open QuestionListActivity with the same extras.
        if(holder is UploadProjectViewHolder){
            holder.tv_activity_state_name.text=data!!.current_stage.current_stage[position].desc
            holder.tv_activity_time.text =TimeUtil.getTime( data!!.current_stage.current_stage[position].endtime.toString())
            holder.ll_see_more.setOnClickListener{
                val intent = Intent(mContext,QuestionListActivity::class.java)
                intent.putExtra("activityId",activityId)
                intent.putExtra("user_stage",data!!.activity.user_stage)
                mContext.startActivity(intent)
            }
            holder.view_pager.isAutoPlay(false)
            holder.view_pager.setIndicatorGravity(6)
            val list = ArrayList<String>()
            // The empty-state image is hidden first because the holder may be recycled from a bind
            // that showed it. The two checks below are the only places that show it again.
            holder.img_no_question.visibility = View.GONE
            // A null baseList shows the empty image and returns at once. The banner, its listeners
            // and the upload button are not touched, so they keep what a previous bind of this
            // holder set.
            if(data!!.current_stage.current_stage[position].baseList == null){
                holder.img_no_question.visibility = View.VISIBLE
                return
            }
            val questionList = data!!.current_stage.current_stage[position].baseList!!.data

            // An empty list shows the empty image but does not return. The banner is still started
            // with an empty image list, and the upload button is still set up.
            if(questionList.size == 0){
                holder.img_no_question.visibility = View.VISIBLE
            }
            // Banner images and click targets come from the same list in the same order, so the
            // index in OnBannerClick maps to questionList[index].
            for (bean in questionList) {
                list.add(bean.video_src)
            }
            // start() is called last, after setImages and setImageLoader, so the banner is built
            // from this bind's URL list with GlideRoundVedioImageLoader.
            holder.view_pager.setImages(list)
                .setImageLoader(GlideRoundVedioImageLoader())
                .start()
            holder.view_pager.setOnBannerListener(object : OnBannerListener{
                // questionList is a val taken at bind time, so a click opens the video from the
                // list this row was bound with, not from a later setData.
                override fun OnBannerClick(index: Int) {
                    val intent = Intent(mContext,WatchQuestionVideoActivity::class.java)
                    intent.putExtra("title",questionList[index].base_title)
                    intent.putExtra("url",questionList[index].video_src)
                    mContext.startActivity(intent)
                }
            })
            var oldPosition:Int = 0
            holder.view_pager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {

                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                    oldPosition = position
                }
            })
            // is_uploaded 0 gives a red "upload project" button. Any other value gives a blue
            // "uploaded, view" button, and both open the same question list.
            if(data!!.current_stage.current_stage[position].is_uploaded == 0){
                holder.tv_upload_project.background = mContext.resources.getDrawable(R.drawable.shape_activity_red_btn)
                holder.tv_upload_project.text = mContext.getString(R.string.upload_project)
            } else{
                holder.tv_upload_project.background = mContext.resources.getDrawable(R.drawable.shape_activity_blue_btn)
                holder.tv_upload_project.text = mContext.getString(R.string.have_upload_and_see)
            }
            holder.tv_upload_project.visibility = View.VISIBLE
            // The upload button is shown only when user_stage parses to more than 1. Example: "1"
            // hides it, "2" shows it.
            if(data!!.activity.user_stage.toInt() <= 1){
                holder.tv_upload_project.visibility = View.GONE
            } else{
                holder.tv_upload_project.visibility = View.VISIBLE
            }
            holder.tv_upload_project.setOnClickListener{
                val intent = Intent(mContext,QuestionListActivity::class.java)
                intent.putExtra("activityId",activityId)
                intent.putExtra("user_stage",data!!.activity.user_stage)
                mContext.startActivity(intent)
            }
        }
        // Poll top row, position 0 in stages 6 and 7. Its horizontal list is filled by PollAdapter
        // from this entry's daily.data. The row also has a link to AuditionResultActivity.
        if(holder is PollTopViewHolder){
            holder.tv_activity_state_name.text=data!!.current_stage.current_stage[position].desc
            holder.tv_activity_time.text =TimeUtil.getTime(data!!.current_stage.current_stage[position].endtime.toString())
            holder.ll_see_more.setOnClickListener{
                val intent = Intent(mContext,ProjectListActivity::class.java)
                intent.putExtra("activityId",activityId)
                mContext.startActivity(intent)
            }
            // A new layout manager and a new PollAdapter are attached on every bind. This replaces
            // whatever the recycled holder's nested list held before.
            holder.recycler_view.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false)
            holder.recycler_view.adapter = PollAdapter(mContext,data!!.current_stage.current_stage[position].daily.data)
            holder.tv_see_audition_result.setOnClickListener{
                val intent = Intent(mContext,AuditionResultActivity::class.java)
                intent.putExtra("activityId",activityId)
                mContext.startActivity(intent)
            }
            // Stage 6 hides the audition-result link and gives the left axis the 175 value. Stage
            // 7 shows the link and uses 220, so the axis is taller when the link is visible. The
            // layoutParams object is assigned back, because assigning layoutParams is what makes
            // the view lay itself out again.
            if(data!!.current_stage.activity_stage == "6"){
                holder.tv_see_audition_result.visibility = View.GONE
                var layoutParams = holder.tv_left_axis.layoutParams
                layoutParams.height = DensityUtil.dip2px(mContext,175f)
                holder.tv_left_axis.layoutParams = layoutParams
            } else if(data!!.current_stage.activity_stage == "7"){
                holder.tv_see_audition_result.visibility = View.VISIBLE
                var layoutParams = holder.tv_left_axis.layoutParams
                layoutParams.height = DensityUtil.dip2px(mContext,220f)
                holder.tv_left_axis.layoutParams = layoutParams
            }
        }
        // Poll middle row: position 1 in stages 8, 9 and 10, position 2 in stage 11, position 3 in
        // stage 12 and position 4 in stage 13. It shows the entry's name and end time and a
        // horizontal PollAdapter list.
        if(holder is PollMidViewHolder){
            holder.tv_activity_state_name.text=data!!.current_stage.current_stage[position].desc
            holder.tv_activity_time.text =TimeUtil.getTime(data!!.current_stage.current_stage[position].endtime.toString())
            holder.ll_see_more.setOnClickListener{
                val intent = Intent(mContext,ProjectListActivity::class.java)
                intent.putExtra("activityId",activityId)
                mContext.startActivity(intent)
            }
            holder.recycler_view.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false)
            val item = data!!.current_stage.current_stage[position]
            // If daily is null, the adapter isn't replaced, so a recycled holder keeps the adapter
            // from its previous bind.
            if(item.daily != null){
                holder.recycler_view.adapter = PollAdapter(mContext,data!!.current_stage.current_stage[position].daily.data)
            }
        }
        // Image top row, position 0 in stages 10 and 11. Stage 10 reads the entry's tv_show and
        // stage 11 reads its net_show. The title, the video frame and the click all follow that
        // choice.
        if(holder is ImgTopViewHolder){
            holder.tv_activity_state_name.text = data!!.current_stage.current_stage[position].desc
            holder.tv_activity_time.text = TimeUtil.getTime(data!!.current_stage.current_stage[position].endtime.toString())
            holder.ll_see_more.setOnClickListener{
                // "See more" opens ShowListActivity with baseId 2 in stage 10 and baseId 3 in
                // stage 11. In any other stage the tap does nothing.
                if(data!!.current_stage.activity_stage == "10"){
                    val intent = Intent(mContext,ShowListActivity::class.java)
                    intent.putExtra("activityId",activityId)
                    intent.putExtra("baseId",2)
                    mContext.startActivity(intent)
                } else if(data!!.current_stage.activity_stage == "11"){
                    val intent = Intent(mContext,ShowListActivity::class.java)
                    intent.putExtra("activityId",activityId)
                    intent.putExtra("baseId",3)
                    mContext.startActivity(intent)
                }
            }
            // imgUrl stays empty unless the stage's show object exists. If the object exists but
            // its video_src is empty, the stage's placeholder drawable is loaded. If the object is
            // null, neither the text nor the image is set here.
            var imgUrl = ""
            if(data!!.current_stage.activity_stage == "10" && data!!.current_stage.current_stage[position].tv_show != null){
                imgUrl = data!!.current_stage.current_stage[position].tv_show.video_src
                holder.tv_activity_content.text = data!!.current_stage.current_stage[position].tv_show.base_title
                if(TextUtils.isEmpty(imgUrl)){
                    GlideUtils.loadImageView(mContext,R.drawable.tv_show_placeholder,holder.img_activity)
                }
            } else if(data!!.current_stage.activity_stage == "11" && data!!.current_stage.current_stage[position].net_show != null){
                imgUrl = data!!.current_stage.current_stage[position].net_show.video_src
                holder.tv_activity_content.text = data!!.current_stage.current_stage[position].net_show.base_title
                if(TextUtils.isEmpty(imgUrl)){
                    GlideUtils.loadImageView(mContext,R.drawable.net_show_placeholder,holder.img_activity)
                }
            }
            // A non-empty URL is passed to VideoImageUtil.getNetVideoBitmap while binding, and the
            // bitmap it returns is shown directly. That replaces any placeholder the recycled view
            // held.
            if(!TextUtils.isEmpty(imgUrl)){
                val bitmap = VideoImageUtil.getNetVideoBitmap(imgUrl)
                holder.img_activity.setImageBitmap(bitmap)
            }
            // In stage 10 with tv_show present, the video opens with its title, URL and base id,
            // then the handler returns. In stage 11 with net_show present, the extras are filled
            // and the shared startActivity below runs. In every other case,
            // WatchQuestionVideoActivity is started with no extras.
            holder.img_activity.setOnClickListener{
                val intent = Intent(mContext, WatchQuestionVideoActivity::class.java)
                if(data!!.current_stage.activity_stage == "10" && data!!.current_stage.current_stage[position].tv_show != null){
                    intent.putExtra("title",data!!.current_stage.current_stage[position].tv_show.base_title)
                    intent.putExtra("url",data!!.current_stage.current_stage[position].tv_show.video_src)
                    intent.putExtra("baseId",data!!.current_stage.current_stage[position].tv_show.base_id)
                    mContext.startActivity(intent)
                    return@setOnClickListener
                } else if(data!!.current_stage.activity_stage == "11" && data!!.current_stage.current_stage[position].net_show != null){
                    intent.putExtra("title",data!!.current_stage.current_stage[position].net_show.base_title)
                    intent.putExtra("url",data!!.current_stage.current_stage[position].net_show.video_src)
                    intent.putExtra("baseId",data!!.current_stage.current_stage[position].net_show.base_id)
                }
                mContext.startActivity(intent)
            }
        }
        // Image middle row: position 1 in stage 11, positions 1–2 in stage 12 and positions 2–3 in
        // stage 13. Only stage 12 position 1 and stage 13 position 2 are "net show" rows that use
        // net_show and baseId 3. Every other image middle row uses tv_show and baseId 2. Example:
        // stage 12 position 2 reads tv_show.
        if(holder is ImgMidViewHolder){
            holder.tv_activity_state_name.text=data!!.current_stage.current_stage[position].desc
            holder.tv_activity_time.text =TimeUtil.getTime(data!!.current_stage.current_stage[position].endtime.toString())
            holder.ll_see_more.setOnClickListener{
                // The same stage/position test appears four times in this branch (link, text,
                // image, click), so a change to which rows count as net show must be made in all
                // four.
                if((data!!.current_stage.activity_stage == "12" && position == 1) || (data!!.current_stage.activity_stage == "13" && position == 2) ){
                    val intent = Intent(mContext,ShowListActivity::class.java)
                    intent.putExtra("activityId",activityId)
                    intent.putExtra("baseId",3)
                    mContext.startActivity(intent)
                    return@setOnClickListener
                }
                val intent = Intent(mContext,ShowListActivity::class.java)
                intent.putExtra("activityId",activityId)
                intent.putExtra("baseId",2)
                mContext.startActivity(intent)
            }
            // The net-show title is used only when the row is a net-show row and net_show exists.
            // Otherwise tv_show's title is used when present. If neither applies, the text keeps
            // its previous value.
            if(((data!!.current_stage.activity_stage == "12" && position == 1) || (data!!.current_stage.activity_stage == "13" && position == 2)) && data!!.current_stage.current_stage[position].net_show != null){
                holder.tv_activity_content.text = data!!.current_stage.current_stage[position].net_show.base_title
            } else{
                if(data!!.current_stage.current_stage[position].tv_show != null){
                    holder.tv_activity_content.text = data!!.current_stage.current_stage[position].tv_show.base_title
                }
            }
            // A missing show object (net_show or tv_show, depending on the row) loads the matching
            // placeholder. Otherwise a frame is taken from the object's video_src.
            if((data!!.current_stage.activity_stage == "12" && position == 1) || (data!!.current_stage.activity_stage == "13" && position == 2)){
                if(data!!.current_stage.current_stage[position].net_show == null){
                    GlideUtils.loadImageView(mContext,R.drawable.net_show_placeholder,holder.img_activity)
                } else{
                    val imgUrl = data!!.current_stage.current_stage[position].net_show.video_src
                    val bitmap = VideoImageUtil.getNetVideoBitmap(imgUrl)
                    holder.img_activity.setImageBitmap(bitmap)
                }
            } else{
                if(data!!.current_stage.current_stage[position].tv_show == null){
                    GlideUtils.loadImageView(mContext,R.drawable.tv_show_placeholder,holder.img_activity)
                } else{
                    val imgUrl = data!!.current_stage.current_stage[position].tv_show.video_src
                    val bitmap = VideoImageUtil.getNetVideoBitmap(imgUrl)
                    holder.img_activity.setImageBitmap(bitmap)
                }
            }
            // A tap opens the video only when the row's show object exists. When it is null the
            // tap does nothing, and no screen is opened.
            holder.img_activity.setOnClickListener{
                val intent = Intent(mContext, WatchQuestionVideoActivity::class.java)
                if((data!!.current_stage.activity_stage == "12" && position == 1) || (data!!.current_stage.activity_stage == "13" && position == 2) ){
                    if(data!!.current_stage.current_stage[position].net_show != null){
                        intent.putExtra("title",data!!.current_stage.current_stage[position].net_show.base_title)
                        intent.putExtra("url",data!!.current_stage.current_stage[position].net_show.video_src)
                        intent.putExtra("baseId",data!!.current_stage.current_stage[position].net_show.base_id)
                        mContext.startActivity(intent)
                    }
                } else{
                    if(data!!.current_stage.current_stage[position].tv_show != null){
                        intent.putExtra("title",data!!.current_stage.current_stage[position].tv_show.base_title)
                        intent.putExtra("url",data!!.current_stage.current_stage[position].tv_show.video_src)
                        intent.putExtra("baseId",data!!.current_stage.current_stage[position].tv_show.base_id)
                        mContext.startActivity(intent)
                    }
                }
            }
        }
    }

    /**
     * Returns 0 while data is null, which is what keeps onBindViewHolder and getItemViewType, both
     * of which read data!!, from running without an entity.
     */
    override fun getItemCount(): Int {
        return if (data == null) 0 else data!!.current_stage.current_stage.size
    }

    /* * 1.活动未开始，2.初赛初选，3.初赛复赛，4.海选投票，5.总决赛海选，6为总决赛复赛，,7.总决赛周
     * 决赛，,8.总决赛总决赛，
    9.总决赛投票，
    10.总决赛电视展示，11.总决赛网络展示，12.总决赛结果展示，13.总决赛结束
    * */
    override fun getItemViewType(position: Int): Int {
        // Chooses the row kind from activity_stage (a String) and position. Example: stage "13"
        // with 6 entries gives TEXT_TOP, BTN, IMG_MID, IMG_MID, POLL_MID, TEXT. Stage "1" makes
        // every row a button row. For later positions each stage falls back to TEXT_TITLE.
        when (data!!.current_stage.activity_stage) {
            "1" ->//活动未开始
                return BTN_TITLE
            "2",    //初赛初选
            "3" ->    //初赛复选
                return if (position == 0) BTN_TITLE else TEXT_TITLE
            "4" ->    //海选
                return if (position == 0) TEXT_TOP_TITLE else TEXT_TITLE
            "5" ->    //总决赛海选
                return if (position == 0) UPLOAD_PROJECT_TITLE else TEXT_TITLE
            "6" ->    //总决赛复赛
                return if (position == 0) POLL_TOP_TITLE else TEXT_TITLE
            "7"  ->   //总决赛复赛周
                return if(position == 0) POLL_TOP_TITLE else TEXT_TITLE
            "8" ->    //总决赛总决赛
                return if (position == 0) BTN_TITLE else if (position == 1) POLL_MID_TITLE else TEXT_TITLE
            "9" ->    //总决赛投票
                return if (position == 0) TEXT_TOP_TITLE else if (position == 1) POLL_MID_TITLE else TEXT_TITLE
            "10" ->   //总决赛电视展示
                return if (position == 0) IMG_TOP_TITLE else if (position == 1) POLL_MID_TITLE else TEXT_TITLE
            "11" ->   //总决赛网络展示
                return if (position == 0) IMG_TOP_TITLE else if (position == 1) IMG_MID_TITLE else if (position == 2) POLL_MID_TITLE else TEXT_TITLE
            "12" ->  //总决赛结果
                return if (position == 0) BTN_TITLE else if (position == 1 || position == 2) IMG_MID_TITLE else if (position == 3) POLL_MID_TITLE else TEXT_TITLE
            "13"  -> //总决赛结束
                return if (position == 0) TEXT_TOP_TITLE else if (position == 1) BTN_TITLE else if (position == 2 || position == 3) IMG_MID_TITLE else if (position == 4) POLL_MID_TITLE else TEXT_TITLE
            else -> {
            }
        }
        // An activity_stage with no case above gets RecyclerView's default of 0.
        // onCreateViewHolder sends that to its last branch, the image-mid layout.
        return super.getItemViewType(position)
    }

    //决赛网络展示，添加图片文字横向  网络展示和电视展示
    inner class ImgTopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img_ring: ImageView
        var tv_up_line: TextView
        var tv_activity_state_name: TextView
        var tv_activity_time: TextView
        var tv_activity_time_label: TextView
        var tv_down_line: TextView
        var ll_see_more: LinearLayout
        var tv_activity_content: TextView
        var img_activity: ImageView
        /**
         * Every view is looked up once here rather than on each bind. Each cast throws if
         * item_activity_img_top_layout lacks the id or the view has a different type.
         */
        init {
            tv_up_line = itemView.findViewById<View>(R.id.tv_up_line) as TextView
            tv_down_line = itemView.findViewById<View>(R.id.tv_down_line) as TextView
            img_ring = itemView.findViewById<View>(R.id.img_ring) as ImageView
            tv_activity_state_name = itemView.findViewById<View>(R.id.tv_activity_state_name) as TextView
            tv_activity_time = itemView.findViewById<View>(R.id.tv_activity_time) as TextView
            tv_activity_time_label = itemView.findViewById<View>(R.id.tv_activity_time_label) as TextView
            ll_see_more = itemView.findViewById<View>(R.id.ll_see_more) as LinearLayout
            tv_activity_content = itemView.findViewById<View>(R.id.tv_activity_content) as TextView
            img_activity = itemView.findViewById<View>(R.id.img_activity) as ImageView
        }
    }

    /**
     * Same view ids as ImgTopViewHolder but inflated from item_activity_img_mid_layout. This is
     * also the holder for any view type onCreateViewHolder doesn't match.
     */
    inner class ImgMidViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img_ring: ImageView
        var tv_up_line: TextView
        var tv_activity_state_name: TextView
        var tv_activity_time: TextView
        var tv_activity_time_label: TextView
        var tv_down_line: TextView
        var ll_see_more: LinearLayout
        var tv_activity_content: TextView
        var img_activity: ImageView
        init {
            tv_up_line = itemView.findViewById<View>(R.id.tv_up_line) as TextView
            tv_down_line = itemView.findViewById<View>(R.id.tv_down_line) as TextView
            img_ring = itemView.findViewById<View>(R.id.img_ring) as ImageView
            tv_activity_state_name = itemView.findViewById<View>(R.id.tv_activity_state_name) as TextView
            tv_activity_time = itemView.findViewById<View>(R.id.tv_activity_time) as TextView
            tv_activity_time_label = itemView.findViewById<View>(R.id.tv_activity_time_label) as TextView
            ll_see_more = itemView.findViewById<View>(R.id.ll_see_more) as LinearLayout
            tv_activity_content = itemView.findViewById<View>(R.id.tv_activity_content) as TextView
            img_activity = itemView.findViewById<View>(R.id.img_activity) as ImageView
        }
    }

    //总决赛投票
    inner class PollTopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Besides the shared timeline views, it holds the nested poll list, the audition-result
         * link and the left axis, whose height onBindViewHolder sets for stages 6 and 7.
         */
        var img_ring: ImageView
        var tv_up_line: TextView
        var tv_activity_state_name: TextView
        var tv_activity_time: TextView
        var tv_activity_time_label: TextView
        var tv_down_line: TextView
        var ll_see_more: LinearLayout
        var recycler_view: RecyclerView
        var tv_see_audition_result: TextView
        var tv_left_axis: TextView
        init {
            tv_up_line = itemView.findViewById<View>(R.id.tv_up_line) as TextView
            tv_down_line = itemView.findViewById<View>(R.id.tv_down_line) as TextView
            img_ring = itemView.findViewById<View>(R.id.img_ring) as ImageView
            tv_activity_state_name = itemView.findViewById<View>(R.id.tv_activity_state_name) as TextView
            tv_activity_time = itemView.findViewById<View>(R.id.tv_activity_time) as TextView
            tv_activity_time_label = itemView.findViewById<View>(R.id.tv_activity_time_label) as TextView
            ll_see_more = itemView.findViewById<View>(R.id.ll_see_more) as LinearLayout
            recycler_view = itemView.findViewById<View>(R.id.recycler_view) as RecyclerView
            tv_see_audition_result = itemView.findViewById<View>(R.id.tv_see_audition_result) as TextView
            tv_left_axis = itemView.findViewById<View>(R.id.tv_left_axis) as TextView
        }
    }

    /**
     * Holds the shared timeline views and the nested recycler_view. onBindViewHolder gives that
     * list a horizontal layout manager and a PollAdapter.
     */
    inner class PollMidViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img_ring: ImageView
        var tv_up_line: TextView
        var tv_activity_state_name: TextView
        var tv_activity_time: TextView
        var tv_activity_time_label: TextView
        var tv_down_line: TextView
        var ll_see_more: LinearLayout
        var recycler_view: RecyclerView

        init {
            tv_up_line = itemView.findViewById<View>(R.id.tv_up_line) as TextView
            tv_down_line = itemView.findViewById<View>(R.id.tv_down_line) as TextView
            img_ring = itemView.findViewById<View>(R.id.img_ring) as ImageView
            tv_activity_state_name = itemView.findViewById<View>(R.id.tv_activity_state_name) as TextView
            tv_activity_time = itemView.findViewById<View>(R.id.tv_activity_time) as TextView
            tv_activity_time_label = itemView.findViewById<View>(R.id.tv_activity_time_label) as TextView
            ll_see_more = itemView.findViewById<View>(R.id.ll_see_more) as LinearLayout
            recycler_view = itemView.findViewById<View>(R.id.recycler_view) as RecyclerView
        }
    }

    /**
     * view_pager holds a youth.banner Banner, not a ViewPager. It shows question video frames, and
     * img_no_question is the empty-state image toggled in onBindViewHolder.
     */
    inner class UploadProjectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img_ring: ImageView
        var tv_up_line: TextView
        var tv_activity_state_name: TextView
        var tv_activity_time: TextView
        var tv_activity_time_label: TextView
        var tv_down_line: TextView
        var ll_see_more: LinearLayout
        var view_pager: Banner
        var tv_upload_project: TextView
        var img_no_question:ImageView
        init {
            tv_up_line = itemView.findViewById<View>(R.id.tv_up_line) as TextView
            tv_down_line = itemView.findViewById<View>(R.id.tv_down_line) as TextView
            img_ring = itemView.findViewById<View>(R.id.img_ring) as ImageView
            tv_activity_state_name = itemView.findViewById<View>(R.id.tv_activity_state_name) as TextView
            tv_activity_time = itemView.findViewById<View>(R.id.tv_activity_time) as TextView
            tv_activity_time_label = itemView.findViewById<View>(R.id.tv_activity_time_label) as TextView
            ll_see_more = itemView.findViewById<View>(R.id.ll_see_more) as LinearLayout
            view_pager = itemView.findViewById<View>(R.id.view_pager) as Banner
            tv_upload_project = itemView.findViewById<View>(R.id.tv_upload_project) as TextView
            img_no_question = itemView.findViewById<View>(R.id.img_no_question) as ImageView
        }
    }

    /**
     * btn_commit is a TextView acting as the stage button. Its text, background, visibility and
     * listener all change with activity_stage, and tv_left_axis is hidden only in stage 1.
     */
    inner class BtnTopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img_ring: ImageView
        var tv_up_line: TextView
        var tv_activity_state_name: TextView
        var tv_activity_time: TextView
        var tv_activity_time_label: TextView
        var btn_commit: TextView
        var tv_down_line: TextView
        var tv_left_axis: TextView
        init {
            tv_up_line = itemView.findViewById<View>(R.id.tv_up_line) as TextView
            tv_down_line = itemView.findViewById<View>(R.id.tv_down_line) as TextView
            img_ring = itemView.findViewById<View>(R.id.img_ring) as ImageView
            tv_activity_state_name = itemView.findViewById<View>(R.id.tv_activity_state_name) as TextView
            tv_activity_time = itemView.findViewById<View>(R.id.tv_activity_time) as TextView
            tv_activity_time_label = itemView.findViewById<View>(R.id.tv_activity_time_label) as TextView
            btn_commit = itemView.findViewById<View>(R.id.btn_commit) as TextView
            tv_left_axis = itemView.findViewById<View>(R.id.tv_left_axis) as TextView
        }
    }

    /**
     * Top text row holder with only the shared timeline views. onBindViewHolder sets only its name
     * and end time.
     */
    inner class TextTopViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img_ring: ImageView
        var tv_up_line: TextView
        var tv_activity_state_name: TextView
        var tv_activity_time: TextView
        var tv_activity_time_label: TextView
        var tv_down_line: TextView

        init {
            tv_up_line = itemView.findViewById<View>(R.id.tv_up_line) as TextView
            tv_down_line = itemView.findViewById<View>(R.id.tv_down_line) as TextView
            img_ring = itemView.findViewById<View>(R.id.img_ring) as ImageView
            tv_activity_state_name = itemView.findViewById<View>(R.id.tv_activity_state_name) as TextView
            tv_activity_time = itemView.findViewById<View>(R.id.tv_activity_time) as TextView
            tv_activity_time_label = itemView.findViewById<View>(R.id.tv_activity_time_label) as TextView
        }
    }

    /**
     * Plain text row holder. onBindViewHolder toggles its down line and switches the time label
     * between start and end depending on whether the row is last.
     */
    inner class TextTitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var img_ring: ImageView
        var tv_up_line: TextView
        var tv_activity_state_name: TextView
        var tv_activity_time: TextView
        var tv_activity_time_label: TextView
        var tv_down_line: TextView

        init {
            tv_up_line = itemView.findViewById<View>(R.id.tv_up_line) as TextView
            tv_down_line = itemView.findViewById<View>(R.id.tv_down_line) as TextView
            img_ring = itemView.findViewById<View>(R.id.img_ring) as ImageView
            tv_activity_state_name = itemView.findViewById<View>(R.id.tv_activity_state_name) as TextView
            tv_activity_time = itemView.findViewById<View>(R.id.tv_activity_time) as TextView
            tv_activity_time_label = itemView.findViewById<View>(R.id.tv_activity_time_label) as TextView
        }
    }

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tv_flexible_state: TextView

        init {
            tv_flexible_state = itemView.findViewById<View>(R.id.tv_flexible_state) as TextView
        }
    }

    /**
     * Runs the stage button's action, reading data when tapped. Stage 2 pays; stages 3 and 8 check
     * eligibility and then pay or open AuditionActivity; stage 5 opens the question list; stages
     * 12 and 13 open results when user_stage is 3 or more. Any other stage does nothing.
     */
    private inner class CommitClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            if(data!!.current_stage.activity_stage == "2"){
                startPay()
            } else if(data!!.current_stage.activity_stage == "3" || data!!.current_stage.activity_stage == "8" ){
                // Checks run in order and the first match wins: not qualified, then celebrity,
                // then pay or audition. Example: stage "3" with user_stage "1" and is_celebrity 0
                // pays, while user_stage "2" opens AuditionActivity.
                if((data!!.activity.user_stage.toInt() <= 0 && data!!.current_stage.activity_stage == "3")){
                    ToastUtil.showToast(mContext,mContext.getString(R.string.not_enter_audition_you_can_not_atend_final_match))
                } else if((data!!.activity.user_stage.toInt() <= 3 && data!!.current_stage.activity_stage == "8")){
                    ToastUtil.showToast(mContext,mContext.getString(R.string.not_enter_opening_match_you_can_not_atend_final_match))
                } else if(data!!.is_celebrity == 1){
                    ToastUtil.showToast(mContext,mContext.getString(R.string.you_are_audition_celebrity))
                } else{
                    if((data!!.current_stage.activity_stage == "3" && data!!.activity.user_stage.toInt() == 1) || (data!!.current_stage.activity_stage == "8" && data!!.activity.user_stage.toInt() == 3)){
                        startPay()
                    } else{
                        // AuditionActivity is started for a result with request code 100, so the
                        // hosting Activity gets the outcome in onActivityResult. The cast below
                        // throws ClassCastException if mContext is not an Activity.
                        val intent = Intent(mContext, AuditionActivity::class.java)
                        intent.putExtra("activityId",activityId)
                        intent.putExtra("activity_stage",data!!.current_stage.activity_stage)
                        intent.putExtra("user_stage",data!!.activity.user_stage)
                        (mContext as Activity).startActivityForResult(intent,100)
                    }
                }
            } else if(data!!.current_stage.activity_stage == "5"){
                val intent = Intent(mContext,QuestionListActivity::class.java)
                intent.putExtra("activityId",activityId)
                intent.putExtra("user_stage",data!!.activity.user_stage)
                mContext.startActivity(intent)
            } else if(data!!.current_stage.activity_stage == "12" || data!!.current_stage.activity_stage == "13"){
                // Results open only when user_stage parses to 3 or more. Example: "2" makes the
                // tap do nothing, "3" opens AuditionResultActivity.
                if(data!!.activity.user_stage.toInt() >= 3){
                    val intent = Intent(mContext,AuditionResultActivity::class.java)
                    intent.putExtra("activityId",activityId)
                    mContext.startActivity(intent)
                }
            }
        }

        /**
         * Opens PayActivity for a result with request code 102, which the hosting Activity can
         * tell apart from the audition request (100). Like that one, it needs mContext to be an
         * Activity.
         */
        private fun startPay() {
            val intent = Intent(mContext, PayActivity::class.java)
            intent.putExtra("activityId",activityId)
            (mContext as Activity).startActivityForResult(intent,102)
        }
    }
}
