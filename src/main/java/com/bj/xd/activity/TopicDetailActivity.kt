/*
 * Shows a topic's comments page by page and lets the user post a top-level comment or a reply.
 * onCreate reads the topic id, builds the views and adapter, and then getData loads page 1.
 * Load-more appends later pages to commentList, which the adapter shares. Adapter click callbacks
 * record the reply target in reply_uid, task_id and position, the send button passes them to
 * publishTopicComment and resets them. On success, the echoed params decide whether a new
 * top-level comment is prepended or a reply is appended under an existing comment.
 */
package com.bj.xd.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bj.xd.R
import com.bj.xd.activity.adapter.TopicCommentAdapter
import com.bj.xd.bean.PublishCommentBean
import com.bj.xd.bean.TopicDetailBean
import com.bj.xd.http.NetWork
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.activity_topic_detail_layout.*
import rx.Observer

class TopicDetailActivity : BaseActivity() {
    private var topicBean: TopicDetailBean? = null
    private var topicinfoBean:TopicDetailBean.TopicinfoBean? = null

    lateinit var topicAdapter: TopicCommentAdapter

    /**
     * Replaced in onCreate by the "topicId" string extra, which must parse as a decimal integer.
     */
    var topicId = 1
    /**
     * Reply target set by the adapter callbacks and sent with the next comment; it is reset to 0
     * after every send attempt.
     */
    var reply_uid = 0
    var task_id = 0
    /**
     * One-based page sent to getTopicDetail; it only advances while it is below totalPage.
     */
    private var page = 1
    /**
     * Makes sure the progress bar is hidden once, after the first request either completes or
     * fails.
     */
    private var isFirst = true
    private var totalPage = 1
    /**
     * The adapter's p value is echoed back by the server and used as a one-based index, e.g.
     * position 3 adds the reply to commentList[2].
     */
    var position = 0     //回复评论位置
    var positionF = 0
    var positionS = 0

