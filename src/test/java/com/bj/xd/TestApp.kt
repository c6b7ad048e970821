package com.bj.xd

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.bj.xd.util.SharePreferenceHelper
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URL
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger
import xdstub.StubServer

/**
 * What the tests share: the server stand-in (started once, the "xd.server" setting pointed at it),
 * waiting for answers, and following the screens the app starts.
 */
object TestApp {
    val server: StubServer by lazy {
        StubServer.start(0).also { System.setProperty("xd.server", it.url()) }
    }

    init {
        server
    }

    fun prefs(): SharePreferenceHelper = SharePreferenceHelper.getInstance(RuntimeEnvironment.getApplication())

    /** Runs the main looper until the condition holds (answers come from the io scheduler). */
    fun waitFor(what: String = "condition", timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
        }
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()?.toString()

    /** Waits for a toast with the given text. */
    fun waitToast(text: String) = waitFor("toast '$text' (last: ${toast()})") { toast() == text }

    /** Waits until the activity starts another screen, and returns that screen's intent. */
    fun waitStarted(activity: Activity): Intent {
        var intent: Intent? = null
        waitFor("a started activity") { intent = shadowOf(activity).nextStartedActivity; intent != null }
        return intent!!
    }

    /** Starts the screen that the intent names, as the system would. */
    fun <T : Activity> launch(intent: Intent): T {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    inline fun <reified T : Activity> launch(): T =
        Robolectric.buildActivity(T::class.java, Intent(RuntimeEnvironment.getApplication(), T::class.java)).setup().get()

    /** Whether the latest loading dialog still shows. */
    fun loading() = ShadowDialog.getLatestDialog()?.isShowing == true

    /** Runs the block while the path answers 500, as a failing server or network would, until it has answered once. */
    fun <T> down(path: String, block: () -> T): T {
        val hits = AtomicInteger()
        val route = server.route(path) { hits.incrementAndGet(); throw IllegalStateException("down") }
        try {
            return block().also { waitFor("a request to $path") { hits.get() > 0 } }
        } finally {
            server.route(path, route)
        }
    }

    /** Runs the block while the stand-in's table also holds the given rows. */
    fun <T> withRows(table: String, rows: List<JsonObject>, block: () -> T): T {
        val store = server.store()
        synchronized(store) { rows.forEach { store.list(table).add(it) } }
        try {
            return block()
        } finally {
            synchronized(store) { rows.forEach { store.list(table).remove(it) } }
        }
    }

    /** Runs the block while the path's comments without replies come with an empty "reply" list, as a server may send them. */
    fun <T> emptyReplies(path: String, block: () -> T): T {
        lateinit var route: StubServer.Route
        route = server.route(path) { r ->
            (route.answer(r) as JsonObject).also { o ->
                o.getAsJsonArray("data").map { it.asJsonObject }.filter { !it.has("reply") }.forEach { it.add("reply", JsonArray()) }
            }
        }
        try {
            return block()
        } finally {
            server.route(path, route)
        }
    }

    /** Logs a phone in against the stand-in and stores its token and user id, as LoginActivity does. */
    fun signIn(phone: String = "13800000001"): String {
        get("/sms/sendcode?phone=$phone")
        val data = get("/sms/login?phone=$phone&code=${server.sentCode(phone)}").getAsJsonObject("data")
        prefs().put("isFirst", false)
        prefs().put("token", data.get("user_token").asString)
        prefs().put("userId", data.get("uid").asString)
        return data.get("uid").asString
    }

    /** A GET on the stand-in, as JSON. */
    fun get(path: String): JsonObject =
        JsonParser.parseString(URL(server.url() + path).readText()).asJsonObject

    /** The texts of the shown TextViews under a view, in order. */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Clicks the view and starts the screen the click opens. */
    fun <T : Activity> open(from: Activity, view: View): T {
        view.performClick()
        return launch(waitStarted(from))
    }

    fun <T : Activity> open(from: Activity, id: Int): T = open(from, from.findViewById<View>(id))

    /** The rows the list shows once it holds n items. */
    fun rows(list: RecyclerView, n: Int): List<View> {
        waitFor("$n rows") { list.adapter!!.itemCount == n }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The list's row at a position, scrolled to and bound. */
    fun RecyclerView.row(i: Int): View {
        scrollToPosition(i)
        waitFor("row $i") { findViewHolderForAdapterPosition(i) != null }
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    fun JsonObject.s(key: String) = get(key).asString

    /** Lays the activity's views out on a phone-sized screen, as a frame would. */
    fun layout(view: View) {
        val root = view.rootView
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 480, 800)
    }

    /** The view's list scrolled to its end, then a finger dragged up it, as a user pulls up to load more. */
    fun pullUp(view: View) {
        fun end(v: View): Boolean = when (v) {
            is RecyclerView -> { v.scrollToPosition(v.adapter!!.itemCount - 1); true }
            is NestedScrollView -> { v.scrollTo(0, v.getChildAt(0).height); true }
            is ViewGroup -> (0 until v.childCount).any { end(v.getChildAt(it)) }
            else -> false
        }
        layout(view)
        end(view)
        layout(view)
        drag(view, 700, 100)
    }

    /** Pulls up until the list holds n items; a pull while a load-more is still finishing does nothing. */
    fun loadMoreUntil(refresh: View, list: RecyclerView, n: Int) = waitFor("$n items") {
        list.adapter!!.itemCount == n || run { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); pullUp(refresh); false }
    }

    /** A finger dragged down the view, as a user pulls to refresh. */
    fun pullDown(view: View) = drag(view, 100, 700)

    /** A finger put down on the view at one height and dragged in steps of 20 to another. */
    private fun drag(view: View, from: Int, to: Int) {
        val t = SystemClock.uptimeMillis()
        fun ev(action: Int, y: Int) = MotionEvent.obtain(t, t, action, 100f, y.toFloat(), 0)
        val step = if (to > from) 20 else -20
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, from))
        for (y in IntProgression.fromClosedRange(from + step, to, step)) view.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, y))
        view.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, to))
    }
}
