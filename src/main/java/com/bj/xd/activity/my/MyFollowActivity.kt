/*
 * Shows the followed activities of the user id stored in shared preferences as a paged list with
 * pull-to-refresh and load-more. onCreate wires the back button, the title and the refresh
 * callbacks, then starts the first request. getData fetches the page held in currentPage and hands
 * the result to the adapter. currentPage and totalPage are shared between the listeners and the
 * callbacks: refresh resets currentPage to 1, load-more advances it only while it is below
 * totalPage, and each successful response overwrites totalPage with the server's page count.
 */
package com.bj.xd.activity.my

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bj.xd.R
import com.bj.xd.activity.BaseActivity
import com.bj.xd.activity.adapter.MyFollowActivityAdapter
import com.bj.xd.bean.MyFollowActivityEntity
import com.bj.xd.http.NetWork
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil

import kotlinx.android.synthetic.main.activity_my_follow_activity_layout.*

/**
 * 我的关注(活动)
 */
class MyFollowActivity : BaseActivity() {
    private var feetype: Int = 0
    private var followAdapter: MyFollowActivityAdapter? = null
    private var currentPage = 1//当前页数
    // Stays 1 until a response arrives, so an early pull only shows the no-more toast; with
    // pagecount 3, pages 2 and 3 load and a fourth pull toasts.
    private var totalPage = 1//总页数
    // Given to the adapter when it is built; later pages reach the adapter through setDataList and
    // addDataList.
    private var arrayList:ArrayList<MyFollowActivityEntity.DataBeanX.DataBean> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_follow_activity_layout)
        ll_back.setOnClickListener {
            finish()
        }
        tv_title.text= getString(R.string.follow_activity)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnRefreshListener {
            // Refresh goes back to the first page, and the false flag makes the result replace the
            // list instead of appending to it.
            currentPage=1
            getData(false)
        }
        refreshLayout.setOnLoadMoreListener {
            //上拉加载
            if (currentPage >= totalPage) {
                // 已是最后一页，提示
                refreshLayout.finishLoadMore()
                ToastUtil.showToast(this, R.string.no_many)
            } else {
                // Advanced before the request so getData sends the next page number; it is not
                // rolled back when the request fails.
                currentPage++
                getData(true)
            }
        }
        showProgressBar()
        getData(false)
        followAdapter = MyFollowActivityAdapter(this@MyFollowActivity, arrayList)
        recyclerView.adapter = followAdapter
        recyclerView.layoutManager = LinearLayoutManager(this@MyFollowActivity)
    }

    fun getData(isLoadMore: Boolean) {
        // The stored id is a string parsed to Int, with "1" used when nothing is stored.
        var userId = SharePreferenceHelper.getInstance(this@MyFollowActivity).getString("userId", "1").toInt()
        NetWork.getInstance(this@MyFollowActivity).api.getMyFollowActivities(userId, currentPage, object : rx.Observer<MyFollowActivityEntity>{
                    // Completion and error run the same cleanup, so the spinner and whichever
                    // refresh or load-more animation started the request always stop.
                    override fun onCompleted() {
                        hideProgressBar()
                        refreshLayout.finishLoadMore()
                        refreshLayout.finishRefresh()
                    }

                    override fun onError(e: Throwable?) {
                        hideProgressBar()
                        refreshLayout.finishLoadMore()
                        refreshLayout.finishRefresh()
                    }

                    override fun onNext(t: MyFollowActivityEntity?) {
                        if (t == null) {
                            throw NullPointerException()
                        } else {
                            if(t.code==200){
                                totalPage = t.data.pagecount
                                // Only the first load and refresh reach the branch that toggles
                                // the empty placeholder; an appended page never changes its
                                // visibility.
                                if (isLoadMore) {
                                    followAdapter!!.addDataList(t.data.data)
                                } else {
                                    followAdapter!!.setDataList(t.data.data)
                                    if (t.data.data != null && t.data.data.size != 0) {
                                        ll_null_data.visibility = View.GONE
                                    } else {
                                        ll_null_data.visibility = View.VISIBLE
                                    }
                                }
                            }else{
                                // A non-200 code leaves the list and totalPage unchanged and only
                                // shows the server's message.
                                ToastUtil.showToast(this@MyFollowActivity,t.msg)
                            }

                        }
                    }
                })
    }
}
