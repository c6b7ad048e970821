/*
 * Lists trial-training results for one activity. An empty list is bound to a vertical RecyclerView
 * through AuditionResultAdapter, then the results for the intent's activityId are fetched and
 * handed to the adapter when the reply code is 200. Any other code shows the server's message as a
 * toast, and errors are ignored.
 */
package com.bj.xd.activity

import android.os.Bundle
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bj.xd.R
import com.bj.xd.activity.adapter.AuditionResultAdapter
import com.bj.xd.bean.AudititionResultEntity
import com.bj.xd.http.NetWork
import com.bj.xd.util.ToastUtil

import rx.Observer

/**
 * @description     试训结果界面
 */
class AuditionResultActivity : AppCompatActivity() {
    /**
     * The adapter is given this empty list, and fetched rows arrive later through setData.
     */
    private var arrayList = ArrayList<AudititionResultEntity.DataBeanX.DataBean>()
    private lateinit var resultAdapter: AuditionResultAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_audition_result_layout)
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener { finish() }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        resultAdapter = AuditionResultAdapter(this, arrayList)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = resultAdapter
        // Falls back to 1 when the intent has no activityId, unlike the pay screen's default of 0.
        val activityId = intent.getIntExtra("activityId", 1)
        val manager = NetWork.getInstance(this)
        // If the request fails, the list stays empty, since onError does nothing.
        manager.api.getAuditionResult(activityId, object : Observer<AudititionResultEntity> {
            override fun onNext(t: AudititionResultEntity?) {
                if (t!!.code == 200) {
                    resultAdapter.setData(t.data.data)
                } else {
                    ToastUtil.showToast(this@AuditionResultActivity, t.msg)
                }
            }

            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
            }

        })
    }
}
