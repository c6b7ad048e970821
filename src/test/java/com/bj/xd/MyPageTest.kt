/*
 * Robolectric tests drive the My tab of MainActivity and the screens it opens, checking each shown
 * value and each edit against a local server reached through TestApp. A test signs a phone number
 * in, waits in myPage until the tab shows that user's ID, opens a screen from one of its views,
 * then compares the screen with answers from get, myInfo or information. Profile pickers are
 * driven by pick, which turns the NumberPicker wheels found by pickers and confirms the dialog.
 * TestApp.down wraps steps that must meet a failing request, and a waitFor or waitToast follows
 * each tap whose result arrives later.
 */
package com.bj.xd

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.bj.xd.TestApp.get
import com.bj.xd.TestApp.launch
import com.bj.xd.TestApp.layout
import com.bj.xd.TestApp.open
import com.bj.xd.TestApp.pullDown
import com.bj.xd.TestApp.rows
import com.bj.xd.TestApp.s
import com.bj.xd.TestApp.server
import com.bj.xd.TestApp.signIn
import com.bj.xd.TestApp.texts
import com.bj.xd.TestApp.waitFor
import com.bj.xd.TestApp.waitStarted
import com.bj.xd.TestApp.waitToast
import com.bj.xd.activity.MainActivity
import com.bj.xd.activity.MyInfoActivity
import com.bj.xd.activity.OtherPersonActivity
import com.bj.xd.activity.TopicDetailActivity
import com.bj.xd.activity.VideoActivity
import com.bj.xd.fragment.MessageFragment
import com.bj.xd.fragment.MyFragment
import com.google.gson.JsonObject
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

/** Issue 9: my page, profile edits, phone, signature, follows, fans, works, comments, orders, followed activities. */
@RunWith(RobolectricTestRunner::class)
class MyPageTest {
    /**
     * Touching TestApp.server initializes the TestApp object before any test body runs.
     */
    init {
        TestApp.server
    }

    /**
     * The data object of /my/myinfo, read here for follow_count, fans_count, daily_count and
     * user_desc.
     */
    private fun myInfo(uid: String): JsonObject = get("/my/myinfo?uid=$uid").getAsJsonObject("data")

    /**
     * Profile fields from /my/myInformation, nested under list instead of data.
     */
    private fun information(uid: String): JsonObject = get("/my/myInformation?uid=$uid").getAsJsonObject("list")

