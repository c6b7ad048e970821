/*
 * Shows the signed-in user's profile header and opens the related screens from it. getData asks
 * the API for the user whose id is stored under "userId", then fills the avatar, name, id,
 * counters and signature. The signature is also kept in `sign`, which the tv_sign click handler
 * reads. onSignChanged changes it when a SignBean is posted over EventBus. The EventBus
 * subscription is opened in onCreateView and closed in onDestroyView. onActivityCreated then loads
 * the data and attaches the click listeners, once the view exists.
 */
package com.bj.xd.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bj.xd.R
import com.bj.xd.activity.MyCommentActivity
import com.bj.xd.activity.MyFlexibleActivity
import com.bj.xd.activity.MyFollow
import com.bj.xd.activity.MyInfoActivity
import com.bj.xd.activity.MyOrderActivity
import com.bj.xd.activity.MyProjectListActivity
import com.bj.xd.activity.MySettingActivity
import com.bj.xd.activity.my.ModifySignActivity
import com.bj.xd.activity.my.MyFansActivity
import com.bj.xd.activity.my.MyFollowActivity
import com.bj.xd.bean.MyInfoEntity
import com.bj.xd.bean.eventbus.SignBean
import com.bj.xd.http.NetWork
import com.bj.xd.util.GlideUtils
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import rx.Observer

class MyFragment : BaseFragment() {
    /**
     * Signature now shown in tv_sign. getData's success path and onSignChanged both write it, and
     * the tv_sign click reads it. It stays empty until one of those writes runs.
     */
    private var sign: String = ""
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_my_layout, container, false)
        // Paired with the unregister in onDestroyView, so events arrive only while a view exists.
        // That is why onSignChanged can call requireView.
        EventBus.getDefault().register(this)//在这里注册
        return view
    }

    /**
     * Runs after onCreateView has returned the view, so getData's callback and initListener can
     * use requireView.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        //获取我的信息
        getData()
        initListener()
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.img_avatar).setOnClickListener {
            startActivity(Intent(context, MyInfoActivity::class.java))
        }
        requireView().findViewById<RelativeLayout>(R.id.rl_my_detail).setOnClickListener {
            startActivity(Intent(context, MyInfoActivity::class.java))

        }
        //评论我的
        requireView().findViewById<RelativeLayout>(R.id.rl_my_comment).setOnClickListener {
            startActivity(Intent(context, MyCommentActivity::class.java))
        }
        //我的订单
        requireView().findViewById<RelativeLayout>(R.id.rl_my_order).setOnClickListener {
            startActivity(Intent(context, MyOrderActivity::class.java))
        }
        //我的活动
        requireView().findViewById<RelativeLayout>(R.id.rl_my_activity).setOnClickListener {
            startActivity(Intent(context, MyFlexibleActivity::class.java))
        }
        //我关注的活动
        requireView().findViewById<RelativeLayout>(R.id.rl_focus_activity).setOnClickListener {
            startActivity(Intent(context, MyFollowActivity::class.java))
        }
        //设置
        requireView().findViewById<RelativeLayout>(R.id.rl_setting).setOnClickListener {
            startActivity(Intent(context, MySettingActivity::class.java))
        }
        // The id is read once here and captured by the three handlers below. A later change to the
        // stored userId is not seen until initListener runs again. If nothing is stored, "1" is
        // used.
        val uid = SharePreferenceHelper.getInstance(context).getString("userId", "1")
        //我的关注
        requireView().findViewById<LinearLayout>(R.id.ll_follow).setOnClickListener {
            val intent = Intent(context, MyFollow::class.java)
            intent.putExtra("userId", uid)
            startActivity(intent)
        }
        //我的粉丝
        requireView().findViewById<LinearLayout>(R.id.ll_fans).setOnClickListener {
            val intent = Intent(context, MyFansActivity::class.java)
            intent.putExtra("userId", uid)
            startActivity(intent)
        }
        //我的项目
        requireView().findViewById<LinearLayout>(R.id.ll_project).setOnClickListener {
            val intent = Intent(context, MyProjectListActivity::class.java)
            intent.putExtra("userId", uid)
            startActivity(intent)
        }
        //修改个人签名
        requireView().findViewById<TextView>(R.id.tv_sign).setOnClickListener {

            val intent = Intent(context, ModifySignActivity::class.java)
            // The extra is added only when the trimmed text is non-empty, but the screen opens
            // whenever the untrimmed text is non-empty. So "  " opens ModifySignActivity with no
            // "sign" extra, while "" (before getData succeeds) makes the tap do nothing.
            if (!TextUtils.isEmpty(sign.trim())) {
                intent.putExtra("sign", sign)
            }
            if (!TextUtils.isEmpty(sign)) {
                startActivity(intent)
            }

        }
    }

    private fun getData() {
        // Same stored id that initListener passes to the screens, converted to Int for the API;
        // toInt throws on a non-numeric string.
        val uid = SharePreferenceHelper.getInstance(context).getString("userId", "1").toInt()
        NetWork.getInstance(context).api.getMyInfo(uid, object : Observer<MyInfoEntity?> {
            override fun onCompleted() {

            }

            override fun onError(e: Throwable?) {

            }

            override fun onNext(data: MyInfoEntity?) {
                // The response can arrive after the view is destroyed. Returning here keeps the
                // requireView calls below from throwing.
                if (view == null) return
                if (data == null) throw  NullPointerException()
                // Only code 200 fills the header. Any other code shows the server's msg and leaves
                // the views and `sign` as they were.
                if (data.code == 200) {
                    GlideUtils.loadRoundImg(context, data.data.avatar, R.drawable.avatar_placeholder, requireView().findViewById(R.id.img_avatar))
                    requireView().findViewById<TextView>(R.id.tv_name).text = data.data.nickname
                    requireView().findViewById<TextView>(R.id.tv_id).text = "ID:" + data.data.uid
                    requireView().findViewById<TextView>(R.id.tv_follow_num).text = data.data.follow_count
                    requireView().findViewById<TextView>(R.id.tv_fan_num).text = data.data.fans_count
                    requireView().findViewById<TextView>(R.id.tv_project_num).text = data.data.daily_count
                    requireView().findViewById<TextView>(R.id.tv_sign).text = data.data.user_desc
                    // Kept equal to tv_sign's text, so the edit screen receives the signature the
                    // user sees.
                    sign = data.data.user_desc
                } else {
                    ToastUtil.showToast(context, data.msg)
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignChanged(bean: SignBean) {
        // Runs on the main thread for each posted SignBean. It updates the label and `sign`
        // together, so the next tap passes the new text on.
        requireView().findViewById<TextView>(R.id.tv_sign).text = bean.sign
        sign = bean.sign
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBus.getDefault().unregister(this)

    }

    /**
     * Sends a new profile request. The views change only if it returns code 200.
     */
    fun refresh() {
        getData()
    }
}
