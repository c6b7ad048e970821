/*
 * Shows the video part of a search result in a three-column grid. The adapter and cell spacing are
 * set up in onActivityCreated from any bean already stored. Results arrive afterwards through
 * setVideoBean, which also toggles the empty-data view.
 */
package com.bj.xd.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bj.xd.R
import com.bj.xd.bean.SearchEntity
import com.bj.xd.fragment.adapter.SearchVedioAdapter
import com.bj.xd.util.DensityUtil

/**
 * 搜索结果中的视频列表
 */
class SearchVideoFragment : BaseFragment() {

    /**
     * Kept so that a recreated view builds its adapter from the last results instead of from a
     * null list.
     */
    private var videoBean: SearchEntity.DataBean.VideoBean? = null

    private var adapter: SearchVedioAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_vedio_layout, container, false)
    }

    /**
     * Needs onActivityCreated to have run, because adapter!! and requireView() throw before it. A
     * null or empty videolist shows ll_null_data, and otherwise it is hidden.
     */
    fun setVideoBean(videoBean: SearchEntity.DataBean.VideoBean) {
        this.videoBean = videoBean
        this.adapter!!.setArrayList(this.videoBean!!.videolist)
        if (this.videoBean!!.videolist == null || this.videoBean!!.videolist.size == 0) {
            requireView().findViewById<LinearLayout>(R.id.ll_null_data).visibility = View.VISIBLE

        } else {
            requireView().findViewById<LinearLayout>(R.id.ll_null_data).visibility = View.GONE
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //设置布局管理器
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context, 3)
        //设置Adapter

        adapter = SearchVedioAdapter(context, videoBean?.videolist)  //创建
        //绑定Adapter
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // The offset is 3 dip horizontally and 5 dip vertically on each side, so neighbouring
        // cells sit 6 dip apart across and 10 dip apart down.
        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(object: RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                val space = DensityUtil.dip2px(context, 3f)
                val top = DensityUtil.dip2px(context, 5f)

                outRect.set(space, top, space, top)
            }
        })
    }


}
