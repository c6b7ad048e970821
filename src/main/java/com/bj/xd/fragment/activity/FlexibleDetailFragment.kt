/*
 * Shows one activity's details: crew facts, a collapsible story text, a horizontal actor list, a
 * detail list and a follow toggle. setEntity stores the entity, prefixes its video paths with
 * Constant.ossUrl and calls initData. initData does nothing until setUserVisibleHint has reported
 * the page visible and onViewCreated has run; then setDetailData builds both adapters and initCrew
 * fills the views from the entity. EventBus payment and stage events, received on the main thread,
 * change fields on the same entity and push it back into the detail adapter.
 */
package com.bj.xd.fragment.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bj.xd.R
import com.bj.xd.activity.CrewActivity
import com.bj.xd.bean.ActivityDetailEntity
import com.bj.xd.bean.AuditonInfo
import com.bj.xd.bean.BaseBean
import com.bj.xd.bean.PayEnrollEntity
import com.bj.xd.bean.RegistInfo
import com.bj.xd.fragment.BaseFragment
import com.bj.xd.fragment.adapter.ActivityStarAdapter
import com.bj.xd.fragment.adapter.FlexibleDetailAdapter
import com.bj.xd.http.NetWork
import com.bj.xd.util.Constant
import com.bj.xd.util.GlideUtils
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil

import java.text.SimpleDateFormat
import java.util.Date

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observer

class FlexibleDetailFragment : BaseFragment() {

    lateinit var fragmentView: View
    private var starAdapter: ActivityStarAdapter? = null
    private var detailAdapter: FlexibleDetailAdapter? = null
    /**
     * Kept as a field so the expand and collapse state is held between taps on ll_spread; initCrew
     * does not reset it.
     */
    var isExpanded = false
    /**
     * Starts as an empty list so that actorlist!! in setDetailData has a value before initCrew
     * first runs; initCrew then replaces it with crewinfo.actorlist, which may be null.
     */
    var actorlist: MutableList<ActivityDetailEntity.ActivityBean.CrewinfoBean.ActorlistBean>? =
        mutableListOf()
    /**
     * Set by setEntity; initCrew reads its parameter of the same name, which initData takes from
     * detailEntity.
     */
    private var crewinfo: ActivityDetailEntity.ActivityBean.CrewinfoBean? = null
    /**
     * Mirrors the last setUserVisibleHint value; together with isViewCreated it forms the gate
     * checked by initData and setDetailData.
     */
    private var isUserVisible = false
    private var isViewCreated = false
    /**
     * Stays 0 until setDetailData reads the "activityId" argument; the detail adapter and
     * followActivity both use it.
     */
    private var activityId = 0
    var detailEntity: ActivityDetailEntity? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        fragmentView = inflater.inflate(R.layout.fragment_flexible_detail_layout, container, false)
        // Reset here and set true only in onViewCreated, so an initData call between these two
        // steps cannot reach requireView on a view that does not exist yet.
        isViewCreated = false
        return fragmentView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's whole life rather than its view's, so payment events still
        // update detailEntity while the view is destroyed; onDestroy pairs it with unregister.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    // The pager destroys this view when the tab is two away; initData must wait for the next one.
    override fun onDestroyView() {
        super.onDestroyView()
        isViewCreated = false
    }


    /**
     * 数据传递
     */
    fun setEntity(entity: ActivityDetailEntity) {
        // Changes the entity in place: each video_src gains the Constant.ossUrl prefix, e.g.
        // "a.mp4" becomes Constant.ossUrl + "a.mp4". Passing the same object a second time would
        // add the prefix again. A null baseList, tv_show or net_show is skipped, but baseList.data
        // is read without a check.
        detailEntity = entity
        crewinfo = detailEntity!!.activity.crewinfo
        detailEntity!!.current_stage.current_stage.forEach {
            if (null != it.baseList) {
                it.baseList.data.forEach { video ->
                    video.video_src = Constant.ossUrl + video.video_src
                }
            }
            if (null != it.tv_show) {
                it.tv_show.video_src = Constant.ossUrl + it.tv_show.video_src
            }
            if (null != it.net_show) {
                it.net_show.video_src = Constant.ossUrl + it.net_show.video_src
            }
        }

        // When the page is hidden or has no view, this does nothing and the entity is only stored;
        // the next visibility change or onViewCreated renders it.
        initData()
        // starAdapter is only assigned in setDetailData, which runs only under the visibility and
        // view gate in initData; until then it gets the crew id in initCrew.
        starAdapter?.setCrewId(detailEntity!!.activity.crewinfo.crew_id)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewCreated = true
        initData()
    }

