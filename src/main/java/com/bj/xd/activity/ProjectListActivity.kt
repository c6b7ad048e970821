/*
 * Shows a project list screen: a pager of banner fragments, one per question returned by the
 * server, with a dot indicator, above a three-column grid of works that supports pull-to-refresh
 * and load-more paging. Every load goes through getData, which calls the project list API with the
 * current page and a question id. The first successful non-load-more response builds the banner
 * pages once; later responses only replace or extend the grid. Selecting a banner page stores its
 * base_id in baseId, resets page to 1 and reloads, and refresh and load-more then reuse baseId.
 * The search icon swaps the title bar for a search bar with a scale animation, and cancel reverses
 * this.
 */
package com.bj.xd.activity

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.bj.xd.R
import com.bj.xd.activity.adapter.IndicatorAdapter
import com.bj.xd.activity.fragment.ProjectBannerFragment
import com.bj.xd.bean.ProjectListEntity
import com.bj.xd.fragment.adapter.ProjectListAdapter
import com.bj.xd.http.NetWork
import com.bj.xd.util.Constant
import com.bj.xd.util.DensityUtil
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil
import com.example.zywedgitlibrary.viewpager.CustomViewPagerAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import rx.Observer

class ProjectListActivity : BaseActivity() {
    /**
     * Page number sent with each request. It starts at 1, is reset to 1 on refresh or a question change and is raised
     * by one per load-more.
     */
    private  var  page:Int = 1
    /**
     * Page count taken from the last non-load-more response; load-more stops with a toast once
     * page reaches it.
     */
    private var  totalPage:Int = 1
    /**
     * Read from the intent extra "activityId", defaulting to 1, and sent with every request.
     */
    private  var activityId:Int = 1

    /**
     * Banner pages, built once from the first successful non-load-more response; the pager adapter
     * holds this same list object.
     */
    private var fragmentList  = ArrayList<Fragment>()
    private  var  titleList = ArrayList<String>()
    /**
     * Indicator flags kept parallel to fragmentList, one per banner page, with true marking the
     * selected page.
     */
    private  var  booleanList = ArrayList<Boolean>()

    private lateinit var pagerAdapter: CustomViewPagerAdapter
    private lateinit var indicatorAdapter: IndicatorAdapter
    private lateinit var mSearchView: SearchView

