/*
 * Edits the user's nickname. The right title button reads the text field and rejects empty input
 * with a toast. Otherwise it sends uid and nickname as a string map to modifyInfo. The server
 * message is shown for every reply, and the screen closes only when the code is 200; network
 * errors are ignored.
 */
package com.bj.xd.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.bj.xd.R
import com.bj.xd.bean.BaseBean
import com.bj.xd.http.NetWork
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil
import kotlinx.android.synthetic.main.activity_modify_nickname_layout.*
import rx.Observer
import java.util.HashMap

class NickNameActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_nickname_layout)
        ll_back.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })
        tv_right_title.visibility=View.VISIBLE
        tv_right_title.setText(getString(R.string.finish))
        tv_title.setText(getString(R.string.nick_name))
        tv_right_title.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                var  nick_name=findViewById<EditText>(R.id.et_nick_name).text.toString()
                // TextUtils.isEmpty only rejects a zero-length string, so a nickname of spaces is
                // still sent.
                if(TextUtils.isEmpty(nick_name)){
                    ToastUtil.showToast(this@NickNameActivity,R.string.input_your_nickname)
                    return
                }

                // uid stays a String here, unlike the logout and order screens, because the map
                // takes String values.
                var uid=SharePreferenceHelper.getInstance(this@NickNameActivity).getString("userId","1")
                var map=HashMap<String,String>()
                map.put("uid", uid)
                map.put("nickname", nick_name)
                NetWork.getInstance(this@NickNameActivity).api.modifyInfo(map,object : Observer<BaseBean>{
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable?) {
                    }

                    override fun onNext(t: BaseBean?) {
                            // The toast comes before the code check, so both the success message
                            // and the refusal message are shown.
                            ToastUtil.showToast(this@NickNameActivity,t!!.msg)
                        if (t!!.code==200){
                            finish()
                        }

                    }
                })
            }
        })
    }
}
