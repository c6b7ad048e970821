/*
 * Runs a search screen. Saved keywords from a LitePal table are shown as chips in a flex box.
 * Pressing Enter with text, or tapping a chip, sends one search request, and its result is split
 * across three pager pages: video, flexible and user. onCreate builds the fragment list before
 * initView, which loads the history chips, wires the input and buttons, and installs the titled
 * pager adapter and tab indicator. The fragments list is shared state: doSearch casts its items by
 * position, so the add order in initFragments must match the title order and those casts.
 */
package com.bj.xd.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.bj.xd.R
import com.bj.xd.bean.SearchEntity
import com.bj.xd.db.SearchDB
import com.bj.xd.fragment.SearchFlexibleFragment
import com.bj.xd.fragment.SearchUserFragment
import com.bj.xd.fragment.SearchVideoFragment
import com.bj.xd.fragment.adapter.SearchPagerAdapter
import com.bj.xd.http.NetWork
import com.bj.xd.util.DensityUtil
import com.bj.xd.util.SharePreferenceHelper
import com.bj.xd.util.ToastUtil
import com.example.zywedgitlibrary.viewpager.CustomViewPagerAdapter
import com.google.android.flexbox.FlexboxLayout

import kotlinx.android.synthetic.main.activity_search_layout.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

import org.litepal.LitePal

import rx.Observer

class SearchActivity : BaseActivity(), View.OnClickListener {

