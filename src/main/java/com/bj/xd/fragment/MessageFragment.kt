/*
 * Shows four rows that each open a message screen and fills their counts from getMessage. The
 * fetch runs whenever the fragment is visible to the user with its view present: from
 * onViewCreated when the hint is already set, else from setUserVisibleHint. A reply that arrives
 * after the view is gone is dropped.
 */
package com.bj.xd.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bj.xd.R
import com.bj.xd.activity.MyMsgCommentActivity
import com.bj.xd.activity.PraiseActivity
import com.bj.xd.activity.SystemMessageActivity
import com.bj.xd.activity.news.NewsFansActivity
import com.bj.xd.bean.MessageEntity
import com.bj.xd.http.NetWork
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil
import rx.Observer

/**
 * The Messages page: opens the four message screens, each row with the count getMessage answers.
 */
class MessageFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_message_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Read once when the view is made and captured by the fans listener, so a later change to
        // the stored id is not seen until the view is rebuilt.
        val userId = SharePreferenceHelper.getInstance(context).getString("userId", "0")
        view.findViewById<View>(R.id.rl_system_msg).setOnClickListener { startActivity(Intent(context, SystemMessageActivity::class.java)) }
        view.findViewById<View>(R.id.rl_praise).setOnClickListener { startActivity(Intent(context, PraiseActivity::class.java)) }
        view.findViewById<View>(R.id.rl_comment).setOnClickListener { startActivity(Intent(context, MyMsgCommentActivity::class.java)) }
        view.findViewById<View>(R.id.rl_fans).setOnClickListener {
            startActivity(Intent(context, NewsFansActivity::class.java).putExtra("userId", userId))
        }
        if (userVisibleHint) getData()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The view check stops fetching before onViewCreated; that case is handled by the call at
        // the end of onViewCreated.
        if (isVisibleToUser && view != null) getData()
    }

    private fun getData() {
        // Read fresh on each fetch; "0" is used when no id is stored, and a stored value that is
        // not an integer makes toInt throw NumberFormatException.
        val id = SharePreferenceHelper.getInstance(context).getString("userId", "0").toInt()
        NetWork.getInstance(context).api.getMessage(id, object : Observer<MessageEntity> {
            override fun onNext(t: MessageEntity?) {
                val view = view ?: return
                // Any code other than 200 shows msg as a toast and leaves the four counts as they
                // were.
                if (t!!.code != 200) {
                    ToastUtil.showToast(context, t.msg)
                    return
                }
                // Counts are written as received, one text per row, with no formatting.
                view.findViewById<TextView>(R.id.tv_system_count).text = t.data.system_count
                view.findViewById<TextView>(R.id.tv_praise_count).text = t.data.like_count
                view.findViewById<TextView>(R.id.tv_comment_count).text = t.data.comment_count
                view.findViewById<TextView>(R.id.tv_fans_count).text = t.data.fans_count
            }

            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
            }
        })
    }
}
