/*
 * Shows the user part of a search result in a list, and fills it only once the page is both
 * visible to the user and has a view. onViewCreated creates the adapter. onActivityCreated and
 * setUserVisibleHint each set their own flag and then call setData, which acts only when both
 * flags are true. setUserBean can push a list straight into the adapter at any time after
 * onViewCreated.
 */
package com.bj.xd.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bj.xd.R
import com.bj.xd.bean.SearchEntity
import com.bj.xd.fragment.adapter.SearchUserAdapter

/**
 * 搜索的用户
 */
class SearchUserFragment : BaseFragment() {

    private var userBean: SearchEntity.DataBean.UserBean? = null
    /**
     * Cleared in onCreateView and onDestroyView and set in onActivityCreated, so setData only
     * reaches requireView while a fully set-up view exists.
     */
    private var isViewCreated = false
    private var isUserVisible = false

    private var adapter: SearchUserAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        isViewCreated = false
        return inflater.inflate(R.layout.fragment_search_user_layout, container, false)
    }

    fun setUserBean(userBean: SearchEntity.DataBean.UserBean) {
        this.userBean = userBean

        // adapter!! throws if this is called before onViewCreated. Unlike setData, this does not
        // update ll_null_data.
        this.adapter!!.setArrayList(this.userBean?.userlist)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        isViewCreated = true
        setData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //设置布局管理器
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        //设置Adapter
        if (null == userBean) {
            adapter = SearchUserAdapter(context!!, null)  //创建

        } else {
            adapter = SearchUserAdapter(context!!, userBean?.userlist)  //创建

        }
        //绑定Adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    private fun setData() {
        if (isUserVisible && isViewCreated) {
            this.adapter!!.setArrayList(this.userBean?.userlist)

            // With no bean yet, the empty-data view is left as it is. A null or zero-size userlist
            // shows it.
            if (null != this.userBean
                    && null != requireView().findViewById<LinearLayout>(R.id.ll_null_data)) {
                if (this.userBean!!.userlist == null || this.userBean!!.userlist.size == 0) {
                    requireView().findViewById<LinearLayout>(R.id.ll_null_data).visibility = View.VISIBLE

                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_null_data).visibility = View.GONE
                }
            }
        }
    }

    // The pager may destroy this view and mark the page visible before the next one exists.
    override fun onDestroyView() {
        super.onDestroyView()
        isViewCreated = false
    }

    /**
     * This may arrive before the view exists, in which case setData does nothing until
     * onActivityCreated calls it again.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isUserVisible = isVisibleToUser
        setData()
    }

    override fun onDestroy() {
        super.onDestroy()

    }
}
