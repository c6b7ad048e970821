package com.bj.xd.activity

import android.content.Intent
import android.os.Bundle

import com.bj.xd.bean.ActivityDetailEntity
import com.bj.xd.bean.BaseBean
import com.bj.xd.http.NetWork
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil

import rx.Observer

/**
 * Routes a pay/enrol tap of the activity detail (extra "activityId"); shows only the loading
 * dialog. At the enrolment stage ("2") a user without a verified identity goes to
 * IdentityRecognizeActivity and one with it to EnrollActivity; at a fee stage ("3", "8") the user
 * goes to the AuditionActivity step. The host reloads the detail in onStart, so no result is set.
 */
class PayActivity : BaseActivity() {

    private var activityId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityId = intent.getIntExtra("activityId", 0)
        getData()
    }

    private fun getData() {
        showProgressBar()
        val userId = SharePreferenceHelper.getInstance(this).getString("userId", "0").toInt()
        NetWork.getInstance(this).api.getActivityDetail(userId, activityId, object : Observer<ActivityDetailEntity> {
            override fun onNext(t: ActivityDetailEntity?) {
                if (t!!.code != 200) {
                    ToastUtil.showToast(this@PayActivity, t.msg)
                    finish()
                } else if (t.current_stage.activity_stage == "2") {
                    checkIdentity(userId, t)
                } else {
                    val intent = Intent(this@PayActivity, AuditionActivity::class.java)
                    intent.putExtra("activityId", activityId)
                    intent.putExtra("activity_stage", t.current_stage.activity_stage)
                    intent.putExtra("user_stage", t.activity.user_stage)
                    startActivity(intent)
                    finish()
                }
            }

            override fun onError(e: Throwable?) {
                hideProgressBar()
                finish()
            }

            override fun onCompleted() {
            }
        })
    }

    /** Code 200 of /activity/isInformation means the identity is verified. */
    private fun checkIdentity(userId: Int, entity: ActivityDetailEntity) {
        NetWork.getInstance(this).api.checkIdentity(userId, object : Observer<BaseBean> {
            override fun onNext(t: BaseBean?) {
                val target = if (t!!.code == 200) EnrollActivity::class.java else IdentityRecognizeActivity::class.java
                val intent = Intent(this@PayActivity, target)
                intent.putExtra("activityId", activityId)
                intent.putExtra("is_celebrity", entity.is_celebrity)
                intent.putExtra("registration_fee", entity.activity.registration_fee)
                intent.putExtra("is_registration_fee", entity.activity.is_registration_fee)
                startActivity(intent)
                finish()
            }

            override fun onError(e: Throwable?) {
                hideProgressBar()
                finish()
            }

            override fun onCompleted() {
            }
        })
    }
}
