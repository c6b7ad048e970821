/*
 * Checks the user's real name and ID number before enrollment. The activity id, celebrity flag,
 * fee amount and fee flag arrive as launch extras and are kept in fields only to be passed on.
 * Tapping the recognize button validates both inputs locally, then sends them with the stored user
 * id to getAuthen. On a 200 reply it opens EnrollActivity with the same four extras and closes
 * itself, so pressing back from enrollment skips this screen; any other code shows the server
 * message.
 */
package com.bj.xd.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.bj.xd.R
import com.bj.xd.bean.BaseBean
import com.bj.xd.http.NetWork
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil
import com.bj.xd.util.ValidateUtil
import rx.Observer

class IdentityRecognizeActivity:BaseActivity(){
    private var activityId=0
    private var is_celebrity=0
    private var registerFee=""
    private var is_registration_fee=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_identity_layout)
        activityId=intent.getIntExtra("activityId",0)
        /*报名的参赛者身份*/
        is_celebrity=intent.getIntExtra("is_celebrity",0)
        // Both fee strings are forwarded unchanged to EnrollActivity and are not read here.
        registerFee=intent.getStringExtra("registration_fee")
        is_registration_fee=intent.getStringExtra("is_registration_fee")
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.tv_title).setText(getString(R.string.my_identity))
        // Read once when the screen is created rather than on each tap, with "1" used when no user
        // id is stored.
        val uid=Integer.parseInt(SharePreferenceHelper.getInstance(this).getString("userId","1"))

        findViewById<TextView>(R.id.tv_recognize).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                var name=findViewById<EditText>(R.id.et_name).text.toString()
                var idCode=findViewById<EditText>(R.id.et_identity).text.toString()
                // The checks run in order: empty name, empty ID, then ID format through
                // ValidateUtil.isIDNumber. The first failure shows its toast and returns, so no
                // request is sent and no progress bar appears.
                if (TextUtils.isEmpty(name)){
                    ToastUtil.showToast(this@IdentityRecognizeActivity,getString(R.string.input_your_name))
                    return
                }
                if (TextUtils.isEmpty(idCode)){
                    ToastUtil.showToast(this@IdentityRecognizeActivity,getString(R.string.input_id_code))
                    return
                }
                if (ValidateUtil.isIDNumber(idCode)==false){
                    ToastUtil.showToast(this@IdentityRecognizeActivity,getString(R.string.input_right_id_code))
                    return
                }
                // Shown only after every local check passes; onError or onCompleted hides it,
                // whichever ends the call.
                showProgressBar()
                NetWork.getInstance(this@IdentityRecognizeActivity).api.getAuthen(uid,name,idCode,object :Observer<BaseBean>{
                    override fun onError(e: Throwable?) {
                        hideProgressBar()
                    }

                    override fun onNext(t: BaseBean?) {
                        if (t==null){
                            throw NullPointerException()
                        }
                        if (t.code==200){
                            var intent=Intent(this@IdentityRecognizeActivity,EnrollActivity::class.java)
                            intent.putExtra("activityId",activityId)
                            intent.putExtra("registration_fee",registerFee)
                            intent.putExtra("is_registration_fee",is_registration_fee)
                            intent.putExtra("is_celebrity",is_celebrity)
                            startActivity(intent)
                            finish()
                        }else{
                            ToastUtil.showToast(this@IdentityRecognizeActivity,t.msg)
                        }
                    }

                    override fun onCompleted() {
                        hideProgressBar()
                    }

                })
            }
        })
    }
}
