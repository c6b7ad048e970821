/*
 * Shows the home screen: a refreshable three-column grid of videos with two image banners above
 * it, filled from a paged home-data request, plus shortcuts to search, topics, teachers and
 * partners. onActivityCreated wires the views, and then it and setUserVisibleHint both call
 * initData, which fetches page 1 only when the view exists and the fragment is visible.
 * Pull-to-refresh resets to page 1 and replaces the list, while load-more advances page and
 * appends to it; totalPage from each response caps how far load-more goes. Each successful
 * response also rebuilds both banners and stores the teacher and partner lists that the shortcut
 * clicks pass on to their screens.
 */
package com.bj.xd.fragment

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bj.xd.R
import com.bj.xd.activity.BaseActivity
import com.bj.xd.activity.FlexibleDetailActivity
import com.bj.xd.activity.H5Activity
import com.bj.xd.activity.PartnerActivity
import com.bj.xd.activity.SearchActivity
import com.bj.xd.activity.TeacherActivity
import com.bj.xd.activity.TopicDetailActivity
import com.bj.xd.activity.TopicListActivity
import com.bj.xd.activity.VideoActivity
import com.bj.xd.bean.HomeBean
import com.bj.xd.bean.PartnerBean
import com.bj.xd.bean.TeacherBean
import com.bj.xd.fragment.adapter.HomeAdapter
import com.bj.xd.http.NetWork
import com.bj.xd.util.DensityUtil
import com.bj.xd.util.GlideImageLoader
import com.bj.xd.util.GlideRoundImageLoader
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.youth.banner.Banner
import com.youth.banner.listener.OnBannerListener

import rx.Observer

class HomeFragment : BaseFragment(), View.OnClickListener {

    /**
     * Created in onInitView. getData's success path writes into it, so onInitView must run before
     * any request can answer.
     */
    private lateinit var homeAdapter: HomeAdapter

    /**
     * initData needs both flags true. onCreateView clears this one, so a recreated view waits for
     * onActivityCreated before loading.
     */
    private var isViewCreated = false
    private var isUserVisible = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        isViewCreated = false
        return inflater.inflate(R.layout.fragment_home_layout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onInitView runs before the flag is set and initData is called, so the adapter and
        // refresh listeners exist before a request can report into them.
        onInitView()
        isViewCreated = true
        initData()
    }

    // Loads the first page only once the view exists and the page is visible.
    fun initData() {
        if (!isViewCreated || !isUserVisible) return
        (activity as BaseActivity).showProgressBar()
        page = 1
        getData(isDownLoad = true)
    }

    /**
     * Visibility can change before the view exists. In that case initData returns at once and
     * onActivityCreated retries later. After that, each switch to visible reloads page 1 from
     * scratch.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isUserVisible = isVisibleToUser
        initData()
    }

    private fun initView() {
        requireView().findViewById<TextView>(R.id.tv_title).text = getString(R.string.app_name)
        requireView().findViewById<LinearLayout>(R.id.ll_find).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_topic).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_teacher).setOnClickListener(this)
        requireView().findViewById<RelativeLayout>(R.id.rl_partner).setOnClickListener(this)
    }

    /**
     * Compares the clicked view with each shortcut view, looked up again here. The teacher and
     * partner screens get whatever lists the last successful response stored, and those are null
     * before any response arrives.
     */
    override fun onClick(v: View?) {
        when (v) {
            requireView().findViewById<LinearLayout>(R.id.ll_find) ->
                startActivity(Intent(context, SearchActivity::class.java))

            requireView().findViewById<RelativeLayout>(R.id.rl_topic) ->
                startActivity(Intent(context, TopicListActivity::class.java))

            requireView().findViewById<RelativeLayout>(R.id.rl_teacher) -> {
                val intent = Intent(context, TeacherActivity::class.java)
                val bean = TeacherBean()
                bean.teachers = teacherList
                intent.putExtra("teacherBean", bean)
                startActivity(intent)
            }
            requireView().findViewById<RelativeLayout>(R.id.rl_partner) -> {
                val intent = Intent(context, PartnerActivity::class.java)
                val bean = PartnerBean()
                bean.partnersBeanList = partnerList
                intent.putExtra("partnersBeanList", bean)
                startActivity(intent)
            }
        }
    }

