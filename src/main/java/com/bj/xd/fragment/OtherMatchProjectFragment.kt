/*
 * Shows another user's works as a three-column grid that pages through the server with
 * pull-to-refresh and load-more. onActivityCreated reads the user id from the fansId argument,
 * wires both gestures and the adapter, and runs the first load only if the fragment is visible.
 * Every load goes through getData, whose callbacks update totalPage, replace or append the adapter
 * list, toggle the empty-data view and stop the matching indicator. page and totalPage are shared
 * by these callbacks: page moves forward before a load-more request and moves back when that
 * load-more fails.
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
import com.bj.xd.util.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import rx.Observer

/**
 * 其他用户的作品列表
 */
class OtherMatchProjectFragment : BaseFragment() {

    /**
     * Never assigned, so the adapter is created with null and gets its rows only through
     * setArrayList and addArrayList in onNext.
     */
    private var arrayList: MutableList<ProjectEntity.DataBeanX.DataBean>? = null

    private lateinit var adapter: AllProjectAdapter
    /**
     * Refresh resets this to 1 and load-more increments it before the request is sent.
     */
    private var page = 1
    private var isFirst = true
    /**
     * Holds the server's pagecount. It stays 1 until the first successful response, so until then
     * load-more reports that there are no more pages.
     */
    private var totalPage = 1
    private var uid = 1
    private lateinit var activity: BaseActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_all_flexible_layout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)

        // arguments!! throws if the fragment has no arguments, and a missing fansId key gives 0
        // from Bundle.getInt.
        uid = arguments!!.getInt("fansId")
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object:OnRefreshListener {
            override  fun onRefresh(refreshlayout: RefreshLayout) {
                page = 1
                getData(false)
            }
        })
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object:OnLoadMoreListener {
            override   fun onLoadMore(refreshlayout: RefreshLayout) {
                // With totalPage = 3, page 2 moves to 3 and loads it. At page 3 the toast shows,
                // and the footer is closed here because no request will close it.
                if (page < totalPage) {
                    page++
                    getData(true)
                } else {
                    ToastUtil.showToast(context, R.string.no_many)
                    refreshlayout.finishLoadMore()
                }
            }
        })
        //设置布局管理器
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context, 3)
        //设置Adapter
        adapter = AllProjectAdapter(context!!, arrayList)  //创建

        // Each cell gets 3 dip on every side, so neighbouring cells end up 6 dip apart while the
        // grid edges keep 3 dip.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(object: RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val space = DensityUtil.dip2px(context, 3f)
                val top = DensityUtil.dip2px(context, 3f)
                outRect.set(space, top, space, top)
            }
        })


        //绑定Adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // getData's callbacks use activity, which is assigned only here, visible or not. The first
        // load runs only when the fragment is visible and still on page 1.
        activity = context as BaseActivity
        if (isVisible && page == 1) {
            activity.showProgressBar()
            getData(false)
        }
    }

    private fun getData(isUpLoad: Boolean) {
        // isUpLoad tells the callbacks whether the result is appended (load-more) or replaces the
        // list (refresh or first load).
        NetWork.getInstance(context).api.getOtherProject(uid, 1, page, object:Observer<ProjectEntity> {
            override  fun onCompleted() {
                // The response can arrive after the view is gone, when requireView would throw, so
                // each callback returns early in that case.
                if (view == null) return
				activity.hideProgressBar()

                if (isUpLoad) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
            }

            override  fun onError(e: Throwable?) {
                if (view == null) return
                Log.d("onError", e.toString())
                // A failed load-more gives its page back, so the next one asks for it again.
                if (isUpLoad) page--
                activity.hideProgressBar()
                // Both indicators are finished here because RxJava does not call onCompleted after
                // onError.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            }

            override  fun onNext(projectEntity: ProjectEntity?) {
                if (view == null) return
                // Only code 200 counts as success. For any other code a load-more gives its page
                // back and the server msg is shown as a toast.
                if (projectEntity!!.code == 200) {
                    totalPage = projectEntity.data.pagecount
                    if (isUpLoad) {
                        adapter.addArrayList(projectEntity.data.data)
                    } else {
                        adapter.setArrayList(projectEntity.data.data)
                        // Only a replacing load toggles the empty-data view: a null or zero-size
                        // list shows it, and any rows hide it.
                        if (null == projectEntity.data.data || projectEntity.data.data.size  == 0) {
                            requireView().findViewById<LinearLayout>(R.id.ll_null_data).visibility = View.VISIBLE

                        } else {
                            requireView().findViewById<LinearLayout>(R.id.ll_null_data).visibility = View.GONE
                        }

                    }


                } else {
                    if (isUpLoad) page--
                    ToastUtil.showToast(context, projectEntity.msg)
                }
            }



        })

    }
}
