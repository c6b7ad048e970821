/*
 * Exercises the main screen and home feed against the test server. Tests sign in, launch
 * MainActivity, reach fragment views through its fragment manager and compare what the views show
 * with the JSON the same server returns for the same request. Helpers find nested views by type,
 * force layout so RecyclerView holders and ViewPager pages exist, and tap banner pages. down(path)
 * makes a server path fail while its block runs, to check how screens handle a failed load. Waits
 * poll until asynchronous loads reach the views.
 */
package com.bj.xd

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bj.xd.TestApp.down
import com.bj.xd.TestApp.get
import com.bj.xd.TestApp.launch
import com.bj.xd.TestApp.layout
import com.bj.xd.TestApp.pullDown
import com.bj.xd.TestApp.texts
import com.bj.xd.TestApp.waitFor
import com.bj.xd.TestApp.waitStarted
import com.bj.xd.TestApp.waitToast
import com.bj.xd.activity.FlexibleDetailActivity
import com.bj.xd.activity.H5Activity
import com.bj.xd.activity.MainActivity
import com.bj.xd.activity.PartnerActivity
import com.bj.xd.activity.PartnerDescActivity
import com.bj.xd.activity.TeacherActivity
import com.bj.xd.activity.TeacherDescActivity
import com.bj.xd.activity.TopicDetailActivity
import com.bj.xd.activity.VideoActivity
import com.bj.xd.bean.PartnerBean
import com.bj.xd.bean.TeacherBean
import com.bj.xd.fragment.FlexibleFragment
import com.bj.xd.fragment.HomeFragment
import com.bj.xd.fragment.MessageFragment
import com.bj.xd.fragment.MyFragment
import com.bj.xd.fragment.activity.AllFlexibleFragment
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.google.gson.JsonObject
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** Issue 3: the main screen's four pages, the home feed, banners, likes from the grid, partners, teachers, H5. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {
    /**
     * Touching TestApp.server makes sure the test server runs before any test signs in.
     */
    init {
        TestApp.server
    }

    /**
     * Signs in and launches MainActivity with launch's default intent; the screen type is inferred
     * from the return type.
     */
    private fun main(phone: String): MainActivity {
        TestApp.signIn(phone)
        return launch()
    }

    /**
     * Returns the view of the first fragment of type T; it throws if no such fragment exists or
     * its view is not created yet.
     */
    private inline fun <reified T : Fragment> MainActivity.page(): View =
            supportFragmentManager.fragments.first { it is T }.requireView()

    /** The home page once its first page of videos is shown. */
    private fun home(main: MainActivity): View {
        // The home feed loads asynchronously, so this waits until the grid holds at least one
        // video before returning.
        val home = main.page<HomeFragment>()
        waitFor("home feed") { grid(home).adapter!!.itemCount > 0 }
        return home
    }

    private fun grid(home: View) = home.findViewById<RecyclerView>(R.id.recyclerView)

    /**
     * The feed data for a user and page, as the server sends it; tests build their expected values
     * from it.
     */
    private fun feed(uid: String, page: Int = 1): JsonObject =
            get("/xidou/rotationchart?uid=$uid&page=$page").getAsJsonObject("data")

    /**
     * One video's info for a user, including like_count and is_like as that user sees them.
     */
    private fun videoInfo(uid: String, did: String): JsonObject =
            get("/xidou/getVideo?uid=$uid&did=$did&page=1").getAsJsonObject("videoinfo")

    /** The grid's row at a position, laid out. */
    private fun row(home: View, position: Int): View {
        // Laying out first makes the grid bind holders; the !! fails if the row at that position
        // is not laid out.
        layout(home)
        return grid(home).findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Depth-first search that returns the view itself or its first descendant of the given class,
     * or null if there is none.
     */
    private fun <T : View> find(view: View, cls: Class<T>): T? {
        if (cls.isInstance(view)) return cls.cast(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), cls)?.let { return it }
        return null
    }

    /**
     * The banner widget holds a ViewPager; its adapter count is compared with the number of banner
     * entries in the feed.
     */
    private fun bannerPager(home: View, id: Int) = find(home.findViewById<Banner>(id), ViewPager::class.java)!!

    /** Taps the banner's page at a position (the image the banner shows there). */
    private fun tapBanner(pager: ViewPager, position: Int) {
        // Jumps to the page without animation, then lays out so the page views have positions.
        pager.setCurrentItem(position, false)
        layout(pager)
        (0 until pager.childCount).map { pager.getChildAt(it) }.first { it.left == pager.scrollX }.performClick()
    }

    /**
     * Uses seeded user 3, whose feed has more than one page.
     */
    @Test
    fun homeFeedShowsBannersAndGridRefreshesOnPullAndLoadsPagesUntilTheLast() {
        val main = main("13800000003")
        val home = home(main)
        val data = feed("3")
        assertEquals(data.getAsJsonArray("rotationA").size(), bannerPager(home, R.id.ad_banner).adapter!!.count)
        assertEquals(data.getAsJsonArray("rotationB").size(), bannerPager(home, R.id.flexible_banner).adapter!!.count)
        assertTrue(texts(home.findViewById(R.id.ad_banner)).contains(data.getAsJsonArray("rotationA")[0].asJsonObject.get("title").asString))
        val videos = data.getAsJsonArray("video")
        assertEquals(videos.size(), grid(home).adapter!!.itemCount)
        val first = videos[0].asJsonObject
        // The cover URL in the feed is absolute and is served with a non-empty body.
        assertTrue(URL(first.get("image_src").asString).readBytes().isNotEmpty())  // covers load as full addresses
        assertTrue(texts(row(home, 0)).containsAll(listOf(first.get("nickname").asString, first.get("like_count").asString)))

        // Another user likes (or unlikes) the first video; a pull-down shows the count the server now keeps.
        val did = first.get("did").asString
        get("/xidou/click?uid=4&did=$did&click_type=${1 - videoInfo("4", did).get("is_like").asInt}")
        // The request above sends click_type 1 minus is_like, so user 4 always toggles: is_like 1
        // sends 0 (unlike) and is_like 0 sends 1 (like). The count user 3 sees therefore always
        // changes.
        val count = videoInfo("3", did).get("like_count").asString
        assertFalse(count == first.get("like_count").asString)
        // Pulling down reloads page one, which brings the new count into the first row.
        pullDown(home.findViewById(R.id.refreshLayout))
        waitFor("refreshed count") { row(home, 0).findViewById<TextView>(R.id.tv_heart_num).text == count }

        // Scrolling to the end loads the next page, up to the last one, which says there is no more.
        val scroll = find(home, NestedScrollView::class.java)!!
        // Counts the videos the grid should hold; for a pagecount of 3 the loop adds pages 2 and
        // 3, one scroll each.
        var shown = videos.size()
        for (page in 2..data.get("pagecount").asInt) {
            shown += feed("3", page).getAsJsonArray("video").size()
            layout(home)
            // Scrolling to the bottom of the scroll view's content is what asks for the next page.
            scroll.scrollTo(0, scroll.getChildAt(0).height)
            waitFor("page $page") { grid(home).adapter!!.itemCount == shown }
        }
        // Checks that the feed has more than one page, so the loop above ran at least once.
        assertTrue(data.get("pagecount").asInt > 1)
        layout(home)
        // A further scroll at the last page shows the no-more toast and adds no rows.
        scroll.scrollTo(0, scroll.getChildAt(0).height)
        waitToast(main.getString(R.string.no_many))
        assertEquals(shown, grid(home).adapter!!.itemCount)
    }

    @Test
    fun bannersPageThroughTheirImagesAndATapOpensTheWebPageOrTheScreenItNames() {
        val main = main("13800000003")
        val home = home(main)
        val data = feed("3")
        val ad = bannerPager(home, R.id.ad_banner)
        // Switching the pager without animation shows the second banner's title.
        ad.setCurrentItem(1, false)
        assertTrue(texts(home.findViewById(R.id.ad_banner)).contains(data.getAsJsonArray("rotationA")[1].asJsonObject.get("title").asString))
        val opened = HashSet<String>()
        // Taps every banner in both lists and records the class of each screen opened.
        for ((id, list) in listOf(R.id.ad_banner to "rotationA", R.id.flexible_banner to "rotationB")) {
            data.getAsJsonArray(list).forEachIndexed { i, e ->
                val b = e.asJsonObject
                tapBanner(bannerPager(home, id), i)
                val intent = waitStarted(main)
                opened.add(intent.component!!.className)
                // A banner_type of "1" opens the web page with the banner's URL and title.
                // Otherwise module "1" opens the detail screen with extra "id", "2" opens the
                // topic screen with "topicId", and any other module opens the video screen with
                // "videoId".
                if (b.get("banner_type").asString == "1") {
                    assertEquals(H5Activity::class.java.name, intent.component!!.className)
                    assertEquals(b.get("url").asString, intent.getStringExtra("h5_url"))
                    assertEquals(b.get("title").asString, intent.getStringExtra("title"))
                } else {
                    val (cls, key) = when (b.get("module").asString) {
                        "1" -> FlexibleDetailActivity::class.java to "id"
                        "2" -> TopicDetailActivity::class.java to "topicId"
                        else -> VideoActivity::class.java to "videoId"
                    }
                    assertEquals(cls.name, intent.component!!.className)
                    assertEquals(b.get("jump_id").asString, intent.getStringExtra(key))
                }
            }
        }
        // Four distinct screens were opened, so the seeded banners reach every branch above.
        assertEquals(4, opened.size)
    }

    @Test
    fun likeAndUnlikeFromTheGridChangeTheCountTheServerKeeps() {
        val main = main("13800000004")
        val home = home(main)
        val did = feed("4").getAsJsonArray("video")[0].asJsonObject.get("did").asString
        val before = videoInfo("4", did)
        val count = before.get("like_count").asInt
        val liked = before.get("is_like").asInt == 1
        row(home, 0).findViewById<View>(R.id.ll_praise).performClick()
        // The expected count follows the starting like state: a count of 5 with no like becomes 6,
        // and a count of 5 already liked becomes 4.
        val expected = if (liked) count - 1 else count + 1
        waitFor("like stored") { videoInfo("4", did).get("like_count").asInt == expected }
        assertEquals(!liked, videoInfo("4", did).get("is_like").asInt == 1)
        assertEquals(expected.toString(), row(home, 0).findViewById<TextView>(R.id.tv_heart_num).text.toString())
        // The heart's selected state matches the new like state.
        assertEquals(!liked, row(home, 0).findViewById<View>(R.id.img_heart).isSelected)
        // A second tap undoes the first, and the count returns to where it started.
        row(home, 0).findViewById<View>(R.id.ll_praise).performClick()
        waitFor("unlike stored") { videoInfo("4", did).get("like_count").asInt == count }
        assertEquals(count.toString(), row(home, 0).findViewById<TextView>(R.id.tv_heart_num).text.toString())
    }

    @Test
    fun partnersListOpensAPartnersPage() {
        val main = main("13800000002")
        val home = home(main)
        // The partner entry on the home page opens the partner list, which is fed from the home
        // feed.
        home.findViewById<View>(R.id.rl_partner).performClick()
        val list = launch<PartnerActivity>(waitStarted(main))
        val partners = feed("2").getAsJsonArray("partners").map { it.asJsonObject }
        val rv = list.findViewById<RecyclerView>(R.id.recyclerView)
        layout(rv)
        assertEquals(partners.map { it.get("partner_title").asString }, texts(rv))
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = waitStarted(list)
        // The second row's tap passes that partner's id as the pid extra.
        assertEquals(partners[1].get("id").asString, intent.getStringExtra("pid"))
        val page = launch<PartnerDescActivity>(intent)
        val info = get("/xidou/partners?p_id=${partners[1].get("id").asString}").getAsJsonObject("data").get("partner_info").asString
        waitFor("partner details") { page.findViewById<TextView>(R.id.tv_content_desc).text.toString() == info }
        // With the partner details request failing, the page still ends its loading indicator.
        TestApp.down("/xidou/partners") {
            launch<PartnerDescActivity>(intent)
            waitFor("loading ended") { !TestApp.loading() }
        }
    }

    @Test
    fun teachersListOpensATeachersPage() {
        val main = main("13800000002")
        val home = home(main)
        home.findViewById<View>(R.id.rl_teacher).performClick()
        val list = launch<TeacherActivity>(waitStarted(main))
        val teachers = feed("2").getAsJsonArray("teachers").map { it.asJsonObject }
        val rv = list.findViewById<RecyclerView>(R.id.recyclerView)
        layout(rv)
        assertEquals(teachers.map { it.get("name").asString }, texts(rv))
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = waitStarted(list)
        val page = launch<TeacherDescActivity>(intent)
        // The teacher's details are fetched with the tid the list passed.
        val t = get("/xidou/teachers?t_id=${intent.getStringExtra("tid")}").getAsJsonObject("data")
        assertEquals(teachers[0].get("id").asString, t.get("id").asString)
        waitFor("teacher details") { page.findViewById<TextView>(R.id.tv_brief).text.toString() == t.get("content").asString }
        assertEquals(t.get("name").asString, page.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(t.get("profession").asString, page.findViewById<TextView>(R.id.tv_profession).text.toString())
        assertEquals(t.get("creation").asString, page.findViewById<TextView>(R.id.tv_product).text.toString())
        // A gender of "1" shows the man string; any other value shows the woman string.
        assertEquals(page.getString(if (t.get("gender").asString == "1") R.string.man else R.string.woman),
                page.findViewById<TextView>(R.id.tv_sex).text.toString())
        // With the teacher details request failing, the page still ends its loading indicator.
        TestApp.down("/xidou/teachers") {
            launch<TeacherDescActivity>(intent)
            waitFor("loading ended") { !TestApp.loading() }
        }
    }

    @Test
    fun emptyPartnerAndTeacherListsShowTheEmptyView() {
        val app = RuntimeEnvironment.getApplication()
        // A default-constructed bean passed as the extra gives an empty list, so the empty view
        // shows.
        val partners = launch<PartnerActivity>(Intent(app, PartnerActivity::class.java).putExtra("partnersBeanList", PartnerBean()))
        assertEquals(View.VISIBLE, partners.findViewById<View>(R.id.ll_null_data).visibility)
        val teachers = launch<TeacherActivity>(Intent(app, TeacherActivity::class.java).putExtra("teacherBean", TeacherBean()))
        assertEquals(View.VISIBLE, teachers.findViewById<View>(R.id.ll_null_data).visibility)
    }

    @Test
    fun webPageOpensTheUrlWithTheTitleItIsGiven() {
        TestApp.signIn("13800000002")
        // Takes the first web banner in the second list; first() throws if the feed has none.
        val banner = feed("2").getAsJsonArray("rotationB").map { it.asJsonObject }.first { it.get("banner_type").asString == "1" }
        val url = banner.get("url").asString
        val title = banner.get("title").asString
        val h5 = launch<H5Activity>(Intent(RuntimeEnvironment.getApplication(), H5Activity::class.java)
                .putExtra("h5_url", url).putExtra("title", title))
        assertEquals(url, shadowOf(h5.findViewById<BridgeWebView>(R.id.bridge_webview)).lastLoadedUrl)
        assertEquals(title, h5.findViewById<TextView>(R.id.tv_title).text.toString())
        // The page at that URL is served and contains the title.
        assertTrue(java.net.URL(url).readText().contains(title))
        // The back control finishes the web screen.
        h5.findViewById<View>(R.id.ll_back).performClick()
        assertTrue(h5.isFinishing)
    }

    @Test
    fun mainScreenPagesLoadWhenShownAndTwoBacksCloseTheApp() {
        val main = main("13800000001")
        home(main)
        val flexible = main.supportFragmentManager.fragments.first { it is FlexibleFragment }
        val activities = flexible.childFragmentManager.fragments.first { it is AllFlexibleFragment }
                .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        val praise = main.page<MessageFragment>().findViewById<TextView>(R.id.tv_praise_count)
        // The activities tab has loaded nothing before it is shown.
        assertEquals(0, activities.adapter!!.itemCount)
        val count = get("/news/newsIndex?uid=1").getAsJsonObject("data").get("like_count").asString
        // The message counts are not shown yet either, since that page has not been opened.
        assertFalse(praise.text.toString() == count)

        // Showing the activities tab triggers its first load.
        main.findViewById<View>(R.id.tv_activity).performClick()
        val shown = get("/activity/list?uid=1&page=1").getAsJsonObject("list").getAsJsonArray("data").size()
        waitFor("activities") { activities.adapter!!.itemCount == shown }
        assertTrue(shown > 0)
        main.findViewById<View>(R.id.tv_message).performClick()
        waitFor("message counts") { praise.text.toString() == count }
        main.findViewById<View>(R.id.tv_my).performClick()
        // The "my" tab is the fourth page of the main pager.
        assertEquals(3, main.findViewById<ViewPager>(R.id.view_pager).currentItem)
        val name = get("/my/other?uid=1&fansid=1").getAsJsonObject("data").get("nickname").asString
        waitFor("my page") { main.page<MyFragment>().findViewById<TextView>(R.id.tv_name).text.toString() == name }

        // The first back press only shows the press-again toast and leaves the screen open; the
        // second press finishes it.
        main.onKeyUp(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        waitToast(main.getString(R.string.click_again_and_logout))
        assertFalse(main.isFinishing)
        main.onKeyUp(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(main.isFinishing)
    }

    @Test
    fun aFailedFeedEndsTheLoadingAndAFailedPageIsAskedForAgain() {
        TestApp.signIn("13800000002")
        // down returns the block's value, so MainActivity is launched while the feed request
        // fails; the wait then checks that the loading indicator is hidden.
        val main = down("/xidou/rotationchart") {
            launch<MainActivity>().also { waitFor("loading hidden") { !TestApp.loading() } }
        }
        val home = main.page<HomeFragment>()
        // Before any feed has come, the teachers page opens empty.
        home.findViewById<View>(R.id.rl_teacher).performClick()
        // No feed has arrived yet, so the teachers list opens empty.
        val teachers = launch<TeacherActivity>(waitStarted(main))
        assertEquals(View.VISIBLE, teachers.findViewById<View>(R.id.ll_null_data).visibility)

        layout(home)
        // Once down's block has ended, the feed request works again, and pulling down loads page
        // one.
        pullDown(home.findViewById(R.id.refreshLayout))
        val first = feed("2").getAsJsonArray("video").size()
        waitFor("home feed") { grid(home).adapter!!.itemCount == first }
        // Page 2 fails once; the next scroll to the end asks for it again.
        val scroll = find(home, NestedScrollView::class.java)!!
        fun toEnd() {
            layout(home)
            // Scrolling to the top first makes each call a fresh scroll to the end.
            scroll.scrollTo(0, 0)
            scroll.scrollTo(0, scroll.getChildAt(0).height)
        }
        // Page two is requested while the feed request fails, so that request fails.
        down("/xidou/rotationchart") { toEnd() }
        val second = first + feed("2", 2).getAsJsonArray("video").size()
        // Each failed check scrolls to the end again, because the grid asks for page two again
        // only on a new scroll.
        waitFor("page 2") { (grid(home).adapter!!.itemCount == second).also { if (!it) toEnd() } }
    }
}
