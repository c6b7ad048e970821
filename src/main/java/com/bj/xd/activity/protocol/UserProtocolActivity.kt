/*
 * Shows the user protocol page: getProtocolUrl is asked with the fixed arguments 3 and 0, a reply
 * with code 200 has its data loaded into bridge_webview, and any other code shows its msg as a
 * toast.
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

class UserProtocolActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_h5_layout)
        ll_back.setOnClickListener { finish() }
        tv_title.text = getString(R.string.user_protocol)
        showProgressBar()
        NetWork.getInstance(this).api
                .getProtocolUrl(3, 0, object : Observer<H5UrlBean> {
                    override fun onCompleted() {
                        hideProgressBar()
                    }

                    // A failed request only clears the progress bar; the user sees no error text
                    // and nothing is loaded.
                    override fun onError(e: Throwable?) {
                        hideProgressBar()
                    }

                    override fun onNext(t: H5UrlBean?) {
                        if (t!!.code == 200) bridge_webview.loadUrl(t.data)
                        else ToastUtil.showToast(this@UserProtocolActivity, t.msg)
                    }
                })
    }
}
