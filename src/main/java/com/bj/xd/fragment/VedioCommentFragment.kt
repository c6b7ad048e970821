/*
 * Shows a paged list of video comments for the stored user, with pull-to-refresh and load-more.
 * onActivityCreated sets up the refresh layout and the adapter, then fetches page 1 if the
 * fragment is visible. Refresh and load-more both call getData; its observer replaces the
 * adapter's list for a refresh and appends for a load-more. The listeners and the callbacks share
 * page and totalPage: page is advanced before a load-more request and rolled back when that
 * request fails, while totalPage follows each successful response.
 */
package com.bj.xd.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.bj.xd.R
import com.bj.xd.activity.BaseActivity
import com.bj.xd.bean.VideoCommentBean
import com.bj.xd.fragment.adapter.VideoCommentAdapter
import com.bj.xd.http.NetWork
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil

import kotlinx.android.synthetic.main.fragment_all_flexible_layout.*

import rx.Observer

class VedioCommentFragment : BaseFragment() {

    /**
     * 1-based page to request next; the load-more listener increments it first and a failed
     * load-more decrements it again.
     */
    private var page: Int = 1
    private var arrayList: MutableList<VideoCommentBean.DataBeanX.DataBean>? = null
    private var isFirst = true
    private lateinit var adapter: VideoCommentAdapter
    /**
     * Taken from pagecount of the last response with code 200; at its start value of 1, load-more
     * sends no request.
     */
    private var totalPage: Int = 1
    private lateinit var activity: BaseActivity


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_all_flexible_layout, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        refreshLayout.apply {
            setEnableRefresh(true)
            setEnableLoadMore(true)
            // A refresh goes back to page 1 and replaces the whole list.
            setOnRefreshListener {
                page = 1
                getData(false)
            }
            setOnLoadMoreListener {
                // Example: totalPage 4 and page 4 gives a toast and no request, so finishLoadMore
                // is called here; at page 1 the next page, 2, is fetched and appended.
                if (page < totalPage) {
                    page++
                    getData(true)
                } else {
                    ToastUtil.showToast(this@VedioCommentFragment.context, R.string.no_many)
                    it.finishLoadMore()
                }
            }
        }

        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = VideoCommentAdapter(this.context!!, arrayList)
        recyclerView.adapter = adapter


        // Assigned visible or not: the request callbacks hide the progress bar through it.
        activity = context as BaseActivity
        // Only a visible fragment still on page 1 loads at once; the progress bar shown here is
        // hidden by onCompleted or onError.
        if (isVisible && page == 1) {
            activity.showProgressBar()
            getData(false)
        }


    }


    /**
     * isUpLoad is true for load-more and decides append versus replace, which indicator is
     * finished and whether page is rolled back. The user id comes from shared preferences,
     * defaulting to "1", parsed to Int.
     */
    private fun getData(isUpLoad: Boolean) {
        NetWork.getInstance(context).api.getVideoComment(SharePreferenceHelper.getInstance(context).getString("userId", "1").toInt(), page, object : Observer<VideoCommentBean> {
            override fun onNext(t: VideoCommentBean?) {
                // Once the fragment's view is gone, a late response is ignored, since the code
                // below touches views inside it.
                if (view == null) return
                t?.run {
                    if (code == 200) {
                        totalPage = this.data.pagecount
                        if (isUpLoad) {
                            adapter.run {
                                addDataList(t.data.data)
                            }
                        } else {
                            adapter.run {
                                setDataList(t.data.data)
                            }

                            // Only a refresh shows or hides the empty-data placeholder; a null or
                            // empty list shows it.
                            if (t.data.data != null && t.data.data.size != 0) {
                                ll_null_data.visibility = View.GONE
                            } else {
                                ll_null_data.visibility = View.VISIBLE
                            }
                        }
                    } else {
                        // A code other than 200 is a failure: a load-more returns its page and the
                        // server's msg is toasted.
                        if (isUpLoad) page--
                        ToastUtil.showToast(context, t.msg)
                    }
                } ?: throw NullPointerException()
            }

            // Ends the progress bar and only the indicator that this request started.
            override fun onCompleted() {
                if (view == null) return
                activity.hideProgressBar()
                if (isUpLoad) {
                    refreshLayout.finishLoadMore()
                } else {
                    refreshLayout.finishRefresh()
                }
            }

            override fun onError(e: Throwable?) {
                if (view == null) return
                Log.d("onError", e.toString())
                // A failed load-more gives its page back, so the next one asks for it again.
                if (isUpLoad) page--
                activity.hideProgressBar()
                // Both the load-more and the refresh indicators are stopped, whichever one this
                // request started.
                refreshLayout.finishLoadMore()
                refreshLayout.finishRefresh()
            }

        })
    }
}
