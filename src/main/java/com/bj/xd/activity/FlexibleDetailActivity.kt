/*
 * Shows the detail screen for one activity. It reads the activity id from the launching intent,
 * builds four tab fragments in a ViewPager driven by a MagicIndicator tab strip, and fetches the
 * activity detail and a share link on every start. The detail response feeds the fragments in
 * three ways: direct setters, argument bundles, and an EventBus post of the crew info. It also
 * records the title and image used for sharing. The share button opens ShareFrag with whatever
 * values the two requests have stored so far.
 */
package com.bj.xd.activity

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.bj.xd.R
import com.bj.xd.bean.ActivityDetailEntity
import com.bj.xd.bean.AblumActivityBean
import com.bj.xd.bean.BriefActivityBean
import com.bj.xd.bean.ShareEntity
import com.bj.xd.fragment.activity.FlexibleAlbumFragment
import com.bj.xd.fragment.activity.FlexibleBriefFragment
import com.bj.xd.fragment.activity.FlexibleDetailFragment
import com.bj.xd.fragment.activity.FlexibleGroupFragment
import com.bj.xd.fragment.adapter.SearchPagerAdapter
import com.bj.xd.http.NetWork
import com.bj.xd.popup.ShareFrag
import com.bj.xd.util.BitmapUtil
import com.bj.xd.util.GlideUtils
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil
import com.bj.xd.util.rx.IOTask
import com.bj.xd.util.rx.RXScheduler

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

import org.greenrobot.eventbus.EventBus

import rx.Observer

class FlexibleDetailActivity : BaseActivity() {

