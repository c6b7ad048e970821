/*
 * Robolectric tests that drive the activity screens against TestApp's server. Each test signs in a
 * user, launches a screen, waits for server data to reach its views and compares it with what the
 * server returns through get. Helpers find views by exact text, fake finger drags for refresh and
 * load-more, read row titles and open the detail screen on a chosen tab. Screens that the app
 * starts are caught with waitStarted and launched by hand from their intents, because Robolectric
 * only records started activities and does not run them.
 */
package com.bj.xd

import android.content.Intent
import android.content.pm.PackageInfo
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bj.xd.TestApp.get
import com.bj.xd.TestApp.launch
import com.bj.xd.TestApp.row
import com.bj.xd.TestApp.text
import com.bj.xd.TestApp.texts
import com.bj.xd.TestApp.waitFor
import com.bj.xd.TestApp.waitStarted
import com.bj.xd.TestApp.waitToast
import com.bj.xd.activity.CreatorDetailActivity
import com.bj.xd.activity.CrewActivity
import com.bj.xd.activity.FlexibleDetailActivity
import com.bj.xd.activity.MainActivity
import com.bj.xd.activity.MyFlexibleActivity
import com.bj.xd.activity.RoleBriefActivity
import com.bj.xd.activity.StarDescActivity
import com.bj.xd.fragment.FlexibleFragment
import com.bj.xd.fragment.activity.FlexibleGroupFragment
import com.bj.xd.fragment.activity.AllFlexibleFragment
import com.bj.xd.fragment.activity.MyFlexibleFragment
import com.bj.xd.popup.ShareFrag
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** Issue 6: the Activities page, my activities, an activity's detail and tabs, its crew pages, follow and share. */
@RunWith(RobolectricTestRunner::class)
class ActivityTest {
    /**
     * Reading TestApp.server here makes it exist before any test signs in, launches a screen or
     * calls get.
     */
    init {
        TestApp.server
    }

