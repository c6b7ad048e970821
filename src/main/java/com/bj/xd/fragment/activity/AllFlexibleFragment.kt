/*
 * Shows a paged list of activities fetched from the network for the stored user id.
 * Pull-to-refresh reloads page 1 and load-more appends later pages until the page count reported
 * by the server is reached. Loading starts when the parent passes true to setChildVisibleHint,
 * which also shows the host activity's progress bar. The observer in getData replaces or appends
 * the adapter's list, toggles the empty-data view and stops whichever indicator is running. The
 * listeners and the observer share page and totalPage, and the adapter must already be built in
 * onActivityCreated before any response arrives.
 */
package com.bj.xd.fragment.activity

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.bj.xd.R
import com.bj.xd.activity.BaseActivity
import com.bj.xd.bean.AllActivityListEntity
import com.bj.xd.fragment.BaseFragment
import com.bj.xd.fragment.ChildFragmentInf
import com.bj.xd.fragment.adapter.AllFlexibleAdapter
import com.bj.xd.http.NetWork
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil
import kotlinx.android.synthetic.main.fragment_all_flexible_layout.view.*

import rx.Observer

class AllFlexibleFragment : BaseFragment(), ChildFragmentInf {
    private var isUserVisible = false
    private lateinit var activity: BaseActivity
    private var arrayList: MutableList<AllActivityListEntity.ListBean.DataBean>? = null
    private var isCreatedView = false
    private lateinit var adapter: AllFlexibleAdapter
    private var page = 1
    private var isFirst = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        isCreatedView = false
        return inflater.inflate(R.layout.fragment_all_flexible_layout, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isCreatedView = true
        requireView().refreshLayout.setEnableRefresh(true)
        requireView().refreshLayout.setEnableLoadMore(true)
        // A refresh resets page to 1 and asks getData to replace the list rather than append to
        // it.
        requireView().refreshLayout.setOnRefreshListener { page = 1;getData(false) }
        requireView().refreshLayout.setOnLoadMoreListener {
            // With totalPage 3 and page 3, no request is sent, so finishLoadMore is called here
            // because no observer will end the indicator.
            if (page < totalPage) {
                page += 1
                getData(true)
            } else {
                ToastUtil.showToast(context, R.string.no_many)
                it.finishLoadMore()
            }
        }
        requireView().recyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter starts with arrayList, which nothing here fills; rows arrive later through
        // setList and addList.
        adapter = context?.let { AllFlexibleAdapter(it, arrayList) }!!
        requireView().recyclerView.adapter = adapter
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isUserVisible = isVisibleToUser
    }

    override fun setChildVisibleHint(isVisibleToUser: Boolean?) {
        // Each time the parent reports this child as visible, page goes back to 1 and the first
        // page replaces the list; a null argument throws here.
        if (isVisibleToUser!!) {
            page = 1
            activity = context as BaseActivity
            activity.showProgressBar()
            getData(false)
        }
    }

    /**
     * totalPage starts at 1, so load-more before the first successful response only shows the
     * no-more toast; each 200 response overwrites it with pagecount.
     */
    private var totalPage: Int = 1

    private fun getData(isUpLoad: Boolean) {
        // The user id is stored as a string with "1" as its default, and toInt throws if the
        // stored value is not numeric.
        val id: Int = SharePreferenceHelper.getInstance(context).getString("userId", "1").toInt()
        NetWork.getInstance(context)
                .api
                .getAllActivityList(id, page, object : Observer<AllActivityListEntity> {
                    override fun onNext(t: AllActivityListEntity?) {
                        // A response that arrives after the view is gone is dropped before it can
                        // touch any view.
                        if (view == null) return
                        if (t!!.code == 200) {
                            totalPage = t.list.pagecount
                            if (isUpLoad) {
                                adapter.addList(t.list.data)
                            } else {
                                adapter.setList(t.list.data)
                                // Only a replacing load decides the empty view, because an
                                // appended page leaves earlier rows on screen.
                                if (t.list.data != null && t.list.data.size != 0) {
                                    requireView().ll_null_data.visibility = View.GONE
                                } else {
                                    requireView().ll_null_data.visibility = View.VISIBLE
                                }
                            }
                        } else {
                            // A non-200 reply to load-more gives its page back, the same way
                            // onError does.
                            if (isUpLoad) page -= 1
                            ToastUtil.showToast(context, t.msg)
                        }
                    }

                    override fun onCompleted() {
                        if (view == null) return
                        activity.hideProgressBar()
                        // Only the indicator that matches the kind of request is stopped.
                        if (isUpLoad)
                            requireView().refreshLayout.finishLoadMore()
                        else
                            requireView().refreshLayout.finishRefresh()
                    }

                    override fun onError(e: Throwable?) {
                        if (view == null) return
                        Log.d("onError", e.toString())
                        // A failed load-more gives its page back, so the next one asks for it again.
                        if (isUpLoad) page -= 1
                        activity.hideProgressBar()
                        // Both indicators are stopped because onError does not know which one
                        // started the request.
                        requireView().refreshLayout.finishLoadMore()
                        requireView().refreshLayout.finishRefresh()
                    }
                })
    }
}
