/*
 * Shows a three-column grid of the bean's dataList. The bean comes either from setData or from the
 * "ablum" argument, and bindData pushes it into the adapter once both the bean and the adapter
 * exist.
 */
package com.bj.xd.fragment.activity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bj.xd.R
import com.bj.xd.bean.AblumActivityBean
import com.bj.xd.fragment.BaseFragment
import com.bj.xd.fragment.adapter.FlexibleAlbumAdapter

/**
 * 剧照 tab: the crew's photos. setData may come before the view exists, so the bean is kept and
 * bound in onViewCreated.
 */
class FlexibleAlbumFragment : BaseFragment() {

    private var albumBean: AblumActivityBean? = null
    private var albumAdapter: FlexibleAlbumAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_flexible_album_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A bean given by setData wins; the argument is read only when none was set, and a value
        // of another type there makes the cast throw.
        if (albumBean == null) {
            albumBean = arguments?.getSerializable("ablum") as AblumActivityBean?
        }
        // Starts with null data and shows nothing until bindData hands it a bean's list.
        albumAdapter = FlexibleAlbumAdapter(requireContext(), null)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = GridLayoutManager(requireContext(), 3)
        recyclerView.adapter = albumAdapter
        bindData()
    }

    fun setData(bean: AblumActivityBean) {
        albumBean = bean
        bindData()
    }

    private fun bindData() {
        val bean = albumBean ?: return
        // A null dataList is passed as an empty list, so the adapter never gets null from here.
        albumAdapter?.setDataList(bean.dataList ?: emptyList())
    }
}
