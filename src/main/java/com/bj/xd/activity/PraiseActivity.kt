/*
 * Lists the current user's praise entries page by page in a pull-to-refresh RecyclerView. A
 * refresh resets currentPage to 1 and replaces the adapter's list. Load-more increments
 * currentPage and appends, until currentPage reaches the totalPage reported by the server. getData
 * is the single fetch path. Its callbacks stop the progress bar and both refresh indicators, and a
 * successful response updates totalPage and the empty-state view.
 */
package com.bj.xd.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bj.xd.R
import com.bj.xd.activity.adapter.PraiseAdapter
import com.bj.xd.bean.PraiseEntity
import com.bj.xd.http.NetWork
import com.bj.xd.util.DensityUtil
import com.bj.xd.util.GlideUtils
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import rx.Observer

class PraiseActivity  : BaseActivity() {




    /**
     * 1-based page number sent with each request.
     */
    private var currentPage = 1;
    /**
     * Page count from the last successful response. It starts at 1, so a load-more before any
     * response only shows the no-more toast.
     */
    private var totalPage = 1;
    private lateinit var praiseAdapter: PraiseAdapter
    /**
     * Backing list handed to the adapter; later changes go through setDataList and addDataList.
     */
    private var arrayList: ArrayList<PraiseEntity.DataBeanX.DataBean> = ArrayList()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_follow_layout)

        findViewById<LinearLayout>(R.id.ll_back).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<TextView>(R.id.tv_title).text = getString(R.string.praise)

        // The shared layout's empty-state image is resized to 80dp square, converted to pixels,
        // and the params are reassigned so the view picks them up.
        var layoutParams = findViewById<ImageView>(R.id.img_null).layoutParams
        layoutParams.width = DensityUtil.dip2px(this,80f)
        layoutParams.height = DensityUtil.dip2px(this,80f)

        findViewById<ImageView>(R.id.img_null).layoutParams = layoutParams
        GlideUtils.loadImageView(this,R.drawable.img_no_praise,findViewById(R.id.img_null))
        findViewById<TextView>(R.id.tv_null).text = getString(R.string.null_praise)


        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                currentPage = 1
                getData(false)
            }
        })
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object :
            OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Example: with totalPage 3, load-more on page 3 stops and toasts, while on page 2
                // it requests page 3 and appends it.
                if (currentPage >= totalPage){
                    findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                    ToastUtil.showToast(this@PraiseActivity,R.string.no_many)
                }else{
                    currentPage ++
                    getData(isLoadMore = true)
                }

            }

        })

        praiseAdapter = PraiseAdapter(this,arrayList)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = praiseAdapter

        // The first load shows the progress bar and uses replace mode, so the empty-state view is
        // set from its result.
        showProgressBar()
        getData(false)

    }

    fun getData(isLoadMore : Boolean){

        // The user id is read from preferences with "1" as the default; toInt throws if the stored
        // value is not numeric.
        var userId = SharePreferenceHelper.getInstance(this).getString("userId","1").toInt()
        NetWork.getInstance(this).api.getPraise(userId,currentPage,object:Observer<PraiseEntity>{
            // Both finish calls run whichever gesture started the request, so the active indicator
            // is always closed.
            override fun onCompleted() {
                hideProgressBar()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            }

            override fun onError(e: Throwable?) {
                hideProgressBar()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore()
                findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
            }

            override fun onNext(t: PraiseEntity?) {
                // Only code 200 changes totalPage or the list; any other code just toasts the
                // server message.
                if (t!!.code == 200){
                    totalPage = t.data.pagecount
                    if (isLoadMore){
                        praiseAdapter.addDataList(t.data.data)
                    }else {
                        praiseAdapter.setDataList(t.data.data)
                        // The empty state is checked only on refresh or first load, so appending
                        // an empty page leaves it unchanged.
                        if (t.data.data == null || t.data.data.size == 0){
                            findViewById<LinearLayout>(R.id.ll_null_data).visibility = View.VISIBLE
                        }else {
                            findViewById<LinearLayout>(R.id.ll_null_data).visibility = View.GONE
                        }
                    }

                }else{
                    ToastUtil.showToast(this@PraiseActivity,t.msg)
                }
            }

        })

    }



}