    fun initData() {
        // Each pass through the gate runs setDetailData, which builds new adapters and resets
        // their data. initCrew then refills them from detailEntity.
        if (isUserVisible && isViewCreated) {
            setDetailData()
            // Checks userVisibleHint directly as well as the isUserVisible flag. Crew views are
            // filled only once an entity has arrived through setEntity.
            if (detailEntity != null && userVisibleHint) {
                // Fills the crew section only when the inflated layout contains nested_scrollview.
                if (null != requireView().findViewById<NestedScrollView>(R.id.nested_scrollview))
                    initCrew(detailEntity!!.activity.crewinfo)
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The pager may call this before onCreateView. The flag is stored either way, and initData
        // waits for isViewCreated.
        isUserVisible = isVisibleToUser
        initData()
    }

    fun initCrew(crewinfo: ActivityDetailEntity.ActivityBean.CrewinfoBean) {

        //剧组名
        requireView().findViewById<TextView>(R.id.tv_theatrical_name).text =
            crewinfo.crew_name
        //类型
        requireView().findViewById<TextView>(R.id.tv_theatrical_type).text =
            crewinfo.crew_type
        //时期
        requireView().findViewById<TextView>(R.id.tv_theatrical_start).text =
            crewinfo.crew_bootime
        //拍摄日期
        val dateFormat = SimpleDateFormat("yyyy.MM.dd")
        // begintime and endtime are strings of epoch seconds, multiplied by 1000 to get
        // milliseconds. For example, "86400" becomes 86,400,000 ms, one day after the epoch. Both
        // are shown in the device time zone and joined with "-". A non-numeric string throws
        // NumberFormatException.
        val start_time = dateFormat.format(Date(java.lang.Long.valueOf(crewinfo.begintime) * 1000L))
        val end_time = dateFormat.format(Date(java.lang.Long.valueOf(crewinfo.endtime) * 1000L))
        requireView().findViewById<TextView>(R.id.tv_start_and_end).text =
            "$start_time-$end_time"


        requireView().findViewById<TextView>(R.id.tv_crew_detail)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(context, CrewActivity::class.java)
                    // CrewActivity receives the crew under the "crewId" extra.
                    intent.putExtra("crewId", crewinfo.crew_id)
                    startActivity(intent)
                }
            })

