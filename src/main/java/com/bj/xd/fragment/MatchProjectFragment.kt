/*
 * Shows a user's projects in a three-column grid that supports pull-to-refresh and page-by-page
 * load-more. onActivityCreated wires the refresh listeners, the grid, its spacing and the adapter,
 * then loads page one if the fragment is visible. Refresh and load-more both go through getData,
 * which compares the "userId" argument with the stored user id to choose one of two API calls. The
 * fields page and totalPage are shared state: the listeners reset or advance page before calling
 * getData, and each successful response sets totalPage, which limits load-more.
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

class MatchProjectFragment : BaseFragment() {

    private lateinit var adapter: AllProjectAdapter
    private var arrayList: List<ProjectEntity.DataBeanX.DataBean>? = null
    /**
     * The 1-based page to request. Refresh resets it to 1, load-more raises it before the call,
     * and a failed or rejected load-more lowers it again.
     */
    private var page = 1
    private var isFirst = true
    /**
     * The page count from the last successful response. It starts at 1, so a load-more before any
     * response only shows the no-more toast.
     */
    private var totalPage = 1

    private lateinit var activity: BaseActivity

    /**
     * The inflated layout holds refreshLayout, recyclerView and ll_null_data, which the rest of
     * the class looks up by id.
     */
    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_all_flexible_layout, container, false)
    }

    public override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)//是否启用下拉刷新功能
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)//是否启用上拉加载功能
        /**
         * 下拉刷新监听
         */
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh always restarts at page 1, and getData(false) replaces the adapter's
                // list instead of appending to it.
                page = 1
                getData(false)
            }
        })
        /**
         * 上拉加载监听
         */
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Example: with totalPage 3 and page 3, a pull shows the toast and sends no
                // request; with page 2, page becomes 3 and that page is appended.
                if (page < totalPage) {
                    page++
                    getData(true)
                } else {
                    ToastUtil.showToast(context, R.string.no_many)
                    // Nothing else would end the load-more animation here, because no request is
                    // made whose callbacks could end it.
                    refreshLayout.finishLoadMore()
                }
            }
        })

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context, 3)
        // context!! throws if the fragment is not attached when this runs.
        adapter = AllProjectAdapter(context!!, arrayList)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Each item gets 3dp, converted to pixels, on all four sides. Neighbouring items
                // therefore sit 6dp apart, and items at the grid's edge sit 3dp from it.
                val left = DensityUtil.dip2px(context, 3f)
                val top = DensityUtil.dip2px(context, 3f)
                outRect.set(left, top, left, top)

            }
        })
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The only assignment of activity, made whether or not the page is visible here: the
        // callbacks in getData read it to hide the progress bar.
        activity = context as BaseActivity
        //避免重复加载数据
        if (isVisible && page == 1) {
            // The progress bar is shown only for this first load. onCompleted or onError of the
            // request hides it again.
            activity.showProgressBar()
            getData(false)
        }
    }

    /**
     * 获取数据
     */
    private fun getData(isUpLoad: Boolean) {
        // The "userId" argument must be present and numeric. A missing argument throws through !!,
        // and a non-numeric one throws NumberFormatException.
        val userId: Int = arguments?.getString("userId")!!.toInt()
        // The stored id defaults to "1" when none is saved. If it matches the argument,
        // getMyProject is called; otherwise getOtherProject is called.
        if (userId == Integer.parseInt(SharePreferenceHelper.getInstance(context)!!.getString("userId", "1"))) {
            NetWork.getInstance(context)!!.api.getMyProject(userId, 1, page, object : Observer<ProjectEntity> {
                override fun onNext(projectEntity: ProjectEntity?) {
                    // A response that arrives after the view is destroyed is dropped, so the
                    // requireView calls below cannot throw.
                    if (view == null) return
                    if (projectEntity != null) {
                        if (projectEntity.code == 200) {
                            // Every successful response refreshes totalPage, which the load-more
                            // listener checks against page.
                            totalPage = projectEntity.data.pagecount
                            if (isUpLoad) {
                                // Load-more appends the new page and leaves the empty-data view as
                                // it was.
                                adapter.addArrayList(projectEntity.data.data)
                            } else {
                                // Only a full load replaces the list and decides whether the
                                // empty-data view shows: it shows for a null or empty list and
                                // hides otherwise.
                                adapter.setArrayList(projectEntity.data.data)
                                if (projectEntity.data.data == null || projectEntity.data.data.size == 0) {
                                    requireView().findViewById<LinearLayout>(R.id.ll_null_data).visibility = View.VISIBLE
                                } else {
                                    requireView().findViewById<LinearLayout>(R.id.ll_null_data).visibility = View.GONE
                                }
                            }
                        } else {
                            // On a non-200 code the shown list and totalPage keep their previous
                            // values, and a load-more gives its page back.
                            if (isUpLoad) page--
                            ToastUtil.showToast(context, projectEntity.msg)
                        }
                    } else {
                        // A null response is treated as a failure by throwing out of onNext.
                        throw NullPointerException()
                    }
                }

                override fun onCompleted() {
                    if (view == null) return
                    // Hides the progress bar, then ends only the animation that belongs to this
                    // kind of request.
                    activity.hideProgressBar()
                    if (isUpLoad) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                }

                override fun onError(e: Throwable?) {
                    if (view == null) return
                    Log.d("onError", e.toString())
                    // A failed load-more gives its page back, so the next one asks for it again.
                    if (isUpLoad) page--
                    activity.hideProgressBar()
                    // Both the load-more and refresh animations are ended whatever isUpLoad is, so
                    // whichever one started is stopped.
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
            })
        } else {
            // This branch mirrors the one above, but calls getOtherProject. The handling in the
            // two observers is the same, so any change must be made in both.
            NetWork.getInstance(context)!!.api.getOtherProject(userId, 1, page, object : Observer<ProjectEntity> {
                override fun onNext(projectEntity: ProjectEntity?) {
                    if (view == null) return
                    if (projectEntity != null) {
                        if (projectEntity.code == 200) {
                            totalPage = projectEntity.data.pagecount
                            if (isUpLoad) {
                                adapter.addArrayList(projectEntity.data.data)
                            } else {
                                adapter.setArrayList(projectEntity.data.data)
                                if (projectEntity.data.data == null || projectEntity.data.data.size == 0) {
                                    requireView().findViewById<LinearLayout>(R.id.ll_null_data).visibility = View.VISIBLE
                                } else {
                                    requireView().findViewById<LinearLayout>(R.id.ll_null_data).visibility = View.GONE
                                }
                            }
                        } else {
                            // As in the first branch, a rejected load-more gives its page back,
                            // and the list keeps what it showed.
                            if (isUpLoad) page--
                            ToastUtil.showToast(context, projectEntity.msg)
                        }
                    } else {
                        throw NullPointerException()
                    }
                }

                override fun onCompleted() {
                    if (view == null) return
                    activity.hideProgressBar()
                    if (isUpLoad) {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    } else {
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                    }
                }

                override fun onError(e: Throwable?) {
                    if (view == null) return
                    Log.d("onError", e.toString())
                    // A failed load-more gives its page back, so the next pull asks for the same
                    // page again.
                    if (isUpLoad) page--
                    activity.hideProgressBar()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
                }
            })
        }
    }
}
