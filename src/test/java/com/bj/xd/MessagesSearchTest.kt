/*
 * Robolectric tests run the app's message lists, search, settings and help screens in process and
 * check what they show against a local server reached through TestApp. Most tests sign a phone
 * number in, launch MainActivity, find a tab's fragment view with pageOf and open the next screen
 * from one of its views. Expected values are read with get from the same server paths the screens
 * load, so row counts and names follow the server's data instead of fixed numbers. Popups are
 * reached through windows, which reads the window manager's list of root views.
 */
package com.bj.xd

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import cn.jpush.android.api.JPushInterface
import com.bj.xd.TestApp.get
import com.bj.xd.TestApp.launch
import com.bj.xd.TestApp.open
import com.bj.xd.TestApp.prefs
import com.bj.xd.TestApp.rows
import com.bj.xd.TestApp.s
import com.bj.xd.TestApp.signIn
import com.bj.xd.TestApp.texts
import com.bj.xd.TestApp.waitFor
import com.bj.xd.TestApp.waitStarted
import com.bj.xd.TestApp.waitToast
import com.bj.xd.activity.AboutUsActivity
import com.bj.xd.activity.FlexibleDetailActivity
import com.bj.xd.activity.LoginActivity
import com.bj.xd.activity.MainActivity
import com.bj.xd.activity.OtherPersonActivity
import com.bj.xd.activity.ProtocolActivity
import com.bj.xd.activity.SearchActivity
import com.bj.xd.activity.Test1
import com.bj.xd.activity.Test2Activity
import com.bj.xd.activity.TestActivity
import com.bj.xd.activity.UseHelpActivity
import com.bj.xd.activity.VarietyListActivity
import com.bj.xd.activity.VideoActivity
import com.bj.xd.db.SearchDB
import com.bj.xd.fragment.HomeFragment
import com.bj.xd.fragment.MessageFragment
import com.bj.xd.fragment.MyFragment
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.google.gson.JsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Issue 10: pushed system messages, likes, comments and fans received, search with history, logout, help pages, the other screens. */
@RunWith(RobolectricTestRunner::class)
class MessagesSearchTest {
    /**
     * Reading TestApp.server forces the TestApp object and that property to initialize as each
     * test instance is built, before any test body signs in or calls get.
     */
    init {
        TestApp.server
    }

    /**
     * Unwraps the list nested as data.data in a server answer, for example the array of likes in
     * the answer to /news/like; a missing key ends the test with an exception.
     */
    private fun page(path: String): JsonArray = get(path).getAsJsonObject("data").getAsJsonArray("data")

    /** The view of MainActivity's page of the given kind, once its views exist. */
    private inline fun <reified F> pageOf(main: MainActivity): View =
            main.supportFragmentManager.fragments.first { it is F }.requireView()

    /**
     * Reads the title bar's tv_title; on a screen without that view, findViewById returns null and
     * the call fails.
     */
    private fun title(activity: Activity) = activity.findViewById<TextView>(R.id.tv_title).text.toString()

    /** The shown windows, the newest (a popup) last. */
    private fun windows(): List<View> {
        // WindowManagerGlobal is a hidden framework class, so it is found by name and its static
        // getInstance is invoked with a null receiver.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        // mViews is private and holds one root view per added window, in the order added; entries
        // are cast to View so a popup's own views can be searched with findViewById.
        return (global.getDeclaredField("mViews").also { it.isAccessible = true }.get(instance) as List<*>).map { it as View }
    }

