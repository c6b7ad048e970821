/*
 * Shows a paged list of shows from the network, filtered by the baseId and activityId intent
 * extras and by a sort option chosen in the spinner. A pull-to-refresh or a spinner change resets
 * currentPage to 1 and replaces the adapter's data. Load-more moves to the next page and appends
 * its items, and it moves back a page if the request fails. Each response's pagecount becomes
 * totalPage, which caps load-more, and every item's video_src is prefixed with Constant.ossUrl
 * before the adapter gets it.
 */
package com.bj.xd.activity

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bj.xd.R
import com.bj.xd.activity.adapter.RealityShowListAdapter
import com.bj.xd.bean.NetShowEntity
import com.bj.xd.http.NetWork
import com.bj.xd.util.Constant
import com.bj.xd.util.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import rx.Observer

class ShowListActivity : BaseActivity() {
    /**
     * This list is only the adapter's starting contents; later pages reach the adapter through
     * setData or addData, not through this field.
     */
    private var arrayList = ArrayList<NetShowEntity.DataBeanX.DataBean>()
    private var currentPage = 1
    /**
     * Starts at 1, so a load-more before the first response arrives reports that there is nothing
     * more and sends no request.
     */
    private var totalPage = 1
    private var activityId = 1
    private var baseId = 1
    /**
     * Sort flag passed to getShowList: 1 when the spinner is at position 0, 2 for any other
     * position.
     */
    private var isZuiXin = 1
    private lateinit var showAdapter: RealityShowListAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_reality_show_layout)
        // A missing baseId extra defaults to 0; any value other than 2 gets the net variety title.
        baseId = intent.getIntExtra("baseId", 0)
        activityId = intent.getIntExtra("activityId", 1)
        if (baseId == 2) { //现实综艺
            findViewById<TextView>(R.id.tv_title).text = getString(R.string.reality_show)
        } else {
            findViewById<TextView>(R.id.tv_title).text = getString(R.string.net_variety)
        }
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener {
            finish()
        }
        showProgressBar()
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        showAdapter = RealityShowListAdapter(this, arrayList)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = showAdapter
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            currentPage = 1
            getData(false)
        }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // Example: with currentPage 3 and totalPage 3, the spinner is stopped and a toast is
            // shown, with no request.
            if (currentPage >= totalPage) {
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                ToastUtil.showToast(this, R.string.no_many)
            } else {
                // The page is increased before the request so that getData asks for the next page;
                // onError and a non-200 reply undo this increase.
                currentPage++
                getData(true)
            }

        }

        findViewById<AppCompatSpinner>(R.id.spinner)
                .setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        isZuiXin = if (position == 0) {
                            1
                        } else {
                            2
                        }

                        // A new sort order always restarts from page 1 and replaces the list
                        // instead of appending to it.
                        currentPage = 1
                        getData(false)
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {}
                })
        getData(false)
    }

    fun getData(isLoadMore: Boolean) {
        // The observer below is the only place that updates totalPage and the adapter, and it
        // rolls back currentPage when a load-more fails.
        NetWork.getInstance(this).api.getShowList(activityId, baseId, currentPage, isZuiXin, object : Observer<NetShowEntity?> {
            // Both indicators are finished because either a refresh or a load-more may have
            // started this call.
            override fun onCompleted() {
                hideProgressBar()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            }

            override fun onError(e: Throwable?) {
                // Undoing the increase lets the next load-more ask for the same page again.
                if (isLoadMore) currentPage--
                hideProgressBar()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            }

            override fun onNext(t: NetShowEntity?) {
                // A null emission makes t!! throw, so the list is left unchanged.
                if (t!!.code == 200) {
                    totalPage = t.pagecount.toInt()
                    if (t.data.data != null) {
                        for (show in t.data.data) {
                            show.video_src = Constant.ossUrl + show.video_src
                        }
                    }
                    // isLoadMore selects between appending and replacing; the first load, a
                    // refresh and a sort change all replace.
                    if (isLoadMore) {
                        showAdapter.addData(t.data.data)
                    } else {
                        showAdapter.setData(t.data.data)
                    }
                } else {
                    if (isLoadMore) currentPage--
                    ToastUtil.showToast(this@ShowListActivity, t.msg)
                }
            }
        })
    }
}
