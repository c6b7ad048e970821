/*
 * Shows the user's own activities in a single list with no paging, because refresh and load-more
 * are switched off. A load runs each time setUserVisibleHint reports the fragment as visible, and
 * the host activity's progress bar is shown first. getData fetches by the stored user id, replaces
 * the adapter's list and toggles the empty-data view. The progress bar is hidden on completion or
 * on error. The fragment reuses the all-activities layout.
 */
package com.bj.xd.fragment.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.bj.xd.R
import com.bj.xd.activity.BaseActivity
import com.bj.xd.bean.MyActivityEntity
import com.bj.xd.fragment.BaseFragment
import com.bj.xd.fragment.ChildFragmentInf
import com.bj.xd.fragment.adapter.MyFlexibleAdapter
import com.bj.xd.http.NetWork
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil
import kotlinx.android.synthetic.main.fragment_all_flexible_layout.view.*

import rx.Observer

class MyFlexibleFragment : BaseFragment(), ChildFragmentInf {
    private var arrayList: MutableList<MyActivityEntity.MlistBean.DataBean>? = null
    private var page = 1
    private var isFirst = true
    private lateinit var adapter: MyFlexibleAdapter
    private lateinit var activity: BaseActivity
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_all_flexible_layout, container, false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Every time the fragment becomes visible again, another request runs and its result
            // replaces the list.
            activity = context as BaseActivity
            activity.showProgressBar()
            getData()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().refreshLayout.setEnableRefresh(false)
        requireView().refreshLayout.setEnableLoadMore(false)
        requireView().recyclerView.layoutManager = LinearLayoutManager(context)
        // onNext writes into this adapter, so it must exist before a response arrives.
        adapter = context?.let { MyFlexibleAdapter(it, arrayList) }!!
        requireView().recyclerView.adapter = adapter
    }

    /**
     * The parent's visibility hint is ignored here; loading is driven only by setUserVisibleHint.
     */
    override fun setChildVisibleHint(isVisibleToUser: Boolean?) {

    }

    private fun getData() {
        // A stored id that is not numeric makes toInt throw; "1" is used when nothing is stored.
        val id: Int = SharePreferenceHelper.getInstance(context).getString("userId", "1").toInt()
        NetWork.getInstance(context)
                .api
                .getMyActivityList(id, object : Observer<MyActivityEntity?> {
                    // An error only hides the progress bar, and the list keeps whatever it showed
                    // before.
                    override fun onError(e: Throwable?) {
                        activity.hideProgressBar()
                    }

                    override fun onNext(t: MyActivityEntity?) {
                        if (view == null) return
                        if (t!!.code == 200) {
                            // When mlist is null the old rows stay in the adapter, but the check
                            // below still shows the empty-data view over them.
                            if (t.mlist != null)
                                adapter.setList(t.mlist.data)
                            if (t.mlist != null && t.mlist.data != null && t.mlist.data.size != 0) {
                                requireView().ll_null_data.visibility = View.GONE
                            } else {
                                requireView().ll_null_data.visibility = View.VISIBLE
                            }
                        } else {
                            ToastUtil.showToast(context, t.msg)
                        }
                    }

                    // The progress bar is hidden once the stream ends; isFirst only records that
                    // one request has finished.
                    override fun onCompleted() {
                        activity.hideProgressBar()
                        isFirst = false
                    }
                })
    }
}
