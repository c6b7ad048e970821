/*
 * Shows the user's orders as a paged list, filtered by the fee type picked in the spinner. A
 * spinner pick or a pull-to-refresh resets to page 1 and replaces the list. A load-more moves to
 * the next page and appends it, but only while currentPage is below totalPage, which comes from
 * the last successful response. getData sends uid, feetype and currentPage, then its observer
 * fills the adapter, toggles the empty-state view and stops the refresh and load indicators. A
 * failed or refused load-more steps currentPage back, so the next attempt asks for the same page
 * again.
 */
package com.bj.xd.activity

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.bj.xd.R
import com.bj.xd.activity.adapter.MyOrderAdapter
import com.bj.xd.bean.MyOrderEntity
import com.bj.xd.http.NetWork
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_my_order_layout.*
import rx.Observer
import java.util.ArrayList

class MyOrderActivity : BaseActivity() {

    /**
     * Position of the selected spinner item, sent as the fee type; stays 0 until a selection
     * arrives.
     */
    private var feetype = 0
    private var myOrderAdapter: MyOrderAdapter? = null
    /**
     * Page sent with the next request; it is changed before getData runs, so getData always reads
     * the value the listener set.
     */
    private var currentPage: Int = 1
    /**
     * Page count from the last code-200 response; starting at 1 makes a load-more before any
     * response stop without a request.
     */
    private var totalPage: Int = 1
    private var arrayList = ArrayList<MyOrderEntity.DataBeanX.DataBean>()
    private var isFirst = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_order_layout)
        ll_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // Resetting to page 1 before getData(false) makes the response replace the list
                // rather than append to it.
                currentPage = 1
                getData(false)
            }
        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // With totalPage 3 and currentPage 3, no request is made and a toast is shown;
                // with currentPage 2, it becomes 3 and that page is appended.
                if (currentPage >= totalPage) {
                    refreshLayout.finishLoadMore()
                    ToastUtil.showToast(this@MyOrderActivity, R.string.no_many)
                } else {
                    currentPage += 1
                    getData(true)
                }

            }
        })
        // The selected spinner position is used as the fee type filter
        spinner.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                feetype = position
                currentPage = 1
                // Hidden again in onCompleted or onError.
                showProgressBar()
                getData(false);
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        })

        // onCreate itself sends no request; the list starts empty and is filled only by the
        // listeners above.
        myOrderAdapter = MyOrderAdapter(this@MyOrderActivity, arrayList)
        recyclerView.setAdapter(myOrderAdapter)
        recyclerView.setLayoutManager(LinearLayoutManager(this@MyOrderActivity))
    }

    fun getData(isLoadMore: Boolean) {
        // The stored userId string is parsed to Int, with "1" used when none is stored; a
        // non-numeric stored value makes toInt throw.
        val uid = SharePreferenceHelper.getInstance(this).getString("userId", "1").toInt()
        NetWork.getInstance(this)
            .api.getMyOrderList(uid, feetype, currentPage, object : Observer<MyOrderEntity> {
                override fun onNext(t: MyOrderEntity?) {
                    if (t!!.code == 200) {
                        // Taken from every code-200 response, including page-1 loads, so a new fee
                        // type brings its own page limit.
                        totalPage = t.data.pagecount

                        if (isLoadMore) {
                            myOrderAdapter!!.addDataList(t.data.data)

                        } else {
                            myOrderAdapter!!.setDataList(t.data.data)
                            // The empty-state view is only updated on a page-1 load, so an empty
                            // appended page leaves it as it was.
                            if (t.data.data == null || t.data.data.size == 0) {
                                findViewById<LinearLayout>(R.id.ll_null_data).visibility =
                                    View.VISIBLE
                            } else {
                                findViewById<LinearLayout>(R.id.ll_null_data).visibility =
                                    View.GONE
                            }
                        }
                    } else {
                        // Shows the server message and leaves the list and page count unchanged; a
                        // refused load-more gives its page back.
                        if (isLoadMore) currentPage -= 1
                        ToastUtil.showToast(this@MyOrderActivity, t.msg)
                    }
                }

                // The same observer serves both refresh and load-more, so both indicators are
                // stopped here.
                override fun onCompleted() {
                    hideProgressBar()
                    refreshLayout.finishLoadMore()
                    refreshLayout.finishRefresh()
                }

                override fun onError(e: Throwable?) {
                    // Steps back to the page that failed, so the list and totalPage stay as they
                    // were and the next load-more retries it.
                    if (isLoadMore) currentPage -= 1
                    hideProgressBar()
                    refreshLayout.finishLoadMore()
                    refreshLayout.finishRefresh()
                }
            })
    }
}