    /** MainActivity with the My page loaded; returns the page's view. */
    private fun myPage(main: MainActivity, uid: String): View {
        // Takes the attached MyFragment's view; requireView fails if it has none yet.
        val page = main.supportFragmentManager.fragments.first { it is MyFragment }.requireView()
        // The ID line reads ID:<uid> only once this user's profile is shown, e.g. ID:1 for user 1,
        // so later reads do not see an earlier state.
        waitFor("my page") { page.findViewById<TextView>(R.id.tv_id).text == "ID:$uid" }
        return page
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Text of a TextView in a list row, as a String for comparisons.
     */
    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    /**
     * Collects NumberPickers depth first in child order, so index 0 is the dialog's first wheel;
     * pick relies on this order.
     */
    private fun pickers(view: View): List<NumberPicker> = when (view) {
        is NumberPicker -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { pickers(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** In the open picker dialog, turns each wheel to the given row (null keeps it), then confirms. */
    private fun pick(vararg rows: Int?) {
        // The picker dialog is the one shown most recently.
        val dialog = ShadowDialog.getLatestDialog()
        val root = dialog.window!!.decorView
        for ((i, row) in rows.withIndex()) {
            // A null entry leaves that wheel as it is, and later entries keep their indexes.
            if (row == null) continue
            val wheel = pickers(root)[i]
            val old = wheel.value
            // Setting value from code does not notify the wheel's OnValueChangeListener, so the
            // listener the shadow holds is called by hand with the old and new value, as a user's
            // turn would.
            wheel.value = row
            shadowOf(wheel).onValueChangeListener?.onValueChange(wheel, old, row)
        }
        // The confirm button is found by its text, the platform's OK label, searching the dialog
        // depth first; the !! fails the test if none exists.
        val ok = root.context.getString(android.R.string.ok)
        fun find(v: View): View? = if (v is TextView && v.text == ok) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(root)!!.performClick()
    }

    @Test
    fun myPageShowsNicknameIdCountsAndSignature() {
        signIn("13800000001")
        val main = launch<MainActivity>()
        val page = myPage(main, "1")
        val info = myInfo("1")
        assertEquals("小豆芽", page.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("爱唱歌的小女孩", page.findViewById<TextView>(R.id.tv_sign).text.toString())
        assertEquals(info.s("follow_count"), page.findViewById<TextView>(R.id.tv_follow_num).text.toString())
        assertEquals(info.s("fans_count"), page.findViewById<TextView>(R.id.tv_fan_num).text.toString())
        assertEquals(info.s("daily_count"), page.findViewById<TextView>(R.id.tv_project_num).text.toString())
        // User 1 must have at least 4 works, so the count checked above is not trivially zero.
        assertTrue(info.s("daily_count").toInt() >= 4)
    }

    @Test
    fun pickedImageIsUploadedAndBecomesTheAvatar() {
        val uid = signIn("13909040044")
        val main = launch<MainActivity>()
        // The avatar on My opens MyInfoActivity; tapping its avatar there starts an image picker
        // for a result.
        val info: MyInfoActivity = open(main, myPage(main, uid).findViewById<View>(R.id.img_avatar))
        info.click(R.id.img_avatar)
        // The request started for a result; its intent is used to send the answer back.
        val request = shadowOf(info).nextStartedActivityForResult
        assertTrue(request != null)
        val image = File.createTempFile("avatar", ".png")
        // A real image from stubs/server/media, resolved from the working directory, is copied to
        // a temp file so the upload sends known bytes.
        File(File(System.getProperty("user.dir")), "stubs/server/media/avatar_2.png").copyTo(image, true)
        val media = LocalMedia()
        media.path = image.path
        media.compressPath = image.path
        // PictureSelector.putIntentResult packs the LocalMedia list into result data, delivered as
        // an OK result to that request as if a picture had been chosen; path and compressPath both
        // point at the temp file.
        shadowOf(info).receiveResult(request.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(arrayListOf(media)))
        // Waits up to 30000 ms for the stored avatar to become a key under xd-oss/avatar/<uid>.
        waitFor("avatar stored", 30000) { information(uid).s("avatar").startsWith("xd-oss/avatar/$uid") }
        val key = information(uid).s("avatar")
        assertTrue(key.endsWith(".png"))
        // The key is fetched from the server root, and its bytes must equal the picked file's.
        assertArrayEquals(image.readBytes(), URL(server.url() + "/" + key).readBytes())
    }

    @Test
    fun nicknameSchoolAndTalentAreEditedAndEmptyOnesRefused() {
        val uid = signIn("13909040045")
        val main = launch<MainActivity>()
        val info: MyInfoActivity = open(main, myPage(main, uid).findViewById<View>(R.id.rl_my_detail))
        // Each triple is a profile row, the toast for an empty save and the value to save; each
        // row's editor uses the et_nick_name field.
        for ((row, message, value) in listOf(Triple(R.id.rl_nickname, R.string.input_your_nickname, "豆豆"),
                Triple(R.id.rl_school, R.string.input_your_school, "实验小学"),
                Triple(R.id.rl_talent, R.string.input_your_talent, "唱歌"))) {
            val edit: Activity = open(info, row)
            // Saving before typing must be refused with that row's toast.
            edit.click(R.id.tv_right_title)
            waitToast(edit.getString(message))
            edit.type(R.id.et_nick_name, value)
            edit.click(R.id.tv_right_title)
            waitToast("修改成功")
            // A successful save finishes the editor.
            assertTrue(edit.isFinishing)
            // Clears recorded toasts so the next round's waitToast cannot match a toast from this
            // round.
            ShadowToast.reset()
        }
        assertEquals(listOf("豆豆", "实验小学", "唱歌"), listOf("nickname", "school", "talent").map { information(uid).s(it) })
        // A fresh MyInfoActivity must load the three saved values from the server.
        val again = launch<MyInfoActivity>()
        waitFor("profile shown") { again.findViewById<TextView>(R.id.tv_talent).text == "唱歌" }
        assertEquals("豆豆", again.findViewById<TextView>(R.id.tv_nickname).text.toString())
        assertEquals("实验小学", again.findViewById<TextView>(R.id.tv_your_school).text.toString())
    }

    @Test
    fun genderRegionBirthdayHeightWeightAndMeasurementsAreSet() {
        val uid = signIn("13909040046")
        val main = launch<MainActivity>()
        val info: MyInfoActivity = open(main, myPage(main, uid).findViewById<View>(R.id.rl_my_detail))
        // Taps below need the profile loaded; data is non-null once it is.
        waitFor("profile loaded") { info.data != null }
        info.click(R.id.rl_gender)
        // genderPopup is only read after the gender row is tapped.
        info.genderPopup!!.contentView.findViewById<View>(R.id.tv_woman).performClick()
        info.click(R.id.rl_place)
        pick(1) // 天津市, its first city and district
        info.click(R.id.rl_birthday)
        pick(60) // 1950 + 60, keeping 08-15
        info.click(R.id.rl_body_height)
        // Wheel rows map to values by offset, as the stored results show: height row 90 is 170,
        // weight row 25 is 30, and measurement rows 56, 32, 60 are 86, 62, 90.
        pick(90)
        info.click(R.id.rl_body_weight)
        pick(25)
        info.click(R.id.rl_bwh)
        pick(56, 32, 60)
        // Hip is the last value set, so once it reads 90 the earlier saves are expected stored
        // too.
        waitFor("stored") { information(uid).s("hip") == "90" }
        val stored = information(uid)
        assertEquals(listOf("2", "天津市\t天津市\t和平区", "2010-08-15", "170", "30", "86", "62", "90"),
                listOf("gender", "place", "borth", "height", "weight", "bust", "waist", "hip").map { stored.s(it) })
        // Gender 2 shows as woman; place keeps its tab separators and the measurements are joined
        // by dashes.
        assertEquals(info.getString(R.string.woman), info.findViewById<TextView>(R.id.tv_gender).text.toString())
        assertEquals("天津市\t天津市\t和平区", info.findViewById<TextView>(R.id.tv_place).text.toString())
        assertEquals("2010-08-15", info.findViewById<TextView>(R.id.tv_birthday).text.toString())
        assertEquals("86-62-90", info.findViewById<TextView>(R.id.tv_body_bwh).text.toString())
    }

    @Test
    fun phoneIsChangedWithTheCodeSentToTheNewNumber() {
        val uid = signIn("13909040047")
        val main = launch<MainActivity>()
        val info: MyInfoActivity = open(main, myPage(main, uid).findViewById<View>(R.id.rl_my_detail))
        waitFor("profile loaded") { info.data != null }
        // Without a loaded profile (its request failed) the phone row still opens, with no number.
        TestApp.down("/my/myInformation") {
            // With /my/myInformation failing, this second MyInfoActivity has no profile.
            val unloaded: MyInfoActivity = open(main, myPage(main, uid).findViewById<View>(R.id.rl_my_detail))
            assertEquals("", open<Activity>(unloaded, R.id.rl_phone).findViewById<TextView>(R.id.tv_phone).text.toString())
        }
        val phone: Activity = open(info, R.id.rl_phone)
        // The loaded screen passes the current number to the phone screen.
        assertEquals("13909040047", phone.findViewById<TextView>(R.id.tv_phone).text.toString())
        phone.type(R.id.et_input_phone_num, "13909041047")
        // While /sms/sendcode fails, the send tap must show the loading state and then clear it.
        TestApp.down("/sms/sendcode") {
            phone.click(R.id.tv_send_identity_code)
            assertTrue(TestApp.loading())
            waitFor("loading ended") { !TestApp.loading() }
        }
        phone.click(R.id.tv_send_identity_code)
        // Waits until the server has recorded a code for the new number.
        waitFor("code sent") { server.sentCode("13909041047") != null }
        // Types a code that cannot match: 111111 if the sent code is 000000, otherwise 000000.
        phone.type(R.id.et_input_identity_code, if (server.sentCode("13909041047") == "000000") "111111" else "000000")
        phone.click(R.id.tv_login_btn)
        waitToast("验证码错误")
        // The real code is then accepted; the screen finishes and the server holds the new number.
        phone.type(R.id.et_input_identity_code, server.sentCode("13909041047")!!)
        phone.click(R.id.tv_login_btn)
        waitToast(phone.getString(R.string.modify_success))
        assertTrue(phone.isFinishing)
        assertEquals("13909041047", information(uid).s("phone"))
    }

    @Test
    fun phoneChangeRefusesMissingOrMalformedInputAndANumberInUse() {
        val uid = signIn("13909040147")
        val main = launch<MainActivity>()
        val info: MyInfoActivity = open(main, myPage(main, uid).findViewById<View>(R.id.rl_my_detail))
        waitFor("profile loaded") { info.data != null }
        val phone: Activity = open(info, R.id.rl_phone)
        // Checks run in order: no number, then a too short number on send, then a well-formed
        // number without a code.
        phone.click(R.id.tv_login_btn)
        waitToast(phone.getString(R.string.input_your_phone))
        phone.type(R.id.et_input_phone_num, "1390904")
        phone.click(R.id.tv_send_identity_code)
        waitToast(phone.getString(R.string.please_input_correct_phone_num))
        // 13800000002 belongs to another account, so only the server can refuse it.
        phone.type(R.id.et_input_phone_num, "13800000002")
        phone.click(R.id.tv_login_btn)
        waitToast(phone.getString(R.string.input_your_code))
        // The code sent earlier, if any, so the wait below ends only on a fresh one.
        val before = server.sentCode("13800000002")
        phone.click(R.id.tv_send_identity_code)
        waitFor("code sent") { server.sentCode("13800000002").let { it != null && it != before } }
        phone.type(R.id.et_input_identity_code, server.sentCode("13800000002")!!)
        phone.click(R.id.tv_login_btn)
        // The refusal keeps the screen open and the stored phone unchanged.
        waitToast("该手机号已被其他用户使用")
        assertTrue(!phone.isFinishing)
        assertEquals("13909040147", information(uid).s("phone"))
    }

    @Test
    fun signatureEditRefusesEmptyAndUnchangedAndMyPageShowsTheNewOne() {
        // signIn returns the uid; the request after it stores the signature 老签名 before
        // MainActivity loads it.
        val uid = signIn("13909040048")
        get("/my/modify?uid=$uid&user_desc=%E8%80%81%E7%AD%BE%E5%90%8D") // 老签名
        val main = launch<MainActivity>()
        val page = myPage(main, uid)
        waitFor("sign") { page.findViewById<TextView>(R.id.tv_sign).text == "老签名" }
        val edit: Activity = open(main, page.findViewById<View>(R.id.tv_sign))
        assertEquals("老签名", edit.findViewById<EditText>(R.id.et_nick_name).text.toString())
        // Saving the unchanged text is refused with modify_your_sign, an empty one with
        // input_your_sign.
        edit.click(R.id.tv_right_title)
        waitToast(edit.getString(R.string.modify_your_sign))
        edit.type(R.id.et_nick_name, "")
        edit.click(R.id.tv_right_title)
        waitToast(edit.getString(R.string.input_your_sign))
        edit.type(R.id.et_nick_name, "新的签名")
        edit.click(R.id.tv_right_title)
        waitToast("修改成功")
        assertTrue(edit.isFinishing)
        // My page shows the new signature once the editor finishes, with no reload triggered here.
        assertEquals("新的签名", page.findViewById<TextView>(R.id.tv_sign).text.toString())
        assertEquals("新的签名", myInfo(uid).s("user_desc"))
    }

    @Test
    fun followListUnfollowsFollowsAgainAndOpensAPerson() {
        // signIn returns the uid; the request after it makes this user follow user 2, as uid is
        // the one followed and fans_uid the follower.
        val uid = signIn("13909040049")
        get("/relation/followuser?uid=2&fans_uid=$uid&sub_type=1")
        val main = launch<MainActivity>()
        val list: Activity = open(main, myPage(main, uid).findViewById<View>(R.id.ll_follow))
        val row = rows(list.findViewById(R.id.recyclerView), 1)[0]
        assertEquals("阳光少年", text(row, R.id.tv_name))
        assertEquals(list.getString(R.string.has_focused), text(row, R.id.tv_follow))
        row.findViewById<View>(R.id.ll_follow).performClick()
        // The button toggles: unfollowing shows fans_add_focus and drops follow_count to 0;
        // following again restores 1.
        waitFor("unfollowed") { text(row, R.id.tv_follow) == list.getString(R.string.fans_add_focus) }
        assertEquals("0", myInfo(uid).s("follow_count"))
        row.findViewById<View>(R.id.ll_follow).performClick()
        waitFor("followed") { text(row, R.id.tv_follow) == list.getString(R.string.has_focused) }
        assertEquals("1", myInfo(uid).s("follow_count"))
        row.findViewById<View>(R.id.img_avatar).performClick()
        val person = waitStarted(list)
        assertEquals(OtherPersonActivity::class.java.name, person.component!!.className)
        // The avatar opens OtherPersonActivity with the followed uid as the int fansId.
        assertEquals(2, person.getIntExtra("fansId", 0))
    }

    @Test
    fun fansAndFollowsLoadTheirNextPage() {
        // Eleven accounts, 13909041110 to 13909041120, one more than a first page of 10.
        val others = (10..20).map { signIn("139090411$it") }
        val uid = signIn("13909041100")
        // Each pair of requests makes the two accounts follow each other, giving this user 11 fans
        // and 11 follows.
        for (other in others) {
            get("/relation/followuser?uid=$uid&fans_uid=$other&sub_type=1")
            get("/relation/followuser?uid=$other&fans_uid=$uid&sub_type=1")
        }
        val main = launch<MainActivity>()
        val messages = main.supportFragmentManager.fragments.first { it is MessageFragment }.requireView()
        // The same paging is checked on My fans, My follows and the Messages tab's fans list.
        for (view in listOf(myPage(main, uid).findViewById(R.id.ll_fans), myPage(main, uid).findViewById(R.id.ll_follow), messages.findViewById<View>(R.id.rl_fans))) {
            val list: Activity = open(main, view)
            val rv = list.findViewById<RecyclerView>(R.id.recyclerView)
            waitFor("first page") { rv.adapter!!.itemCount == 10 }
            // Pulling up loads the next page, which holds the eleventh account.
            TestApp.pullUp(list.findViewById(R.id.refreshLayout))
            waitFor("second page added") { rv.adapter!!.itemCount == 11 }
        }
    }

    @Test
    fun fanIsFollowedBack() {
        // signIn returns the uid; the request after it makes user 3 a fan of this account.
        val uid = signIn("13909040050")
        get("/relation/followuser?uid=$uid&fans_uid=3&sub_type=1")
        val main = launch<MainActivity>()
        val list: Activity = open(main, myPage(main, uid).findViewById<View>(R.id.ll_fans))
        val row = rows(list.findViewById(R.id.recyclerView), 1)[0]
        assertEquals("朵朵妈妈", text(row, R.id.tv_name))
        // A fan not yet followed shows fans_add_focus.
        assertEquals(list.getString(R.string.fans_add_focus), text(row, R.id.tv_follow))
        row.findViewById<View>(R.id.ll_follow).performClick()
        waitFor("followed back") { text(row, R.id.tv_follow) == list.getString(R.string.has_focused) }
        assertEquals("1", myInfo(uid).s("follow_count"))
        assertEquals("3", get("/my/follow?uid=$uid&page=1").getAsJsonObject("data").getAsJsonArray("data")[0].asJsonObject.s("uid"))
    }

    @Test
    fun worksListAllAndContestOnesAndOpenAVideo() {
        signIn("13800000001")
        val main = launch<MainActivity>()
        val works: Activity = open(main, myPage(main, "1").findViewById<View>(R.id.ll_project))
        val pager = works.findViewById<ViewPager>(R.id.view_pager)
        // is_creation 0 lists all works and 1 only contest works, matching the two pager tabs.
        val all = get("/my/daily?uid=1&is_creation=0&page=1").getAsJsonObject("data").getAsJsonArray("data")
        val contest = get("/my/daily?uid=1&is_creation=1&page=1").getAsJsonObject("data").getAsJsonArray("data")
        fun list(i: Int): RecyclerView {
            pager.setCurrentItem(i, false)
            val adapter = pager.adapter as androidx.fragment.app.FragmentPagerAdapter
            // No wait here: the tab's fragment view is expected to exist once setCurrentItem has
            // run.
            return adapter.getItem(i).requireView().findViewById(R.id.recyclerView)
        }
        rows(list(0), all.size())
        val contestRows = rows(list(1), contest.size())
        // The contest tab must hold at least one work and fewer than the all tab, so the two lists
        // differ.
        assertTrue(contest.size() in 1 until all.size())
        contestRows[0].performClick()
        val video = waitStarted(works)
        assertEquals(VideoActivity::class.java.name, video.component!!.className)
        assertEquals(contest[0].asJsonObject.s("did"), video.getStringExtra("videoId"))
    }

    @Test
    fun myVideoAndTopicCommentsAreListedAndOpen() {
        signIn("13800000001")
        val main = launch<MainActivity>()
        val comments: Activity = open(main, myPage(main, "1").findViewById<View>(R.id.rl_my_comment))
        val pager = comments.findViewById<ViewPager>(R.id.view_pager)
        // Tab 0 lists comments on videos (type 1), tab 1 comments on topics (type 2).
        val adapter = pager.adapter as androidx.fragment.app.FragmentPagerAdapter
        val videos = get("/my/comment?uid=1&type=1&page=1").getAsJsonObject("data").getAsJsonArray("data")
        val topics = get("/my/comment?uid=1&type=2&page=1").getAsJsonObject("data").getAsJsonArray("data")
        val videoRows = rows(adapter.getItem(0).requireView().findViewById(R.id.recyclerView), videos.size())
        assertTrue(texts(videoRows[0]).contains(videos[0].asJsonObject.s("content")))
        // rl_video in a video comment opens VideoActivity; in a topic comment it opens
        // TopicDetailActivity.
        videoRows[0].findViewById<View>(R.id.rl_video).performClick()
        val video = waitStarted(comments)
        assertEquals(VideoActivity::class.java.name, video.component!!.className)
        assertEquals(videos[0].asJsonObject.s("did"), video.getStringExtra("videoId"))
        // Tab 1's view is read only after switching to it.
        pager.setCurrentItem(1, false)
        val topicRows = rows(adapter.getItem(1).requireView().findViewById(R.id.recyclerView), topics.size())
        assertTrue(texts(topicRows[0]).contains(topics[0].asJsonObject.s("content")))
        topicRows[0].findViewById<View>(R.id.rl_video).performClick()
        val topic = waitStarted(comments)
        assertEquals(TopicDetailActivity::class.java.name, topic.component!!.className)
    }

    @Test
    fun ordersAreListedByFeeType() {
        signIn("13800000003")
        val main = launch<MainActivity>()
        val orders: Activity = open(main, myPage(main, "3").findViewById<View>(R.id.rl_my_order))
        val spinner = orders.findViewById<Spinner>(R.id.spinner)
        val list = orders.findViewById<RecyclerView>(R.id.recyclerView)
        // The spinner offers four fee types; the selected position is sent as feetype.
        assertEquals(4, spinner.adapter.count)
        for (fee in listOf(0, 3, 2)) {
            spinner.setSelection(fee)
            val expected = get("/my/order?uid=3&feetype=$fee&page=1").getAsJsonObject("data").getAsJsonArray("data")
            val sns = expected.map { it.asJsonObject.s("ordersn") }
            // An answer for the fee chosen before may still come in; the list settles on this fee's orders.
            waitFor("orders of fee $fee") {
                // Passes when the rows match the server's order numbers in order and, for any fee
                // but 0, every row's tv_order_name equals the spinner text at that position.
                list.adapter!!.itemCount == sns.size && rows(list, sns.size).map { text(it, R.id.tv_order_num) } == sns &&
                        (fee == 0 || rows(list, sns.size).all { text(it, R.id.tv_order_name) == spinner.getItemAtPosition(fee) })
            }
        }
        // With more than a page of orders, a load-more that fails gives its page back.
        val store = server.store()
        // Ten deep copies of user 3's first order, numbered XD901 to XD9010, so editing them
        // leaves the stored order unchanged.
        val copies = (1..10).map { i -> store.where("orders", "uid", "3")[0].deepCopy().apply { addProperty("ordersn", "XD90$i") } }
        TestApp.withRows("orders", copies) {
            // Expected total: a full first page of 10 plus what the server returns for page 2 with
            // the copies in place.
            val all = get("/my/order?uid=3&feetype=0&page=2").getAsJsonObject("data").getAsJsonArray("data").size() + 10
            spinner.setSelection(0)
            waitFor("first page") { list.adapter!!.itemCount == 10 }
            val refresh = orders.findViewById<View>(R.id.refreshLayout)
            // The first load-more meets a failing /my/order; loadMoreUntil then pulls until all
            // rows are shown.
            TestApp.down("/my/order") { TestApp.pullUp(refresh) }
            TestApp.loadMoreUntil(refresh, list, all)
        }
    }

    @Test
    fun followedActivitiesAreListedAndOneUnfollowed() {
        // signIn returns the uid; the request after it makes this user follow activity 2.
        val uid = signIn("13909040054")
        get("/activity/followActivity?activity_id=2&fans_uid=$uid&sub_type=1")
        val main = launch<MainActivity>()
        val list: Activity = open(main, myPage(main, uid).findViewById<View>(R.id.rl_focus_activity))
        val recycler = list.findViewById<RecyclerView>(R.id.recyclerView)
        val row = rows(recycler, 1)[0]
        assertEquals("森林音乐会 小演员招募", text(row, R.id.tv_activity_name))
        // Unfollowing removes the row and empties the server's list.
        row.findViewById<View>(R.id.tv_follow_state).performClick()
        waitFor("unfollowed") { recycler.adapter!!.itemCount == 0 }
        assertEquals(0, get("/my/followActivity?uid=$uid&page=1").getAsJsonObject("data").getAsJsonArray("data").size())
    }

    @Test
    fun twoActivitiesUnfollowedBeforeTheFirstAnswerLeaveTheThird() {
        val uid = signIn("13909200033")
        // Follows activities 2, 3 and 4, shown as three rows.
        for (id in 2..4) get("/activity/followActivity?activity_id=$id&fans_uid=$uid&sub_type=1")
        val main = launch<MainActivity>()
        val list: Activity = open(main, myPage(main, uid).findViewById<View>(R.id.rl_focus_activity))
        val recycler = list.findViewById<RecyclerView>(R.id.recyclerView)
        // Row views are held so the second tap reaches the second original row even after the
        // first is removed.
        val shown = rows(recycler, 3)
        fun followed() = get("/my/followActivity?uid=$uid&page=1").getAsJsonObject("data").getAsJsonArray("data").size()
        shown[0].findViewById<View>(R.id.tv_follow_state).performClick()
        // The second tap comes once the server has taken the first, before the app has its answer.
        val end = System.currentTimeMillis() + 10000
        // Polls the server every 20 ms, for at most 10 s, until it counts 2 follows, meaning it
        // has handled the first unfollow.
        while (followed() != 2 && System.currentTimeMillis() < end) Thread.sleep(20)
        shown[1].findViewById<View>(R.id.tv_follow_state).performClick()
        // Both unfollows must hold on the server and the screen, leaving one row.
        waitFor("both unfollowed") { followed() == 1 && recycler.adapter!!.itemCount == 1 }
        // The remaining row is the third followed activity.
        assertEquals("电影《童年的歌》小童星选角", text(rows(recycler, 1)[0], R.id.tv_activity_name))
    }

    @Test
    fun worksAndCommentsRecreatedByTheSystemLoadOnAPull() {
        signIn("13800000001")
        val main = launch<MainActivity>()
        val page = myPage(main, "1")
        // Each entry pairs the My view that opens a pager screen with the server paths of its two
        // tabs.
        for ((id, paths) in listOf(R.id.ll_project to listOf("daily?uid=1&is_creation=0", "daily?uid=1&is_creation=1"),
                R.id.rl_my_comment to listOf("comment?uid=1&type=1", "comment?uid=1&type=2"))) {
            page.findViewById<View>(id).performClick()
            // The system recreates the screen (the phone is turned): its pages come back before it shows.
            val intent = waitStarted(main)
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<FragmentActivity>
            val screen = Robolectric.buildActivity(cls, intent).setup().recreate().get()
            // FragmentPagerAdapter tags its fragments android:switcher:<view id>:<item id>;
            // sorting by tag puts item 0 before item 1.
            val pages = screen.supportFragmentManager.fragments.filter { it.tag.orEmpty().startsWith("android:switcher") }
                    .sortedBy { it.tag }.map { it.requireView() }
            for ((i, path) in paths.withIndex()) {
                layout(pages[i])
                val refresh = pages[i].findViewById<ViewGroup>(R.id.refreshLayout)
                // After recreation each tab must load on a pull down: its list reaches the
                // server's first-page count and the refresh indicator clears.
                pullDown(refresh)
                rows(pages[i].findViewById(R.id.recyclerView), get("/my/$path&page=1").getAsJsonObject("data").getAsJsonArray("data").size())
                // The refresh view's first child is the SwipeRefreshLayout whose refreshing flag
                // is watched.
                waitFor("refresh ended") { !(refresh.getChildAt(0) as SwipeRefreshLayout).isRefreshing }
            }
        }
    }
}