    fun onInitView() {
        initView()
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setEnableLoadMore(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener(object : OnRefreshListener {

                override fun onRefresh(refreshLayout: RefreshLayout) {
                    page = 1
                    getData(isDownLoad = true)
                }
            })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    // For example, with totalPage 3, page 3 stops here with a toast, while page 2
                    // moves to 3 and requests it.
                    if (page >= totalPage) {
                        ToastUtil.showToast(context, R.string.no_many)
                        refreshLayout.finishLoadMore()
                        return
                    }
                    // The page number moves forward before the request. A failed request gives it
                    // back.
                    page += 1
                    getData(isDownLoad = false)
                }
            })
        // Three columns. The adapter starts on videoList as it is now, and getData later hands it
        // each new list through setArrayList.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context, 3)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled = false
        homeAdapter = HomeAdapter(context, videoList)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = homeAdapter
        // Each item gets 2dp left and right and 5dp top and bottom. Two neighbouring cells
        // therefore sit 4dp apart side by side and 10dp apart vertically.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val horizontal = DensityUtil.dip2px(context, 2f)
                    val vertical = DensityUtil.dip2px(context, 5f)
                    outRect.set(horizontal, vertical, horizontal, vertical)
                }
            })
    }

    /**
     * page is the last requested page and totalPage the count from the latest response. Both start
     * at 1, so the first request goes through.
     */
    private var videoList = ArrayList<HomeBean.DataBean.VideoBean>()
    private var page = 1
    private var totalPage = 1
    fun getData(isDownLoad: Boolean) {
        val userId = SharePreferenceHelper.getInstance(context!!.applicationContext)
            .getString("userId", "")
        // A stored id that doesn't parse as an integer is sent as 0.
        val currentUserId = userId.toIntOrNull() ?: 0
        // A request is sent only while page is within the known count; otherwise nothing is sent.
        if (page <= totalPage) {
            NetWork.getInstance(context).api.getHomeData(currentUserId, page, object : Observer<HomeBean> {
                override fun onError(e: Throwable?) {
                    // The reply can arrive after the view is gone, and requireView would then
                    // throw, so each callback returns first when there is no view.
                    if (view == null) return
                    // A failed load-more gives its page back, so the next one asks for it again.
                    if (!isDownLoad) page -= 1
                    (activity as BaseActivity).hideProgressBar()
                    // Both finish calls run because the failed request could have been either a
                    // refresh or a load-more.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                }

                // The progress bar is hidden here and in onError.
                override fun onCompleted() {
                    if (view == null) return
                    (activity as BaseActivity).hideProgressBar()
                }

                override fun onNext(bean: HomeBean?) {
                    if (view == null) return
                    // Only code 200 counts as success. bean is taken as non-null here.
                    if (bean!!.code == 200) {
                        // totalPage follows the latest pagecount, so the next load-more is checked
                        // against the newest count.
                        totalPage = bean.data.pagecount
                        // Both banners are rebuilt from every successful page, load-more pages
                        // included.
                        showAdBanner(bean)
                        showFlexibleBanner(bean)
                        partnerList = bean.data.partners
                        teacherList = bean.data.teachers
                        if (isDownLoad) {
                            // A refresh replaces the field with the response's own list, so the
                            // adapter must be handed the new list below. A load-more appends to
                            // the current list instead.
                            videoList = bean.data.video as ArrayList<HomeBean.DataBean.VideoBean>
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                .finishRefresh()
                        } else {
                            videoList.addAll(bean.data.video)
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                .finishLoadMore()
                        }
                        homeAdapter.setArrayList(videoList)
                    } else {
                        // Any other code also gives a load-more page back, then shows the server's
                        // message.
                        if (!isDownLoad) page -= 1
                        ToastUtil.showToast(context, bean.msg)
                    }
                }
            })
        }
    }

    private var partnerList: List<HomeBean.DataBean.PartnersBean>? = null
    private var teacherList: List<HomeBean.DataBean.TeachersBean>? = null
    /**
     * Builds the ad banner from rotationA. The image and title lists keep rotationA's order, so a
     * clicked position indexes straight back into rotationA.
     */
    fun showAdBanner(bean: HomeBean) {
        val imageList: MutableList<String?> = ArrayList()
        val linkList: MutableList<String?> = ArrayList()
        val titleList: MutableList<String> = ArrayList()
        for (dataBean in bean.data.rotationA) {
            imageList.add(dataBean.banner)
            linkList.add(dataBean.url)
            titleList.add(dataBean.title)
        }
        // On click, banner_type "1" opens the url in H5Activity, but only when the url is
        // non-empty. Any other type picks a screen by module "1", "2" or "3" and passes jump_id
        // under that screen's extra key. Other module values do nothing.
        requireView().findViewById<Banner>(R.id.ad_banner)
            .setImages(imageList)
            .setBannerTitles(titleList)
            .setImageLoader(GlideImageLoader())
            .setOnBannerListener(OnBannerListener { position ->
                if (bean.data.rotationA[position].banner_type == "1") {
                    if (!TextUtils.isEmpty(bean.data.rotationA[position].url)) {
                        val webIntent = Intent(context, H5Activity::class.java)
                        webIntent.putExtra("h5_url", bean.data.rotationA[position].url)
                        webIntent.putExtra("title", bean.data.rotationA[position].title)
                        startActivity(webIntent)
                    }
                } else {
                    if (bean.data.rotationA[position].module == "1") {
                        val intent = Intent(context, FlexibleDetailActivity::class.java)
                        intent.putExtra("id", bean.data.rotationA[position].jump_id)
                        startActivity(intent)
                    } else if (bean.data.rotationA[position].module == "2") {
                        val intent = Intent(context, TopicDetailActivity::class.java)
                        intent.putExtra("topicId", bean.data.rotationA[position].jump_id)
                        startActivity(intent)
                    } else if (bean.data.rotationA[position].module == "3") {
                        val intent = Intent(context, VideoActivity::class.java)
                        intent.putExtra("videoId", bean.data.rotationA[position].jump_id)
                        startActivity(intent)
                    }
                }
            }).start()
        requireView().findViewById<Banner>(R.id.ad_banner).isAutoPlay(false)
    }

    fun showFlexibleBanner(bean: HomeBean) {
        val imageList: MutableList<String?> = ArrayList()
        val linkList: MutableList<String?> = ArrayList()
        val titleList: MutableList<String> = ArrayList()
        // Same scheme as showAdBanner, applied to rotationB and the rounded image loader.
        for (dataBean in bean.data.rotationB) {
            imageList.add(dataBean.banner)
            linkList.add(dataBean.url)
            titleList.add(dataBean.title)
        }
        // The click handler reads rotationB at the clicked position, so the banner's images must
        // stay in rotationB's order.
        requireView().findViewById<Banner>(R.id.flexible_banner)
            .setImages(imageList)
            .setBannerTitles(titleList)
            .setImageLoader(GlideRoundImageLoader())
            .setOnBannerListener(OnBannerListener { position ->
                if (bean.data.rotationB[position].banner_type == "1") {
                    if (!TextUtils.isEmpty(bean.data.rotationB[position].url)) {
                        val webIntent = Intent(context, H5Activity::class.java)
                        webIntent.putExtra("h5_url", bean.data.rotationB[position].url)
                        webIntent.putExtra("title", bean.data.rotationB[position].title)
                        startActivity(webIntent)
                    }
                } else {
                    if (bean.data.rotationB[position].module == "1") {
                        val intent = Intent(context, FlexibleDetailActivity::class.java)
                        intent.putExtra("id", bean.data.rotationB[position].jump_id)
                        startActivity(intent)
                    } else if (bean.data.rotationB[position].module == "2") {
                        val intent = Intent(context, TopicDetailActivity::class.java)
                        intent.putExtra("topicId", bean.data.rotationB[position].jump_id)
                        startActivity(intent)
                    } else if (bean.data.rotationB[position].module == "3") {
                        val intent = Intent(context, VideoActivity::class.java)
                        intent.putExtra("videoId", bean.data.rotationB[position].jump_id)
                        startActivity(intent)
                    }
                }
            }).start()
        requireView().findViewById<Banner>(R.id.flexible_banner).isAutoPlay(false)
    }


    /**
     * Goes through initData, so it reloads page 1, with the progress bar, only while the view
     * exists and the fragment is visible.
     */
    fun refresh() {
        initData()
    }
}
