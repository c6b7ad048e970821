/*
 * Shows the signed-in user's activity list, loaded once when the page opens. onCreate turns off
 * refresh and load-more, binds MyFlexibleAdapter to a list that is still null, shows the progress
 * bar and calls getData. getData fetches getMyActivityList for the stored user id, hands
 * mlist.data to the adapter and shows or hides the empty-state view.
 */
package com.bj.xd.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bj.xd.R
import com.bj.xd.bean.MyActivityEntity
import com.bj.xd.fragment.adapter.MyFlexibleAdapter
import com.bj.xd.http.NetWork
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil
import kotlinx.android.synthetic.main.fragment_my_flexible_layout.*
import rx.Observer

/**
 * 我的弹性活动列表页
 */
class MyFlexibleActivity : BaseActivity() {
    private lateinit var adapter: MyFlexibleAdapter
    private var arrayList: List<MyActivityEntity.MlistBean.DataBean>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_my_flexible_layout)
        ll_back.setOnClickListener { finish() }
        tv_title.text = getString(R.string.my_flexible)
        tv_null.text = getString(R.string.null_my_activity)
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)
        recyclerView.layoutManager = LinearLayoutManager(this)
        // arrayList is never assigned in this class, so the adapter starts with null and receives
        // rows later through setList.
        adapter = MyFlexibleAdapter(this, arrayList)
        recyclerView.adapter = adapter



        showProgressBar()
        getData()
    }

    private fun getData() {
        var userId = SharePreferenceHelper.getInstance(this).getString("userId", "1").toString()
        NetWork.getInstance(this).getApi().getMyActivityList(userId.toInt(), object : Observer<MyActivityEntity> {
            // onError and onCompleted are alternative terminal events, so each one hides the
            // progress bar itself.
            override fun onError(e: Throwable?) {
                Log.d("e", e.toString())
                hideProgressBar()
            }

            override fun onCompleted() {
                hideProgressBar()
            }

            override fun onNext(t: MyActivityEntity?) {
                if (t!!.code == 200) {

                    if (t.mlist != null) {
                        adapter.setList(t.mlist.data)
                    }

                    // The empty view appears when mlist or its data is missing or has size 0; for
                    // example, three items hide it.
                    if (t.mlist == null || t.mlist?.data == null || t.mlist?.data?.size == 0) {
                        ll_null_data.visibility = View.VISIBLE
                    } else {
                        ll_null_data.visibility = View.GONE
                    }

                } else {
                    // A non-200 code only shows the server message, leaving the list and the empty
                    // view as they were.
                    ToastUtil.showToast(this@MyFlexibleActivity, t.msg)
                }
            }
        })
    }
}