    private  var baseListBean: ProjectListEntity.BaseListBean? = null
    /**
     * Questions from the latest non-load-more response; onPageSelected indexes it by pager
     * position, so it must be set before any page change.
     */
    private  var questionList: List<ProjectListEntity.BaseListBean.DataBean>? = null
    /**
     * Works shown in the grid; null until the first successful response, and both load-more and
     * getDataList dereference it.
     */
    private  var dataList: MutableList<ProjectListEntity.CreationListBean.DataBeanX>? = null
    /**
     * Question id used by refresh and load-more; it stays 0 until a banner page is selected,
     * matching the 0 sent by the first request.
     */
    private  var  baseId:Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_project_list_layout)
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
        activityId =  intent.getIntExtra("activityId",1)
        val scaleAnimationIn = AnimationUtils.loadAnimation(this,R.anim.scale_right_in)
        val scaleAnimationOut = AnimationUtils.loadAnimation(this,R.anim.scale_right_out)
       
        findViewById<ImageView>(R.id.img_search).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<RelativeLayout>(R.id.rl_search).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_search).startAnimation(scaleAnimationIn)
                findViewById<RelativeLayout>(R.id.rl_bar).visibility = View.GONE
             }
        })
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                findViewById<RelativeLayout>(R.id.rl_search).startAnimation(scaleAnimationOut)
                // The title bar is not shown here but in the exit animation's onAnimationEnd, so
                // it only reappears after the search bar has scaled out.
                findViewById<RelativeLayout>(R.id.rl_search).visibility = View.GONE
            }
        })

        scaleAnimationOut.setAnimationListener(object :Animation.AnimationListener{
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
               findViewById<RelativeLayout>(R.id.rl_bar).visibility = View.VISIBLE
            }

            override fun onAnimationStart(animation: Animation?) {
            }

        })
         // The adapter receives fragmentList itself, so pages added later in getData appear after
         // notifyDataSetChanged.
         pagerAdapter = CustomViewPagerAdapter(supportFragmentManager, fragmentList)

         findViewById<ViewPager>(R.id.view_pager).adapter = pagerAdapter

        findViewById<RecyclerView>(R.id.recyclerView_indicate).layoutManager =  LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Like the pager adapter, this receives the booleanList object that getData fills later.
        indicatorAdapter = IndicatorAdapter(this, booleanList)

        findViewById<RecyclerView>(R.id.recyclerView_indicate).adapter = indicatorAdapter
        findViewById<ViewPager>(R.id.view_pager).addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Banner pages and questionList are built from the same response list in the same
            // order, so position picks the matching question. The grid reload is a non-load-more
            // call, so it also refreshes totalPage and questionList but leaves the banners alone.
            override fun onPageSelected(position: Int) {
                indicatorAdapter.setCurrentSelect(position)
               val base_id  =  questionList!!.get(position).base_id
                baseId = base_id.toInt()
                page = 1
                showProgressBar()
                getData(false,base_id.toInt())
            }

        })

        //设置布局管理器
        val layoutManager = GridLayoutManager(this, 3)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        findViewById<RecyclerView>(R.id.recyclerView).isNestedScrollingEnabled =false
        // Starts with no list; getData fills it through setArrayList.
        projectListAdapter = ProjectListAdapter(this, null)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = projectListAdapter
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Each item gets 3dp left and right and 5dp top and bottom, so neighbours end up
                // 6dp apart horizontally and 10dp vertically.
                val left = DensityUtil.dip2px(this@ProjectListActivity, 3f).toInt()
                val top = DensityUtil.dip2px(this@ProjectListActivity, 5f).toInt()
                outRect.set(left, top, left, top)
            }
        })
        // The initial load requests page 1 with question id 0.
        getData(false,0)

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                page = 1
                showProgressBar()


                getData(false,baseId)
            }
        })
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshlayout: RefreshLayout) {
                // Example: with totalPage 3 and page 3 only the toast is shown; with page 2 the
                // request is for page 3.
                if (page >= totalPage) {
                    ToastUtil.showToast(this@ProjectListActivity,R.string.no_many)
                    refreshlayout.finishLoadMore() //完成加载
                } else {
                    // Raised before the request; getData lowers it again if the request fails or
                    // returns a non-200 code.
                    page++
                    showProgressBar()

                    getData(true,baseId)
                }
            }
        })
    }

    private lateinit var projectListAdapter: ProjectListAdapter
    /**
     * When isLoadMore is true the call is a load-more: totalPage, questionList and the banners are
     * left as they are.
     */
    fun getData(isLoadMore:Boolean,base_Id:Int){
        // The stored user id is a string, defaulting to "1", and is parsed to an int for the
        // request.
        val userId = SharePreferenceHelper.getInstance(this).getString("userId","1")
        NetWork.getInstance(this).api.getProjectList(activityId,userId.toInt(),page,base_Id,object:Observer<ProjectListEntity>{
                override fun onCompleted() {
                    // Ends both the refresh and the load-more spinners and hides the progress bar;
                    // onError routes through here too.
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    hideProgressBar()
                }

                override fun onError(e: Throwable?) {
                    // Undoes the increment from onLoadMore so the next load-more asks for the same
                    // page again.
                    if (isLoadMore) page--
                    onCompleted()
                }

                override fun onNext(t: ProjectListEntity?) {
                    if(t==null){
                        throw NullPointerException()
                    }

                    if (t.code == 200) {

                        // Every successful response prefixes each question's video_src with
                        // Constant.ossUrl before it is used, load-more responses included.
                        for(bean in t.baseList.data){
                            bean.video_src = Constant.ossUrl + bean.video_src
                        }
                        if(!isLoadMore) {
                            // The page count comes from the works list, not from the questions.
                            totalPage = t.creationList.pagecount
                            baseListBean = t.baseList
                            questionList = t.baseList.data

                            // Banners are only built while the list is empty, so later reloads,
                            // even for another question, keep the existing pages.
                            if (fragmentList.size == 0) {
                                for (bean in t.baseList.data) {
                                    var fragment = ProjectBannerFragment()
                                    var bundle = Bundle()
                                    bundle.putString("url", bean.video_src)
                                    // The banner title is base_key followed directly by
                                    // base_title.
                                    bundle.putString("title", bean.base_key + bean.base_title)
                                    fragment.arguments = bundle
                                    booleanList.add(false)

                                    fragmentList.add(fragment)
                                }
                                // Marks the first page as selected to match the pager's initial
                                // position.
                                if (booleanList.size > 0) {
                                    booleanList.set(0, true)
                                }
                                pagerAdapter.notifyDataSetChanged()

                                indicatorAdapter.setBoolList(booleanList)
                            }
                        }

                        // A load-more appends its page to the works shown; other loads replace them.
                        if (isLoadMore) dataList!!.addAll(t.creationList.data) else dataList = t.creationList.data
                        // The adapter receives the dataList object itself.
                        projectListAdapter.setArrayList(dataList)

                    } else {
                        // On a non-200 code the grid is left unchanged and the server's message is
                        // shown.
                        if (isLoadMore) page--
                        ToastUtil.showToast(this@ProjectListActivity,t.msg)
                    }
                }
            })
    }
    /**
     * Builds a new list holding only the loaded works whose base_id equals the given string,
     * keeping their order; it requires dataList to be loaded.
     */
    fun getDataList(base_Id:String):MutableList<ProjectListEntity.CreationListBean.DataBeanX>{
        var list = ArrayList<ProjectListEntity.CreationListBean.DataBeanX>()
        for(x in dataList!!){
            if(x.base_id == base_Id){
                list.add(x)
            }
        }
        return  list
    }
}
