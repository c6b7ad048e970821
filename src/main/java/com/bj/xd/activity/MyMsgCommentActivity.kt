/*
 * Shows the signed-in user's comment messages page by page in the follow-list layout, with its own
 * empty-state text and an 80dp image. Refresh and load-more use the same currentPage and totalPage
 * handshake as the follow list, and getData always asks for the stored user id. A load-more that
 * fails or is rejected moves currentPage back, so the next attempt asks for the same page. The
 * empty view changes only on loads that replace the list.
 */
package com.bj.xd.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bj.xd.R
import com.bj.xd.bean.MsgCommentEntity
import com.bj.xd.fragment.adapter.VideoCommentMsgAdapter
import com.bj.xd.http.NetWork
import com.bj.xd.util.DensityUtil
import com.bj.xd.util.GlideUtils
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil
import kotlinx.android.synthetic.main.activity_my_follow_layout.*
import rx.Observer

class MyMsgCommentActivity: BaseActivity() {

    private val arrayList = ArrayList<MsgCommentEntity.DataBeanX.DataBean>()
    private lateinit var msgCommentAdapter: VideoCommentMsgAdapter
    private var currentPage = 1
    private var totalPage = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_follow_layout)
        tv_null.text = getString(R.string.null_msg_comment)
        // The image is resized to 80dp converted to pixels, and layoutParams is assigned back so
        // the view applies the new size.
        val layoutParams = img_null.layoutParams
        layoutParams.width = DensityUtil.dip2px(this, 80f)
        layoutParams.height = DensityUtil.dip2px(this, 80f)
        img_null.layoutParams = layoutParams
        GlideUtils.loadImageView(this, R.drawable.img_no_comment, img_null)

        ll_back.setOnClickListener {
            finish()
        }
        tv_title.text = getString(R.string.comment)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnRefreshListener{
            currentPage = 1
            getData(false)
        }

        refreshLayout.setOnLoadMoreListener{
            if (currentPage >= totalPage){
                refreshLayout.finishLoadMore()
                ToastUtil.showToast(this, R.string.no_many)
            }else{
                currentPage++
                getData(true)
            }
        }
        // Created before the first getData, since the observer calls the lateinit
        // msgCommentAdapter.
        msgCommentAdapter = VideoCommentMsgAdapter(this, arrayList)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = msgCommentAdapter

        showProgressBar()
        getData(false)
    }

    fun getData(isLoadMore: Boolean){
        val userId = SharePreferenceHelper.getInstance(this).getString("userId", "1").toInt()
        NetWork.getInstance(this).api.getMessageComment(userId, currentPage, object : Observer<MsgCommentEntity>{
            override fun onError(e: Throwable?) {
                // Undoes the load-more listener's increment; for example, a failed request for
                // page 3 returns currentPage to 2.
                if (isLoadMore) currentPage--
                hideProgressBar()
                refreshLayout.finishLoadMore()
                refreshLayout.finishRefresh()
            }

            override fun onNext(t: MsgCommentEntity?) {
                if (t!!.code == 200){
                    totalPage = t.data.pagecount
                    // When appending, the empty view is left alone, so an empty extra page does
                    // not hide rows already shown.
                    if (isLoadMore){
                        msgCommentAdapter.addDataList(t.data.data)
                    }else{
                        msgCommentAdapter.setDataList(t.data.data)
                        if (t.data.data == null || t.data.data.size == 0){
                            ll_null_data.visibility = View.VISIBLE
                        }else{
                            ll_null_data.visibility = View.GONE
                        }
                    }
                }else{
                    // Same rollback for a rejected response, so totalPage and the list stay as
                    // they were.
                    if (isLoadMore) currentPage--
                    ToastUtil.showToast(this@MyMsgCommentActivity, t.msg)
                }
            }

            // Runs only after a normal finish; onError does this cleanup itself.
            override fun onCompleted() {
                hideProgressBar()
                refreshLayout.finishLoadMore()
                refreshLayout.finishRefresh()
            }
        })
    }
}
