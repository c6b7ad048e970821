/*
 * Shows a paged list of topic comments for the stored user, with pull-to-refresh and load-more.
 * onActivityCreated wires the refresh layout and the adapter, then loads page 1 when the fragment
 * is visible. Both listeners go through getData, whose observer replaces the adapter's list on a
 * refresh or appends to it on a load-more. page and totalPage are shared by the listeners and the
 * callbacks: page moves forward before a load-more request and back if that request fails, and
 * totalPage is taken from each successful response.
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
import com.bj.xd.bean.TopicCommentEntity
import com.bj.xd.fragment.adapter.TopicCommentAdapter
import com.bj.xd.http.NetWork
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil

import kotlinx.android.synthetic.main.fragment_all_flexible_layout.*

import rx.Observer

class TopicCommentFragment : BaseFragment() {

    /**
     * Current 1-based page, advanced by the load-more listener before it asks and stepped back by
     * the callbacks when that request fails.
     */
    private var page: Int = 1
    private var arrayList: MutableList<TopicCommentEntity.DataBeanX.DataBean>? = null
    private var isFirst = true
    private lateinit var adapter: TopicCommentAdapter
    /**
     * Page count from the last response with code 200; starting at 1, load-more is refused until a
     * response reports more pages.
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
            // Refresh starts over at page 1 and replaces, rather than appends to, the adapter's
            // data.
            setOnRefreshListener {
                page = 1
                getData(false)
            }
            setOnLoadMoreListener {
                // Example: with totalPage 3 and page 2, page becomes 3 and page 3 is fetched and
                // appended; at page 3 no request is sent, so the spinner is stopped here instead
                // of by a callback.
                if (page < totalPage) {
                    page++
                    getData(true)
                } else {
                    ToastUtil.showToast(this@TopicCommentFragment.context, R.string.no_many)
                    it.finishLoadMore()
                }
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(context)
        adapter = TopicCommentAdapter(this.context!!, arrayList)
        recyclerView.adapter = adapter
        // Assigned visible or not: the request callbacks hide the progress bar through it.
        activity = context as BaseActivity
        // The first load runs only while the fragment is visible and still on page 1; onCompleted
        // or onError hides its progress bar.
        if (isVisible && page == 1) {
            activity.showProgressBar()
            getData(false)
        }
    }

    /**
     * isUpLoad marks a load-more: it chooses append over replace, which indicator is finished and
     * whether page is rolled back. The user id is read from shared preferences, with "1" as the
     * default, and parsed to Int.
     */
    private fun getData(isUpLoad: Boolean) {
        NetWork.getInstance(context).api.getTopicComment(SharePreferenceHelper.getInstance(context).getString("userId", "1").toInt(), page, object : Observer<TopicCommentEntity> {
            override fun onNext(t: TopicCommentEntity?) {
                // A response arriving after the fragment's view is gone is dropped, since the code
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

                            // The empty-data placeholder is updated only on a refresh; appended
                            // pages leave it as it is.
                            if (t.data.data != null && t.data.data.size != 0) {
                                ll_null_data.visibility = View.GONE
                            } else {
                                ll_null_data.visibility = View.VISIBLE
                            }
                        }
                    } else {
                        // Any code other than 200 counts as failure: a load-more gives its page
                        // back and the server's msg is shown.
                        if (isUpLoad) page--
                        ToastUtil.showToast(context, t.msg)
                    }
                } ?: throw NullPointerException()
            }

            // Only the indicator matching this request is finished here.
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
                // Both indicators are stopped, whichever one this request started.
                refreshLayout.finishLoadMore()
                refreshLayout.finishRefresh()
            }

        })
    }
}
