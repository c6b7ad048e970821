/*
 * Shows one partner's image and description. It reads the "pid" string extra and requests that
 * partner's details over the network, with the progress bar shown until the request completes or
 * fails. A successful response fills the icon image and the description text.
 */
package com.bj.xd.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bj.xd.R
import com.bj.xd.bean.PartnerDescBean
import com.bj.xd.http.NetWork
import com.bj.xd.util.GlideUtils
import rx.Observer

class PartnerDescActivity  : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_partner_desc_layout)

        var pid = intent.getStringExtra("pid")


        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        showProgressBar()
        // pid must be a numeric string, because Integer.parseInt throws before any request is sent
        // if it is not.
        NetWork.getInstance(this).api.getPartnerDesc(Integer.parseInt(pid),object:Observer<PartnerDescBean>{
            override fun onCompleted() {
                hideProgressBar()
            }

            override fun onError(e: Throwable?) {
                hideProgressBar()
            }

            override fun onNext(t: PartnerDescBean?) {


                // `t!!` assumes onNext always gets a bean; the image URL and the text both come
                // from its data field.
                GlideUtils.loadImageView(this@PartnerDescActivity,t!!.data.partner_src,this@PartnerDescActivity.findViewById(R.id.img_partner_icon))

                findViewById<TextView>(R.id.tv_content_desc).text = t.data.partner_info

            }


        })


    }
}
