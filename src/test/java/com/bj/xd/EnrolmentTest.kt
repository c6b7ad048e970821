/*
 * Drives the enrolment screens under Robolectric against the in-process test server that TestApp
 * holds. Each test checks what the screens show and what the server records afterwards. A test
 * signs in a seeded phone number, launches a screen and clicks through it. It then takes the
 * intent that screen started, through waitStarted or the shadow's for-result queue, and launches
 * the next screen by hand. Results from child screens are handed back with receiveResult. Expected
 * values come from the server's own HTTP answers or from its store, read under the store's lock.
 */
package com.bj.xd

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bj.xd.TestApp.get
import com.bj.xd.TestApp.launch
import com.bj.xd.TestApp.server
import com.bj.xd.TestApp.signIn
import com.bj.xd.TestApp.texts
import com.bj.xd.TestApp.waitFor
import com.bj.xd.TestApp.waitStarted
import com.bj.xd.TestApp.waitToast
import com.bj.xd.activity.AuditionActivity
import com.bj.xd.activity.AuditionPayActivity
import com.bj.xd.activity.EnrollActivity
import com.bj.xd.activity.FlexibleDetailActivity
import com.bj.xd.activity.IdentityRecognizeActivity
import com.bj.xd.activity.OrganizationListActivity
import com.bj.xd.activity.PayActivity
import com.bj.xd.activity.RolePublishActivity
import com.bj.xd.activity.ScanActivity
import com.bj.xd.activity.protocol.EnrollProtocolActivity
import com.github.lzyzsd.jsbridge.BridgeWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Issue 7: identity check, organisation by code, scan or province, free and paid enrolment, the
 * audition and final fee steps, the final results. Seeded activities: 2 at registration, 3 at the
 * audition fee, 1 at the upload of works, 4 at the final fee.
 */
@RunWith(RobolectricTestRunner::class)
class EnrolmentTest {
    /**
     * Touching TestApp.server here makes sure the test server exists before any test signs in or
     * launches a screen.
     */
    init {
        TestApp.server
    }

    /**
     * The Robolectric application, used only as the context for building intents.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /**
     * Reads a TextView's text as a String; the call throws if the id is not in the activity's
     * layout.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The enrolment screen as PayActivity opens it for activity 2 (fee flag "1", fee 30). */
    private fun enroll(celebrity: Int = 0): EnrollActivity = launch(Intent(app, EnrollActivity::class.java)
            .putExtra("activityId", 2).putExtra("is_celebrity", celebrity)
            .putExtra("registration_fee", "30").putExtra("is_registration_fee", "1"))

    /** The pay step PayActivity leads to for an activity. */
    private fun payStep(activityId: Int): Intent =
            waitStarted(launch<PayActivity>(Intent(app, PayActivity::class.java).putExtra("activityId", activityId)))

    /** Taps the action button of the activity's detail timeline; returns the screen it opens for a result. */
    private fun detailButton(activityId: String, text: Int): ShadowActivity.IntentForResult {
        // The detail screen loads its timeline asynchronously, so its button label is only right
        // after that load.
        val detail = launch<FlexibleDetailActivity>(Intent(app, FlexibleDetailActivity::class.java).putExtra("id", activityId))
        // Polls until the button shows the expected string resource, so the tap reaches the button
        // in the state under test.
        waitFor("button") { detail.findViewById<TextView>(R.id.btn_commit)?.text == detail.getString(text) }
        detail.findViewById<TextView>(R.id.btn_commit).performClick()
        // Consumes the plain started-activity entry before the for-result queue is read on the
        // next line.
        shadowOf(detail).nextStartedActivity
        return shadowOf(detail).nextStartedActivityForResult
    }

    /**
     * Filters the store's orders table by uid, activity_id and feetype under the store's lock; the
     * result is empty when nothing matches. The tests pass feetype "1" for the registration fee,
     * "2" for the audition fee and "3" for the final fee.
     */
    private fun orders(uid: String, activityId: String, fee: String) = synchronized(server.store()) {
        server.store().where("orders", "uid", uid)
                .filter { it.get("activity_id").asString == activityId && it.get("feetype").asString == fee }
    }

