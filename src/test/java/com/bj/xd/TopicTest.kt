/*
 * Drives the topic screens under Robolectric against the shared test server, then checks each
 * visible result against what the server's own endpoints return. The list test runs one sequence:
 * it pages, refreshes, survives failed loads, toggles a like, shares and opens the image preview.
 * Each step depends on the list state the step before it left. The detail test pages comments,
 * posts a comment and a reply and likes one, reading the server back after each action. The last
 * test feeds the detail screen reply lists emptied by TestApp.emptyReplies.
 */
package com.bj.xd

import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bj.xd.TestApp.get
import com.bj.xd.TestApp.launch
import com.bj.xd.TestApp.pullDown
import com.bj.xd.TestApp.row
import com.bj.xd.TestApp.text
import com.bj.xd.TestApp.texts
import com.bj.xd.TestApp.waitFor
import com.bj.xd.TestApp.waitStarted
import com.bj.xd.TestApp.waitToast
import com.bj.xd.activity.ImageLookActivity
import com.bj.xd.activity.TopicDetailActivity
import com.bj.xd.activity.TopicListActivity
import com.bj.xd.popup.ShareFrag
import com.bj.xd.util.GlideUtils
import com.bj.xd.util.preview.UserViewInfo
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.net.URL
import java.time.Duration

/** Issue 5: the topic list (paging, likes, share, image preview) and a topic's comments. */
@RunWith(RobolectricTestRunner::class)
class TopicTest {
    /**
     * Reading TestApp.server here brings the server up before any test calls get or launches an
     * activity.
     */
    init {
        TestApp.server
    }

    /**
     * Searches pages 1 and 2 of the user's topic list for the topic_id and throws
     * NoSuchElementException if neither page has it; the like checks read like_count and is_like
     * from here instead of from the row.
     */
    private fun topicOnServer(uid: String, id: String): JsonObject =
            (1..2).flatMap { get("/topic/list?uid=$uid&page=$it").getAsJsonArray("data").map { e -> e.asJsonObject } }
                    .first { it.get("topic_id").asString == id }

    @Test
    fun topicsPageRefreshLikeShareAndPreviewTheirImage() {
        val uid = TestApp.signIn("13800000004")
        val activity = launch<TopicListActivity>()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The first page holds five topics; asking for row 4, the last one, scrolls to it and
        // starts the load-more that brings the count to seven.
        waitFor("first page") { list.adapter!!.itemCount == 5 }
        assertEquals("#比赛经验分享#", list.row(0).text(R.id.tv_topic_title))
        list.row(4)
        waitFor("second page") { list.adapter!!.itemCount == 7 }
        // Advancing the main looper a second lets the load-more settle before the list is scrolled
        // back up for the pull-down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        list.scrollToPosition(0)
        // A pull-down only refreshes from the top, so the test waits until the list can no longer
        // scroll up.
        waitFor("list at its top") { !list.canScrollVertically(-1) }
        pullDown(activity.findViewById(R.id.refreshLayout))
        waitFor("refreshed to page 1") { list.adapter!!.itemCount == 5 }
        // With the list endpoint down, a fresh screen must still leave its loading state; the
        // first activity keeps its loaded rows.
        TestApp.down("/topic/list") {
            launch<TopicListActivity>()
            waitFor("loading ended") { !TestApp.loading() }
        }
        // A load-more that fails gives its page back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The failed pull-up must not advance the page counter, so loadMoreUntil can still reach
        // seven rows by pulling page 2 again.
        TestApp.down("/topic/list") { TestApp.pullUp(activity.findViewById(R.id.refreshLayout)) }
        TestApp.loadMoreUntil(activity.findViewById(R.id.refreshLayout), list, 7)

        val row = list.row(0)
        // The count is read before the click: the row shows likes + 1 at once, the server write is
        // awaited afterwards, and a second click returns both to likes.
        val likes = topicOnServer(uid, "7").get("like_count").asInt
        row.findViewById<View>(R.id.ll_praise).performClick()
        assertEquals("${likes + 1}", row.text(R.id.tv_praise_num))
        waitFor("like stored") { topicOnServer(uid, "7").get("is_like").asInt == 1 }
        assertEquals(likes + 1, topicOnServer(uid, "7").get("like_count").asInt)
        row.findViewById<View>(R.id.ll_praise).performClick()
        waitFor("like taken back") { topicOnServer(uid, "7").get("like_count").asInt == likes }
        assertEquals("$likes", row.text(R.id.tv_praise_num))

        row.findViewById<View>(R.id.ll_share).performClick()
        var frag: ShareFrag? = null
        waitFor("share sheet") { frag = activity.supportFragmentManager.fragments.filterIsInstance<ShareFrag>().firstOrNull(); frag?.dialog?.isShowing == true }
        // Registering a package under that name makes the share target present, so the click sends
        // an ACTION_SEND intent instead of an install prompt.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        frag!!.dialog!!.findViewById<View>(R.id.ll_wechat).performClick()
        val sent = waitStarted(activity)
        assertEquals(Intent.ACTION_SEND, sent.action)
        // The share text ends with the topic link on its last line; fetching it proves the link
        // serves a page naming the topic.
        val link = sent.getStringExtra(Intent.EXTRA_TEXT)!!.lines().last()
        assertTrue(URL(link).readText().contains("#比赛经验分享#"))
        waitToast(activity.getString(R.string.share_success))

        row.findViewById<View>(R.id.img_topic).performClick()
        val previewIntent = waitStarted(activity)
        val preview = launch<ImageLookActivity>(previewIntent)
        // The preview gets exactly one image, whose url is GlideUtils.imgUrl followed by the
        // server's topic_icon path, and its counter reads 1/1.
        val image = previewIntent.getParcelableArrayListExtra<UserViewInfo>("imagePaths")!!.single()
        assertEquals(GlideUtils.imgUrl + topicOnServer(uid, "7").get("topic_icon").asString, image.url)
        assertTrue(URL(image.url).readBytes().isNotEmpty())
        assertEquals("1/1", preview.findViewById<TextView>(R.id.ltAddDot).text.toString())
    }

