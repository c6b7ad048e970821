/*
 * Shows a paged fan list for the user whose id arrives in the "userId" intent extra, with
 * pull-to-refresh and load-more. getData calls getMyFans when that id matches the stored own id,
 * and otherwise calls getOtherFans with both ids. Both branches handle replies the same way.
 * currentPage and totalPage are the shared paging state. Refresh resets the page to 1 and replaces
 * the list, while load-more advances the page and appends. Every request, whether it succeeds or
 * fails, ends by hiding the progress bar and stopping both refresh animations.
 */
package com.bj.xd.activity.my

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bj.xd.R
import com.bj.xd.activity.BaseActivity
import com.bj.xd.activity.adapter.MyFansAdapter
import com.bj.xd.bean.MyFansEntity
import com.bj.xd.http.NetWork
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_my_follow_layout.*
import rx.Observer
import java.util.ArrayList

/**
 * 功能：我的粉丝
 */
class MyFansActivity : BaseActivity(){

    /**
     * Created in onCreate before the first getData call, which reads it in onNext.
     */
    private lateinit var fansAdapter: MyFansAdapter

    //当前页，总页数
    private var currentPage = 1
    /**
     * Taken from each answer's page count; the load-more guard compares currentPage against it.
     */
    private var totalPage = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_follow_layout)
        ll_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })
        tv_title.text = getString(R.string.fans)

        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnRefreshListener(object : OnRefreshListener{
            override fun onRefresh(it: RefreshLayout) {
                // Going back to page 1 before getData(false) makes the reply replace the list
                // instead of extending it.
                currentPage = 1
                getData(false)
            }
        })
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener{
            override fun onLoadMore(it: RefreshLayout) {
                // Load-more stops once the last reported page has been fetched. With totalPage 3
                // and currentPage 3, it stops the animation and shows a toast. With currentPage 2,
                // the page becomes 3 and is fetched and appended.
                if(currentPage >= totalPage) {
                    refreshLayout.finishLoadMore()
                    ToastUtil.showToast(this@MyFansActivity, R.string.no_many)
                } else {
                    currentPage++
                    getData(true)
                }
            }
        })

        // arrayList is declared further down, but property initializers run during construction,
        // before onCreate, so it already exists here.
        fansAdapter = MyFansAdapter(this, arrayList)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = fansAdapter

        // The progress bar is shown only for the first load. It is hidden in onCompleted or
        // onError.
        showProgressBar()
        getData(false)
    }

    private val arrayList = ArrayList<MyFansEntity.DataBeanX.DataBean>()
    /**
     * The flag decides whether the reply's items are appended (load-more) or replace the current
     * list (first load and refresh).
     */
    fun getData(isLoadMore: Boolean) {
        // Both ids are read and parsed to Int on every call, so they are compared as numbers
        // rather than strings.
        val userId = intent.getStringExtra("userId").toInt()
        val myUserId = SharePreferenceHelper.getInstance(this).getString("userId", "1").toInt()
        // Viewing one's own fans needs only that id. Viewing someone else's also sends the
        // viewer's id.
        if(userId == myUserId) {
            NetWork.getInstance(this).api.getMyFans(userId, currentPage, object : Observer<MyFansEntity> {
                override fun onNext(t: MyFansEntity?) {
                    if (t!!.code == 200) {
                        // The page count is refreshed from every successful reply, so the
                        // load-more guard follows the latest server total.
                        totalPage = t.data.pagecount
                        if (isLoadMore) fansAdapter.addDataList(t.data.data) else fansAdapter.setDataList(t.data.data)
                        // The empty-state view depends only on the page just received, not on the
                        // full adapter contents.
                        if(t.data.data == null || t.data.data.size == 0){
                            ll_null_data.visibility = View.VISIBLE
                        } else {
                            ll_null_data.visibility = View.GONE
                        }
                    } else {
                        // When the code is not 200, only the message is shown, and the list and
                        // page count stay as they were.
                        ToastUtil.showToast(this@MyFansActivity, t.msg)
                    }
                }

                // Both animations are stopped whichever one started the request, so one handler
                // covers refresh, load-more and the first load.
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
            })
        }else {
            // Same reply handling as the branch above, for another user's fan list.
            NetWork.getInstance(this).api.getOtherFans(userId, myUserId, currentPage, object : Observer<MyFansEntity> {
                override fun onNext(t: MyFansEntity?) {
                    if (t!!.code == 200) {
                        totalPage = t.data.pagecount
                        if (isLoadMore) fansAdapter.addDataList(t.data.data) else fansAdapter.setDataList(t.data.data)
                        if(t.data.data == null || t.data.data.size == 0){
                            ll_null_data.visibility = View.VISIBLE
                        } else {
                            ll_null_data.visibility = View.GONE
                        }
                    } else {
                        ToastUtil.showToast(this@MyFansActivity, t.msg)
                    }
                }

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
            })
        }
    }
}
