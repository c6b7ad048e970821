/*
 * Drives the app's start and login screens under Robolectric against TestApp's shared StubServer.
 * Each test launches an activity, acts on its views, then checks the screen it starts, the toast
 * it shows or the values written to prefs. Answers arrive off the main thread, so every check goes
 * through waitFor, waitToast or waitStarted, which idle the main looper until the condition holds.
 * TestApp.down makes one path fail for the length of a block, so the failure branches can be
 * checked.
 */
package com.bj.xd

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.widget.EditText
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import androidx.viewpager.widget.ViewPager
import com.bj.xd.TestApp.launch
import com.bj.xd.TestApp.prefs
import com.bj.xd.TestApp.server
import com.bj.xd.TestApp.waitFor
import com.bj.xd.TestApp.waitStarted
import com.bj.xd.TestApp.waitToast
import com.bj.xd.activity.LaunchActivity
import com.bj.xd.activity.LoginActivity
import com.bj.xd.activity.MainActivity
import com.bj.xd.activity.ScanActivity
import com.bj.xd.activity.WelcomeActivity
import com.bj.xd.activity.protocol.PrivateProtocolActivity
import com.bj.xd.activity.protocol.UserProtocolActivity
import com.github.lzyzsd.jsbridge.BridgeWebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Issue 2: the start, the guide pages, automatic sign-in, SMS login, scanning, protocols, Back. */
@RunWith(RobolectricTestRunner::class)
class StartAndLoginTest {
    /**
     * Touching server forces TestApp's lazy start, so the xd.server property is set before any
     * activity is built.
     */
    init {
        TestApp.server
    }

    /**
     * Builds LoginActivity directly through setup(), without going through the welcome routing.
     */
    private fun login(): LoginActivity = launch()

    /**
     * Small extensions on LoginActivity so the steps below read as actions by view id.
     */
    private fun LoginActivity.text(id: Int, value: String) = findViewById<EditText>(id).setText(value)

    private fun LoginActivity.click(id: Int) = findViewById<android.view.View>(id).performClick()

    @Test
    fun firstLaunchShowsFourGuidePagesAndTheLastLeadsToLogin() {
        val welcome = launch<WelcomeActivity>()
        // With fresh prefs the welcome screen starts the guide, and isFirst is written false on
        // the way.
        val guide = launch<LaunchActivity>(waitStarted(welcome))
        assertFalse(prefs().getBoolean("isFirst", true))
        val pager = guide.findViewById<ViewPager>(R.id.view_pager)
        assertEquals(4, pager.adapter!!.count)
        // Four pages, so index 3 is the last one.
        pager.currentItem = 3
        // tv_enter belongs to the last page, so it may not exist until the pager has built that
        // page.
        waitFor { guide.findViewById<TextView>(R.id.tv_enter) != null }
        guide.findViewById<TextView>(R.id.tv_enter).performClick()
        assertEquals(LoginActivity::class.java.name, waitStarted(guide).component!!.className)
        assertTrue(guide.isFinishing)
    }

    @Test
    fun storedTokenCheckedWithTheServerOpensMainOrLogin() {
        // signIn stores isFirst=false, a token and a user id, so WelcomeActivity skips the guide
        // and sends the token to the server.
        TestApp.signIn("13800000002")
        val oldToken = prefs().getString("token", "")
        val intent = waitStarted(launch<WelcomeActivity>())
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertTrue(intent.getBooleanExtra("check", false))
        // A successful check replaces the stored token, so it must differ from the one signIn
        // stored.
        assertNotEquals(oldToken, prefs().getString("token", ""))

        // A token the server refuses leads to the login screen instead of the main one.
        prefs().put("token", "refused")
        assertEquals(LoginActivity::class.java.name, waitStarted(launch<WelcomeActivity>()).component!!.className)
        // A check that fails (no network) also goes on to the login screen.
        TestApp.signIn("13800000002")
        // down answers 500 on this path until it has been hit once, then puts the old route back.
        TestApp.down("/sms/checkToken") {
            assertEquals(LoginActivity::class.java.name, waitStarted(launch<WelcomeActivity>()).component!!.className)
        }
    }

    @Test
    fun smsCodeIsAskedForOnlyWithAWellFormedPhone() {
        val activity = login()
        val wrongPhone = activity.getString(R.string.please_input_correct_phone_num)
        activity.click(R.id.tv_send_identity_code)
        waitToast(wrongPhone)
        activity.text(R.id.et_input_phone_num, "1380000")
        // The same toast is expected again, so the last one is cleared; otherwise the earlier
        // toast would satisfy waitToast at once.
        org.robolectric.shadows.ShadowToast.reset()
        activity.click(R.id.tv_send_identity_code)
        waitToast(wrongPhone)
        activity.text(R.id.et_input_phone_num, "13800000003")
        activity.click(R.id.tv_send_identity_code)
        // The server keeps the code it sent for each phone, so a non-null code proves the request
        // reached it.
        waitFor("code sent") { server.sentCode("13800000003") != null }
        // Once the code is sent, the button's text becomes a countdown ending in "s".
        waitFor("countdown") { activity.findViewById<TextView>(R.id.tv_send_identity_code).text.endsWith("s") }
        // A request that fails ends the loading state.
        val again = login()
        again.text(R.id.et_input_phone_num, "13800000003")
        TestApp.down("/sms/sendcode") {
            again.click(R.id.tv_send_identity_code)
            // The loading dialog must show right after the click and close once the failed answer
            // arrives.
            assertTrue(TestApp.loading())
            waitFor("loading ended") { !TestApp.loading() }
        }
    }

