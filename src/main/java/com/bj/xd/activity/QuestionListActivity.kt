/*
 * Shows the exam questions for one activity in a vertical list. onCreate reads the activity id and
 * user stage from the intent and binds an adapter over a list the activity owns. onStart fetches
 * the questions for that activity and the stored user id, prefixes each video path, and hands the
 * refreshed list, activity id and upload flag to the adapter. A progress bar stays up from the
 * request until onError or onCompleted hides it.
 */
package com.bj.xd.activity

import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.bj.xd.R
import com.bj.xd.activity.adapter.QuestionListAdapter
import com.bj.xd.bean.QuestionListEntity
import com.bj.xd.http.NetWork
import com.bj.xd.util.Constant
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil

import kotlinx.android.synthetic.main.activity_question_list_layout.*

import rx.Observer

class QuestionListActivity : BaseActivity() {
    /**
     * Backing list shared by reference with the adapter; it is refilled in place rather than
     * replaced.
     */
    private var arrayList = ArrayList<QuestionListEntity.DataBeanX.DataBean>()
    private lateinit var adapter: QuestionListAdapter
    /**
     * Stays 0 when the intent carries no activityId extra.
     */
    private var activityId = 0
    private var user_stage = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question_list_layout)

        activityId = intent.getIntExtra("activityId", 0)
        user_stage = intent.getStringExtra("user_stage")!!
        adapter = QuestionListAdapter(this, arrayList,user_stage)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(this)

        tv_title.text = getString(R.string.exam_question)
        ll_back.setOnClickListener { finish() }
    }

    /**
     * Runs each time the screen returns to the foreground, so the questions are fetched again on
     * every visit, not only once.
     */
    override fun onStart() {
        super.onStart()
        val userId = SharePreferenceHelper.getInstance(this).getString("userId", "0").toInt()
        showProgressBar()
        NetWork.getInstance(this).api.getQuestionList(
            activityId,
            userId,
            object : Observer<QuestionListEntity> {
                override fun onError(e: Throwable?) {
                    hideProgressBar()
                }

                override fun onNext(t: QuestionListEntity?) {
                    if (t == null) {
                        throw NullPointerException()
                    }
                    if (t!!.code == 200) {
                        t.data.data.forEach {
                            // Builds the full URL by appending the server value to
                            // Constant.ossUrl, so a value of a.mp4 becomes ossUrl followed by
                            // a.mp4.
                            it.setVideo_src(Constant.ossUrl + it.video_src)
                        }
                        // The list is reloaded on every start, so drop the previous items first
                        arrayList.clear()
                        arrayList.addAll(t.data.data)
                        adapter.setData(arrayList)
                        adapter.setActivityId(activityId)
                        adapter.setIsUpload(t.data.is_uploaded)
                    } else {
                        ToastUtil.showToast(this@QuestionListActivity, t.msg)
                    }
                }

                override fun onCompleted() {
                    hideProgressBar()
                }
            })


    }

}
