/*
 * Shows a list of organizations taken from the intent's "OrganizationEntity" serializable extra,
 * with no network request. The back button sets RESULT_CANCELED and closes the screen.
 */
package com.bj.xd.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.bj.xd.R
import com.bj.xd.activity.adapter.OrganizationAdapter
import com.bj.xd.bean.OrganizationEntity
import kotlinx.android.synthetic.main.activity_organization_layout.*
import java.util.ArrayList

class OrganizationListActivity :BaseActivity(){
    private var arrayList=ArrayList<OrganizationEntity.OrganinfosBean>()
    private lateinit var entity: OrganizationEntity
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_organization_layout)
        // The caller must put this extra; if it is missing or of another type, the cast throws and
        // onCreate fails.
        entity =intent.getSerializableExtra("OrganizationEntity") as OrganizationEntity
        // Entries are copied into the adapter's list once, so the list shows the organizations as
        // they were when the screen opened.
        arrayList.addAll(entity!!.organinfos)
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView.setAdapter(OrganizationAdapter(this,arrayList))
        ll_back.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // RESULT_CANCELED is the same result system Back gives.
                setResult(RESULT_CANCELED)
                finish()
            }

        })
        tv_title.setText(getString(R.string.organization_name))
    }
}
