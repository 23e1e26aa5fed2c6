package com.zenlevio.pharmaceutics_i

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.sun.net.httpserver.HttpServer
import com.zenlevio.pharmaceutics_i.utils.AppConstants
import notesserver.NotesServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.nio.file.Paths

// Helpers shared by the tests and the start command (AppLauncher).

private val notesServer: HttpServer by lazy { NotesServer.start(Paths.get("stubs/server/notes.json")) }

/**
 * Lazy: the server starts on first use and is shared by every test in the JVM; port 0 gives a free
 * port.
 */
private val notesServerUrl: String by lazy { "http://127.0.0.1:${notesServer.address.port}/${AppConstants.SUB_URL}" }

/** Starts the notes server replacement (once) and points the app at it, before RetrofitService is first used. */
fun pointAtNotesServer() {
    // Setting it on every test is harmless: the lazy URL never changes.
    AppConstants.API_URL = notesServerUrl
}

/** Has the notes server answer [call] with an error status while [block] runs. */
fun serverError(call: String, block: () -> Unit) {
    // 500 with no body (-1) for this path only; the longer context wins over "/" while it exists.
    val context = notesServer.createContext("/${AppConstants.SUB_URL}$call") { it.sendResponseHeaders(500, -1); it.close() }
    // finally removes it even when an assertion in block fails, so later tests get normal replies.
    try { block() } finally { notesServer.removeContext(context) }
}

fun disconnect() {
    val manager = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)
    // A null active network makes InternetConnection report no connection.
    shadowOf(manager as ConnectivityManager).setActiveNetworkInfo(null)
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until [done] holds: Retrofit answers on its own thread, then posts here. */
fun idleUntil(done: () -> Boolean) {
    // A ten-second cap, so a lost reply fails the test instead of hanging.
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out waiting for the screen" }
        // The pause lets Retrofit's thread deliver before idle runs what it posted.
        Thread.sleep(20)
        idle()
    }
}

fun grid(activity: Activity): RecyclerView = activity.findViewById(R.id.shimmer_recycler_view)

/** The titles that the grid shows, row by row (shimmer placeholders have none). */
fun rowTitles(activity: Activity): List<String> = grid(activity).let { grid ->
    (0 until grid.childCount).mapNotNull { grid.getChildAt(it).findViewById<TextView?>(R.id.title)?.text?.toString() }
}

fun loadedRows(activity: Activity): List<String> {
    // Non-empty only once real rows replace the shimmer placeholders, which carry no title.
    idleUntil { rowTitles(activity).isNotEmpty() }
    return rowTitles(activity)
}

fun tapRow(activity: Activity, position: Int) {
    // Position counts laid-out children, not adapter positions; rows off screen can't be tapped.
    grid(activity).getChildAt(position).performClick()
}

/** Taps a grid row and starts the screen that the tap asked for. */
fun <T : Activity> openRow(from: Activity, position: Int, type: Class<T>): T {
    tapRow(from, position)
    // Robolectric doesn't start the next activity on startActivity, so build it from the recorded
    // intent.
    return Robolectric.buildActivity(type, shadowOf(from).nextStartedActivity).setup().get()
}

/** The action bar's search field, as the user types into it. */
fun searchField(activity: Activity): SearchView = find(activity.window.decorView, SearchView::class.java)!!

/**
 * Depth-first; the first match wins, null when none.
 */
private fun <T> find(view: View, type: Class<T>): T? = if (type.isInstance(view)) type.cast(view)
    else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), type) } }
