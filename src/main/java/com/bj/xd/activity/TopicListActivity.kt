/*
 * Shows a paged list of topics for the stored user and loads each page from the network into a
 * RecyclerView adapter. Each time the screen becomes visible, onStart reads the user id and
 * requests page 1. Pull-to-refresh also reloads page 1, while load-more moves to the next page and
 * appends it. getData is the one path for all three: its callback replaces or appends adapter
 * data, updates totalPage and moves page back when a load-more fails.
 */
package com.bj.xd.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bj.xd.R
import com.bj.xd.activity.adapter.TopicAdapter
import com.bj.xd.bean.TopicBean
import com.bj.xd.http.NetWork
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil

import kotlinx.android.synthetic.main.activity_topic_layout.*

import rx.Observer

class TopicListActivity : BaseActivity() {

    /**
     * The 1-based page last requested, shared by the listeners and the network callback.
     */
    private var page = 1
    private var dataList = ArrayList<TopicBean.DataBean>()
    /**
     * Taken from the response's pagecount; load-more stops once page equals it.
     */
    private var totalPage = 1
    private var uid = 0
    private var isFirst = true
    private lateinit var topicAdapter: TopicAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_topic_layout)
        tv_title.text = getString(R.string.topic)
        ll_back.setOnClickListener {
            finish()
        }
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(true)
        // finishRefresh(1000) closes the indicator after a fixed delay, whether or not the request
        // has answered.
        refreshLayout.setOnRefreshListener { layout ->
            page = 1
            getData(false)
            layout.finishRefresh(1000)
        }
        refreshLayout.setOnLoadMoreListener { layout ->
            if (page != totalPage) {
                page++
                getData(true)
            }
            layout.finishLoadMore(1000)
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        topicAdapter = TopicAdapter(this, dataList)
        recyclerView.adapter = topicAdapter
    }


    override fun onStart() {
        super.onStart()

        // The id is read again on every onStart, so it must be stored as text that parses as an
        // Int.
        uid = SharePreferenceHelper.getInstance(this).getString("userId", "").toInt()
        showProgressBar()
        // Resetting to page 1 makes a return to this screen reload from the start, replacing any
        // appended pages.
        page = 1
        getData(false)
    }

    fun getData(isLoadMore: Boolean) {
        NetWork.getInstance(applicationContext)
            .api.getTopicList(uid, page, object : Observer<TopicBean> {

                override fun onNext(t: TopicBean?) {
                    if (t == null) {
                        throw NullPointerException()
                    }
                    if (t.code == 200) {
                        if (isLoadMore) {
                            topicAdapter.addDataList(t.data)
                        } else {
                            topicAdapter.setDataList(t.data)
                            // The empty-data placeholder is updated only on a full reload, never
                            // on load-more.
                            if (t.data == null || t.data.size == 0) {
                                ll_null_data.visibility = View.VISIBLE
                            } else {
                                ll_null_data.visibility = View.GONE
                            }
                        }
                        totalPage = t.pagecount
                    } else {
                        // Moves back the page that the load-more listener advanced, so the next
                        // load-more retries it; for example, a failed page 3 leaves page at 2.
                        if (isLoadMore) page--
                        ToastUtil.showToast(this@TopicListActivity, t.msg)
                    }
                }

                override fun onCompleted() {
                    // The progress bar is hidden here and in onError, never in onNext.
                    hideProgressBar()
                }

                override fun onError(e: Throwable?) {
                    if (isLoadMore) page--
                    hideProgressBar()
                }
            })
    }
}
