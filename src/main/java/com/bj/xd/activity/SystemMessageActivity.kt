/*
 * Lists the system messages stored locally through LitePal, with no network request involved.
 * Refresh and load-more are both disabled, so getData runs only once, from onCreate. It reads
 * every SystemMsg row, hands the rows to the adapter, scrolls to the last one, and switches the
 * empty-data placeholder on or off.
 */
package com.bj.xd.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bj.xd.R
import com.bj.xd.activity.adapter.MessageAdapter
import com.bj.xd.db.SystemMsg
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.litepal.LitePal

class SystemMessageActivity : BaseActivity() {
    private lateinit var msgAdapter: MessageAdapter
    private var offset = 0
    private var arrayList = ArrayList<SystemMsg>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_system_msg_layout)
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).setText(getString(R.string.system_message))
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        msgAdapter = MessageAdapter(this, arrayList)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = msgAdapter
        getData()
    }

    fun getData() {
        // Reads all stored rows at once, with no paging or limit.
        val list = LitePal.findAll(SystemMsg::class.java)
        msgAdapter.setDataList(list)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        // Jumps to the last entry, in whatever order findAll returns the rows.
        findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(list.size - 1)
        // The placeholder is shown only when no rows were loaded, and hidden otherwise.
        if (list == null || list.size == 0) {
            findViewById<LinearLayout>(R.id.ll_null_data).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_null_data).visibility = View.GONE
        }
    }
}
