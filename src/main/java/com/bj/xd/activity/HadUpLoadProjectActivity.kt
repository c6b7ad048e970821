/*
 * Fetches the project the current user uploaded to one activity and shows it in a list. The
 * activity id comes from the "activityId" extra and the user id from stored preferences, and both
 * go to getCreationInfo. Its observer fills arrayList and attaches the adapter when the reply
 * succeeds, or shows the server message otherwise. The progress bar shown before the call is
 * hidden on either error or completion.
 */
package com.bj.xd.activity

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bj.xd.R
import com.bj.xd.activity.adapter.HadUploadProjectAdapter
import com.bj.xd.bean.MyProjectListEntity
import com.bj.xd.http.NetWork
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil
import rx.Observer

class HadUpLoadProjectActivity(): BaseActivity(){
    /**
     * Rows for the adapter; each successful reply appends its single data object here.
     */
    private var arrayList= ArrayList<MyProjectListEntity.DataBean>()

    private var activityId=0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_had_upload_project_layout)
        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.tv_title).setText(getString(R.string.upload_projects))
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager=LinearLayoutManager(this)
        // Defaults to 0 when the launching intent carries no activity id.
        activityId=intent.getIntExtra("activityId",0)
        showProgressBar()
        // Falls back to "1" when no user id is stored; the value is then parsed to an int for the
        // request.
        var userId=SharePreferenceHelper.getInstance(this).getString("userId","1")
        NetWork.getInstance(this).api.getCreationInfo(activityId,Integer.parseInt(userId),object :Observer<MyProjectListEntity>{
            override fun onError(e: Throwable?) {
                hideProgressBar()
            }

            override fun onNext(t: MyProjectListEntity?) {
                if (t==null){
                    throw NullPointerException()
                }
                // Only code 200 counts as success; a single successful reply yields a one-row
                // list, and the adapter is rebuilt over the whole list each time.
                if (t.code==200){
                    arrayList.add(t.data)
                    findViewById<RecyclerView>(R.id.recyclerView).adapter=HadUploadProjectAdapter(this@HadUpLoadProjectActivity,arrayList)
                }else{
                    ToastUtil.showToast(this@HadUpLoadProjectActivity,t.msg)
                }
            }

            override fun onCompleted() {
                hideProgressBar()
            }
        })
    }
}