    /**
     * Built once per activity instance; index 0 holds the video page, 1 the flexible page and 2
     * the user page, which is the order doSearch relies on.
     */
    private var fragments: ArrayList<Fragment>? = null
    /**
     * Indices line up with fragments; the tab indicator reads its count and labels from this list.
     */
    var titleList: ArrayList<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_layout)
        // Must run before initView, which hands fragments to SearchPagerAdapter and reaches them
        // later through doSearch.
        initFragments()
        initView()

    }

    private fun initFragments() {
        // The null guard creates the three fragments only on the first call.
        if (fragments == null) {
            fragments = ArrayList()

            val searchVideoFragment = SearchVideoFragment()
            val searchFlexibleFragment = SearchFlexibleFragment()
            val searchUserFragment = SearchUserFragment()

            fragments!!.add(searchVideoFragment)
            fragments!!.add(searchFlexibleFragment)
            fragments!!.add(searchUserFragment)
        }

        val adapter = CustomViewPagerAdapter(supportFragmentManager, fragments)
        view_pager.adapter = adapter
    }

    private fun initView() {
        // Stored history chips are added first, so chips created later by the Enter key are
        // appended after them.
        initSearch()

        initOthers()

        // Title order must match the fragment order: video, flexible, user.
        titleList = ArrayList()
        titleList!!.add(getString(R.string.video))
        titleList!!.add(getString(R.string.flexible))
        titleList!!.add(getString(R.string.user))

        val adapter = SearchPagerAdapter(supportFragmentManager, titleList, fragments)
        view_pager.adapter = adapter
        // doSearch hands results to all three pages, so all three keep their views.
        view_pager.offscreenPageLimit = 2

        //顶部指示器
        val commonNavigator = CommonNavigator(this)
        // Tab count and labels come from titleList, and clicking a tab moves the pager to that
        // same index.
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titleList!!.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {

                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(context)
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#191919"))
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#ff5a00"))
                colorTransitionPagerTitleView.textSize = 14.0f
                colorTransitionPagerTitleView.text = titleList!![index]
                colorTransitionPagerTitleView.setOnClickListener { view_pager.currentItem = index }

                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {

                val linePagerIndicator = LinePagerIndicator(context)
                linePagerIndicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                linePagerIndicator.setColors(Color.parseColor("#ff5a00"))

                return linePagerIndicator
            }
        }
        // Adjust mode spreads the three titles across the full indicator width.
        commonNavigator.isAdjustMode = true
        magic_indicator.navigator = commonNavigator

        // Binding makes the indicator follow the pager's scrolling and page selection.
        ViewPagerHelper.bind(magic_indicator, view_pager)
    }

    /**
     * 初始化其他控件
     */
    private fun initOthers() {
        // Enter reaches this listener on both key down and key up; only ACTION_DOWN searches, so
        // one press gives one search. Returning false leaves the event to the EditText's own
        // handling.
        et_search.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(view: View?, keyCode: Int, keyEvent: KeyEvent): Boolean {
                if (keyEvent.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    //执行搜索功能
                    if (!TextUtils.isEmpty(et_search.text.toString())) {
                        // A new row is saved on every search, even if the same keyword is already
                        // stored, so repeated keywords produce repeated chips.
                        val searchDB = SearchDB()
                        searchDB.searchKey = et_search.text.toString()
                        searchDB.save()

                        doSearch(et_search.text.toString())
                        //创建搜索按钮
                        autoAddSearchView(searchDB)
                    } else {
                        // Empty input only shows a toast, with nothing saved or searched.
                        // Whitespace-only text is not empty by TextUtils.isEmpty, so it is saved
                        // and searched.
                        ToastUtil.showToast(this@SearchActivity, R.string.search_keyword_cannot_be_null)
                    }
                }
                return false
            }
        })

        tv_cancel.setOnClickListener(this)
        ll_delete.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // v is compared with the two view references; clicks from other views match no branch.
        when (v) {
            tv_cancel -> {
                finish()
            }

            //删除所有历史记录
            ll_delete -> {
                // Removes every stored keyword and every chip; the result pages keep whatever they
                // are showing.
                LitePal.deleteAll(SearchDB::class.java)
                flex_box_layout.removeAllViews()
            }
        }
    }

    /**
     * 执行搜索功能
     */
    private fun doSearch(keyword: String) {
        // Hides the history panel and shows the results; nothing in this class switches back.
        ll_search_layout.visibility = View.GONE
        ll_result_layout.visibility = View.VISIBLE

        // Falls back to "1" when no user id is stored. toInt throws if the stored string is not
        // numeric.
        val userId = SharePreferenceHelper.getInstance(this).getString("userId", "1")
        // onError and onCompleted are empty, so a failed request leaves the pages unchanged and
        // shows no message.
        NetWork.getInstance(this).api.search(userId.toInt(), keyword, object : Observer<SearchEntity> {
            override fun onCompleted() {
            }

            override fun onError(e: Throwable?) {
            }

            override fun onNext(t: SearchEntity?) {
                // A null result throws here.
                t!!.let {
                    // Only code 200 updates the pages, and it updates all three at once; any other
                    // code shows the server's msg instead.
                    if (it.code == 200) {
                        (fragments!![0] as SearchVideoFragment).setVideoBean(it.data.video)
                        (fragments!![1] as SearchFlexibleFragment).setActivityBean(it.data.activity)
                        (fragments!![2] as SearchUserFragment).setUserBean(it.data.user)
                    } else {
                        ToastUtil.showToast(this@SearchActivity, it.msg)
                    }
                }
            }
        })
    }

    private fun initSearch() {
        // One chip is created per stored row.
        val searchList = LitePal.findAll(SearchDB::class.java)
        for (search in searchList) {
            autoAddSearchView(search)
        }
    }

    /**
     * The same SearchDB object is captured by both listeners, so a long press deletes exactly the
     * row this chip was built from.
     */
    private fun autoAddSearchView(search: SearchDB) {
        val textView = TextView(this)
        val layoutParams = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT)
        // Margins are given in dp and converted to pixels: 5 left and right, 9 on top, none below.
        layoutParams.setMargins(DensityUtil.dip2px(this, 5.0f), DensityUtil.dip2px(this, 9.0f), DensityUtil.dip2px(this, 5.0f), 0)
        textView.layoutParams = layoutParams
        textView.text = search.searchKey
        textView.gravity = Gravity.CENTER
        textView.background = ContextCompat.getDrawable(this, R.drawable.shape_search_text_bg)
        textView.setPadding(DensityUtil.dip2px(this, 13.0f), DensityUtil.dip2px(this, 8.0f), DensityUtil.dip2px(this, 13.0f), DensityUtil.dip2px(this, 8.0f))
        textView.textSize = 11.0f
        textView.setTextColor(Color.parseColor("#666666"))


        flex_box_layout.addView(textView)

        textView.setOnLongClickListener(object : View.OnLongClickListener {
            // The row is deleted at once, but the chip stays visible for 1000 ms. A tap during
            // that second still searches the deleted keyword.
            override fun onLongClick(view: View?): Boolean {

                //删除数据库的搜索数据
                search.delete()
                //删除这个view
                flex_box_layout.postDelayed(Runnable {
                    runOnUiThread {
                        flex_box_layout.removeView(textView)
                    }
                }, 1000)
                // Consumed, so lifting the finger does not also search the deleted key.
                return true
            }
        })

        textView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Searching from a chip does not save another row, so tapping a chip adds no
                // duplicate.
                doSearch(search.searchKey)
            }
        })

    }
}
