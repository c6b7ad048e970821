/*
 * Exercises the video screen, its comment popup, share sheet, delete flow and another user's page
 * under Robolectric, against the shared test server. Each test opens a video through open, which
 * signs in and looks up the uploader's uid on the server. It then launches the activity with the
 * same extras its tiles send and waits for the details to render. Assertions compare what the
 * views show with fresh reads from endpoints such as getVideo and getCommentList, so a check
 * passes only when both the screen and the stored data changed. Because all tests share one
 * server, several first set the like or follow state with a direct request.
 */
package com.bj.xd

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bj.xd.TestApp.get
import com.bj.xd.TestApp.launch
import com.bj.xd.TestApp.layout
import com.bj.xd.TestApp.pullDown
import com.bj.xd.TestApp.texts
import com.bj.xd.TestApp.waitFor
import com.bj.xd.TestApp.waitStarted
import com.bj.xd.TestApp.waitToast
import com.bj.xd.activity.MyFollow
import com.bj.xd.activity.OtherPersonActivity
import com.bj.xd.activity.VideoActivity
import com.bj.xd.activity.my.MyFansActivity
import com.bj.xd.fragment.OtherAllProjectFragment
import com.bj.xd.fragment.OtherMatchProjectFragment
import com.bj.xd.popup.CommentPopup
import com.bj.xd.popup.ShareFrag
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView
import java.net.URL

/** Issue 4: the video page, likes, follow, comments, sharing, deleting, and another user's page. */
@RunWith(RobolectricTestRunner::class)
class VideoTest {
    /**
     * Reading TestApp.server brings the server up before any request or launch in the tests.
     */
    init {
        TestApp.server
    }

    /**
     * Returns only the videoinfo object from page 1 of the video response; fields such as is_like
     * are as seen by the uid passed in.
     */
    private fun info(uid: String, did: String): JsonObject =
            get("/xidou/getVideo?uid=$uid&did=$did&page=1").getAsJsonObject("videoinfo")

    /** Opens the video as its tiles do (extra "videoId"), signed in with the phone, once its details show. */
    private fun open(phone: String, did: String): VideoActivity {
        // signIn returns the user's uid, which is used as the viewer when reading the uploader's
        // uid for the "videoUid" extra.
        val uid = TestApp.signIn(phone)
        val intent = Intent(RuntimeEnvironment.getApplication(), VideoActivity::class.java)
                .putExtra("videoId", did).putExtra("videoUid", info(uid, did).get("uid").asString)
        val video = launch<VideoActivity>(intent)
        // tv_content stays empty until the details response arrives, so non-empty text marks the
        // screen as loaded.
        waitFor("video details") { video.text(R.id.tv_content).isNotEmpty() }
        return video
    }

    /**
     * Local helpers for these activities; text here takes a view id, unlike the imported
     * TestApp.text used for rows.
     */
    private fun VideoActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun VideoActivity.click(id: Int) = findViewById<View>(id).performClick()