    /**
     * The same list instance the adapter renders: getData appends each page and a new top-level
     * comment is inserted at index 0.
     */
    var commentList: MutableList<TopicDetailBean.DataBean> = ArrayList()  //评论数据源

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_topic_detail_layout)
        topicId = intent.getStringExtra("topicId").toInt()

        // initView must run first, because getData's callback uses the lateinit topicAdapter.
        initView()
        getData()
        showProgressBar()
    }

    private fun initView() {
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(true)
        refreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // With totalPage 3, pulls fetch pages 2 and 3, and further pulls send no request.
                // finishLoadMore(1000) still closes the footer after one second in every case.
                if (page < totalPage) {
                    page += 1
                    getData()
                }
                refreshLayout.finishLoadMore(1000)
            }
        })
        tv_title.text = getString(R.string.topic_detail)
        ll_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })

        rv_comment.requestFocus()
        topicAdapter = TopicCommentAdapter(
                this@TopicDetailActivity,
                commentList,
                null,
                topicId,
                object : TopicCommentAdapter.OnClickCommentFirst {
                    // Tapping a first-level comment stores its reply target and position and opens
                    // the keyboard on et_comment.
                    override fun onFirstItemClick(p: Int, replyUid: Int, taskId: Int) {//一级评论
                        super.onFirstItemClick(p, replyUid, taskId)
                        reply_uid = replyUid
                        task_id = taskId
                        position = p
                        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.showSoftInput(et_comment, 0)
                    }

                    // position_s is not stored, so a reply to a second-level comment is still
                    // attached under the first-level comment at p.
                    override fun onSecondItemClick(
                            p: Int,
                            position_s: Int,
                            replyUid: Int,
                            taskId: Int
                    ) {
                        super.onSecondItemClick(p, position_s, replyUid, taskId)
                        reply_uid = replyUid
                        task_id = taskId
                        position = p
                        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.showSoftInput(et_comment, 0)
                    }
                })
        rv_comment.adapter = topicAdapter
        rv_comment.layoutManager = LinearLayoutManager(this@TopicDetailActivity)

        tv_send.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {    //发送评论
                // Blank input only shows a toast, but the reply target below is still reset.
                if (TextUtils.isEmpty(et_comment.text.toString())){

                    ToastUtil.showToast(this@TopicDetailActivity,getString(R.string.comment_cannot_be_null))
                } else {
                    hideKeyboard()
                    // The user id comes from the "userId" preference, falling back to "1".
                    val uid = SharePreferenceHelper.getInstance(this@TopicDetailActivity).getString("userId", "1").toInt()
                    NetWork.getInstance(this@TopicDetailActivity).api.publishTopicComment(uid, topicId, reply_uid, task_id, et_comment.text.toString(), position, object : Observer<PublishCommentBean> {

                        override fun onNext(t: PublishCommentBean?) {
                            if (t!!.code == 200) {

                                et_comment.setText("")
                                // Both task_id and position being "0" mark a top-level comment,
                                // which is built locally and put first in the list. The server
                                // nickname then replaces the "me" label set just above.
                                if (t.params!!.task_id == "0"&& t.params!!.position=="0") {
                                    val bean = TopicDetailBean.DataBean()
                                    bean.nickname = getString(R.string.me)
                                    bean.createtime = t!!.params!!.createtime.toString()
                                    bean.content = t!!.params!!.content
                                    bean.is_like = 0
                                    bean.like_count = "0"
                                    bean.comment_id = t!!.params!!.comment_id
                                    bean!!.uid = t!!.params!!.uid
                                    bean!!.nickname = t!!.params!!.nickname
                                    bean.avatar = t!!.params!!.avatar
                                    commentList.add(0,bean)
                                    topicAdapter.setCommentBean(commentList)
                                } else {
                                    val reply = TopicDetailBean.DataBean.ReplyBean()
                                    reply.c_nickname = getString(R.string.me)
                                    reply.c_uid = t!!.params!!.uid
                                    reply.reply_content = t!!.params!!.content
                                    reply.reply_name = t!!.params!!.reply_nickname
                                    reply.comment_id = t!!.params!!.comment_id

                                    // Comments without replies can have a null reply list, so one
                                    // is created before appending.
                                    if (commentList[t!!.params!!.position.toInt()-1].reply==null){
                                        commentList[t!!.params!!.position.toInt()-1].reply= arrayListOf()
                                    }
                                    commentList[t!!.params!!.position.toInt()-1].reply.add(reply)
                                    topicAdapter.setCommentBean(commentList)
                                }
                            }
                            else{
                                ToastUtil.showToast(this@TopicDetailActivity,t!!.msg)
                            }
                        }

                        override fun onError(e: Throwable?) {
                        }

                        override fun onCompleted() {
                        }

                    })
                }

                // The reset runs right after the request is issued, not when it finishes. The
                // response handler uses the echoed params, not these fields.
                reply_uid = 0
                task_id = 0
                positionF = 0
                positionS = 0
                position = 0
            }
        })

    }

    private fun getData() {
        val uid = SharePreferenceHelper.getInstance(this).getString("userId", "1").toInt()
        // Success appends this page's comments, passes the full list and topicinfo to the adapter,
        // and refreshes totalPage from pagecount.
        NetWork.getInstance(applicationContext).api.getTopicDetail(
                uid,
                page,
                topicId,
                object : Observer<TopicDetailBean> {
                    override fun onNext(t: TopicDetailBean?) {
                        if (t!!.code == 200) {
                            commentList.addAll(t!!.data)
                            topicAdapter.setData(commentList,t!!.topicinfo)
                            totalPage = t!!.pagecount
                            topicBean = t
                        }
                        else{
                            ToastUtil.showToast(this@TopicDetailActivity,t!!.msg)
                        }

                    }

                    override fun onError(e: Throwable?) {
                        // Failure reuses the completion path so the first-load progress bar still
                        // goes away.
                        onCompleted()
                    }

                    override fun onCompleted() {
                        if (isFirst){
                            hideProgressBar()
                            isFirst = false
                        }
                    }

                })
    }

    override fun onStart() {
        super.onStart()
    }

    //隐藏键盘
    fun hideKeyboard() {
        // Only acts when some view has focus. toggleSoftInput flips the keyboard, so it closes the
        // keyboard that is open while typing a comment.
        val view = currentFocus
        if (view != null) {
            val inputManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputManager.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }


}
