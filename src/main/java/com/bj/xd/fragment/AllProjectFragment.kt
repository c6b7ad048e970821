/*
 * Shows one user's projects in a three-column grid, with pull-to-refresh and page-by-page
 * load-more, fetched from one of two server endpoints. onActivityCreated sets up the refresh
 * listeners, the grid, its spacing and the adapter, then may start the first load. getData
 * requests the current page. Its observer replaces the adapter list on refresh or appends to it on
 * load-more, records totalPage, toggles the empty-data panel and stops the running animation. The
 * listeners and the callbacks share the page counter: load-more advances it before the request and
 * a failure steps it back.
 */
package com.bj.xd.fragment

import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bj.xd.R
import com.bj.xd.activity.BaseActivity
import com.bj.xd.bean.ProjectEntity
import com.bj.xd.fragment.adapter.AllProjectAdapter
import com.bj.xd.http.NetWork
import com.bj.xd.util.DensityUtil
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import rx.Observer

class AllProjectFragment : BaseFragment(){
    private lateinit var activity:BaseActivity
    private lateinit var adapter: AllProjectAdapter
    private var arrayList: List<ProjectEntity.DataBeanX.DataBean>?=null
    /**
     * One-based index of the page last requested; refresh resets it to 1 and load-more raises it
     * before asking the server.
     */
    private var page=1
    private var isFirst = true
    /**
     * Page count from the last successful response. It starts at 1, so a load-more before any
     * response only shows the no-more toast.
     */
    private var totalPage=1

    /**
     * The layout is inflated without attaching; refreshLayout, recyclerView and ll_null_data are
     * looked up in it later.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_all_flexible_layout,container,false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // view is set by onCreateView, which runs before onActivityCreated, so the non-null
        // assertion holds here.
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh restarts from the first page, and with isUpLoad false the response
                // replaces the whole list.
                page=1
                getData(false)
            }

        })
        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // For example, page 2 of totalPage 3 requests page 3; at page 3 no request is made
                // and the load-more animation is stopped at once.
                if (page<totalPage){
                    page++
                    getData(true)
                }else{
                    ToastUtil.showToast(context,R.string.no_many)
                    refreshLayout.finishLoadMore()
                }
            }

        })
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager= GridLayoutManager(context,3)
        adapter= AllProjectAdapter(context!!,arrayList)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Each item gets 3dp on all four sides, so adjacent items end up 6dp apart and the
                // outer edge 3dp in.
                val horizontal: Int = DensityUtil.dip2px(context, 3f)
                val vertical: Int =  DensityUtil.dip2px(context, 3f)
                outRect.set(horizontal, vertical, horizontal, vertical)
            }
        })
        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter=adapter
        // Assigned before the visibility check, because every request callback uses it to hide the
        // progress bar, also after a refresh of a page that was not visible here.
        activity = context as BaseActivity
        // The first load runs only while the fragment is visible and no later page has been
        // requested.
        if(isVisible&&page==1){
            activity.showProgressBar()
            getData(false)
        }
    }

    private fun getData(isUpLoad:Boolean){
        // Requires a userId argument holding a decimal integer; a missing bundle fails the
        // assertion and non-numeric text makes parseInt throw.
        val userId = arguments!!.getString("userId")
        val toId=Integer.parseInt(userId)
        // Falls back to "1" when no own id is stored, and that value is then compared with the
        // viewed id.
        val myId = SharePreferenceHelper.getInstance(context).getString("userId", "1")
        // The logged-in user's own projects come from a different endpoint than another user's
        if (toId == Integer.parseInt(myId)){
            NetWork.getInstance(context).api
                .getMyProject(toId,0,page,object : Observer<ProjectEntity>{
                    override fun onCompleted(){
                        // The response can arrive after the view is gone; this guard keeps the
                        // callback from touching detached views or the refresh layout.
                        if (view == null) return
                        activity.hideProgressBar()
                        // Only the animation belonging to this request is finished, chosen by the
                        // same flag that chose add or replace.
                        if (isUpLoad){
                            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        }else{
                            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        }
                    }
                    override fun onError(e: Throwable?) {
                        if (view == null) return
                        Log.d("onError",e.toString())
                        // A failed load-more gives its page back, so the next one asks for it again.
                        if (isUpLoad) page--
                        activity.hideProgressBar()
                        // Both animations are finished here, whichever one started the request.
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }

                    override fun onNext(t: ProjectEntity?) {
                        if (view == null) return
                        if (t==null){
                            // A missing body is turned into an exception thrown from onNext, so
                            // none of the list or page state below is touched.
                            throw NullPointerException()
                        }
                        // For any code other than 200 the server message is shown and a load-more
                        // gives its page back. The list and totalPage keep their previous values.
                        if (t.code==200){
                            // The server's pagecount bounds later load-more requests. For example,
                            // pagecount 4 allows pages up to 4.
                            totalPage=t.data.pagecount
                            if (isUpLoad){
                                // Load-more appends the new page to the items already shown and
                                // leaves the empty-data panel unchanged.
                                adapter.addArrayList(t.data.data)
                            }else{
                                adapter.setArrayList(t.data.data)
                                // The empty-data panel is set only on a refresh, based on whether
                                // the first page came back null or with no items.
                                if (t.data.data==null||t.data.data.size==0) {
                                    view!!.findViewById<LinearLayout>(R.id.ll_null_data).visibility=View.VISIBLE
                                }else{
                                    view!!.findViewById<LinearLayout>(R.id.ll_null_data).visibility=View.GONE
                                }
                            }
                        }else{
                            if (isUpLoad) page--
                            ToastUtil.showToast(context,t.msg)
                        }
                    }
                })
        }else{
            // Other users' projects take the same callback handling as the own-project branch,
            // including the page rollback and the empty-panel logic.
            NetWork.getInstance(context).api
                .getOtherProject(toId,0,page,object : Observer<ProjectEntity>{
                    override fun onCompleted(){
                        if (view == null) return
                        activity.hideProgressBar()
                        if (isUpLoad){
                            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        }else{
                            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                        }
                    }
                    override fun onError(e: Throwable?) {
                        if (view == null) return
                        Log.d("onError",e.toString())
                        if (isUpLoad) page--
                        activity.hideProgressBar()
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                        view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                    // Handles the response the same way as the own-project observer: replace or
                    // append on code 200, otherwise show the message.
                    override fun onNext(t: ProjectEntity?) {
                        if (view == null) return
                        if (t==null){
                            throw NullPointerException()
                        }
                        if (t.code==200){
                            totalPage=t.data.pagecount
                            if (isUpLoad){
                                adapter.addArrayList(t.data.data)
                            }else{
                                adapter.setArrayList(t.data.data)
                                if (t.data.data==null||t.data.data.size==0) {
                                    view!!.findViewById<LinearLayout>(R.id.ll_null_data).visibility=View.VISIBLE
                                }else{
                                    view!!.findViewById<LinearLayout>(R.id.ll_null_data).visibility=View.GONE
                                }
                            }
                        }else{
                            if (isUpLoad) page--
                            ToastUtil.showToast(context,t.msg)
                        }
                    }
                })
        }
    }

}
