package com.bj.xd.fragment.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bj.xd.R
import com.bj.xd.bean.ActivityDetailEntity
import com.bj.xd.fragment.BaseFragment
import com.bj.xd.fragment.adapter.FlexibleGroupAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 剧组 tab: the crew's creators. The crew info comes from FlexibleDetailActivity over EventBus,
 * possibly before the view exists, so it is kept and bound in onViewCreated.
 */
class FlexibleGroupFragment : BaseFragment() {

    private var crewinfo: ActivityDetailEntity.ActivityBean.CrewinfoBean? = null
    private var groupAdapter: FlexibleGroupAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered for the fragment's lifetime so the crew info is caught while no view exists.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_flexible_group_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        groupAdapter = FlexibleGroupAdapter(requireContext(), null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 4)
        recyclerView.adapter = groupAdapter
        bindData()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCrewInfo(info: ActivityDetailEntity.ActivityBean.CrewinfoBean) {
        // Once the host has set "crewId", another detail screen's crew is ignored.
        val crewId = arguments?.getSerializable("crewId") as String?
        if (crewId != null && crewId != info.crew_id) {
            return
        }
        crewinfo = info
        bindData()
    }

    private fun bindData() {
        val info = crewinfo ?: return
        groupAdapter?.setDataList(info.creatorlist ?: emptyList(), info.crew_id ?: "")
    }
}