    @Test
    fun pushedMessageIsStoredAndListed() {
        signIn("13800000002")
        val app = RuntimeEnvironment.getApplication()
        // The broadcast is limited to the app's own package and only reaches receivers that hold
        // the JPUSH_MESSAGE permission.
        app.sendBroadcast(Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(app.packageName)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "森林音乐会开始报名啦"), Manifest.permission.JPUSH_MESSAGE)
        // Runs the queued main-looper work so the receiver has handled the message before
        // MainActivity is launched and the system message list loads.
        shadowOf(Looper.getMainLooper()).idle()
        val main = launch<MainActivity>()
        val list: Activity = open(main, pageOf<MessageFragment>(main).findViewById<View>(R.id.rl_system_msg))
        // Exactly one row is expected: the pushed message.
        val row = rows(list.findViewById(R.id.recyclerView), 1)[0]
        assertTrue(texts(row).contains("森林音乐会开始报名啦"))
        // The ll_null_data view must stay hidden once a row is present.
        assertEquals(View.GONE, list.findViewById<View>(R.id.ll_null_data).visibility)
    }

    @Test
    fun likesOnMyVideosAreListedAndOpenTheVideoOrTheUser() {
        signIn("13800000001")
        val main = launch<MainActivity>()
        val list: Activity = open(main, pageOf<MessageFragment>(main).findViewById<View>(R.id.rl_praise))
        // Read after the list is open, so the expected size matches user 1's first page as the
        // screen loaded it.
        val likes = page("/news/like?uid=1&page=1")
        val row = rows(list.findViewById(R.id.recyclerView), likes.size())[0]
        // At least three likes must exist, so the checks below run on a real first row.
        assertTrue(likes.size() >= 3)
        assertTrue(texts(row).any { it.contains(likes[0].asJsonObject.s("nickname")) })
        row.findViewById<View>(R.id.img_video).performClick()
        val video = waitStarted(list)
        assertEquals(VideoActivity::class.java.name, video.component!!.className)
        // The liked video's did is passed on as the videoId string extra.
        assertEquals(likes[0].asJsonObject.s("did"), video.getStringExtra("videoId"))
        row.findViewById<View>(R.id.img_avatar).performClick()
        val person = waitStarted(list)
        assertEquals(OtherPersonActivity::class.java.name, person.component!!.className)
        // The liker's uid comes back as a string and is compared with the int extra fansId, which
        // defaults to 0 when absent.
        assertEquals(likes[0].asJsonObject.s("uid").toInt(), person.getIntExtra("fansId", 0))
    }

    @Test
    fun commentOnMyVideoIsRepliedToAndAnEmptyReplyRefused() {
        signIn("13800000001")
        val main = launch<MainActivity>()
        val list: Activity = open(main, pageOf<MessageFragment>(main).findViewById<View>(R.id.rl_comment))
        val comments = page("/news/comment?uid=1&page=1")
        // Finds the comment by content rather than position; if none matches, indexOfFirst gives
        // -1 and the row lookup below throws.
        val i = comments.indexOfFirst { it.asJsonObject.s("content") == "弹得很流畅" }
        val row = rows(list.findViewById(R.id.recyclerView), comments.size())[i]
        assertEquals("弹得很流畅", row.findViewById<TextView>(R.id.tv_reply).text.toString())
        row.performClick()
        // Tapping the row adds the reply popup as a window, which is then searched for the send
        // button and comment field.
        val popup = windows().last()
        // Sending before anything is typed must be refused with the comment_cannot_be_null toast.
        popup.findViewById<View>(R.id.bt_send).performClick()
        waitToast(list.getString(R.string.comment_cannot_be_null))
        popup.findViewById<EditText>(R.id.et_comment).setText("谢谢朵朵妈妈")
        popup.findViewById<View>(R.id.bt_send).performClick()
        waitToast(list.getString(R.string.reply_comment_success))
        // The reply is checked through user 1's own video comments: it belongs to did 3 and names
        // 朵朵妈妈 as the one replied to.
        val mine = page("/my/comment?uid=1&type=1&page=1").first { it.asJsonObject.s("content") == "谢谢朵朵妈妈" }.asJsonObject
        assertEquals("3", mine.s("did"))
        assertEquals("朵朵妈妈", mine.s("reply_nickname"))
    }

    @Test
    fun newFanIsListedAndFollowedBack() {
        // signIn returns the uid as a string; the request after it makes user 4 a fan of this
        // account.
        val uid = signIn("13910060058")
        get("/relation/followuser?uid=$uid&fans_uid=4&sub_type=1")
        val main = launch<MainActivity>()
        val list: Activity = open(main, pageOf<MessageFragment>(main).findViewById<View>(R.id.rl_fans))
        val row = rows(list.findViewById(R.id.recyclerView), 1)[0]
        assertEquals("小小主持人", row.findViewById<TextView>(R.id.tv_name).text.toString())
        row.findViewById<View>(R.id.ll_follow).performClick()
        // The label changes only once the follow request is answered, so the test polls until it
        // reads has_focused.
        waitFor("followed back") { row.findViewById<TextView>(R.id.tv_follow).text == list.getString(R.string.has_focused) }
        // The server now lists user 4 first among the accounts this user follows.
        assertEquals("4", page("/my/follow?uid=$uid&page=1")[0].asJsonObject.s("uid"))
    }

    @Test
    fun searchFindsVideosActivitiesAndUsersAndKeepsAHistory() {
        signIn("13800000001")
        val main = launch<MainActivity>()
        var search: SearchActivity = open(main, pageOf<HomeFragment>(main).findViewById<View>(R.id.ll_find))
        // Types a keyword and sends an Enter key-down to the field, which is what starts a search
        // on this screen.
        fun find(word: String) {
            search.findViewById<EditText>(R.id.et_search).setText(word)
            search.findViewById<EditText>(R.id.et_search).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        }
        // An empty keyword must be refused with a toast instead of a search.
        find("")
        waitToast(search.getString(R.string.search_keyword_cannot_be_null))
        val pager = search.findViewById<ViewPager>(R.id.view_pager)
        // Switches the pager without animation and returns tab i's list; it relies on getItem
        // handing back the fragment the pager shows, whose view exists only once attached.
        fun list(i: Int): RecyclerView {
            pager.setCurrentItem(i, false)
            val page = (pager.adapter as FragmentPagerAdapter).getItem(i)
            waitFor("result page $i") { page.view != null }
            return page.requireView().findViewById(R.id.recyclerView)
        }
        // The expected results are fetched for the same keyword, URL-encoded, before the screen
        // searches.
        val found = get("/query/search?uid=1&keyword=%E5%B0%8F").getAsJsonObject("data") // 小
        find("小")
        val videos = found.getAsJsonObject("video").getAsJsonArray("videolist")
        // Each tab must hold as many rows as its server list: video.videolist,
        // activity.activitylist and user.userlist.
        val videoRows = rows(list(0), videos.size())
        rows(list(1), found.getAsJsonObject("activity").getAsJsonArray("activitylist").size())
        val users = rows(list(2), found.getAsJsonObject("user").getAsJsonArray("userlist").size()).map { texts(it) }
        assertTrue(users.any { it.contains("小豆芽") } && users.any { it.contains("小小主持人") })
        // A video result opens VideoActivity; an activity result's image opens
        // FlexibleDetailActivity.
        videoRows[0].performClick()
        assertEquals(VideoActivity::class.java.name, waitStarted(search).component!!.className)
        list(1).getChildAt(0).findViewById<View>(R.id.img_flexible).performClick()
        assertEquals(FlexibleDetailActivity::class.java.name, waitStarted(search).component!!.className)

        // Back on the video tab, so the second search's count is read from tab 0.
        list(0)
        find("舞")
        val dance = get("/query/search?uid=1&keyword=%E8%88%9E").getAsJsonObject("data").getAsJsonObject("video").getAsJsonArray("videolist")
        // The old 小 rows remain until the new answer is bound, so the test waits for the 舞 count;
        // the next assertion makes sure the counts differ, otherwise the wait could pass on stale
        // rows.
        waitFor("dance results") { list(0).adapter!!.itemCount == dance.size() }
        assertTrue(dance.size() != videos.size())
        val chips = search.findViewById<ViewGroup>(R.id.flex_box_layout)
        // Both keywords show as history chips in search order, and the same keys are stored as
        // SearchDB rows through LitePal.
        assertEquals(listOf("小", "舞"), texts(chips))
        assertEquals(listOf("小", "舞"), LitePal.findAll(SearchDB::class.java).map { it.searchKey })

        // Opened again, the history shows; a tap searches, a long press deletes, and all can be cleared.
        search = launch(Intent(search, SearchActivity::class.java))
        // The new screen rebuilds its chips from the stored history.
        val history = search.findViewById<ViewGroup>(R.id.flex_box_layout)
        assertEquals(listOf("小", "舞"), texts(history))
        // Tapping the first chip searches 小 again; the wait below ends when the new video tab
        // shows as many rows as the earlier 小 answer.
        history.getChildAt(0).performClick()
        val again = search.findViewById<ViewPager>(R.id.view_pager)
        val page = (again.adapter as FragmentPagerAdapter).getItem(0)
        waitFor("searched again") { page.view != null && page.requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == videos.size() }
        history.getChildAt(1).performLongClick()
        // Advances the main looper's clock two seconds so work posted with a delay after the long
        // press has run before the history is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(listOf("小"), texts(history))
        assertEquals(listOf("小"), LitePal.findAll(SearchDB::class.java).map { it.searchKey })
        // ll_delete must clear every chip and every stored SearchDB row.
        search.findViewById<View>(R.id.ll_delete).performClick()
        assertEquals(0, history.childCount)
        assertEquals(0, LitePal.findAll(SearchDB::class.java).size)
    }

    @Test
    fun logoutClearsTheTokenAndOpensLogin() {
        val uid = signIn("13910060060")
        val main = launch<MainActivity>()
        val settings: Activity = open(main, pageOf<MyFragment>(main).findViewById<View>(R.id.rl_setting))
        // The token is read before logging out so the server can be asked about it afterwards.
        val token = prefs().getString("token", "")
        settings.findViewById<View>(R.id.tv_logout).performClick()
        assertEquals(LoginActivity::class.java.name, waitStarted(settings).component!!.className)
        // The settings screen finishes itself as LoginActivity starts.
        assertTrue(settings.isFinishing)
        assertEquals("", prefs().getString("token", ""))
        // The old token no longer passes the server's check: any code other than 200 counts as
        // refused.
        assertTrue(get("/sms/checkToken?uid=$uid&user_token=$token").get("code").asInt != 200)
    }

    @Test
    fun aboutUsUsageHelpAndStandardsPagesShow() {
        signIn("13800000002")
        val main = launch<MainActivity>()
        val settings: Activity = open(main, pageOf<MyFragment>(main).findViewById<View>(R.id.rl_setting))
        // This open overload takes a view id on the given screen rather than a view.
        val about: AboutUsActivity = open(settings, R.id.rl_about_us)
        assertEquals(about.getString(R.string.about_us), title(about))
        assertTrue(texts(about.window.decorView).contains(about.getString(R.string.app_name)))
        val help: Activity = open(settings, R.id.rl_use_help)
        val web = help.findViewById<BridgeWebView>(R.id.bridge_webview)
        // The web view's URL arrives later, so the test waits for one and then expects the data
        // string of /my/set?id=2&type=0.
        waitFor("page loaded") { shadowOf(web).lastLoadedUrl != null }
        assertEquals(get("/my/set?id=2&type=0").s("data"), shadowOf(web).lastLoadedUrl)

        // UseHelpActivity is launched directly; standards two and three are expected to show
        // standard1_content as their body text.
        val useHelp = launch<UseHelpActivity>()
        assertEquals(useHelp.getString(R.string.use_help), title(useHelp))
        for ((row, name) in listOf(R.id.rl_standard2 to R.string.standard2, R.id.rl_standard3 to R.string.standard3)) {
            val standard: Activity = open(useHelp, row)
            assertEquals(standard.getString(name), title(standard))
            assertTrue(texts(standard.window.decorView).contains(standard.getString(R.string.standard1_content)))
        }
        // The first standard is opened last and only its title is checked.
        val first: Activity = open(useHelp, R.id.rl_standard1)
        assertEquals(first.getString(R.string.standard1), title(first))
    }

    @Test
    fun everyOtherScreenOpens() {
        // These screens are only launched and checked for their title or for what one tap adds.
        val protocol = launch<ProtocolActivity>()
        assertEquals(protocol.getString(R.string.user_protocol), title(protocol))
        val variety = launch<VarietyListActivity>()
        assertEquals(variety.getString(R.string.net_variety), title(variety))
        val test = launch<TestActivity>()
        test.findViewById<View>(R.id.img).performClick()
        // Runs pending main-looper work so the fragment transaction started by the tap has
        // committed.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(test.supportFragmentManager.fragments.isNotEmpty())
        assertFalse(launch<Test1>().isFinishing)
        val test2 = launch<Test2Activity>()
        // Counts windows before the tap; tapping img_add_pause must add exactly two.
        val shown = windows().size
        test2.findViewById<View>(R.id.img_add_pause).performClick()
        assertEquals(shown + 2, windows().size)
    }

    @Test
    fun searchResultsRebindTheirBadgeAndLikeWithNoStoredUserAndAPercentInALikersNameShows() {
        // SearchActivity is launched directly, with no signIn earlier in this test.
        val search = launch<SearchActivity>()
        val pager = search.findViewById<ViewPager>(R.id.view_pager)
        // Searches a word and returns the first video row once the video tab holds n rows, e.g. 4
        // rows for 小 and 1 for 钢琴.
        fun videos(word: String, n: Int): View {
            search.findViewById<EditText>(R.id.et_search).setText(word)
            search.findViewById<EditText>(R.id.et_search).dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
            val page = (pager.adapter as FragmentPagerAdapter).getItem(0)
            waitFor("result page") { page.view != null }
            return rows(page.requireView().findViewById(R.id.recyclerView), n)[0]
        }
        assertEquals(View.GONE, videos("小", 4).findViewById<View>(R.id.rl_match).visibility)  // a daily video first
        val piano = videos("钢琴", 1)  // a contest work in its place
        assertEquals(View.VISIBLE, piano.findViewById<View>(R.id.rl_match).visibility)
        // No user is signed in: the like goes out with user id 0 and the stand-in refuses it.
        piano.findViewById<View>(R.id.ll_praise).performClick()

        val fan = signIn("13909200008")
        // The nickname is URL-encoded so its percent sign reaches the server as part of the name;
        // the change must be answered with code 200.
        assertEquals(200, get("/my/modify?uid=$fan&nickname=" + java.net.URLEncoder.encode("满分100%", "UTF-8")).get("code").asInt)
        get("/xidou/click?uid=$fan&did=1&click_type=1")
        // The new user has just liked video 1; its owner, user 1, signs in to find that like in
        // the praise list.
        signIn("13800000001")
        val main = launch<MainActivity>()
        val likes: Activity = open(main, pageOf<MessageFragment>(main).findViewById<View>(R.id.rl_praise))
        val names = rows(likes.findViewById(R.id.recyclerView), page("/news/like?uid=1&page=1").size()).map { it.findViewById<TextView>(R.id.tv_name).text.toString() }
        // The expected line is the sb_praise_your_project resource formatted with the nickname as
        // its argument, so the percent sign stays literal; names.toString() becomes the failure
        // message.
        assertTrue(names.toString(), names.contains(likes.getString(R.string.sb_praise_your_project, "满分100%")))
    }
}