    lateinit var flexibleDetailFragment: FlexibleDetailFragment
    lateinit var flexibleGroupFragment: FlexibleGroupFragment
    lateinit var flexibleBriefFragment: FlexibleBriefFragment
    lateinit var flexibleAlbumFragment: FlexibleAlbumFragment
    var titleList: ArrayList<String>? = null
    /**
     * Replaced in onCreate before initFragments runs, so the detail fragment's arguments carry the
     * id from the intent and not this default.
     */
    var activityId: Int = 1
    /**
     * Empty until getShareUrl gets a 200 response; it keeps its last value if a later request
     * fails.
     */
    private var shareUrl = ""
    /**
     * Filled from the activity title by getData; while it is empty, tapping share does nothing.
     */
    var shareContent = ""
    var activityImgUrl = ""
    var sharePopup: ShareFrag? = null
    /**
     * Written by a background task in getData and read when share is tapped, so it stays null
     * until that download has finished.
     */
    var bitmap: Bitmap? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flexible_detail_layout)
        val id = intent.getStringExtra("id")
        // The id must be parsed before initFragments, which copies it into the detail fragment's
        // bundle.
        activityId = Integer.parseInt(id)
        initFragments()
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.ll_share).setOnClickListener {

            // The popup is created once and reused, so each tap only refreshes its fields before
            // showing it again.
            if (sharePopup == null) {
                sharePopup = ShareFrag()
            }

            if (!TextUtils.isEmpty(shareContent)) {
                sharePopup!!.setShareType(ShareFrag.SHARE_TYPE_LINK)
                sharePopup!!.setTitle(shareContent)
                sharePopup!!.setLinkUrl(shareUrl)
                sharePopup!!.setBitmap(bitmap)
                sharePopup!!.setContent(getString(R.string.app_flag))
                sharePopup!!.show(supportFragmentManager, "")
            }
        }
    }

    /**
     * Both requests run again each time the screen becomes visible, so detail data and the share
     * link are refreshed after returning from another screen.
     */
    override fun onStart() {
        super.onStart()
        getData()
        getShareUrl()
    }

    private fun getShareUrl() {
        val map = hashMapOf<String, String>()
        // The user id comes from preferences as a string, with "1" used when none is stored.
        map["uid"] = SharePreferenceHelper.getInstance(this).getString("userId", "1")
        map["activity_id"] = activityId.toString()
        NetWork.getInstance(this).api.getShareUrl(map, object : Observer<ShareEntity>{
            override fun onNext(t: ShareEntity?) {
                // Any code other than 200 shows the server message; network errors are dropped
                // silently and the stored link is left unchanged.
                if (t!!.code == 200) {
                    shareUrl = t.data
                }else{
                    ToastUtil.showToast(this@FlexibleDetailActivity, t.msg)
                }
            }

            override fun onError(e: Throwable?) {
            }

            override fun onCompleted() {
            }

        })
    }

    private fun getData() {
        showProgressBar()
        // The same preference value as in getShareUrl, converted to an Int because this API call
        // takes numeric ids.
        val userId = SharePreferenceHelper.getInstance(this).getString("userId", "1").toInt()
        NetWork.getInstance(this).api.getActivityDetail(userId, activityId, object : Observer<ActivityDetailEntity> {
            override fun onNext(it: ActivityDetailEntity?) {
                if (it!!.code == 200) {
                    GlideUtils.loadImageView(this@FlexibleDetailActivity, it.activity.activity_picurl,
                            findViewById<ImageView>(R.id.img_activity))
                    activityImgUrl = it.activity.activity_picurl
                    // The full image is fetched on an IO thread to keep the download off the main
                    // thread. Nothing waits for it; the share button later reads whatever bitmap
                    // is stored.
                    RXScheduler.doOnIOThread(object : IOTask<Any> {
                        override fun doOnIOThread() {
                            // The absolute URL is GlideUtils.imgUrl followed by the relative path
                            // returned for the activity.
                            bitmap = BitmapUtil.getBitmap(GlideUtils.imgUrl + activityImgUrl)
                        }
                    })

                    shareContent = it.activity.activity_title

                    flexibleDetailFragment.setEntity(it)
                    // The crew info is broadcast so any subscribed fragment can pick it up without
                    // a direct reference.
                    EventBus.getDefault().post(it.activity.crewinfo)

                    var bundle = Bundle()
                    bundle.putSerializable("crewId", it.activity.crewinfo.crew_id)
                    // The group fragment receives only the crew id, through its arguments.
                    flexibleGroupFragment.arguments = bundle

                    val bean = BriefActivityBean()
                    bean.dataList = it.activity.crewinfo.castlist
                    bean.crewId = it.activity.crewinfo.crew_id

                    val ablumActivityBean = AblumActivityBean()
                    ablumActivityBean.dataList = it.activity.crewinfo.crew_album

                    val arguments = Bundle()
                    // The album fragment gets the same bean twice: as the "ablum" argument and
                    // through setData.
                    arguments.putSerializable("ablum", ablumActivityBean)
                    flexibleAlbumFragment.arguments = arguments
                    flexibleAlbumFragment.setData(ablumActivityBean)

                    // A new Bundle is made here, so the bundle already attached to the group
                    // fragment is not changed by the brief fragment's extra key.
                    bundle = Bundle()
                    bundle.putSerializable("brief", bean)
                    bundle.putSerializable("crewId", it.activity.crewinfo.crew_id)

                    flexibleBriefFragment.arguments = bundle
                    flexibleBriefFragment.setData(bean)
                } else {
                    ToastUtil.showToast(this@FlexibleDetailActivity, it.msg)
                }
            }

            override fun onError(e: Throwable?) {
                // The spinner is hidden on both error and completion; a non-200 reply reaches
                // onCompleted after its toast.
                hideProgressBar()
            }

            override fun onCompleted() {
                hideProgressBar()
            }
        })


    }

    /**
     * The fragment list and titleList are filled in the same order, because the pager and the tab
     * strip both map an index to a page. Index 2, for example, is the brief fragment and the
     * brief_biography title.
     */
    private fun initFragments() {
        flexibleDetailFragment = FlexibleDetailFragment()
        flexibleGroupFragment = FlexibleGroupFragment()
        flexibleBriefFragment = FlexibleBriefFragment()
        flexibleAlbumFragment = FlexibleAlbumFragment()
        val bundle = Bundle()
        bundle.putInt("activityId", activityId)
        flexibleDetailFragment.arguments = bundle
        val fragments = arrayListOf<Fragment>()
        fragments.add(flexibleDetailFragment)
        fragments.add(flexibleGroupFragment)
        fragments.add(flexibleBriefFragment)
        fragments.add(flexibleAlbumFragment)
        titleList = arrayListOf()
        titleList!!.add(getString(R.string.detail))
        titleList!!.add(getString(R.string.theatrical_group))
        titleList!!.add(getString(R.string.brief_biography))
        titleList!!.add(getString(R.string.theatrical_album))
        val adapter = SearchPagerAdapter(supportFragmentManager, titleList!!, fragments)
        findViewById<ViewPager>(R.id.viewPager).adapter = adapter
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleList!!.size
            }

            // Each tab is built for its index; tapping it moves the pager to the same index.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val title = ColorTransitionPagerTitleView(context)
                title.normalColor = Color.parseColor("#191919")
                title.selectedColor = Color.parseColor("#ff5a00")
                title.textSize = 14f
                title.text = titleList!![index]
                title.setOnClickListener {
                    findViewById<ViewPager>(R.id.viewPager).currentItem = index
                }
                return title
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // The underline is as wide as the title text rather than the whole tab.
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.setColors(Color.parseColor("#ff5a00"))
                return indicator
            }

        }
        // Adjust mode spreads the tabs evenly across the strip's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true)
        val magicIndicator = findViewById<MagicIndicator>(R.id.magic_indicator)
        magicIndicator.navigator = commonNavigator
        // The binding makes the indicator follow pager swipes and page changes, so both stay in
        // step.
        ViewPagerHelper.bind(findViewById<MagicIndicator>(R.id.magic_indicator), findViewById<ViewPager>(R.id.viewPager))
    }

}
