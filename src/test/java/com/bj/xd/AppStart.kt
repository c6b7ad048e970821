package com.bj.xd

import android.app.Activity
import android.content.Intent
import org.robolectric.RuntimeEnvironment
import com.bj.xd.activity.WelcomeActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as its host does (README: `mvn -q test -Dtest=AppStart`): the server stand-in, then
 * WelcomeActivity, following each screen the app opens until it settles, and prints the screen it
 * lands on with its texts. Not part of the test suite (its name is not a test's).
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        println("server stand-in: ${TestApp.server.url()}")
        var activity: Activity = TestApp.launch<WelcomeActivity>()
        while (true) {
            var next: Intent? = null
            try {
                TestApp.waitFor("next screen", 3000) { next = shadowOf(activity).nextStartedActivity; next != null }
            } catch (settled: AssertionError) {
                break
            }
            println("opened ${next!!.component!!.className}")
            activity = TestApp.launch(next!!)
        }
        println("screen: ${activity.javaClass.name}")
        TestApp.texts(activity.window.decorView).forEach { println("  $it") }
    }
}
