/*
 * Lists the roles published for one activity. onCreate binds an adapter to a backing list, then
 * requests the roles for the activityId from the intent, using 1 when the extra is absent. A 200
 * response hands the data to the adapter; any other code shows the server message as a toast.
 */
package com.bj.xd.activity

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.bj.xd.R
import com.bj.xd.activity.adapter.RolePublishAdapter
import com.bj.xd.bean.RolePublishEntity
import com.bj.xd.http.NetWork
import com.bj.xd.util.ToastUtil

import kotlinx.android.synthetic.main.activity_role_publish_layout.*

import rx.Observer

class RolePublishActivity : AppCompatActivity() {
    private var arrayList = ArrayList<RolePublishEntity.DataBean>()
    private lateinit var publishAdapter: RolePublishAdapter
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_role_publish_layout)

        ll_back.setOnClickListener { finish() }

        recyclerView.layoutManager = LinearLayoutManager(this)
        publishAdapter = RolePublishAdapter(this, arrayList)
        recyclerView.adapter = publishAdapter

        val activityId = intent.getIntExtra("activityId", 1)
        NetWork.getInstance(this).api.getRolePublish(activityId, object : Observer<RolePublishEntity> {
            // Nothing is shown on error: this class extends AppCompatActivity and shows no
            // progress bar that would need hiding.
            override fun onError(e: Throwable?) {
            }

            override fun onNext(t: RolePublishEntity?) {
                if (t == null) {
                    throw NullPointerException()
                }

                if (t!!.code == 200) {
                    // The response list goes straight to the adapter; arrayList itself is not
                    // refilled.
                    publishAdapter.setData(t.data)
                } else {
                    ToastUtil.showToast(this@RolePublishActivity, t.msg)
                }
            }

            override fun onCompleted() {
            }
        })
    }
}