    @Test
    fun identityIsCheckedThenVerifiedAndEnrolmentOpens() {
        val uid = signIn("13900000730")
        // For this not-yet-verified user, the pay step for activity 2 leads to the identity screen
        // instead of enrolment.
        val intent = payStep(2)
        assertEquals(IdentityRecognizeActivity::class.java.name, intent.component!!.className)
        val identity = launch<IdentityRecognizeActivity>(intent)
        // The checks run in order: an empty name gives the name toast, then an empty number gives
        // the number toast, then a number the screen rejects gives the correct-number toast.
        identity.click(R.id.tv_recognize)
        waitToast(identity.getString(R.string.input_your_name))
        identity.findViewById<EditText>(R.id.et_name).setText("周朵朵")
        identity.click(R.id.tv_recognize)
        waitToast(identity.getString(R.string.input_id_code))
        identity.findViewById<EditText>(R.id.et_identity).setText("110101201203040029")
        identity.click(R.id.tv_recognize)
        waitToast(identity.getString(R.string.input_right_id_code))
        identity.findViewById<EditText>(R.id.et_identity).setText("110101201203040028")
        // A number the screen accepts moves on to enrolment, carrying the activity id and fee it
        // was given.
        identity.click(R.id.tv_recognize)
        val next = waitStarted(identity)
        assertEquals(EnrollActivity::class.java.name, next.component!!.className)
        assertEquals(2, next.getIntExtra("activityId", 0))
        assertEquals("30", next.getStringExtra("registration_fee"))
        // The server now answers 200 for this uid, so the verification was stored on the server
        // and not only in the screen.
        assertEquals(200, get("/activity/isInformation?uid=$uid").get("code").asInt)
        // A second pay step skips the identity screen and goes straight to enrolment.
        assertEquals(EnrollActivity::class.java.name, payStep(2).component!!.className)
    }

    @Test
    fun organisationIsFoundByItsCodeOrByScanningIt() {
        signIn("13800000002")
        val enroll = enroll()
        // The label checked here shows the free string for a non-celebrity user.
        assertEquals(enroll.getString(R.string.free), enroll.text(R.id.tv_enroll_pay_state))
        // A code of this length is rejected on the screen with the correct-code toast.
        enroll.findViewById<EditText>(R.id.et_organization_code).setText("XD11000")
        enroll.click(R.id.tv_commit)
        waitToast(enroll.getString(R.string.please_input_correct_organization_code))
        // The full code is looked up on the server, which fills in the organisation's name and
        // address.
        enroll.findViewById<EditText>(R.id.et_organization_code).setText("XD11000001")
        enroll.click(R.id.tv_commit)
        waitFor("organisation") { enroll.text(R.id.tv_organization_name) == "星光艺术培训（朝阳校区）" }
        assertEquals("建国路88号3层", enroll.text(R.id.tv_detail_address))

        // With these permissions granted, the scan button opens the scanner directly instead of
        // first asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
        enroll.click(R.id.img_scan)
        var request: ShadowActivity.IntentForResult? = null
        // Polls the for-result queue until the scanner start appears; each read also removes the
        // entry it returns.
        waitFor("scan screen") { request = shadowOf(enroll).nextStartedActivityForResult; request != null }
        assertEquals(ScanActivity::class.java.name, request!!.intent.component!!.className)
        val scan = launch<ScanActivity>(request!!.intent)
        // Calls the decode callback with a code, so the scanner sets its result; receiveResult
        // then hands that result to the enrolment screen.
        scan.onScanQRCodeSuccess("XD31000001")
        shadowOf(enroll).receiveResult(request!!.intent, shadowOf(scan).resultCode, shadowOf(scan).resultIntent)
        waitFor("scanned organisation") { enroll.text(R.id.tv_organization_name) == "未来之星表演学校" }
        // The scanned code is also written into the code field.
        assertEquals("XD31000001", enroll.text(R.id.et_organization_code))
    }

