/*
 * Robolectric tests for an activity's contest screens: questions and their videos, uploading a
 * work, the user's uploaded work, browsing and liking works by question, the audition ranking and
 * the show lists. Each test launches a screen from a hand-built intent or from one another screen
 * started, waits for server data to reach the views and checks it against the server's answers or
 * stored rows. frames() gives the media reader a first frame for each served video before every
 * test, picked() builds a picker result for a generated file, and rows() forces layout so rows
 * exist to read.
 */
package com.bj.xd

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.bj.xd.TestApp.get
import com.bj.xd.TestApp.launch
import com.bj.xd.TestApp.pullDown
import com.bj.xd.TestApp.server
import com.bj.xd.TestApp.signIn
import com.bj.xd.TestApp.texts
import com.bj.xd.TestApp.waitFor
import com.bj.xd.TestApp.waitStarted
import com.bj.xd.TestApp.waitToast
import com.bj.xd.activity.AuditionResultActivity
import com.bj.xd.activity.FlexibleDetailActivity
import com.bj.xd.activity.HadUpLoadProjectActivity
import com.bj.xd.activity.ProjectListActivity
import com.bj.xd.activity.ProjectUploadActivity
import com.bj.xd.activity.QuestionListActivity
import com.bj.xd.activity.ShowListActivity
import com.bj.xd.activity.VideoActivity
import com.bj.xd.activity.WatchQuestionVideoActivity
import com.bj.xd.util.Constant
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

/** Issue 8: questions and their videos, uploading a work, my work, works by question, results, shows (activity 1). */
@RunWith(RobolectricTestRunner::class)
class ContestTest {
    /**
     * Reading TestApp.server here makes it exist before any test code runs.
     */
    init {
        TestApp.server
    }

    /**
     * A getter, so each use reads the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The first frames the media reader gives for the served question and show videos. */
    @Before
    fun frames() {
        // Each key is Constant.ossUrl plus the media path, the address the tests expect the app to
        // use for that video; an 8x8 bitmap at time 0 is enough for a thumbnail.
        for (name in listOf("clip_1", "show_1", "show_2")) {
            ShadowMediaMetadataRetriever.addFrame(Constant.ossUrl + "media/$name.mp4", 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        }
    }

    /** Waits for at least n rows, laying the list out when nothing else does. */
    private fun rows(list: RecyclerView, n: Int): RecyclerView {
        waitFor("$n rows") {
            // Each wait pass that sees fewer than n children measures and lays out the list at an
            // exact 1080x4000, so rows get created even when no layout pass has come.
            if (list.childCount < n) {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
                list.layout(0, 0, 1080, 4000)
            }
            // Counts laid-out children, not adapter items, and at least n, so lists with more rows
            // also pass.
            list.childCount >= n
        }
        return list
    }

    /** The question list as the activity detail's stage row opens it. */
    private fun questions(userStage: String): QuestionListActivity = launch(Intent(app, QuestionListActivity::class.java)
            .putExtra("activityId", 1).putExtra("user_stage", userStage))

    /**
     * The question lists used here hold two questions.
     */
    private fun questionRows(activity: QuestionListActivity) = rows(activity.findViewById(R.id.recyclerView), 2)

    @Test
    fun questionsAreListedTheirVideoPlaysAndTheirRulesOpen() {
        signIn("13800000001")
        val detail = launch<FlexibleDetailActivity>(Intent(app, FlexibleDetailActivity::class.java).putExtra("id", "1"))
        // ll_see_more exists only once the detail's stage row has been bound, so the wait is on
        // its presence.
        waitFor("question row") { detail.findViewById<View>(R.id.ll_see_more) != null }
        detail.findViewById<View>(R.id.ll_see_more).performClick()
        val open = waitStarted(detail)
        assertEquals(QuestionListActivity::class.java.name, open.component!!.className)
        val activity = launch<QuestionListActivity>(open)
        val list = questionRows(activity)
        // In the list, the question number and its text are joined by a tab.
        assertEquals(listOf("第一题\t自选歌曲演唱", "第二题\t情景表演：迷路的小星星"),
                (0..1).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_question).text.toString() })

