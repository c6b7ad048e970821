/*
 * Shows a video's comments in an activity and lets the user post top-level comments or replies.
 * The VideoBean passed in the intent seeds the list, the did extra picks the video, and load-more
 * fetches later pages into the same list. Tapping a comment in the adapter records its position,
 * reply uid and task id. The send button posts the text with those values and then clears them.
 * The server's echoed params decide whether the result is inserted as a new top-level comment or
 * appended as a reply.
 */
package com.bj.xd.popup

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bj.xd.R
import com.bj.xd.bean.CommentBean
import com.bj.xd.bean.PublishVideoCommentBean
import com.bj.xd.bean.VideoBean
import com.bj.xd.http.NetWork
import com.bj.xd.popup.adapter.CommentAdapter
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import rx.Observer

class CommentPopup : AppCompatActivity(), View.OnClickListener {
    private lateinit var videobean: VideoBean
    /**
     * Video id parsed from the "did" string extra; it is sent with every page fetch and comment
     * post and is handed to the adapter.
     */
    private var did = 1
    private var totalPage = 1
    /**
     * 1-based number of the page last requested; it is rolled back by one when a fetch fails or
     * returns a non-200 code, so the next load-more asks for the same page again.
     */
    private var currentPage = 1
    private lateinit var dataList: MutableList<VideoBean.DataBean>
    private lateinit var adapter: CommentAdapter
    /**
     * position, reply_uid and task_id describe the reply target picked in the adapter; when all
     * three are 0, the next send is a top-level comment on the video.
     */
    private var position = 0
    private var reply_uid = 0
    private var task_id = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.popup_comment_layout)
        videobean = intent.getSerializableExtra("videoBean") as VideoBean
        dataList = videobean.data
        // The placeholder is shown only when the first page arrived with no comments.
        if (dataList.size != 0) {
            findViewById<LinearLayout>(R.id.ll_null_data).visibility = View.GONE
        } else {
            findViewById<LinearLayout>(R.id.ll_null_data).visibility = View.VISIBLE
        }
        did = intent.getStringExtra("did").toInt()
        totalPage = intent.getIntExtra("totalPage", 1)
        currentPage = 1
        initView()
    }


    private fun initView() {
        findViewById<TextView>(R.id.tv_title).text = StringBuilder().append(videobean.videoinfo.discuss_count).append(getString(R.string.comment_num)).toString()
        findViewById<EditText>(R.id.et_comment).isFocusable = true
        findViewById<EditText>(R.id.et_comment).requestFocus()
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        // Refresh is off and only paging is used. Each pull stops the spinner after 1000 ms and
        // requests a page only while pages remain; for example, with totalPage 3 and currentPage 3
        // nothing is fetched.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { it ->
            findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(1000)
            if (currentPage < totalPage) {
                currentPage++
                getData()
            }
        }
        findViewById<LinearLayout>(R.id.ll_cross).setOnClickListener(this)
        findViewById<RecyclerView>(R.id.rv_comment).layoutManager = LinearLayoutManager(this)
        // The adapter receives the same dataList reference that getData and the send handler
        // change below.
        adapter = CommentAdapter(this, this.dataList, did, object : CommentAdapter.OnClickCommentFirst {
            // Shows the keyboard over the input and stores the clicked comment as the reply target
            // for the next send.
            override fun onFirstItemClick(p: Int, replyUid: Int, taskId: Int) {
                super.onFirstItemClick(p, replyUid, taskId)
                //输入法弹出
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(findViewById<EditText>(R.id.et_comment), 0)
                this@CommentPopup.position = p
                this@CommentPopup.reply_uid = replyUid
                this@CommentPopup.task_id = taskId
            }

            // A click on a nested reply stores the same three values; position_s is not kept, so
            // the new reply is added under the top-level comment at p.
            override fun onSecondItemClick(p: Int, position_s: Int, replyUid: Int, taskId: Int) {
                super.onSecondItemClick(p, position_s, replyUid, taskId)
                //输入法弹出
                (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(findViewById<EditText>(R.id.et_comment), 0)
                this@CommentPopup.position = p
                this@CommentPopup.reply_uid = replyUid
                this@CommentPopup.task_id = taskId
            }

        })
        findViewById<RecyclerView>(R.id.rv_comment).adapter = adapter
        findViewById<TextView>(R.id.tv_send).setOnClickListener(this)
    }

    /**
     * Fetches page currentPage for this video with the saved user id ("1" if none is saved),
     * appends its comments to both the adapter and dataList, and refreshes totalPage from
     * pagecount.
     */
    private fun getData() {
        val userId = SharePreferenceHelper.getInstance(this).getString("userId", "1").toInt()
        NetWork.getInstance(this).api.getVideo(userId, currentPage, did,
                object : Observer<VideoBean> {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable?) {
                        // Undoes the load-more increment so the failed page is requested again
                        // next time.
                        currentPage--
                    }

                    override fun onNext(t: VideoBean?) {
                        if (t!!.code == 200) {
                            totalPage = t.pagecount
                            adapter.addCommentList(t.data)
                            dataList.addAll(t.data)
                        } else {
                            currentPage--
                            ToastUtil.showToast(this@CommentPopup, t.msg)
                        }
                    }
                })
    }

    override fun onClick(v: View?) {
        if (v == findViewById<LinearLayout>(R.id.ll_cross)) {
            finish()
        } else if (v == findViewById<TextView>(R.id.tv_send)) {
            val comment = findViewById<EditText>(R.id.et_comment)
            // Empty input is rejected with a toast before any request is made.
            if (TextUtils.isEmpty(comment.text)) {
                ToastUtil.showToast(this, getString(R.string.comment_cannot_be_null))
                return
            }
            // Unlike getData, a missing user id falls back to 0 here.
            val userId = SharePreferenceHelper.getInstance(this).getString("userId", "0").toInt()
            if (reply_uid == 0 && task_id == 0) {
                //是直接回复视频的评论
                val bean = CommentBean.DataBean()
                bean.createtime = System.currentTimeMillis().toString()
                bean.content = comment.text.toString()
                bean.avatar = ""
                bean.comment_count = "0"
                bean.is_like = 0
            }

            // The request carries the current reply target; the response's params echo task_id and
            // position, which decide below where the new comment goes.
            NetWork.getInstance(this).api.publishComment(userId, did, reply_uid, task_id, comment.text.toString(), position,
                    object : Observer<PublishVideoCommentBean> {
                        override fun onCompleted() {
                        }

                        override fun onError(e: Throwable?) {
                        }

                        override fun onNext(t: PublishVideoCommentBean?) {
                            if (t!!.code == 200) {
                                findViewById<EditText>(R.id.et_comment).setText("")
                                findViewById<LinearLayout>(R.id.ll_null_data).visibility = View.GONE
                                // When both echoed values are "0", the post is a top-level
                                // comment. It is built from the echoed params and inserted at
                                // index 0 so it shows first.
                                if (t.params.task_id == "0" && t.params.position == "0") {
                                    val cb = VideoBean.DataBean()
                                    // The server nickname assigned a few lines below replaces this
                                    // value.
                                    cb.nickname = getString(com.bj.xd.R.string.me)
                                    cb.createtime = t.params.createtime.toString()
                                    cb.content = t.params.content
                                    cb.is_like = 0
                                    cb.like_count = "0"
                                    cb.comment_id = t.params.comment_id
                                    cb.uid = t.params.uid
                                    cb.avatar = t.params.avatar
                                    cb.nickname = t.params.nickname
                                    dataList.add(0, cb)
                                    adapter.setCommentList(dataList)
                                } else {
                                    // Otherwise the echoed position indexes the parent comment in
                                    // dataList. For example, position "2" appends the reply to
                                    // dataList[2].reply, which is created first if it is null.
                                    val cb = com.bj.xd.bean.VideoBean.DataBean.ReplyBean()
                                    cb.c_nickname = getString(com.bj.xd.R.string.me)
                                    cb.c_uid = t.params.uid
                                    cb.reply_content = t.params.content
                                    cb.reply_name = t.params.reply_nickname
                                    cb.comment_id = t.params.comment_id
                                    if (dataList[t.params.position.toInt()].reply == null) {
                                        dataList[t.params.position.toInt()].reply = mutableListOf()
                                    }
                                    dataList[t.params.position.toInt()].reply.add(cb)
                                    adapter.setCommentList(dataList)
                                }
                            } else {
                                ToastUtil.showToast(this@CommentPopup, t.msg)
                            }
                        }
                    })
            // The reply target is cleared right after the request is issued, not in the callback,
            // so the next send is top-level unless another comment is tapped first.
            reply_uid = 0
            task_id = 0
            position = 0
        }
    }
}
