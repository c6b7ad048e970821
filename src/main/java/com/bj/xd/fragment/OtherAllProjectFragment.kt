/*
 * Lists another user's projects in a three-column grid with pull-to-refresh and load-more paging.
 * The user id comes from the "fansId" argument. Refresh resets `page` to 1 and replaces the
 * adapter's list. Load-more advances `page` only while it is below `totalPage`, which each
 * successful response sets, and appends the results. getData's callbacks end the matching
 * SmartRefreshLayout indicator and hide the host activity's progress bar. They also roll `page`
 * back when a load-more fails, so paging state stays consistent with what was shown.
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

import rx.Observer

class OtherAllProjectFragment : BaseFragment() {

    private var arrayList: List<ProjectEntity.DataBeanX.DataBean>? = null
    /**
     * 1-based number of the page being requested. Load-more raises it before the request, and a
     * failed load-more lowers it again.
     */
    private var page = 1
    private lateinit var adapter: AllProjectAdapter
    private lateinit var activity: BaseActivity
    private var isFirst: Boolean = true
    /**
     * Page count from the last successful response. Load-more stops once `page` reaches it.
     */
    private var totalPage = 1
    private var uid: Int = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_all_flexible_layout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setEnableLoadMore(true)
        // The fragment must have arguments, or `!!` throws. Bundle.getInt returns 0 when there is
        // no "fansId" key.
        uid = arguments!!.getInt("fansId")
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnRefreshListener {
            // Refresh always restarts from the first page, whatever load-more had reached.
            page = 1
            getData(false)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.setOnLoadMoreListener {
            // With totalPage 3 and page 2, page becomes 3 and a request is sent. At page 3 no
            // request is made, so the indicator is finished here, because no callback will finish
            // it.
            if (page < totalPage) {
                page++
                getData(true)
            } else {
                ToastUtil.showToast(context, R.string.no_many)
                it.finishLoadMore()
            }
        }
        // Three columns, so each row holds up to three project cells.
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.layoutManager = GridLayoutManager(context, 3)
        adapter = AllProjectAdapter(context ?: throw NullPointerException(), arrayList)
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Every cell gets 3dp on each side, so neighbouring cells sit 6dp apart and the
                // outer edge keeps 3dp.
                val dp = DensityUtil.dip2px(context, 3f)
                val dpVertical = DensityUtil.dip2px(context, 3f)
                outRect.set(dp, dpVertical, dp, dpVertical)
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerView)!!.adapter = adapter
        // activity is assigned here, before any request and whether or not the fragment is visible,
        // because the callbacks below use it. The first load runs only if the fragment is visible
        // at this point.
        activity = context as BaseActivity
        if (isVisible) {
            //刷新数据
            if (page == 1) {
                activity.showProgressBar()
                getData(false)
            }
        }
    }

    private fun getData(isUpLoad: Boolean) {
        // Reads `page` when the call is made, so callers must set it before calling.
        NetWork.getInstance(context).api.getOtherProject(uid, 0, page, object : Observer<ProjectEntity?> {
            override fun onCompleted() {
                if (view == null) return
                // On success, stops only the indicator that belongs to this request type.
                activity.hideProgressBar()
                if (isUpLoad) {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore()
                } else {
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
                }
            }

            override fun onError(e: Throwable?) {
                if (view == null) return
                Log.d("onError", "$e")
                // A failed load-more gives its page back, so the next one asks for it again.
                if (isUpLoad) page--
                activity.hideProgressBar()
                // The error path finishes both indicators, since it does not branch on isUpLoad
                // for them.
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishLoadMore()
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)!!.finishRefresh()
            }

            override fun onNext(data: ProjectEntity?) {
                if (view == null) return
                if (data == null) throw NullPointerException()
                if (data.code == 200) {
                    // Updated on every successful page, so the load-more limit follows the
                    // server's latest count.
                    totalPage = data.data.pagecount
                    if (isUpLoad) {
                        // Load-more appends. Only refresh replaces the list and toggles the
                        // empty-data view, so an empty later page leaves that view unchanged.
                        adapter.addArrayList(data.data.data)
                    } else {
                        adapter.setArrayList(data.data.data)
                        if (data.data.data == null || data.data.data.size == 0) {
                            requireView().findViewById<LinearLayout>(R.id.ll_null_data).visibility = View.VISIBLE

                        } else requireView().findViewById<LinearLayout>(R.id.ll_null_data).visibility = View.GONE
                    }
                } else {
                    // A rejected load-more also gives back its page, as onError does, before the
                    // server's msg is shown.
                    if (isUpLoad) page--
                    ToastUtil.showToast(context, data.msg)
                }
            }
        })
    }
}
