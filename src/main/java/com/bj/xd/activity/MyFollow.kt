/*
 * Shows a paged, pull-to-refresh list of the users followed by the user whose id comes in the
 * launching intent. onCreate wires the refresh layout so that a refresh resets currentPage to 1
 * and a load-more advances it only while it is below totalPage, then starts the first load.
 * getData compares the intent id with the stored id to pick one of two API calls. Both observers
 * store the response's page count, hand the page to the adapter, set the empty-data view and then
 * close the progress bar and refresh indicators.
 */
package com.bj.xd.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bj.xd.R
import com.bj.xd.activity.adapter.MyFollowAdapter
import com.bj.xd.bean.MyFollowEntity
import com.bj.xd.http.NetWork
import com.bj.xd.util.GlideUtils
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil
import kotlinx.android.synthetic.main.activity_my_follow_layout.*
import rx.Observer

class MyFollow: BaseActivity() {

    /**
     * Backing list given to the adapter once; later pages reach it only through the adapter's
     * setDataList and addDataList.
     */
    private val arrayList = ArrayList<MyFollowEntity.DataBeanX.DataBean>()
    private lateinit var followAdapter: MyFollowAdapter
    /**
     * One-based page number that getData reads when it builds each request.
     */
    private var currentPage = 1
    /**
     * Starts at 1 so that a load-more before any response takes the no-more branch, because
     * currentPage 1 >= totalPage 1.
     */
    private var totalPage = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_follow_layout)
        ll_back.setOnClickListener {
            finish()
        }
        tv_title.text = getString(R.string.follow)
        GlideUtils.loadImageView(this, R.drawable.img_no_data, img_null)
        tv_null.text = getString(R.string.null_follow)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnRefreshListener{
            // Page 1 with isLoadMore false makes the response replace the whole list.
            currentPage = 1
            getData(false)
        }

        refreshLayout.setOnLoadMoreListener{
            // With a page count of 3, currentPage 3 stops here with a toast, while currentPage 2
            // becomes 3 and its page is appended.
            if (currentPage >= totalPage){
                refreshLayout.finishLoadMore()
                ToastUtil.showToast(this, R.string.no_many)
            }else{
                // Incremented before the call because getData reads currentPage when it builds the
                // request.
                currentPage++
                getData(true)
            }
        }
        // Must be set before any getData call, because the observers use the lateinit
        // followAdapter.
        followAdapter = MyFollowAdapter(this, arrayList)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = followAdapter

        // Hidden again by either onCompleted or onError.
        showProgressBar()
        getData(false)
    }

    fun getData(isLoadMore: Boolean){
        // Viewing one's own follow list uses a different endpoint than viewing another user's
        val userId = intent.getStringExtra("userId").toInt()
        // Both ids go through toInt, so a non-numeric value throws before any request is sent.
        val myUserId = SharePreferenceHelper.getInstance(this).getString("userId", "1").toInt()
        if (userId == myUserId) {
            // Only the viewed user's id and the page are sent here.
            NetWork.getInstance(this).api.getMyFollow(userId, currentPage, object : Observer<MyFollowEntity>{
                // An RxJava Observer gets either onError or onCompleted, not both, so this repeats
                // the onCompleted cleanup.
                override fun onError(e: Throwable?) {
                    hideProgressBar()
                    refreshLayout.finishLoadMore()
                    refreshLayout.finishRefresh()
                }

                override fun onNext(t: MyFollowEntity?) {
                    if (t!!.code == 200){
                        // A load-more appends its page; the first load and a refresh replace the list.
                        totalPage = t.data.pagecount
                        if (isLoadMore) followAdapter.addDataList(t.data.data) else followAdapter.setDataList(t.data.data)
                        // Visibility is decided from the page just received, not from the
                        // adapter's full list.
                        if (t.data.data == null || t.data.data.size == 0){
                            ll_null_data.visibility = View.VISIBLE
                        }else{
                            ll_null_data.visibility = View.GONE
                        }
                    }else{
                        // On a non-200 code the list and totalPage stay unchanged and only the
                        // server message is shown.
                        ToastUtil.showToast(this@MyFollow, t.msg)
                    }
                }

                override fun onCompleted() {
                    hideProgressBar()
                    refreshLayout.finishLoadMore()
                    refreshLayout.finishRefresh()
                }
            })
        }else{
            // This call sends the viewed user's id together with the viewer's stored id.
            NetWork.getInstance(this).api.getOtherFollow(userId, myUserId, currentPage, object : Observer<MyFollowEntity>{
                override fun onError(e: Throwable?) {
                    hideProgressBar()
                    refreshLayout.finishLoadMore()
                    refreshLayout.finishRefresh()
                }

                override fun onNext(t: MyFollowEntity?) {
                    if (t!!.code == 200){
                        totalPage = t.data.pagecount
                        if (isLoadMore) followAdapter.addDataList(t.data.data) else followAdapter.setDataList(t.data.data)
                        if (t.data.data == null || t.data.data.size == 0){
                            ll_null_data.visibility = View.VISIBLE
                        }else{
                            ll_null_data.visibility = View.GONE
                        }
                    }else{
                        ToastUtil.showToast(this@MyFollow, t.msg)
                    }
                }

                override fun onCompleted() {
                    hideProgressBar()
                    refreshLayout.finishLoadMore()
                    refreshLayout.finishRefresh()
                }
            })
        }
    }
}