    @Test
    fun organisationIsChosenFromTheListOfAProvince() {
        signIn("13800000002")
        val enroll = enroll()
        // Tapping the address opens a region picker dialog.
        enroll.click(R.id.tv_address)
        val picker = ShadowDialog.getLatestDialog()
        val ok = enroll.getString(android.R.string.ok)
        // Depth-first search of the dialog's views for the TextView showing the platform OK text;
        // it returns the first match or null.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == ok) v
                else if (v is android.view.ViewGroup) (0 until v.childCount).asSequence().mapNotNull { find(v.getChildAt(it)) }.firstOrNull()
                else null
        // Confirming with the picker's default region opens the organisation list for a result.
        find(picker.window!!.decorView)!!.performClick()
        var request: ShadowActivity.IntentForResult? = null
        waitFor("organisation list") { request = shadowOf(enroll).nextStartedActivityForResult; request != null }
        val list = launch<OrganizationListActivity>(request!!.intent)
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView)
        // The seeded data has two organisations in the default region.
        waitFor("rows") { rows.childCount == 2 }
        assertEquals(listOf("星光艺术培训（朝阳校区）", "建国路88号3层"), texts(rows.getChildAt(0)))
        // Tapping the second row sets the list's result and finishes it.
        rows.getChildAt(1).performClick()
        assertTrue(list.isFinishing)
        shadowOf(enroll).receiveResult(request!!.intent, shadowOf(list).resultCode, shadowOf(list).resultIntent)
        assertEquals("童心艺术中心（西城校区）", enroll.text(R.id.tv_organization_name))
        // The chosen region is shown as its three levels separated by tab characters.
        assertEquals("北京市\t北京市\t东城区", enroll.text(R.id.tv_address))
    }

    @Test
    fun protocolIsReadAndFreeEnrolmentShowsTheUserEnrolled() {
        val uid = signIn("13900000733")
        get("/my/authenticat?uid=$uid&realname=%E5%BC%A0%E6%99%A8&id_number=440106201105060031")
        // The authentication request above has already stored this user's identity, so the join
        // button's pay step goes straight to enrolment; the detail screen starts it with request
        // code 102.
        val pay = detailButton("2", R.string.join)
        assertEquals(102, pay.requestCode)
        val enroll = launch<EnrollActivity>(waitStarted(launch<PayActivity>(pay.intent)))

        enroll.click(R.id.tv_protocol)
        val protocol = launch<EnrollProtocolActivity>(waitStarted(enroll))
        val web = protocol.findViewById<BridgeWebView>(R.id.bridge_webview)
        waitFor("protocol page") { shadowOf(web).lastLoadedUrl != null }
        // The protocol page loads the URL the server returns for id 2 and type 1.
        assertEquals(get("/my/set?id=2&type=1").get("data").asString, shadowOf(web).lastLoadedUrl)

        enroll.findViewById<EditText>(R.id.et_organization_code).setText("XD44000002")
        enroll.click(R.id.tv_commit)
        waitFor("organisation") { enroll.text(R.id.tv_organization_name) == "小海豚少儿艺术团" }
        // Without the checkbox ticked, the enrol button only shows the agreement toast; the second
        // tap after ticking submits.
        enroll.click(R.id.tv_enroll_btn)
        waitToast(enroll.getString(R.string.agree_enroll_protocol))
        enroll.click(R.id.ll_checkbox)
        enroll.click(R.id.tv_enroll_btn)
        // A free enrolment finishes the screen without any payment popup.
        waitFor("enrolled") { enroll.isFinishing }
        // On the server the user's stage for activity 2 becomes "1".
        assertEquals("1", get("/activity/getActivity?uid=$uid&activity_id=2").getAsJsonObject("activity").get("user_stage").asString)
        val again = launch<FlexibleDetailActivity>(Intent(app, FlexibleDetailActivity::class.java).putExtra("id", "2"))
        // A freshly opened detail screen reads the new stage from the server.
        waitFor("detail reloaded") { again.flexibleDetailFragment.detailEntity?.activity?.user_stage == "1" }
    }

    @Test
    fun paidEnrolmentMakesAnUnpaidOrderAndAPaidFeeGoesOn() {
        signIn("13800000001")
        val intent = payStep(2)
        // For user 1 the pay step passes is_celebrity 1, so enrolment charges the fee.
        assertEquals(1, intent.getIntExtra("is_celebrity", 0))
        val enroll = launch<EnrollActivity>(intent)
        assertEquals("30", enroll.text(R.id.tv_enroll_pay_state))
        enroll.findViewById<EditText>(R.id.et_organization_code).setText("XD11000002")
        enroll.click(R.id.tv_commit)
        waitFor("organisation") { enroll.text(R.id.tv_organization_name) == "童心艺术中心（西城校区）" }
        enroll.click(R.id.ll_checkbox)
        enroll.click(R.id.tv_enroll_btn)
        val popup = enroll.payPopup
        assertTrue(popup.isShowing)
        // The popup shows the fee followed by the unit string.
        assertEquals("30" + enroll.getString(R.string.unit), (popup.contentView.findViewById<TextView>(R.id.tv_pay_num)).text.toString())
        // Paying with the popup's default method makes one order with paytype "2" and status "0".
        popup.contentView.findViewById<View>(R.id.tv_pay).performClick()
        waitFor("WeChat order") { orders("1", "2", "1").isNotEmpty() }
        val order = orders("1", "2", "1").single()
        assertEquals("2", order.get("paytype").asString)
        assertEquals("0", order.get("status").asString)
        assertEquals("2", order.get("organ_id").asString)
        // For this unpaid order the server answers code 402, and the popup and screen stay open
        // with the stage still "0".
        assertEquals(402, get("/pay/notice?ordersn=" + order.get("ordersn").asString).get("code").asInt)
        assertTrue(popup.isShowing)
        assertFalse(enroll.isFinishing)
        assertEquals("0", get("/activity/getActivity?uid=1&activity_id=2").getAsJsonObject("activity").get("user_stage").asString)

        // Marks the order paid directly in the store, under the same lock the server uses.
        synchronized(server.store()) { order.addProperty("status", "1") }
        // Clears earlier toasts so the wait below can only match a toast shown after this point.
        ShadowToast.reset()
        popup.contentView.findViewById<View>(R.id.radio_ali_pay).performClick()
        // Paying again after switching method finds the fee already paid; the toast appears, and
        // then the popup closes and the screen finishes.
        popup.contentView.findViewById<View>(R.id.tv_pay).performClick()
        waitToast("报名费已支付")
        assertTrue(enroll.isFinishing)
        assertFalse(popup.isShowing)
    }

    @Test
    fun auditionFeeNeedsTheAgreementAndTheFinalStepOrdersTheFinalFee() {
        signIn("13800000001")
        // The button for activity 3 leads through PayActivity to the audition screen, with
        // activity stage "3".
        val intent = waitStarted(launch<PayActivity>(detailButton("3", R.string.audition_and_pay).intent))
        assertEquals(AuditionActivity::class.java.name, intent.component!!.className)
        assertEquals("3", intent.getStringExtra("activity_stage"))
        val audition = launch<AuditionActivity>(intent)
        // The fee arrives asynchronously and is shown as 60 plus the unit string.
        waitFor("fee") { audition.text(R.id.tv_fee) == "60" + audition.getString(R.string.unit) }
        assertEquals(audition.getString(R.string.not_pay), audition.text(R.id.tv_state))
        audition.click(R.id.tv_pay)
        val pay = launch<AuditionPayActivity>(waitStarted(audition))
        assertEquals("60", pay.text(R.id.tv_pay_num))
        // The audition payment is refused with the protocol toast until the checkbox is ticked.
        pay.click(R.id.tv_pay)
        waitToast(pay.getString(R.string.read_pay_protocol_title))
        pay.click(R.id.ll_checkbox)
        pay.click(R.id.tv_pay)
        assertTrue(pay.payPopup.isShowing)
        pay.payPopup.contentView.findViewById<View>(R.id.tv_pay).performClick()
        // Polls until exactly one audition-fee order with paytype "2" exists; single() also fails
        // if a duplicate order was made.
        waitFor("WeChat order") { orders("1", "3", "2").single().get("paytype").asString == "2" }
        assertEquals("0", orders("1", "3", "2").single().get("status").asString)
        assertFalse(pay.isFinishing)

        // Activity 4 is at the final fee, where user 1 is a finalist (user_stage 4).
        val finalStep = detailButton("4", R.string.final_match_pay)
        // The final step opens the audition screen with request code 100, passing the user's stage
        // as a string extra.
        assertEquals(100, finalStep.requestCode)
        assertEquals("4", finalStep.intent.getStringExtra("user_stage"))
        val final = launch<AuditionActivity>(finalStep.intent)
        // The audition screen is reused for the final, with the final-fee title.
        assertEquals(final.getString(R.string.final_match_pay), final.text(R.id.tv_title))
        waitFor("final fee") { final.text(R.id.tv_fee) == "200" + final.getString(R.string.unit) }
        assertEquals(final.getString(R.string.not_pay), final.text(R.id.tv_state))
        // The final fee makes its order at once, with no agreement or popup step, and then shows
        // the toast below.
        final.click(R.id.tv_pay)
        waitToast("决赛订单已生成")
        // Exactly one final-fee order exists for user 1, and it is unpaid.
        assertEquals(listOf("0"), orders("1", "4", "3").map { it.get("status").asString })
    }

    @Test
    fun finalRoleCastingResultsAreListed() {
        signIn("13800000003")
        // User 3 has already paid the final fee, so the same screen shows the paid state.
        val final = launch<AuditionActivity>(detailButton("4", R.string.final_match_pay).intent)
        waitFor("paid state") { final.text(R.id.tv_fee).isNotEmpty() }
        assertEquals(final.getString(R.string.pay_success), final.text(R.id.tv_state))
        // The results button opens the role results list.
        final.click(R.id.tv_result)
        val results = launch<RolePublishActivity>(waitStarted(final))
        val rows = results.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("results") { rows.childCount == 2 }
        // Each row shows a role and the name cast in it; the two rows come in the seeded order.
        assertTrue(texts(rows.getChildAt(0)).containsAll(listOf("小豆芽", "小芽")))
        assertTrue(texts(rows.getChildAt(1)).containsAll(listOf("朵朵妈妈", "阿树")))
    }
}
