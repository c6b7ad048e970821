/*
 * Lists the fans of the user whose id arrives as the "userId" intent extra, using the same paging
 * as the follow lists. Refresh resets currentPage to 1, load-more increments it while it is below
 * totalPage, and each successful response updates totalPage. getData compares the extra with the
 * id stored in preferences. When they match it calls getNewsFans, and when they differ it calls
 * getOtherFans, which also receives the stored id. Both branches share one adapter and identical
 * callbacks that stop the refresh animations, hide the progress bar, and either fill the list or
 * toast the server message.
 */
package com.bj.xd.activity.news

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.bj.xd.R
import com.bj.xd.activity.BaseActivity
import com.bj.xd.activity.adapter.MyFansAdapter
import com.bj.xd.bean.MyFansEntity
import com.bj.xd.http.NetWork
import com.bj.xd.util.DensityUtil
import com.bj.xd.util.GlideUtils
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil

import kotlinx.android.synthetic.main.activity_my_follow_layout.*

class NewsFansActivity : BaseActivity(){
    // Assigned in onCreate before the first getData call, so the callbacks use it without a null
    // check.
    private lateinit var fansAdapter: MyFansAdapter
    private var arrayList:ArrayList<MyFansEntity.DataBeanX.DataBean> = ArrayList()
    private var currentPage = 1//当前页数
    // Remains 1 until the first successful response, so a pull before then only ends the footer
    // and shows the no-more toast.
    private var totalPage = 1//总页数

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_follow_layout)
        ll_back.setOnClickListener {
            finish()
        }
        tv_title.text = getString(R.string.fans)
        // The empty-state image is resized to an 80dp square, converted to pixels for this screen,
        // and then loaded with the no-fans drawable.
        val ivLayoutParams = img_null.getLayoutParams()
        ivLayoutParams.width = DensityUtil.dip2px(this, 80f)
        ivLayoutParams.height = DensityUtil.dip2px(this, 80f)
        img_null.setLayoutParams(ivLayoutParams)
        GlideUtils.loadImageView(this, R.drawable.img_no_fans, img_null)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnRefreshListener {
            currentPage = 1
            getData(false)
        }
        refreshLayout.setOnLoadMoreListener {
            //上拉加载
            if (currentPage >= totalPage) {
                // 已是最后一页，提示
                refreshLayout.finishLoadMore()
                ToastUtil.showToast(this, R.string.no_many)
            } else {
                // Incremented before the request so getData sends the next page; after page 1 of
                // pagecount 2, the pull requests page 2 and any further pull toasts.
                currentPage++
                getData(true)
            }
        }
        // The adapter and layout manager are set before the first request, so the response always
        // finds fansAdapter initialised.
        fansAdapter = MyFansAdapter(this, arrayList)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = fansAdapter
        showProgressBar()
        getData(false)
    }

    fun getData(isLoadMore: Boolean) {
        // Both ids are parsed from strings. The extra selects whose fans are listed, and myId
        // falls back to "1" when nothing is stored.
        var userId = intent.getStringExtra("userId").toInt()
        var myId = SharePreferenceHelper.getInstance(this@NewsFansActivity).getString("userId", "1").toInt()
        // Example: extra "42" with stored "42" calls getNewsFans(42, page), while extra "42" with
        // stored "7" calls getOtherFans(42, 7, page).
        if (userId == myId) {
            // 我的粉丝
            NetWork.getInstance(this@NewsFansActivity).api.getNewsFans(userId, currentPage, object: rx.Observer<MyFansEntity>{
                        // Completion and error share one cleanup, so the header or footer
                        // animation stops whichever way the request ends.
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

                        override fun onNext(t: MyFansEntity?) {
                            if(t == null){
                                throw NullPointerException()
                            }else{
                                if(t.code==200){
                                    // A load-more appends its page, the first load and a refresh
                                    // replace the list; every success toggles the empty placeholder.
                                    totalPage = t.data.pagecount
                                    if (isLoadMore) fansAdapter.addDataList(t.data.data) else fansAdapter.setDataList(t.data.data)
                                    if (t.data.data != null && t.data.data.size != 0) {
                                        ll_null_data.visibility = View.GONE
                                    } else {
                                        ll_null_data.visibility = View.VISIBLE
                                    }
                                }else{
                                    // A non-200 code keeps the current list and totalPage and only
                                    // shows the message.
                                    ToastUtil.showToast(this@NewsFansActivity,t.msg)
                                }
                            }
                        }
                    })
        } else {
            //他人的粉丝
            NetWork.getInstance(this@NewsFansActivity).api.getOtherFans(userId, myId, currentPage, object: rx.Observer<MyFansEntity>{
                // Same cleanup as the own-fans branch, applied whichever way this request ends.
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

                override fun onNext(t: MyFansEntity?) {
                    if(t == null){
                        throw NullPointerException()
                    }else{
                        if(t.code==200){
                            // Appends a load-more page or replaces the list, and shows the
                            // placeholder when the data is null or empty.
                            totalPage = t.data.pagecount
                            if (isLoadMore) fansAdapter.addDataList(t.data.data) else fansAdapter.setDataList(t.data.data)
                            if (t.data.data != null && t.data.data.size != 0) {
                                ll_null_data.visibility = View.GONE
                            } else {
                                ll_null_data.visibility = View.VISIBLE
                            }
                        }else{
                            // As in the own-fans branch, a failed code changes nothing but shows
                            // the message.
                            ToastUtil.showToast(this@NewsFansActivity,t.msg)
                        }
                    }
                }
            })
        }
    }
}