    /** The shown TextView under this view with exactly that text. */
    private fun View.withText(text: String): View? = when {
        // Depth-first: a TextView whose whole text equals the target is returned; otherwise the
        // children are searched in order and the first hit wins, so a longer text that only
        // contains the target never matches.
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /** A finger dragged along the view from y0 to y1. */
    private fun drag(view: View, y0: Float, y1: Float) {
        // Drags down the view's horizontal middle.
        val x = view.width / 2f
        val down = SystemClock.uptimeMillis()
        // Six events: DOWN at y0, four MOVEs at each quarter of the way, then UP at y1. For
        // drag(v, 400f, 10f) the moves land at 302.5, 205, 107.5 and 10, an upward swipe used for
        // load-more; 10f to 400f is the downward pull used for refresh.
        val steps = listOf(MotionEvent.ACTION_DOWN to y0) + (1..4).map { MotionEvent.ACTION_MOVE to y0 + (y1 - y0) * it / 4 } +
                listOf(MotionEvent.ACTION_UP to y1)
        // Every event carries the same downTime, so the view reads the six as one gesture;
        // metaState is 0.
        for ((action, y) in steps) view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0))
    }

    /**
     * Reads the R.id.title text of every adapter position through TestApp's row, in adapter order,
     * for comparison with serverTitles.
     */
    private fun titles(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { list.row(it).text(R.id.title) }

    /**
     * The activity_title of each item in the object's data array, in the server's order.
     */
    private fun serverTitles(json: com.google.gson.JsonObject) = json.getAsJsonArray("data").map { it.asJsonObject.get("activity_title").asString }

    /** The detail screen as activity rows open it, with its first tab shown. */
    private fun openDetail(id: String): FlexibleDetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), FlexibleDetailActivity::class.java).putExtra("id", id)
        val activity = launch<FlexibleDetailActivity>(intent)
        // The story text fills only once the detail answer has arrived, so callers get a screen
        // with its first tab's data in place.
        waitFor("detail shown") { activity.flexibleDetailFragment.view?.findViewById<TextView>(R.id.tv_story_desc)?.text?.isNotEmpty() == true }
        return activity
    }

    private fun FlexibleDetailActivity.tab(title: String): View {
        // Clicks the indicator entry with exactly this text, then maps the pager's currentItem to
        // the fragment at that index: detail, group, brief, album.
        findViewById<View>(R.id.magic_indicator).withText(title)!!.performClick()
        val shown = listOf(flexibleDetailFragment, flexibleGroupFragment, flexibleBriefFragment, flexibleAlbumFragment)[
                findViewById<ViewPager>(R.id.viewPager).currentItem]
        // A tab's fragment may not have its view yet when its page is first chosen; the wait comes
        // before requireView, which throws on a null view.
        waitFor("tab $title") { shown.view != null }
        return shown.requireView()
    }

    @Test
    fun activitiesPageListsRefreshesLoadsMoreAndOpensAnActivity() {
        // User 2's list has three activities on page 1 and one more on page 2, as the waits below
        // require.
        TestApp.signIn("13800000002")
        val main = launch<MainActivity>()
        main.findViewById<View>(R.id.tv_activity).performClick()
        // single() fails the test unless there is exactly one FlexibleFragment and exactly one
        // AllFlexibleFragment inside it.
        val all = main.supportFragmentManager.fragments.filterIsInstance<FlexibleFragment>().single()
                .childFragmentManager.fragments.filterIsInstance<AllFlexibleFragment>().single()
        val list = all.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("first page") { list.adapter!!.itemCount == 3 }
        // The shown titles must equal page 1 from the server, in the same order.
        assertEquals(serverTitles(get("/activity/list?uid=2&page=1").getAsJsonObject("list")), titles(list))
        assertEquals(main.getString(R.string.join_in), list.row(0).text(R.id.tv_flexible_state))
        list.row(2)
        // The upward drag asks for page 2, which adds one row, taking the count from 3 to 4.
        drag(all.requireView(), 400f, 10f)
        waitFor("second page") { list.adapter!!.itemCount == 4 }
        assertEquals("电影《童年的歌》小童星选角", list.row(3).text(R.id.title))
        // A further drag finds no more pages, so the no_many toast appears and no rows are added.
        drag(all.requireView(), 400f, 10f)
        waitToast(main.getString(R.string.no_many))
        // A pull only refreshes from the top of the list, so the list is scrolled back and the
        // wait holds until it cannot scroll up any further.
        list.scrollToPosition(0)
        waitFor("list at its top") { !list.canScrollVertically(-1) }
        drag(all.requireView(), 10f, 400f)
        // The refresh replaces both pages with page 1, taking the count from 4 back to 3.
        waitFor("refreshed to page 1") { list.adapter!!.itemCount == 3 }

        list.row(1).performClick()
        // The row click starts the detail through the main activity; its intent is then launched
        // by hand to check that the detail shows the right activity.
        val opened = waitStarted(main)
        assertEquals(FlexibleDetailActivity::class.java.name, opened.component!!.className)
        val detail = launch<FlexibleDetailActivity>(opened)
        waitFor("detail shown") { detail.flexibleDetailFragment.view?.findViewById<TextView>(R.id.tv_theatrical_name)?.text.toString() == "舞剧《小鹰》" }
    }

    @Test
    fun myActivitiesFromTheMyPageAndTheActivitiesPage() {
        TestApp.signIn("13800000001")
        // The expected titles come from the server first and must not be empty, so the row clicks
        // below have rows to hit.
        val mine = serverTitles(get("/activity/mlist?uid=1").getAsJsonObject("mlist"))
        assertTrue(mine.isNotEmpty())
        val main = launch<MainActivity>()
        main.findViewById<View>(R.id.tv_my).performClick()
        main.findViewById<View>(R.id.rl_my_activity).performClick()
        val myPage = launch<MyFlexibleActivity>(waitStarted(main))
        val list = myPage.findViewById<RecyclerView>(R.id.recyclerView)
        // Waits for as many rows as the server's list holds before comparing titles.
        waitFor("my activities") { list.adapter!!.itemCount == mine.size }
        assertEquals(mine, titles(list))
        list.row(0).performClick()
        assertEquals(FlexibleDetailActivity::class.java.name, waitStarted(myPage).component!!.className)
        // With /activity/mlist failing inside down, the only check is that the page's loading
        // indicator ends.
        TestApp.down("/activity/mlist") {
            main.findViewById<View>(R.id.rl_my_activity).performClick()
            launch<MyFlexibleActivity>(waitStarted(main))
            waitFor("loading ended") { !TestApp.loading() }
        }

        main.findViewById<View>(R.id.tv_activity).performClick()
        val flexible = main.supportFragmentManager.fragments.filterIsInstance<FlexibleFragment>().single()
        // tv_my_flexible switches FlexibleFragment's child pages to MyFlexibleFragment, which must
        // show the same server list as the my page.
        flexible.requireView().findViewById<View>(R.id.tv_my_flexible).performClick()
        val tab = flexible.childFragmentManager.fragments.filterIsInstance<MyFlexibleFragment>().single()
        val tabList = tab.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("my activities tab") { tabList.adapter!!.itemCount == mine.size }
        assertEquals(mine, titles(tabList))
        // The last row is clicked so the id extra can be matched with the last item of the
        // server's data array, showing that each row carries its own activity_id.
        tabList.row(mine.size - 1).performClick()
        val opened = waitStarted(main)
        assertEquals(FlexibleDetailActivity::class.java.name, opened.component!!.className)
        assertEquals(get("/activity/mlist?uid=1").getAsJsonObject("mlist").getAsJsonArray("data").last().asJsonObject
                .get("activity_id").asString, opened.getStringExtra("id"))
    }

    @Test
    fun activityDetailShowsStoryStarsTimelineAndItsFourTabs() {
        TestApp.signIn("13800000001")
        val detail = openDetail("1")
        val page = detail.flexibleDetailFragment.requireView()
        assertEquals("音乐剧《小星星》", page.text(R.id.tv_theatrical_name))
        assertTrue(page.text(R.id.tv_story_desc).startsWith("住在夜空里的小星星"))
        val stars = page.findViewById<RecyclerView>(R.id.star_recycler_view)
        // itemCount is checked for the stars, but childCount for the timeline below, because texts
        // reads only rows that are laid out.
        waitFor("stars") { stars.adapter!!.itemCount == 2 }
        assertEquals(listOf("林小雨", "张晨"), (0..1).map { stars.row(it).text(R.id.tv_star) })
        val timeline = page.findViewById<RecyclerView>(R.id.flexible_recyclerView)
        waitFor("timeline") { timeline.childCount == 5 }
        val shown = texts(timeline)
        // Each stage name is checked by presence only, not by position.
        for (stage in listOf("海选作品上传", "海选培训", "海选缴费", "报名", "活动开始")) assertTrue(stage, shown.contains(stage))

        // Each tab call switches the pager and returns that tab's view; the last call goes back to
        // the detail tab, which still shows the same name.
        val group = detail.tab(detail.getString(R.string.theatrical_group)).findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("creators") { group.childCount == 2 }
        assertEquals(listOf("王晓雨", "陈静"), (0..1).map { group.row(it).text(R.id.tv_partner_name) })
        val roles = detail.tab(detail.getString(R.string.brief_biography)).findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("roles") { roles.childCount == 2 }
        assertEquals(listOf("小星星", "月亮爷爷"), (0..1).map { roles.row(it).text(R.id.tv_partner_name) })
        val album = detail.tab(detail.getString(R.string.theatrical_album)).findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("album") { album.childCount == 3 }
        assertEquals("音乐剧《小星星》", detail.tab(detail.getString(R.string.detail)).text(R.id.tv_theatrical_name))
        // From the vote stage on, the timeline's vote thumbnails load as full addresses.
        val votes = get("/activity/getActivity?uid=1&activity_id=4").getAsJsonObject("current_stage").getAsJsonArray("current_stage").first { it.asJsonObject.has("daily") }
        // The first current_stage entry holding a daily object is the one used; URL() throws on an
        // address with no scheme, so this checks a full address whose bytes the server serves.
        assertTrue(URL(votes.asJsonObject.getAsJsonObject("daily").getAsJsonArray("data")[0].asJsonObject.get("image_src").asString).readBytes().isNotEmpty())
    }

    @Test
    fun crewStarCreatorAndRolePagesShowTheirDetails() {
        TestApp.signIn("13800000001")
        val detail = openDetail("1")
        val page = detail.flexibleDetailFragment.requireView()
        // The crew page opens from the detail tab and fills its director and company once its
        // answer arrives.
        page.findViewById<View>(R.id.tv_crew_detail).performClick()
        val crew = launch<CrewActivity>(waitStarted(detail))
        waitFor("crew") { crew.findViewById<TextView>(R.id.tv_director).text.toString() == "王晓雨" }
        assertEquals("音乐剧《小星星》", crew.findViewById<TextView>(R.id.tv_theatrical_name).text.toString())
        assertEquals("童心传媒", crew.findViewById<TextView>(R.id.tv_create_company).text.toString())

        val stars = page.findViewById<RecyclerView>(R.id.star_recycler_view)
        waitFor("stars") { stars.adapter!!.itemCount == 2 }
        // The image in the second star row (index 1) opens that star's page.
        stars.row(1).findViewById<View>(R.id.img_star).performClick()
        val starIntent = waitStarted(detail)
        val star = launch<StarDescActivity>(starIntent)
        waitFor("star") { star.findViewById<TextView>(R.id.tv_teacher_name).text.toString() == "张晨" }
        assertEquals("少儿电视节目主持人", star.findViewById<TextView>(R.id.tv_product).text.toString())
        // The same starIntent is launched again while /activity/crewdetail fails; the check is
        // that its loading ends.
        TestApp.down("/activity/crewdetail") {
            launch<StarDescActivity>(starIntent)
            waitFor("loading ended") { !TestApp.loading() }
        }

        // The tabs are opened on the same detail activity after the star and crew pages, whose
        // pager still holds them.
        val group = detail.tab(detail.getString(R.string.theatrical_group)).findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("creators") { group.childCount == 2 }
        group.row(1).performClick()
        val creator = launch<CreatorDetailActivity>(waitStarted(detail))
        waitFor("creator") { creator.findViewById<TextView>(R.id.tv_teacher_name).text.toString() == "陈静" }
        assertEquals("编剧", creator.findViewById<TextView>(R.id.tv_title).text.toString())

        val roles = detail.tab(detail.getString(R.string.brief_biography)).findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("roles") { roles.childCount == 2 }
        roles.row(0).performClick()
        val role = launch<RoleBriefActivity>(waitStarted(detail))
        waitFor("role") { role.findViewById<TextView>(R.id.tv_teacher_name).text.toString() == "小星星" }
        assertEquals(role.getString(R.string.woman), role.findViewById<TextView>(R.id.tv_sex).text.toString())
        assertEquals("主角", role.findViewById<TextView>(R.id.tv_role_profession).text.toString())
        assertEquals("好奇、勇敢、爱唱歌", role.findViewById<TextView>(R.id.tv_character).text.toString())
    }

    @Test
    fun followAndUnfollowAnActivity() {
        TestApp.signIn("13800000004")
        // Local functions query the server on every call, so each assert sees the stored state
        // after the latest click.
        fun followed() = get("/activity/getActivity?uid=4&activity_id=3").getAsJsonObject("activity").get("is_follow").asInt
        fun mine() = serverTitles(get("/activity/mlist?uid=4").getAsJsonObject("mlist"))
        val detail = openDetail("3")
        val focus = detail.flexibleDetailFragment.requireView().findViewById<TextView>(R.id.tv_focus)
        assertEquals(detail.getString(R.string.add_focus), focus.text.toString())
        focus.performClick()
        waitFor("followed") { focus.text.toString() == detail.getString(R.string.has_focused) }
        // Following adds the activity to the user's own list and unfollowing takes it out, so both
        // the flag and mlist are checked each way.
        assertEquals(1, followed())
        assertTrue(mine().contains("舞剧《小鹰》少儿舞者选拔"))
        focus.performClick()
        waitFor("unfollowed") { focus.text.toString() == detail.getString(R.string.add_focus) }
        assertEquals(0, followed())
        assertTrue(!mine().contains("舞剧《小鹰》少儿舞者选拔"))
    }

    @Test
    fun shareAnActivityAsksForTheAppThenSendsItsPage() {
        TestApp.signIn("13800000003")
        val detail = openDetail("2")
        detail.findViewById<View>(R.id.ll_share).performClick()
        var frag: ShareFrag? = null
        // The assignment inside the wait keeps the last ShareFrag seen; the sheet counts only once
        // its dialog is showing.
        waitFor("share sheet") { frag = detail.supportFragmentManager.fragments.filterIsInstance<ShareFrag>().firstOrNull(); frag?.dialog?.isShowing == true }
        val wechat = frag!!.dialog!!.findViewById<View>(R.id.ll_wechat)
        wechat.performClick()
        // With no WeChat package installed, the click gives the please_install_wechat toast and
        // starts nothing.
        waitToast(detail.getString(R.string.please_install_wechat))
        // Registering com.tencent.mm with the shadow package manager makes the second click find
        // WeChat installed.
        shadowOf(detail.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        wechat.performClick()
        val sent = waitStarted(detail)
        assertEquals("com.tencent.mm", sent.`package`)
        // EXTRA_TEXT has the activity title on its first line and the page address on its last;
        // fetching that address must return a page that holds the title.
        val text = sent.getStringExtra(Intent.EXTRA_TEXT)!!.lines()
        assertEquals("森林音乐会 小演员招募", text.first())
        assertTrue(URL(text.last()).readText().contains("森林音乐会 小演员招募"))
        waitToast(detail.getString(R.string.share_success))
    }

    @Test
    fun aDetailRecreatedByTheSystemStillFillsItsCrewTab() {
        TestApp.signIn("13800000001")
        val intent = Intent(RuntimeEnvironment.getApplication(), FlexibleDetailActivity::class.java).putExtra("id", "1")
        // Built through a controller instead of launch, because recreate is called on the
        // controller.
        val screen = Robolectric.buildActivity(FlexibleDetailActivity::class.java, intent).setup()
        waitFor("detail shown") { screen.get().flexibleDetailFragment.view?.findViewById<TextView>(R.id.tv_story_desc)?.text?.isNotEmpty() == true }
        // The system recreates the screen (the phone is turned); the detail answer comes again and
        // the crew tab, restored with the screen, takes the crew from it.
        val detail = screen.recreate().get()
        // The group fragment is looked up in the fragment manager of the recreated activity and
        // must still fill with two creators.
        val group = detail.supportFragmentManager.fragments.first { it is FlexibleGroupFragment }.requireView()
                .findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("creators") { group.adapter!!.itemCount == 2 }
    }
}
