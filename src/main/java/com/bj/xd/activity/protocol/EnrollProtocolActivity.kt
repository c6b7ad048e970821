/*
 * Loads a protocol web page chosen by the launching intent: the "type" and "activityId" extras go
 * to getProtocolUrl, and a reply with code 200 has its data loaded into bridge_webview, while any
 * other code shows its msg as a toast.
 */
package com.bj.xd.activity.protocol

import android.os.Bundle

import com.bj.xd.R
import com.bj.xd.activity.BaseActivity
import com.bj.xd.bean.H5UrlBean
import com.bj.xd.http.NetWork
import com.bj.xd.util.ToastUtil

import kotlinx.android.synthetic.main.activity_h5_layout.*

import rx.Observer

class EnrollProtocolActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_h5_layout)
        ll_back.setOnClickListener { finish() }
        val type = intent.getIntExtra("type", 1)
        // A missing "type" extra defaults to 1 and shows the enroll title; any other value, such
        // as 2, shows the pay title.
        if (type == 1) tv_title.text = getString(R.string.enroll_protocol_title) else tv_title.text = getString(R.string.pay_protocol_title)
        val activityId = intent.getIntExtra("activityId", 1)
        // The bar is hidden again in onCompleted or onError, so it clears whether the request ends
        // normally or fails.
        showProgressBar()
        NetWork.getInstance(this).api
                .getProtocolUrl(activityId, type, object : Observer<H5UrlBean> {
                    override fun onCompleted() {
                        hideProgressBar()
                    }

                    override fun onError(e: Throwable?) {
                        hideProgressBar()
                    }

                    override fun onNext(t: H5UrlBean?) {
                        if (t!!.code == 200) bridge_webview.loadUrl(t.data)
                        else ToastUtil.showToast(this@EnrollProtocolActivity, t.msg)
                    }
                })
    }
}
