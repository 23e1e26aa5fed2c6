/*
 * Drives DetailActivity with the extras a topic tap sends, then waits until the WebView has
 * received HTML from the local notes server. It checks the rendered notes, the progress bar and
 * the loading flag when the server fails, the search field reaching WebView.findAll through a
 * recording shadow, and text-to-speech toggling. The activity controller is kept in notes so a
 * test can later take the screen through pause, stop and destroy and see speech shut down.
 */
package com.zenlevio.pharmaceutics_i

import android.content.Intent
import android.speech.tts.TextToSpeech
import android.view.View
import android.webkit.WebView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView

/** Jobs 5-7: a topic's notes, find in notes and read aloud. */
@RunWith(RobolectricTestRunner::class)
class DetailActivityTest {

    @Before
    fun server() = pointAtNotesServer()

    /**
     * Set by startNotes so the lifecycle can be driven after the checks.
     */
    private lateinit var notes: ActivityController<DetailActivity>

    // the extras that tapping "Isotonic Solutions" in the topic grid sends (ChapterActivityTest)
    private fun startNotes(): DetailActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailActivity::class.java)
            .putExtra("topic_id", "22").putExtra("title", "Isotonic Solutions")
        // setup() returns before the notes arrive, so callers that need the content wait as
        // openNotes does.
        notes = Robolectric.buildActivity(DetailActivity::class.java, intent).setup()
        return notes.get()
    }

    private fun openNotes(): DetailActivity {
        val activity = startNotes()
        // The notes count as shown once loadDataWithBaseURL has been called on the WebView.
        idleUntil { shadowOf(activity.webView).lastLoadDataWithBaseURL != null }
        return activity
    }

    @Test
    fun notesShowInZoomableWebViewAndProgressHides() {
        val activity = openNotes()
        assertEquals("Isotonic Solutions", activity.supportActionBar!!.title)
        val webView = activity.webView!!
        assertEquals("<h2>Isotonicity</h2><p>An isotonic solution has the osmotic pressure of <i>0.9% sodium chloride</i>.</p>",
            shadowOf(webView).lastLoadDataWithBaseURL.data)
        assertTrue(webView.settings.supportZoom())
        assertEquals(View.GONE, activity.progressBar!!.visibility)
    }

    @Test
    fun serverErrorReachesTheLoadingObserver() = serverError("get_edu_detail.php") {
        val activity = startNotes()
        idleUntil { activity.detailViewModel!!.getIsLoading().value == false }
        assertEquals(View.VISIBLE, activity.progressBar!!.visibility)
        assertEquals("", activity.content)
    }

    /**
     * Records the text given to findAll and reports zero matches, so the test can see what the
     * search field forwarded without running a real search.
     */
    @Implements(WebView::class)
    class FindingWebView : ShadowWebView() {
        var found: String? = null

        @Implementation
        protected fun findAll(find: String?): Int {
            found = find
            return 0
        }
    }

    @Test
    @Config(shadows = [FindingWebView::class])
    fun searchFieldFindsTextInNotes() {
        val activity = openNotes()
        // Typing without submitting already reaches findAll. The submit that follows only has to
        // complete without error.
        searchField(activity).setQuery("sodium", false)
        assertEquals("sodium", Shadow.extract<FindingWebView>(activity.webView).found)
        searchField(activity).setQuery("sodium", true)
    }

    @Test
    fun speakerReadsPlainNotesAndStopsOnSecondPressAndOnBack() {
        val activity = openNotes()
        val speech = shadowOf(activity.textToSpeech as TextToSpeech)
        // Tags are stripped before speaking: the h2 heading and the paragraph join with one space,
        // giving "Isotonicity An isotonic…".
        shadowOf(activity).clickMenuItem(R.id.action_speacker)
        assertEquals("Isotonicity An isotonic solution has the osmotic pressure of 0.9% sodium chloride.", speech.lastSpokenText)
        assertFalse(speech.isStopped)
        // Presses alternate: the second stops speech, the third speaks again.
        shadowOf(activity).clickMenuItem(R.id.action_speacker)
        assertTrue(speech.isStopped)
        shadowOf(activity).clickMenuItem(R.id.action_speacker)
        assertFalse(speech.isStopped)
        // Back stops speech but keeps the engine, which is only shut down once the activity is
        // destroyed.
        activity.onBackPressed()
        assertTrue(speech.isStopped)
        assertFalse(speech.isShutdown)
        notes.pause().stop().destroy()
        assertTrue(speech.isShutdown)
    }
}