    @Test
    fun loginChecksAgreementAndCodeThenStoresTokenAndOpensMain() {
        val activity = login()
        activity.text(R.id.et_input_phone_num, "13800000004")
        // One click leaves the agreement unticked, as the toast below shows; the second click
        // ticks it again.
        activity.click(R.id.ll_checkbox)
        activity.click(R.id.tv_login_btn)
        waitToast(activity.getString(R.string.please_agree_user_protocol))
        activity.click(R.id.ll_checkbox)
        activity.click(R.id.tv_login_btn)
        waitToast(activity.getString(R.string.please_input_identify_code))
        activity.click(R.id.tv_send_identity_code)
        waitFor("code sent") { server.sentCode("13800000004") != null }
        // Uses 000000 unless that happens to be the real code, in which case it uses 111111, so
        // the code is wrong either way.
        activity.text(R.id.et_input_identity_code, "000000".takeIf { it != server.sentCode("13800000004") } ?: "111111")
        activity.click(R.id.tv_login_btn)
        waitToast("验证码错误")
        TestApp.down("/sms/login") {
            activity.click(R.id.tv_login_btn)
            assertTrue(TestApp.loading())
            waitFor("loading ended") { !TestApp.loading() }
        }
        // Now the real code, so login succeeds and MainActivity starts.
        activity.text(R.id.et_input_identity_code, server.sentCode("13800000004"))
        activity.text(R.id.et_invite_code, "INV001")
        activity.click(R.id.tv_login_btn)
        assertEquals(MainActivity::class.java.name, waitStarted(activity).component!!.className)
        assertTrue(prefs().getString("token", "").isNotEmpty())
        // userId must parse as a positive number.
        assertTrue(prefs().getString("userId", "").toInt() > 0)
    }

    @Test
    fun scannedQrCodeFillsTheInviteCode() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Grants these permissions so the scan click opens ScanActivity rather than a permission
        // request.
        app.grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
        val activity = login()
        activity.findViewById<android.view.View>(R.id.img_scan).performClick()
        val request = shadowOf(activity).nextStartedActivityForResult
        waitFor("scan screen") { request != null }
        assertEquals(ScanActivity::class.java.name, request.intent.component!!.className)
        val scan = launch<ScanActivity>(request.intent)
        // The camera is a device: the decoded text goes to the view's delegate, as the camera would.
        scan.onScanQRCodeSuccess("INV-QR-42")
        assertTrue(scan.isFinishing)
        val result = shadowOf(scan)
        // Hands ScanActivity's result back to the login screen, as the system would when the
        // scanner finishes, so the decoded text reaches the invite field.
        shadowOf(activity).receiveResult(request.intent, result.resultCode, result.resultIntent)
        assertEquals("INV-QR-42", activity.findViewById<EditText>(R.id.et_invite_code).text.toString())
    }

    @Test
    fun userAgreementAndPrivacyPolicyLoadThePagesTheServerNames() {
        // Pairs each protocol screen with the id its /my/set query uses: 3 for the user agreement
        // and 4 for the privacy policy.
        for ((cls, id) in listOf(UserProtocolActivity::class.java to 3, PrivateProtocolActivity::class.java to 4)) {
            val activity: Activity = launch(Intent(RuntimeEnvironment.getApplication(), cls))
            val web = activity.findViewById<BridgeWebView>(R.id.bridge_webview)
            waitFor("page loaded") { shadowOf(web).lastLoadedUrl != null }
            // Asks the server for the same setting, so the loaded URL can be compared with it.
            val url = TestApp.get("/my/set?id=$id&type=0").get("data").asString
            assertEquals(url, shadowOf(web).lastLoadedUrl)
            // The named page must itself load and contain HTML.
            assertTrue(java.net.URL(url).readText().contains("<html", ignoreCase = true))
            // With /my/set failing, the screen must still close its loading dialog.
            TestApp.down("/my/set") {
                launch<Activity>(Intent(RuntimeEnvironment.getApplication(), cls))
                waitFor("loading ended") { !TestApp.loading() }
            }
        }
    }

    @Test
    fun twoBackPressesWithinThreeSecondsCloseTheApp() {
        val activity = login()
        // onKeyUp is called directly with a Back release, as a key release would arrive.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        waitToast(activity.getString(R.string.click_again_and_logout))
        assertFalse(activity.isFinishing)
        // The second press comes well within three seconds of the first, so the activity finishes.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertTrue(activity.isFinishing)
    }
}