    /** Finger lifts on the video, quickly one after another. */
    private fun tap(view: View, times: Int = 1) {
        // Every event uses one timestamp, so repeated taps fall within the double-tap window:
        // times = 2 is a double tap and 1 is a single tap.
        val t = SystemClock.uptimeMillis()
        repeat(times) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50f, 50f, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50f, 50f, 0))
        }
    }

    /** The list's row at a position, scrolled into view and laid out. */
    private fun row(rv: RecyclerView, position: Int): View {
        // layout forces a pass so the holder exists; without it, findViewHolderForAdapterPosition
        // returns null and the !! throws.
        rv.scrollToPosition(position)
        layout(rv)
        return rv.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun videoShowsItsDetailsAndATapPausesOrResumesIt() {
        val video = open("13800000003", "4")
        // Each shown field must equal the server's copy, and the player must have been handed
        // video_src and started.
        val info = info("3", "4")
        assertEquals(info.get("nickname").asString, video.text(R.id.tv_name))
        assertEquals(info.get("video_info").asString, video.text(R.id.tv_content))
        assertEquals(info.get("like_count").asString, video.text(R.id.tv_praise_num))
        assertEquals(info.get("discuss_count").asString, video.text(R.id.tv_comment_num))
        val player = video.findViewById<VideoView>(R.id.videoView)
        assertEquals(info.get("video_src").asString, shadowOf(player).videoURIString)
        assertEquals(ShadowVideoView.START, shadowOf(player).currentVideoState)
        // Details that fail to load end the loading state, and the icons wait for them.
        TestApp.down("/xidou/getVideo") {
            val failed = launch<VideoActivity>(video.intent)
            waitFor("loading ended") { !TestApp.loading() }
            for (id in listOf(R.id.img_praise, R.id.img_comment, R.id.img_share)) failed.click(id)
            // A null next activity shows that none of the three icons opened anything while the
            // details were missing.
            assertEquals(null, shadowOf(failed).nextStartedActivity)
        }

        // A single tap pauses and shows img_pause; the next single tap resumes and hides it.
        tap(player)
        waitFor("paused") { video.findViewById<View>(R.id.img_pause).visibility == View.VISIBLE }
        assertEquals(ShadowVideoView.PAUSE, shadowOf(player).currentVideoState)
        tap(player)
        waitFor("playing") { video.findViewById<View>(R.id.img_pause).visibility == View.GONE }
        assertEquals(ShadowVideoView.START, shadowOf(player).currentVideoState)
    }

    @Test
    fun likeButtonTogglesAndADoubleTapLikesTheVideo() {
        get("/xidou/click?uid=3&did=2&click_type=0")
        val video = open("13800000003", "2")
        val count = info("3", "2").get("like_count").asInt
        video.click(R.id.img_praise)
        waitFor("liked") { info("3", "2").get("like_count").asInt == count + 1 }
        assertEquals(1, info("3", "2").get("is_like").asInt)
        assertEquals((count + 1).toString(), video.text(R.id.tv_praise_num))
        video.click(R.id.img_praise)
        waitFor("unliked") { info("3", "2").get("like_count").asInt == count }
        assertEquals(count.toString(), video.text(R.id.tv_praise_num))

        // The double tap after the unlike must like the video, not toggle it, and must leave
        // playback running, so img_pause stays gone.
        tap(video.findViewById(R.id.videoView), 2)
        waitFor("liked by double tap") { info("3", "2").get("like_count").asInt == count + 1 }
        assertEquals((count + 1).toString(), video.text(R.id.tv_praise_num))
        assertEquals(View.GONE, video.findViewById<View>(R.id.img_pause).visibility)
    }

    @Test
    fun followAndUnfollowTheUploaderButNotOneself() {
        get("/relation/followuser?uid=2&fans_uid=4&sub_type=0")
        val video = open("13800000004", "2")
        // A lambda, so each assertion reads the current is_follow from the server.
        val follow = { get("/my/other?uid=2&fansid=4").getAsJsonObject("data").get("is_follow").asInt }
        assertEquals(video.getString(R.string.add_focus), video.text(R.id.tv_focus))
        video.click(R.id.tv_focus)
        waitFor("followed") { video.text(R.id.tv_focus) == video.getString(R.string.has_focused) }
        assertEquals(1, follow())
        video.click(R.id.tv_focus)
        waitFor("unfollowed") { video.text(R.id.tv_focus) == video.getString(R.string.add_focus) }
        assertEquals(0, follow())

        // Opened by the uploader, the follow button is hidden.
        val own = open("13800000002", "2")
        assertEquals(View.GONE, own.findViewById<View>(R.id.tv_focus).visibility)
    }

    @Test
    fun commentsLoadMorePostReplyAndLike() {
        val video = open("13800000004", "1")
        // The comment button starts CommentPopup as an activity; waitStarted hands its intent to
        // launch.
        video.click(R.id.img_comment)
        val popup = launch<CommentPopup>(waitStarted(video))
        val list = { page: Int -> get("/xidou/getCommentList?uid=4&did=1&page=$page") }
        val first = list(1)
        val rv = popup.findViewById<RecyclerView>(R.id.rv_comment)
        // The title is discuss_count followed by the comment_num text.
        assertEquals(info("4", "1").get("discuss_count").asString + popup.getString(R.string.comment_num),
                popup.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(first.getAsJsonArray("data").size(), rv.adapter!!.itemCount)
        assertTrue(texts(row(rv, 0)).contains(first.getAsJsonArray("data")[0].asJsonObject.get("content").asString))

        // The end of the list loads the next page.
        assertTrue(first.get("pagecount").asInt > 1)
        // total is page 1 plus page 2 as the server has them, which is what the adapter should
        // hold after one pull-up.
        val total = first.getAsJsonArray("data").size() + list(2).getAsJsonArray("data").size()
        TestApp.pullUp(popup.findViewById(R.id.refreshLayout))
        waitFor("second page") { rv.adapter!!.itemCount == total }

        // An empty comment is refused; a comment goes to the head of the list and to the server.
        popup.findViewById<View>(R.id.tv_send).performClick()
        waitToast(popup.getString(R.string.comment_cannot_be_null))
        // nanoTime makes each posted text unique, so a match cannot come from an earlier run on
        // the shared server.
        val words = "好听 ${System.nanoTime()}"
        popup.findViewById<EditText>(R.id.et_comment).setText(words)
        popup.findViewById<View>(R.id.tv_send).performClick()
        waitFor("comment shown") { texts(row(rv, 0)).contains(words) }
        val top = list(1).getAsJsonArray("data")[0].asJsonObject
        assertEquals(words, top.get("content").asString)
        assertEquals("4", top.get("uid").asString)
        assertEquals("", popup.findViewById<EditText>(R.id.et_comment).text.toString())

        // Tapping a comment makes the next one a reply to it.
        val target = list(1).getAsJsonArray("data")[1].asJsonObject
        row(rv, 1).performClick()
        val reply = "同意 ${System.nanoTime()}"
        popup.findViewById<EditText>(R.id.et_comment).setText(reply)
        popup.findViewById<View>(R.id.tv_send).performClick()
        waitFor("reply stored") {
            list(1).getAsJsonArray("data")[1].asJsonObject.getAsJsonArray("reply")?.any { it.asJsonObject.get("reply_content").asString == reply } == true
        }
        assertEquals(target.get("comment_id").asString, list(1).getAsJsonArray("data")[1].asJsonObject.get("comment_id").asString)
        // Replies may be folded behind ll_second_comment_num; it is clicked only when visible to
        // unfold them.
        row(rv, 1).findViewById<View>(R.id.ll_second_comment_num).let { if (it.visibility == View.VISIBLE) it.performClick() }
        waitFor("reply shown") { texts(row(rv, 1)).contains(reply) }
        // Without another tap the next comment is top-level again.
        val after = "再来 ${System.nanoTime()}"
        popup.findViewById<EditText>(R.id.et_comment).setText(after)
        popup.findViewById<View>(R.id.tv_send).performClick()
        waitFor("top-level again") { texts(row(rv, 0)).contains(after) }

        // A comment's like goes to the server.
        val liked = list(1).getAsJsonArray("data")[2].asJsonObject
        val likes = liked.get("like_count").asInt
        // The expected count depends on the stored is_like: liked with 3 likes gives 2, not liked
        // with 3 gives 4.
        val expected = if (liked.get("is_like").asInt == 1) likes - 1 else likes + 1
        row(rv, 2).findViewById<View>(R.id.ll_praise).performClick()
        waitFor("comment like stored") { list(1).getAsJsonArray("data")[2].asJsonObject.get("like_count").asInt == expected }
        assertEquals(expected.toString(), row(rv, 2).findViewById<TextView>(R.id.tv_comment_num).text.toString())
    }

    @Test
    fun shareToEachPlatformOrSayItsAppIsMissing() {
        val video = open("13800000003", "4")
        val url = get("/userupload/shareUrl?uid=3&did=4").get("data").asString
        // The link comes in its own request after the details; the share waits for it as a user would.
        val link = VideoActivity::class.java.getDeclaredField("shareUrl").apply { isAccessible = true }
        waitFor("share link") { link.get(video) == url }
        video.click(R.id.img_share)
        waitFor("share dialog") { video.supportFragmentManager.fragments.any { it is ShareFrag } }
        val dialog = video.supportFragmentManager.fragments.first { it is ShareFrag }.requireView()
        // Each Triple holds the button id, the package the share is addressed to and the string
        // shown when that package is absent; the first two packages each serve two buttons.
        val platforms = listOf(
                Triple(R.id.ll_wechat, "com.tencent.mm", R.string.please_install_wechat),
                Triple(R.id.ll_friend_circle, "com.tencent.mm", R.string.please_install_wechat),
                Triple(R.id.ll_qq, "com.tencent.mobileqq", R.string.please_install_qq),
                Triple(R.id.ll_qzone, "com.tencent.mobileqq", R.string.please_install_qq),
                Triple(R.id.ll_sina, "com.sina.weibo", R.string.please_install_sina))
        // Before any install, every button only shows its missing-app toast; ShadowToast.reset
        // clears earlier toasts so waitToast sees this click's toast.
        for ((id, _, missing) in platforms) {
            ShadowToast.reset()
            dialog.findViewById<View>(id).performClick()
            waitToast(video.getString(missing))
        }
        // toSet installs each of the three packages once, with applicationInfo set as well as
        // packageName.
        for (pkg in platforms.map { it.second }.toSet()) {
            shadowOf(video.packageManager).installPackage(PackageInfo().apply {
                packageName = pkg
                applicationInfo = ApplicationInfo().apply { packageName = pkg }
            })
        }
        // Once installed, every button must send ACTION_SEND addressed to its package, with text
        // holding the link and the video description.
        for ((id, pkg, _) in platforms) {
            ShadowToast.reset()
            dialog.findViewById<View>(id).performClick()
            val sent = waitStarted(video)
            assertEquals(Intent.ACTION_SEND, sent.action)
            assertEquals(pkg, sent.`package`)
            val text = sent.getStringExtra(Intent.EXTRA_TEXT)!!
            assertTrue(text, text.contains(url) && text.contains(info("3", "4").get("video_info").asString))
            waitToast(video.getString(R.string.share_success))
        }
    }

    @Test
    fun uploaderDeletesTheirVideoAfterConfirming() {
        // A viewer who is not the uploader gets no delete button.
        assertEquals(View.GONE, open("13800000003", "9").findViewById<View>(R.id.ll_delete).visibility)
        val video = open("13800000004", "9")
        assertEquals(View.VISIBLE, video.findViewById<View>(R.id.ll_delete).visibility)
        video.click(R.id.ll_delete)
        // Delete opens a popup window; its tv_delete then raises the confirming AlertDialog.
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.tv_delete).performClick()
        val cancel = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(video.getString(R.string.be_sure_to_delete_vedio), cancel.findViewById<TextView>(android.R.id.message)!!.text.toString())
        cancel.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        // Cancelling leaves the video in place, so getVideo still answers 200; confirming below
        // finishes the activity, and the server then answers 404.
        assertEquals(200, get("/xidou/getVideo?uid=4&did=9&page=1").get("code").asInt)

        video.click(R.id.ll_delete)
        shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.findViewById<View>(R.id.tv_delete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("closed") { video.isFinishing }
        assertEquals(404, get("/xidou/getVideo?uid=4&did=9&page=1").get("code").asInt)
    }

    @Test
    fun anotherUsersPageShowsDetailsTwoListsOfWorksAndTheirFollowsAndFans() {
        val video = open("13800000004", "2")
        // The uploader's avatar opens their page.
        video.click(R.id.img_head)
        val page = launch<OtherPersonActivity>(waitStarted(video))
        val user = get("/my/other?uid=2&fansid=4").getAsJsonObject("data")
        waitFor("details") { page.findViewById<TextView>(R.id.tv_name).text.toString() == user.get("nickname").asString }
        assertEquals(user.get("fans_count").asString, page.findViewById<TextView>(R.id.tv_fan_num).text.toString())
        assertEquals(user.get("follow_count").asString, page.findViewById<TextView>(R.id.tv_follow_num).text.toString())
        assertEquals(user.get("daily_count").asString, page.findViewById<TextView>(R.id.tv_project_num).text.toString())
        assertEquals(user.get("user_desc").asString, page.findViewById<TextView>(R.id.tv_sign).text.toString())

        // One fragment per is_creation value; each list must match the size of page 1, and its
        // first image address must download.
        for ((cls, creation) in listOf(OtherAllProjectFragment::class.java to 0, OtherMatchProjectFragment::class.java to 1)) {
            val works = get("/my/otherDaily?uid=2&is_creation=$creation&page=1").getAsJsonObject("data").getAsJsonArray("data")
            val rv = page.supportFragmentManager.fragments.first { cls.isInstance(it) }.requireView().findViewById<RecyclerView>(R.id.recyclerView)
            waitFor("works $creation") { rv.adapter!!.itemCount == works.size() }
            assertTrue(URL(works[0].asJsonObject.get("image_src").asString).readBytes().isNotEmpty())  // covers load as full addresses
        }
        // The is_creation=1 list's page 1 is shorter than daily_count, so that list alone cannot
        // make up the count shown in tv_project_num.
        assertTrue(get("/my/otherDaily?uid=2&is_creation=1&page=1").getAsJsonObject("data").getAsJsonArray("data").size() <
                user.get("daily_count").asInt)

        // Follows open MyFollow and fans open MyFansActivity; each list must show the server's
        // page 1 names in order.
        for ((id, path) in listOf(R.id.ll_follow to "otherFollow", R.id.ll_fans to "otherFans")) {
            page.findViewById<View>(id).performClick()
            val intent = waitStarted(page)
            assertEquals(if (path == "otherFollow") MyFollow::class.java.name else MyFansActivity::class.java.name, intent.component!!.className)
            // Launched as a plain Activity because the two screens are different types.
            val people = launch<android.app.Activity>(intent)
            val names = get("/my/$path?uid=2&fans_uid=4&page=1").getAsJsonObject("data").getAsJsonArray("data").map { it.asJsonObject.get("nickname").asString }
            val rv = people.findViewById<RecyclerView>(R.id.recyclerView)
            waitFor("$path list") { rv.adapter!!.itemCount == names.size }
            assertTrue(names.isNotEmpty())
            assertEquals(names, names.indices.map { row(rv, it).findViewById<TextView>(R.id.tv_name).text.toString() })
        }
    }

    @Test
    fun commentsWithAnEmptyReplyListShow() {
        // emptyReplies makes getVideo answers carry empty reply lists while the popup opens; the
        // block returns the popup.
        val popup = TestApp.emptyReplies("/xidou/getVideo") {
            val video = open("13800000004", "1")
            video.click(R.id.img_comment)
            launch<CommentPopup>(waitStarted(video))
        }
        val rv = popup.findViewById<RecyclerView>(R.id.rv_comment)
        // Every row is scrolled into view in turn; at least one nested reply list must render
        // empty.
        val replies = (0 until rv.adapter!!.itemCount).map { row(rv, it).findViewById<RecyclerView>(R.id.rv_second_comment).adapter!!.itemCount }
        assertTrue(replies.contains(0))
    }

    @Test
    fun aCommentWithNoStoredUserIsRefusedAndAFailedCommentPageLoadsOnTheNextPull() {
        // Launched with no signIn, so no user is stored and the server refuses the comment with
        // its own message.
        val guest = launch<VideoActivity>(Intent(RuntimeEnvironment.getApplication(), VideoActivity::class.java)
                .putExtra("videoId", "1").putExtra("videoUid", "1"))
        waitFor("video details") { guest.text(R.id.tv_content).isNotEmpty() }
        guest.click(R.id.img_comment)
        val refused = launch<CommentPopup>(waitStarted(guest))
        refused.findViewById<EditText>(R.id.et_comment).setText("好听")
        refused.findViewById<View>(R.id.tv_send).performClick()
        waitToast("用户不存在")

        val video = open("13800000004", "1")
        video.click(R.id.img_comment)
        val popup = launch<CommentPopup>(waitStarted(video))
        val rv = popup.findViewById<RecyclerView>(R.id.rv_comment)
        // The popup's rows plus the server's page 2 give the count after a successful load-more.
        val total = rv.adapter!!.itemCount + get("/xidou/getCommentList?uid=4&did=1&page=2").getAsJsonArray("data").size()
        val refresh = popup.findViewById<View>(R.id.refreshLayout)
        // The first pull-up runs while /xidou/getVideo is down; loadMoreUntil then pulls until the
        // adapter holds total.
        TestApp.down("/xidou/getVideo") { TestApp.pullUp(refresh) }
        TestApp.loadMoreUntil(refresh, rv, total)
    }

    @Test
    fun anotherUsersWorksRecreatedByTheSystemLoadOnAPull() {
        val video = open("13800000004", "2")
        video.click(R.id.img_head)
        // The system recreates the screen (the phone is turned): its pages come back before it shows.
        val page = Robolectric.buildActivity(OtherPersonActivity::class.java, waitStarted(video)).setup().recreate().get()
        for ((cls, creation) in listOf(OtherAllProjectFragment::class.java to 0, OtherMatchProjectFragment::class.java to 1)) {
            val works = get("/my/otherDaily?uid=2&is_creation=$creation&page=1").getAsJsonObject("data").getAsJsonArray("data")
            val view = page.supportFragmentManager.fragments.first { cls.isInstance(it) }.requireView()
            // Laying out the fragment's view lets its refresh layout take the pull.
            layout(view)
            val refresh = view.findViewById<ViewGroup>(R.id.refreshLayout)
            pullDown(refresh)
            waitFor("works $creation") { view.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount == works.size() }
            // The refresh layout's first child is the SwipeRefreshLayout; waiting until it stops
            // refreshing proves the pull ends its spinner.
            waitFor("refresh ended") { !(refresh.getChildAt(0) as SwipeRefreshLayout).isRefreshing }
        }
    }
}