        list.getChildAt(1).findViewById<View>(R.id.img_question).performClick()
        val play = waitStarted(activity)
        // The player title joins the same two parts with no tab.
        assertEquals("第二题情景表演：迷路的小星星", play.getStringExtra("title"))
        val player = launch<WatchQuestionVideoActivity>(play)
        assertEquals("第二题情景表演：迷路的小星星", player.findViewById<TextView>(R.id.app_video_title).text.toString())
        val video = player.findViewById<VideoView>(R.id.video_view)
        // The VideoView gets the Constant.ossUrl address, for which frames() registered a frame.
        assertEquals(Constant.ossUrl + "media/clip_1.mp4", shadowOf(video).videoURIString)
        assertTrue(video.isPlaying)
        // The url extra must also be fetchable, so it is a full address the server answers.
        assertTrue(URL(play.getStringExtra("url")).readBytes().isNotEmpty())

        list.getChildAt(0).findViewById<View>(R.id.tv_question_rule).performClick()
        // The rule opens as an AlertDialog whose message is the question's rule text.
        val rule = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(rule.isShowing)
        assertEquals("演唱一首自选儿童歌曲，时长8到30秒，不得使用伴唱。", shadowOf(rule).message.toString())
    }

    /** A picked file as PictureSelector answers it, with the duration and first frame the media reader gives. */
    private fun picked(durationMs: Int): Intent {
        // 2048 bytes of 0..255 repeating, so the uploaded file size can be checked exactly later.
        val file = File.createTempFile("work_", ".mp4").apply { writeBytes(ByteArray(2048) { it.toByte() }) }
        // The duration is given both to the media reader and to the LocalMedia, so the app sees
        // the same length whichever it reads.
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs.toString())
        ShadowMediaMetadataRetriever.addFrame(file.path, 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888))
        val media = LocalMedia()
        media.path = file.path
        media.mimeType = "video/mp4"
        media.duration = durationMs.toLong()
        // putIntentResult wraps the list as PictureSelector returns a pick, for receiveResult
        // below.
        return PictureSelector.putIntentResult(arrayListOf(media))
    }

    @Test
    fun aWorkIsUploadedForAQuestionAndThenShowsAsUploaded() {
        signIn("13800000001")
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // At user_stage 2 the first question shows the upload button; at stage 3 further down it
        // shows the see-work label.
        val list = questionRows(questions("2"))
        val button = list.getChildAt(0).findViewById<TextView>(R.id.tv_question_upload_btn)
        assertEquals(app.getString(R.string.upload_project), button.text.toString())
        button.performClick()
        val start = waitStarted(list.context as QuestionListActivity)
        // baseId is passed as a String holding the question's id.
        assertEquals("1", start.getStringExtra("baseId"))
        val upload = launch<ProjectUploadActivity>(start)
        val commit = upload.findViewById<View>(R.id.tv_commit)
        commit.performClick()
        // Committing before any video is picked gives select_video and keeps the screen open.
        waitToast(upload.getString(R.string.select_video))

        upload.findViewById<View>(R.id.rl_upload_vedio).performClick()
        val pick = shadowOf(upload).nextStartedActivityForResult
        // The picker must be started for a result with request code 188, and each result below is
        // delivered to that intent.
        assertEquals(188, pick.requestCode)
        // 7000 ms and 31000 ms fall outside the accepted length while 12000 ms below is inside it;
        // each refused pick gives upload_video_time and leaves nothing to commit.
        for (ms in listOf(7000, 31000)) {
            // Toasts are reset before each step so waitToast cannot match a toast from the
            // previous step.
            ShadowToast.reset()
            shadowOf(upload).receiveResult(pick.intent, android.app.Activity.RESULT_OK, picked(ms))
            waitToast(upload.getString(R.string.upload_video_time))
            ShadowToast.reset()
            commit.performClick()
            waitToast(upload.getString(R.string.select_video))
        }
        shadowOf(upload).receiveResult(pick.intent, android.app.Activity.RESULT_OK, picked(12000))
        waitFor("video shown") { upload.findViewById<View>(R.id.img_video).visibility == View.VISIBLE }
        commit.performClick()
        // A video alone is not enough: an empty description gives video_info_cannot_be_null.
        waitToast(upload.getString(R.string.video_info_cannot_be_null))
        upload.findViewById<EditText>(R.id.et_project_brief).setText("我唱《小星星》")
        commit.performClick()
        // No cover was chosen, so the commit asks first; the positive button goes on with the
        // upload.
        val noCover = ShadowDialog.getLatestDialog() as AlertDialog
        noCover.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitToast(upload.getString(R.string.upload_success))
        assertTrue(upload.isFinishing)

        // Store reads are synchronized on the store; the work is user 1's only video row holding
        // activity_id, and single fails on zero or on several.
        val work = synchronized(server.store()) { server.store().where("videos", "uid", "1").single { it.has("activity_id") } }
        assertEquals("1", work.get("base_id").asString)
        assertEquals("我唱《小星星》", work.get("video_info").asString)
        // video_src is a path on the server, and its bytes must number the 2048 that picked wrote.
        assertEquals(2048, URL(server.url() + "/" + work.get("video_src").asString).readBytes().size)
        assertTrue(URL(server.url() + "/" + work.get("image_src").asString).readBytes().isNotEmpty())
        // Reopened at stage 3, the first question shows click_and_see and the second refuses
        // another upload with you_have_uploaded.
        val again = questionRows(questions("3"))
        assertEquals(app.getString(R.string.click_and_see),
                again.getChildAt(0).findViewById<TextView>(R.id.tv_question_upload_btn).text.toString())
        again.getChildAt(1).findViewById<View>(R.id.tv_question_upload_btn).performClick()
        waitToast(app.getString(R.string.you_have_uploaded))
    }

    @Test
    fun myUploadedWorkIsShownAndOpens() {
        signIn("13800000002")
        val activity = questions("3")
        val list = questionRows(activity)
        // At stage 3 the first question's button opens the user's uploaded work instead of the
        // upload screen.
        list.getChildAt(0).findViewById<View>(R.id.tv_question_upload_btn).performClick()
        val mine = launch<HadUpLoadProjectActivity>(waitStarted(activity))
        val rows = rows(mine.findViewById(R.id.recyclerView), 1)
        // The like count comes from the server, so the row is checked against the stored value,
        // not a fixed number.
        val likes = get("/activity/creationInfo?activity_id=1&uid=2").getAsJsonObject("data").get("like_count").asString
        assertTrue(texts(rows.getChildAt(0)).containsAll(listOf(likes, "我唱《虫儿飞》")))
        rows.getChildAt(0).findViewById<View>(R.id.img_project).performClick()
        val open = waitStarted(mine)
        assertEquals(VideoActivity::class.java.name, open.component!!.className)
        // The work's image opens VideoActivity with the work's videoId.
        assertEquals("101", open.getStringExtra("videoId"))
    }

    @Test
    fun worksAreBrowsedByQuestionAndLiked() {
        signIn("13800000003")
        val activity = launch<ProjectListActivity>(Intent(app, ProjectListActivity::class.java).putExtra("activityId", 1))
        // Page 1 of question 1's works for user 3, as nicknames in server order.
        val first = get("/activity/creationList?activity_id=1&uid=3&base_id=1&page=1").getAsJsonObject("creationList")
                .getAsJsonArray("data").map { it.asJsonObject.get("nickname").asString }
        assertTrue(first.containsAll(listOf("朵朵妈妈", "阳光少年")))
        val grid = rows(activity.findViewById(R.id.recyclerView), first.size)
        assertEquals(first, first.indices.map { grid.getChildAt(it).findViewById<TextView>(R.id.tv_name).text.toString() })
        val pager = activity.findViewById<ViewPager>(R.id.view_pager)
        // The banner pager holds two pages, one for each question here.
        assertEquals(2, pager.adapter!!.count)
        waitFor("banner page") { pager.findViewById<TextView>(R.id.tv_title)?.text == "第一题自选歌曲演唱" }
        // Clicking the banner page plays that question's video, passed as the full ossUrl address.
        pager.getChildAt(0).performClick()
        val play = waitStarted(activity)
        assertEquals(WatchQuestionVideoActivity::class.java.name, play.component!!.className)
        assertEquals(Constant.ossUrl + "media/clip_1.mp4", play.getStringExtra("url"))

        // Switching the banner to its second page reloads the grid with question 2's works, one
        // here.
        pager.setCurrentItem(1, false)
        waitFor("works of question 2") { grid.childCount == 1 && grid.getChildAt(0).findViewById<TextView>(R.id.tv_name).text == "小小主持人" }
        // A pull refreshes the chosen question's works, and the loading dialog goes when they are in.
        waitFor("loading hidden") { !TestApp.loading() }
        pullDown(activity.findViewById(R.id.refreshLayout))
        // The loading dialog shows as soon as the pull starts, which is why the wait for it to
        // hide comes first.
        assertTrue(TestApp.loading())
        waitFor("refreshed") { !TestApp.loading() }
        assertEquals(1, grid.adapter!!.itemCount)
        val before = grid.getChildAt(0).findViewById<TextView>(R.id.tv_heart_num).text.toString().toInt()
        grid.getChildAt(0).findViewById<View>(R.id.ll_praise).performClick()
        // The heart count goes up at once on the click; the stored flag and count are then awaited
        // from the server.
        assertEquals((before + 1).toString(), grid.getChildAt(0).findViewById<TextView>(R.id.tv_heart_num).text.toString())
        fun work() = get("/activity/creationList?activity_id=1&uid=3&base_id=2&page=1")
                .getAsJsonObject("creationList").getAsJsonArray("data")[0].asJsonObject
        waitFor("like stored") { work().get("is_like").asInt == 1 }
        assertEquals((before + 1).toString(), work().get("like_count").asString)

        // With six more works question 1 has two pages: a load-more that fails gives its page back,
        // and the next one adds page 2 under page 1.
        val store = TestApp.server.store()
        // Six copies of work 101 with did values 901 to 906 give question 1 enough works for a
        // second page; withRows applies them around the block.
        val copies = (1..6).map { i -> store.find("videos", "did", "101").deepCopy().apply { addProperty("did", "90$i") } }
        TestApp.withRows("videos", copies) {
            pager.setCurrentItem(0, false)
            waitFor("question 1, page 1") { grid.adapter!!.itemCount == 6 }
            val refresh = activity.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            // With /activity/creationList failing, the pull-up must end its loading and leave page
            // 1 as it was.
            TestApp.down("/activity/creationList") {
                TestApp.pullUp(refresh)
                waitFor("load-more failed") { !TestApp.loading() }
            }
            TestApp.pullUp(refresh)
            val page2 = get("/activity/creationList?activity_id=1&uid=3&base_id=1&page=2").getAsJsonObject("creationList").getAsJsonArray("data")
            // Page 2 is read from the server to know its size; the grid must then hold 6 plus that
            // many, so the retry asked for page 2 and not page 3.
            waitFor("page 2 added") { grid.adapter!!.itemCount == 6 + page2.size() }
        }
    }

    @Test
    fun auditionResultsAreRankedByVotes() {
        signIn("13800000004")
        val activity = launch<AuditionResultActivity>(Intent(app, AuditionResultActivity::class.java).putExtra("activityId", 1))
        val ranking = get("/activity/auditionsResult?activity_id=1").getAsJsonObject("data").getAsJsonArray("data")
        // At least three ranked rows, so the order is checked on more than a pair.
        assertTrue(ranking.size() >= 3)
        val list = rows(activity.findViewById(R.id.recyclerView), ranking.size())
        for (i in 0 until ranking.size()) {
            val row = ranking[i].asJsonObject
            // Row i must show the i-th ranked nickname and vote count, so the list keeps the
            // server's ranking order.
            assertTrue(texts(list.getChildAt(i)).containsAll(listOf(row.get("nickname").asString, row.get("vote_count").asString)))
        }
    }

    @Test
    fun showListsAreSortedAndAPlayIsCounted() {
        // With more than a page of shows, a load-more that fails gives its page back.
        val store = TestApp.server.store()
        // Eight copies of show 101 with base_id 901 to 908 give the first page 10 rows; the
        // pull-up inside down fails, and loadMoreUntil then needs load-more to reach 11 rows.
        val copies = (1..8).map { i -> store.find("shows", "base_id", "101").deepCopy().apply { addProperty("base_id", "90$i") } }
        TestApp.withRows("shows", copies) {
            val shows = launch<ShowListActivity>(Intent(app, ShowListActivity::class.java).putExtra("activityId", 1).putExtra("baseId", 2))
            val list = shows.findViewById<RecyclerView>(R.id.recyclerView)
            waitFor("first page") { list.adapter!!.itemCount == 10 }
            val refresh = shows.findViewById<View>(R.id.refreshLayout)
            TestApp.down("/activity/show") { TestApp.pullUp(refresh) }
            TestApp.loadMoreUntil(refresh, list, 11)
        }

        signIn("13800000002")
        val tv = launch<ShowListActivity>(Intent(app, ShowListActivity::class.java).putExtra("activityId", 1).putExtra("baseId", 2))
        assertEquals(tv.getString(R.string.reality_show), tv.findViewById<TextView>(R.id.tv_title).text.toString())
        val list = rows(tv.findViewById(R.id.recyclerView), 3)
        // Reads only laid-out children, of which rows() above made at least three.
        fun titles() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() }
        // The default spinner item lists the latest episode first; choosing item 1 puts the most
        // played first.
        assertEquals(listOf("《少儿才艺大赛》第三期", "《少儿才艺大赛》第二期", "《少儿才艺大赛》第一期"), titles())
        val spinner = tv.findViewById<AppCompatSpinner>(R.id.spinner)
        assertEquals(listOf("最新", "热播"), (0 until spinner.adapter.count).map { spinner.adapter.getItem(it).toString() })
        spinner.setSelection(1)
        waitFor("most played first") { titles().first() == "《少儿才艺大赛》第一期" }

        // Played counts are read from the listing with is_zui=1, picked out by show id 101.
        fun plays() = get("/activity/show?activity_id=1&base_type=2&page=1&is_zui=1").getAsJsonObject("data")
                .getAsJsonArray("data").map { it.asJsonObject }.single { it.get("id").asString == "101" }.get("played_count").asInt
        val before = plays()
        list.getChildAt(0).performClick()
        val play = waitStarted(tv)
        // Clicking a show passes its id as baseId to the player, and launching the player must add
        // one play on the server.
        assertEquals("101", play.getStringExtra("baseId"))
        launch<WatchQuestionVideoActivity>(play)
        waitFor("play counted") { plays() == before + 1 }

        // baseId chooses the kind of show: 2 gives the reality_show title and 3 the net_variety
        // title, each with its own list.
        val web = launch<ShowListActivity>(Intent(app, ShowListActivity::class.java).putExtra("activityId", 1).putExtra("baseId", 3))
        assertEquals(web.getString(R.string.net_variety), web.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(listOf("导师访谈", "幕后花絮：选手的一天"), rows(web.findViewById(R.id.recyclerView), 2).let { l ->
            (0 until l.childCount).map { l.getChildAt(it).findViewById<TextView>(R.id.title).text.toString() } })
    }

    @Test
    fun aWorkIsLikedWithNoStoredUser() {
        // No user is signed in, yet the grid still lists the works.
        val activity = launch<ProjectListActivity>(Intent(app, ProjectListActivity::class.java).putExtra("activityId", 1))
        val grid = rows(activity.findViewById(R.id.recyclerView), 2)
        // No user is signed in: the like goes out with user id 0 and the stand-in refuses it.
        grid.getChildAt(0).findViewById<View>(R.id.ll_praise).performClick()
    }

    @Test
    fun questionsWhoseVideoGivesNoFrameAreListed() {
        signIn("13800000001")
        // Clearing the media reader's registered frames and metadata leaves the question videos
        // with no frame; both questions must still be listed.
        ShadowMediaMetadataRetriever.reset()
        val list = questionRows(questions("2"))
        assertEquals(listOf("第一题\t自选歌曲演唱", "第二题\t情景表演：迷路的小星星"),
                (0..1).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_question).text.toString() })
    }
}
