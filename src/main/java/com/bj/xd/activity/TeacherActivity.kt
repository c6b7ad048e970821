/*
 * Lists the teachers carried in the serialized bean the screen was started with, reusing the
 * partner layout under its own title.
 */
package com.bj.xd.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.bj.xd.R
import com.bj.xd.activity.adapter.TeacherAdapter
import com.bj.xd.bean.TeacherBean
import kotlinx.android.synthetic.main.activity_partner_layout.*

/**
 * The teacher list HomeFragment passes as "teacherBean"; rows open TeacherDescActivity.
 */
class TeacherActivity : BaseActivity() {
    private lateinit var teacherBean: TeacherBean
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_partner_layout)
        // The extra must be present and be a TeacherBean, since the cast has no fallback.
        teacherBean = intent.getSerializableExtra("teacherBean") as TeacherBean
        initView()
    }

    private fun initView() {
        tv_title.text = "导师"
        ll_back.setOnClickListener { finish() }

        val adapter = TeacherAdapter(this, teacherBean.teachers)
        // A null or empty list shows the no-data panel; the adapter and layout manager are
        // attached either way.
        if (teacherBean.teachers == null || teacherBean.teachers.size == 0) {
            findViewById<LinearLayout>(R.id.ll_null_data).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_null_data).visibility = View.GONE
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }
}
