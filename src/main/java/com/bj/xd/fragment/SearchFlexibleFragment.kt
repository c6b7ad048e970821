/*
 * Shows the activity part of a search result in a vertical list. onActivityCreated builds the
 * adapter from whatever bean is already stored, which is null on first creation, and results are
 * later pushed in through setActivityBean.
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
import com.bj.xd.fragment.adapter.SearchFlexibleAdapter

/**
 * 搜索结果中的活动列表
 */
class SearchFlexibleFragment : BaseFragment() {

    /**
     * Kept so that a recreated view can rebuild its adapter from the last results.
     */
    private var activityBean: SearchEntity.DataBean.ActivityBean? = null

    private var adapter: SearchFlexibleAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_flexible_layout, container, false)
    }

    /**
     * Must run after onActivityCreated, because before it both adapter!! and requireView() throw.
     * A null or empty activitylist shows ll_null_data, and otherwise it is hidden.
     */
    fun setActivityBean(activityBean: SearchEntity.DataBean.ActivityBean) {
        this.activityBean = activityBean
        this.adapter!!.setArrayList(this.activityBean!!.activitylist)
        if (this.activityBean!!.activitylist == null || this.activityBean!!.activitylist.size == 0) {
            requireView().findViewById<LinearLayout>(R.id.ll_null_data).visibility = View.VISIBLE

        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_null_data).visibility = View.GONE
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //设置布局管理器
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        //设置Adapter
        adapter = SearchFlexibleAdapter(context!!, activityBean?.activitylist)  //创建

        //绑定Adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }
}
