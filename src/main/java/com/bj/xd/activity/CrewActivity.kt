/*
 * Shows one crew's details. onCreate sets the layout, title and back button, reads the crew id
 * from the "crewId" intent extra, shows a progress bar and requests the crew detail through the
 * network API. The anonymous observer hides the progress bar when the request completes or fails.
 * When a response arrives, it loads the crew picture and copies the crew fields into the text
 * views.
 */
package com.bj.xd.activity

import android.os.Bundle
import com.bj.xd.R
import com.bj.xd.bean.CrewEntity
import com.bj.xd.http.NetWork
import com.bj.xd.util.GlideUtils
import com.bj.xd.util.ToastUtil
import kotlinx.android.synthetic.main.activity_crew_detail_layout.*
import rx.Observer

class CrewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crew_detail_layout)
        ll_back.setOnClickListener {
            finish()
        }
        tv_title.text = getString(R.string.crew_detail)
        ll_back.setOnClickListener {
            finish()
        }
        // The id arrives as a string and is turned into an Int with toInt, so a non-numeric extra
        // throws NumberFormatException before any request is made.
        val id = intent.getStringExtra("crewId")
        // The progress bar stays up until onCompleted or onError hides it.
        showProgressBar()
        NetWork.getInstance(this)
                .getApi()
                .getCrewDetail(id.toInt(), object : Observer<CrewEntity> {
                    override fun onCompleted() {
                        hideProgressBar()
                    }

                    override fun onError(e: Throwable?) {
                        hideProgressBar()
                    }

                    // Under the Rx observer contract, onNext runs before onCompleted, so the views
                    // fill in while the progress bar is still showing.
                    override fun onNext(t: CrewEntity?) {
                        if (t == null) {
                            throw NullPointerException()
                        }
                        // The crew fills in only on code 200; any other code shows the server's
                        // message as a toast.
                        if (t.code == 200) {
                            GlideUtils.loadImageView(this@CrewActivity, t.crewinfo.crew_picurl, img_title)
                        } else {
                            ToastUtil.showToast(this@CrewActivity,t.msg)
                            // Returning here leaves every text view as the layout defined it.
                            return
                        }
                        val crewinfo = t.crewinfo
                        tv_theatrical_name.text = crewinfo.crew_name
                        tv_theatrical_type.text = crewinfo.crew_type
                        tv_director.text = crewinfo.crew_director
                        tv_theatrical_start.text = crewinfo.crew_bootime
                        tv_create_company.text = crewinfo.crew_producer
                        tv_filming_location.text = crewinfo.crew_position
                        tv_filming_time.text = crewinfo.crew_period
                        tv_productor.text = crewinfo.crew_investor

                    }


                })
    }


}
