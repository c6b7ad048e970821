/*
 * Shows partners from the "partnersBeanList" serializable extra in a RecyclerView, with no network
 * request. An empty-state view appears when the list is null or empty. partnerBean must be
 * assigned before initView runs, because initView reads it.
 */
package com.bj.xd.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.bj.xd.R
import com.bj.xd.activity.adapter.PartnerAdapter
import com.bj.xd.bean.PartnerBean
import kotlinx.android.synthetic.main.activity_partner_layout.*

class PartnerActivity :BaseActivity(){
    private lateinit var partnerBean: PartnerBean
    override fun onCreate(savedInstanceState: Bundle?){
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_partner_layout)
        var  bundle=intent.extras
        // The cast throws if the extra is missing or not a PartnerBean, before initView is
        // reached.
        partnerBean= bundle.getSerializable("partnersBeanList") as PartnerBean
        initView()
    }

    private fun initView() {
        tv_title.setText(getString(R.string.partner))
        ll_back.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })

        var layoutManager=LinearLayoutManager(this)
        // The adapter is built before the empty check, so it receives the list even when it is
        // null or empty.
        var adapter=PartnerAdapter(this,partnerBean.partnersBeanList)
        // Only the visibility of the empty-state view depends on this check; the RecyclerView gets
        // the adapter either way.
        if (partnerBean.partnersBeanList == null || partnerBean.partnersBeanList.size == 0) {
            findViewById<LinearLayout>(R.id.ll_null_data).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_null_data).visibility = View.GONE
        }
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.setAdapter(adapter)

    }
}