        requireView().findViewById<TextView>(R.id.tv_story_desc).text =
            crewinfo.introduction
        // The listener closes over the fragment, so each tap reads and flips the shared isExpanded
        // field.
        requireView().findViewById<LinearLayout>(R.id.ll_spread)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Expanded shows every line; collapsed goes back to 3 lines ending in an
                    // ellipsis. isExpanded starts false, so the first tap expands.
                    if (!isExpanded) {
                        requireView().findViewById<TextView>(R.id.tv_story_desc).ellipsize = null
                        requireView().findViewById<TextView>(R.id.tv_story_desc).maxLines =
                            Int.MAX_VALUE
                        requireView().findViewById<TextView>(R.id.tv_spread).text =
                            getString(R.string.pack_up)
                        GlideUtils.loadImageView(
                            context,
                            R.drawable.ic_pack_up,
                            requireView().findViewById<ImageView>(R.id.img_spread)
                        )
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_story_desc).ellipsize =
                            TextUtils.TruncateAt.END
                        requireView().findViewById<TextView>(R.id.tv_story_desc).maxLines = 3
                        requireView().findViewById<TextView>(R.id.tv_spread).text =
                            getString(R.string.spread)
                        GlideUtils.loadImageView(
                            context,
                            R.drawable.ic_pack_down,
                            requireView().findViewById<ImageView>(R.id.img_spread)
                        )
                    }
                    isExpanded = !isExpanded
                }
            })

        actorlist = crewinfo.actorlist
        // Needs starAdapter, which setDetailData builds only when star_recycler_view exists. A
        // null or empty actor list hides the recycler and shows img_star_null in its place.
        starAdapter!!.setDataList(actorlist)
        if (actorlist == null || actorlist!!.size == 0) {
            requireView().findViewById<RecyclerView>(R.id.star_recycler_view).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.img_star_null).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RecyclerView>(R.id.star_recycler_view).visibility =
                View.VISIBLE
            requireView().findViewById<ImageView>(R.id.img_star_null).visibility = View.GONE
        }
        starAdapter!!.setCrewId(crewinfo.crew_id)
        // Hands the full entity to the detail list, replacing whatever setDetailData passed to the
        // adapter's constructor.
        detailAdapter!!.setData(detailEntity!!)

        if (detailEntity != null) {
            // is_follow 0 means not followed, so the button offers "add focus". Any other value
            // shows the grey followed style.
            if (detailEntity!!.activity.is_follow == 0) {
                requireView().findViewById<TextView>(R.id.tv_focus)
                    .setBackground(resources.getDrawable(R.drawable.shape_add_focuse))
                requireView().findViewById<TextView>(R.id.tv_focus).text =
                    resources.getString(R.string.add_focus)
                requireView().findViewById<TextView>(R.id.tv_focus)
                    .setTextColor(resources.getColor(R.color.white))
            } else {
                requireView().findViewById<TextView>(R.id.tv_focus)
                    .setBackground(resources.getDrawable(R.drawable.shape_had_focuse))
                requireView().findViewById<TextView>(R.id.tv_focus).text =
                    resources.getString(R.string.has_focused)
                requireView().findViewById<TextView>(R.id.tv_focus)
                    .setTextColor(Color.parseColor("#999999"))
            }
        }
        requireView().findViewById<TextView>(R.id.tv_focus)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Reads the stored user id, falling back to "1" when none is saved; toInt
                    // throws if the stored value is not numeric.
                    val userId = SharePreferenceHelper.getInstance(context).getString("userId","1").toInt()
                    // Chooses the request from the current state: type 1 follows and type 2
                    // unfollows. Because onNext writes is_follow back, taps alternate between the
                    // two.
                    val type = if (detailEntity!!.activity.is_follow == 0) 1
                    else
                        2
                    NetWork.getInstance(context)
                        .getApi()
                        .followActivity(activityId, userId, type, object : Observer<BaseBean> {
                            // A failed or completed request changes nothing, so after an error the
                            // button and is_follow keep their previous state.
                            override fun onCompleted() {

                            }

                            override fun onError(e: Throwable?) {

                            }

                            override fun onNext(t: BaseBean?) {
                                // The response can arrive after the view is destroyed. Returning
                                // here prevents requireView from throwing.
                                if (view == null) return
                                // Only code 200 counts as success. In that case the button style
                                // and is_follow switch together; any other code shows the server's
                                // msg as a toast.
                                if (t!!.code == 200) {
                                    if (type == 1) {
                                        requireView().findViewById<TextView>(R.id.tv_focus)
                                            .setBackground(
                                                resources.getDrawable(
                                                    R.drawable.shape_had_focuse
                                                )
                                            )
                                        requireView().findViewById<TextView>(R.id.tv_focus).text =
                                            resources.getString(R.string.has_focused)
                                        requireView().findViewById<TextView>(R.id.tv_focus)
                                            .setTextColor(Color.parseColor("#999999"))
                                        detailEntity!!.activity.is_follow = 1
                                    } else {
                                        requireView().findViewById<TextView>(R.id.tv_focus)
                                            .setBackground(
                                                resources.getDrawable(
                                                    R.drawable.shape_add_focuse
                                                )
                                            )
                                        requireView().findViewById<TextView>(R.id.tv_focus).text =
                                            resources.getString(R.string.add_focus)
                                        requireView().findViewById<TextView>(R.id.tv_focus)
                                            .setTextColor(resources.getColor(R.color.white))
                                        detailEntity!!.activity.is_follow = 0
                                    }
                                } else {
                                    ToastUtil.showToast(context, t.msg)
                                }
                            }

                        })
                }
            })
    }

    fun setDetailData() {
        if (isUserVisible && isViewCreated) {
            val tableList = mutableListOf<String>()
            // Throws if the fragment was created without arguments. The id is read again on every
            // pass through the gate.
            activityId = arguments!!.getInt("activityId")
            if (requireView().findViewById<RecyclerView>(R.id.flexible_recyclerView) != null) {
                requireView().findViewById<RecyclerView>(R.id.flexible_recyclerView).layoutManager =
                    LinearLayoutManager(context)
                // Creates the detail adapter with a null entity when setEntity has not yet run;
                // initCrew later supplies the data through setData.
                detailAdapter = if (detailEntity == null)
                    FlexibleDetailAdapter(requireContext(), null,activityId)
                else
                    FlexibleDetailAdapter(requireContext(), detailEntity!!,activityId)
                requireView().findViewById<RecyclerView>(R.id.flexible_recyclerView).adapter =
                    detailAdapter
            }

            if (requireView().findViewById<RecyclerView>(R.id.star_recycler_view) != null) {
                // The actor list scrolls horizontally. It is built with the current actorlist,
                // which is the empty initial list on the first pass.
                requireView().findViewById<RecyclerView>(R.id.star_recycler_view).layoutManager =
                    LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                starAdapter = ActivityStarAdapter(
                    requireContext(),
                    actorlist!!
                )

                requireView().findViewById<RecyclerView>(R.id.star_recycler_view).adapter =
                    starAdapter
            }
        }
    }

    /**
     * Runs on the main thread, so it can update the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPayEnroll(entity: PayEnrollEntity) {
        // Marks the registration fee as paid ("1") and refreshes the list so it shows the new
        // state. Before an entity has arrived there is nothing to mark.
        if (detailEntity == null) return
        detailEntity!!.activity.is_registration_fee = "1"
        detailAdapter?.setData(detailEntity)
    }

    //支付报名费之后
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRegistSuccess(info: RegistInfo) {
        // Uses the same early return as onPayEnroll. Here user_stage becomes "1", and it becomes
        // "2" after an audition payment; setData makes the adapter read the new stage.
        if (detailEntity == null) return
        detailEntity!!.activity.user_stage = "1"
        detailAdapter?.setData(detailEntity)
    }

    //支付试镜费之后
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAuditionPaySuccess(info: AuditonInfo) {
        if (detailEntity == null) return
        // Sets the stage for a paid audition. detailAdapter? skips the refresh when setDetailData
        // has never built an adapter.
        detailEntity!!.activity.user_stage = "2"
        detailAdapter?.setData(detailEntity)
    }
}