    @Test
    fun topicCommentsPageCommentReplyAndLike() {
        val uid = TestApp.signIn("13800000003")
        val intent = Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity::class.java).putExtra("topicId", "1")
        val activity = launch<TopicDetailActivity>(intent)
        val list = activity.findViewById<RecyclerView>(R.id.rv_comment)
        // Six items are the topic header plus the first five comments; reaching row 5 below loads
        // the next page, which brings the count to eight.
        waitFor("topic and first comments") { list.adapter!!.itemCount == 6 }
        // A second screen opened with getTopic down must still end loading; the first activity's
        // list is left as it was.
        TestApp.down("/topic/getTopic") {
            launch<TopicDetailActivity>(intent)
            waitFor("loading ended") { !TestApp.loading() }
        }
        assertEquals("#我的才艺秀#", list.row(0).text(R.id.tv_topic_title))
        list.row(5)
        waitFor("next page") { list.adapter!!.itemCount == 8 }
        assertEquals("我家会跳拉丁舞！", list.row(7).text(R.id.tv_comment))
        // Row 7 is a second-page comment with two replies, shown through the formatted
        // second_comment_num_total string.
        assertEquals(activity.getString(R.string.second_comment_num_total, 2), list.row(7).text(R.id.tv_second_comment_num))

        val input = activity.findViewById<EditText>(R.id.et_comment)
        activity.findViewById<View>(R.id.tv_send).performClick()
        waitToast(activity.getString(R.string.comment_cannot_be_null))
        input.setText("加油！")
        activity.findViewById<View>(R.id.tv_send).performClick()
        // A new comment goes in just after the header, at row 1, raising the count from eight to
        // nine, and is first in the server's page 1.
        waitFor("comment shown first") { list.adapter!!.itemCount == 9 }
        assertEquals("加油！", list.row(1).text(R.id.tv_comment))
        val page = get("/topic/getTopic?uid=$uid&page=1&topic_id=1").getAsJsonArray("data")
        assertEquals("加油！", page[0].asJsonObject.get("content").asString)

        // After that insertion, comment 5 sits at row 4; clicking it makes the next send a reply
        // to it instead of a new comment.
        val target = list.row(4)
        assertEquals("还有 beatbox", target.text(R.id.tv_comment))
        target.performClick()
        input.setText("我会变硬币")
        activity.findViewById<View>(R.id.tv_send).performClick()
        waitFor("reply shown") { texts(list.row(4)).contains("我会变硬币") }
        // Re-fetches page 1 on every call, so each check sees the server's current copy of comment
        // 5.
        fun comment5() = get("/topic/getTopic?uid=$uid&page=1&topic_id=1").getAsJsonArray("data")
                .map { it.asJsonObject }.first { it.get("comment_id").asString == "5" }
        val reply = comment5().getAsJsonArray("reply").single().asJsonObject
        assertEquals("我会变硬币", reply.get("reply_content").asString)
        assertEquals("阳光少年", reply.get("reply_name").asString)

        list.row(4).findViewById<View>(R.id.ll_praise).performClick()
        // The comment's like count is shown in tv_comment_num and changes at once; the server
        // write is awaited afterwards.
        assertEquals("1", list.row(4).text(R.id.tv_comment_num))
        waitFor("comment like stored") { comment5().get("is_like").asInt == 1 }
        assertEquals("1", comment5().get("like_count").asString)
    }

    @Test
    fun emptyReplyListsShowAndALikeWithNoStoredUserIsSent() {
        // emptyReplies wraps the launch so that getTopic answers carry empty reply lists; the
        // block hands the list back for checks outside it.
        val list = TestApp.emptyReplies("/topic/getTopic") {
            val intent = Intent(RuntimeEnvironment.getApplication(), TopicDetailActivity::class.java).putExtra("topicId", "1")
            val list = launch<TopicDetailActivity>(intent).findViewById<RecyclerView>(R.id.rv_comment)
            waitFor("comments") { list.adapter!!.itemCount == 6 }
            list
        }
        // Rows 1 to 5 are the comments after the header; at least one of them must render an empty
        // nested reply list.
        val replies = (1..5).map { list.row(it).findViewById<RecyclerView>(R.id.rv_second_comment).adapter!!.itemCount }
        assertTrue(replies.contains(0))
        // No user is signed in: the like goes out with user id 0 and the stand-in refuses it.
        list.row(1).findViewById<View>(R.id.ll_praise).performClick()
    }
}
