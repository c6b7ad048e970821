/*
 * Shows a four-column grid of the bean's dataList, handing the bean's crewId to the adapter with
 * it. The bean comes from setData or the "brief" argument, and bindData applies it once both the
 * bean and the adapter exist.
 */
package com.bj.xd.fragment.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bj.xd.R
import com.bj.xd.bean.BriefActivityBean
import com.bj.xd.fragment.BaseFragment
import com.bj.xd.fragment.adapter.FlexibleBriefAdapter

/**
 * 角色简介 tab: the crew's roles. setData may come before the view exists, so the bean is kept
 * and bound in onViewCreated.
 */
class FlexibleBriefFragment : BaseFragment() {

    private var briefBean: BriefActivityBean? = null
    private var briefAdapter: FlexibleBriefAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_flexible_brief_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A bean given by setData wins; the argument is read only when none was set, and a value
        // of another type there makes the cast throw.
        if (briefBean == null) {
            briefBean = arguments?.getSerializable("brief") as BriefActivityBean?
        }
        // Starts with null arguments and stays empty until bindData supplies a bean.
        briefAdapter = FlexibleBriefAdapter(requireContext(), null, null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 4)
        recyclerView.adapter = briefAdapter
        bindData()
    }

    fun setData(bean: BriefActivityBean) {
        briefBean = bean
        bindData()
    }

    private fun bindData() {
        val bean = briefBean ?: return
        // A null dataList becomes an empty list and a null crewId an empty string, so setDataList
        // gets no nulls from this call.
        briefAdapter?.setDataList(bean.dataList ?: emptyList(), bean.crewId ?: "")
    }
}
