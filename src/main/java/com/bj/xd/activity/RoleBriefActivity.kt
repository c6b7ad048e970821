/*
 * Shows one role's profile. onCreate reads the role id and crew id from the intent, parses both as
 * integers, and requests the role detail, showing a progress bar until the call errors or
 * completes. On a 200 code the avatar fills both the foreground icon and its background image, and
 * the name, gender, position, character and information fill the text views. Any other code shows
 * the server message as a toast.
 */
package com.bj.xd.activity

import android.os.Bundle

import com.bj.xd.R
import com.bj.xd.bean.RoleEntity
import com.bj.xd.http.NetWork
import com.bj.xd.util.GlideUtils
import com.bj.xd.util.ToastUtil

import kotlinx.android.synthetic.main.activity_role_brief_layout.*

import rx.Observer

class RoleBriefActivity : BaseActivity() {
    private var crewId = ""
    private var roleId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_role_brief_layout)
        ll_back.setOnClickListener { finish() }

        tv_title.text = getString(R.string.role_brief)
        // Both extras arrive as strings and are parsed to Int for the request, so each must hold a
        // decimal number.
        roleId = intent.getStringExtra("id")!!
        crewId = intent.getStringExtra("crewId")!!
        showProgressBar()
        NetWork.getInstance(this).api.getRoleBriefDetail(
            Integer.parseInt(crewId),
            Integer.parseInt(roleId),
            object : Observer<RoleEntity> {
                override fun onError(e: Throwable?) {
                    hideProgressBar()
                }

                override fun onNext(t: RoleEntity?) {
                    if(t == null){
                        throw NullPointerException()
                    }
                    if (t!!.code == 200) {
                        // Only the foreground icon gets a placeholder drawable while the avatar
                        // loads.
                        GlideUtils.loadImageView(
                            this@RoleBriefActivity,
                            t.detail.avatar,
                            R.drawable.img_teacher_placeholder,
                            img_teacher_icon
                        )

                        GlideUtils.loadImageView(
                            this@RoleBriefActivity,
                            t.detail.avatar,
                            img_teacher_icon_bg
                        )

                        tv_teacher_name.text = t.detail.name
                        // Gender is compared as the string "1"; any other value, including an
                        // empty one, shows the woman label.
                        if (t.detail.gender == "1")
                            tv_sex.text = getString(R.string.man)
                        else
                            tv_sex.text = getString(R.string.woman)
                        tv_role_profession.text = t.detail.position
                        tv_character.text = t.detail.character
                        tv_brief.text =
                            t.detail.information
                    } else {
                        ToastUtil.showToast(this@RoleBriefActivity, t.msg)
                    }
                }

                override fun onCompleted() {
                    hideProgressBar()
                }
            })

    }
}
