/*
 * Shows another user's profile and lets the viewer follow or unfollow them. onCreate reads the
 * viewed user's id, and initView builds the back, follows and fans links and the two work tabs.
 * getData then fetches the profile once and fills the header. isFollow, set from that profile, is
 * both what the follow button shows and what a tap toggles. Each tap sends the opposite of
 * isFollow and flips it only when the server answers 200, after which showFocus redraws the
 * button.
 */
package com.bj.xd.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.bj.xd.R
import com.bj.xd.activity.my.MyFansActivity
import com.bj.xd.bean.BaseBean
import com.bj.xd.bean.OtherPersonEntity
import com.bj.xd.fragment.OtherAllProjectFragment
import com.bj.xd.fragment.OtherMatchProjectFragment
import com.bj.xd.http.NetWork
import com.bj.xd.util.GlideUtils
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.TabUtil
import com.bj.xd.util.ToastUtil
import com.example.zywedgitlibrary.viewpager.CustomViewPagerAdapter
import kotlinx.android.synthetic.main.activity_other_person_layout.*
import rx.Observer

/**
 * Another user's page (extra "fansId"): details, follow button, follows/fans links and two tabs of
 * works.
 */
class OtherPersonActivity : BaseActivity() {
    /**
     * Id of the user being viewed, 0 when the extra is missing; it goes to both requests, to the
     * follows and fans screens and to both tabs.
     */
    private var fansId = 0
    /**
     * 0 means not followed and any other value means followed; it is set from the profile and
     * again after each successful toggle.
     */
    private var isFollow = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_other_person_layout)
        fansId = intent.getIntExtra("fansId", 0)
        initView()
        getData()
    }

    private fun initView() {
        ll_back.setOnClickListener { finish() }
        // MyFollow / MyFansActivity switch to the other-user requests for an id that is not ours.
        ll_follow.setOnClickListener {
            val intent = Intent(this, MyFollow::class.java)
            // Sent as a String extra, although this screen receives the id as an Int.
            intent.putExtra("userId", fansId.toString())
            startActivity(intent)
        }
        ll_fans.setOnClickListener {
            val intent = Intent(this, MyFansActivity::class.java)
            intent.putExtra("userId", fansId.toString())
            startActivity(intent)
        }
        tv_focus.setOnClickListener { follow() }

        val fragments = ArrayList<Fragment>()
        val args = Bundle()
        // Both tabs read the viewed user's id under "fansId"; the second gets a copy of the
        // bundle, so each fragment holds its own arguments.
        args.putInt("fansId", fansId)
        val allFragment = OtherAllProjectFragment()
        allFragment.arguments = args
        val matchFragment = OtherMatchProjectFragment()
        matchFragment.arguments = Bundle(args)
        fragments.add(allFragment)
        fragments.add(matchFragment)
        // Pages are all works first and contest works second; the titles below must follow the
        // same order.
        view_pager.adapter = CustomViewPagerAdapter(supportFragmentManager, fragments)

        val titleList = arrayListOf("全部作品", "参赛作品")
        // TabUtil ties the indicator to the pager, so this title list must keep the fragment order
        // built above.
        TabUtil.bind(magic_indicator, view_pager, titleList)
    }

    private fun getData() {
        val userId = SharePreferenceHelper.getInstance(this).getString("userId", "0")
        // uid = the viewed user, fansid = the viewer (as in getOtherFollow and follow)
        NetWork.getInstance(this).api.getOtherPerson(fansId, userId.toInt(), 0, 1, object : Observer<OtherPersonEntity> {
            // An error or empty finish changes nothing, so the header keeps what the layout shows
            // by default.
            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
            }

            override fun onNext(t: OtherPersonEntity?) {
                if (t!!.code == 200) {
                    val data = t.data
                    GlideUtils.loadRoundImg(this@OtherPersonActivity, data.avatar, R.drawable.avatar_placeholder, img_avatar)
                    tv_title.text = data.nickname
                    tv_name.text = data.nickname
                    // The id label shows the uid from the reply, not the fansId extra.
                    tv_id.text = "ID:" + data.uid
                    tv_follow_num.text = data.follow_count
                    tv_fan_num.text = data.fans_count
                    // The works count is filled from daily_count.
                    tv_project_num.text = data.daily_count
                    tv_sign.text = data.user_desc
                    isFollow = data.is_follow
                    // The button's look is drawn first, then hidden if the page is the viewer's
                    // own.
                    showFocus()
                    // No follow button on one's own page.
                    tv_focus.visibility = if (userId == fansId.toString()) View.GONE else View.VISIBLE
                } else {
                    ToastUtil.showToast(this@OtherPersonActivity, t.msg)
                }
            }
        })
    }

    private fun follow() {
        // Example: with isFollow 0 the request sends 1; with isFollow 1, or any other non-zero
        // value, it sends 0.
        val status = if (isFollow == 0) 1 else 0
        val userId = SharePreferenceHelper.getInstance(this).getString("userId", "0")
        NetWork.getInstance(this).api.follow(fansId, userId.toInt(), status, object : Observer<BaseBean> {
            override fun onNext(t: BaseBean?) {
                // Only a 200 reply commits the new state, so a failed request leaves the button
                // unchanged. A second tap before the reply sends the same status again, because
                // isFollow has not changed yet.
                if (t?.code == 200) {
                    isFollow = status
                    showFocus()
                } else {
                    ToastUtil.showToast(this@OtherPersonActivity, t!!.msg)
                }
            }

            override fun onCompleted() {
            }

            // Network errors are dropped silently and the button keeps its last state.
            override fun onError(e: Throwable?) {
            }
        })
    }

    private fun showFocus() {
        // Only 0 draws the unfollowed look; every other value draws the followed one.
        if (isFollow == 0) {
            tv_focus.setBackgroundResource(R.drawable.shape_not_focus)
            tv_focus.text = getString(R.string.add_focus)
        } else {
            tv_focus.setBackgroundResource(R.drawable.shape_has_focus)
            tv_focus.text = getString(R.string.has_focused)
        }
    }
}
