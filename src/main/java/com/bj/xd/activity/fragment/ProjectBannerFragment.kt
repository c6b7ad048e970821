package com.bj.xd.activity.fragment

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bj.xd.R
import com.bj.xd.activity.WatchQuestionVideoActivity
import com.bj.xd.fragment.BaseFragment
import com.bj.xd.util.VideoImageUtil
import com.bj.xd.util.rx.IOTask
import com.bj.xd.util.rx.RXScheduler
import com.bj.xd.util.rx.UITask

/**
 * One banner page of ProjectListActivity: a question video's first frame and title. Arguments
 * "url" (full video address) and "title". A tap plays the video.
 */
class ProjectBannerFragment : BaseFragment() {

    /** Kept so a page whose view is rebuilt does not fetch the frame again. */
    private var thumb: Bitmap? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_project_banner_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val url = arguments?.getString("url") ?: ""
        val title = arguments?.getString("title") ?: ""
        view.findViewById<TextView>(R.id.tv_title).text = title
        view.setOnClickListener {
            val intent = Intent(requireContext(), WatchQuestionVideoActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            startActivity(intent)
        }
        if (thumb != null) {
            view.findViewById<ImageView>(R.id.img_video).setImageBitmap(thumb)
        } else if (url.isNotEmpty()) {
            // Reading a network video's frame blocks, so it runs on an io thread.
            RXScheduler.doOnIOThread(object : IOTask<Any> {
                override fun doOnIOThread() {
                    val bitmap = VideoImageUtil.getNetVideoBitmap(url)
                    RXScheduler.doOnUiThread(object : UITask<Any> {
                        override fun doOnUIThread() {
                            thumb = bitmap
                            getView()?.findViewById<ImageView>(R.id.img_video)?.setImageBitmap(bitmap)
                        }
                    })
                }
            })
        }
    }
}
