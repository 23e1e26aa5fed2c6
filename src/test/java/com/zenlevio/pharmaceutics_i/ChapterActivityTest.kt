/*
 * Drives ChapterActivity and TopicActivity under Robolectric against the local notes server,
 * checking grid loading, search filtering, the intents a tap starts, the no-network toast and when
 * the interstitial is shown. Each test points the app at the server first, launches a screen, then
 * waits with loadedRows or idleUntil, because replies arrive on Retrofit's thread and are only
 * posted to the main looper. Rows are reached through the shared grid, tapRow and openRow helpers,
 * and the expected titles and ids come from the server's data file.
 */
package com.zenlevio.pharmaceutics_i

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.google.android.gms.ads.InterstitialAd
import com.zenlevio.pharmaceutics_i.adapters.ChapterAdapter
import com.zenlevio.pharmaceutics_i.adapters.TopicAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Jobs 1-4 and 11: the chapter and topic screens against the notes server replacement. */
@RunWith(RobolectricTestRunner::class)
class ChapterActivityTest {

    /**
     * Runs before every test, so AppConstants.API_URL is set before any activity makes its first
     * request.
     */
    @Before
    fun server() = pointAtNotesServer()

    /**
     * Returns as soon as the activity is visible, so rows may not be loaded yet and callers must
     * wait.
     */
    private fun launch() = Robolectric.buildActivity(ChapterActivity::class.java).setup().get()

    /**
     * Checks for the CustomToast form: a TextView with the message and a drawable at index 0, the
     * left slot.
     */
    private fun assertNetworkToast() {
        val toast = ShadowToast.getLatestToast().view as TextView
        assertEquals("Please check your Internet connection", toast.text.toString())
        assertNotNull(toast.compoundDrawables[0])
    }

    /**
     * Reads the private mInterstitialAd field by reflection, so renaming that field breaks these
     * tests.
     */
    private fun interstitial(activity: Activity): InterstitialAd =
        activity.javaClass.getDeclaredField("mInterstitialAd").apply { isAccessible = true }.get(activity) as InterstitialAd

    @Test
    fun launcherShowsShimmerThenChapterGrid() {
        // After create() alone, the grid must not hold a ChapterAdapter yet, because placeholder
        // rows come first.
        val controller = Robolectric.buildActivity(ChapterActivity::class.java).create()
        val grid = grid(controller.get())
        assertFalse(grid.adapter is ChapterAdapter)
        val activity = controller.start().resume().visible().get()
        assertNotNull(activity.supportActionBar)
        // The chapter grid lays its rows out two to a row.
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf("Introduction to Dosage Forms", "Pharmaceutical Calculations", "Powders and Granules"),
            loadedRows(activity))
        assertTrue(grid.adapter is ChapterAdapter)
    }

    @Test
    fun noConnectionShowsToastAndLoadsNothing() {
        disconnect()
        val activity = launch()
        assertNetworkToast()
        // Without a connection, no view model is created at all.
        assertNull(activity.chapterViewModel)
    }

    @Test
    fun serverErrorEndsTheShimmerOnBothGrids() {
        // Only this call gets a 500 while the block runs, and the grid must still switch to its
        // real adapter, showing no rows, so the shimmer ends on failure.
        serverError("get_edu_chapters.php") {
            val chapters = launch()
            idleUntil { grid(chapters).adapter is ChapterAdapter }
            assertEquals(emptyList<String>(), rowTitles(chapters))
        }
        // Chapters load normally here, so only the topics call fails.
        val chapters = launch()
        loadedRows(chapters)
        serverError("get_edu_topics.php") {
            val topics = openRow(chapters, 1, TopicActivity::class.java)
            idleUntil { grid(topics).adapter is TopicAdapter }
            assertEquals(emptyList<String>(), rowTitles(topics))
        }
    }

    @Test
    fun searchFiltersChaptersIgnoringCaseAndSubmitKeepsTheScreen() {
        val activity = launch()
        loadedRows(activity)
        // Passing false filters as the user types. "CALC" matches "Pharmaceutical Calculations"
        // regardless of case, and idle() runs the posted filter.
        searchField(activity).setQuery("CALC", false)
        idle()
        assertEquals(listOf("Pharmaceutical Calculations"), rowTitles(activity))
        // Submitting still filters: no title contains this text, so no rows remain.
        searchField(activity).setQuery("nothing like this", true)
        idle()
        assertEquals(emptyList<String>(), rowTitles(activity))
    }

    @Test
    fun chapterOpensItsTopicsWhichFilterAndOpenTheirNotes() {
        val chapters = launch()
        loadedRows(chapters)
        // Row 1 is "Pharmaceutical Calculations", whose unit_id "2" and title go into the
        // TopicActivity intent.
        tapRow(chapters, 1)
        val intent = shadowOf(chapters).nextStartedActivity
        assertEquals(TopicActivity::class.java.name, intent.component!!.className)
        assertEquals("2", intent.getStringExtra("unit_id"))
        assertEquals("Pharmaceutical Calculations", intent.getStringExtra("title"))

        // The recorded intent is replayed to build the topic screen, whose action bar shows the
        // title extra.
        val topics = Robolectric.buildActivity(TopicActivity::class.java, intent).setup().get()
        assertEquals("Pharmaceutical Calculations", topics.supportActionBar!!.title)
        assertEquals(listOf("Alligation Method", "Isotonic Solutions"), loadedRows(topics))
        // After "iso" filters the list, row 0 is "Isotonic Solutions", so tapping it sends
        // topic_id "22".
        searchField(topics).setQuery("iso", false)
        idle()
        assertEquals(listOf("Isotonic Solutions"), rowTitles(topics))
        tapRow(topics, 0)
        val notes = shadowOf(topics).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, notes.component!!.className)
        assertEquals("22", notes.getStringExtra("topic_id"))
        assertEquals("Isotonic Solutions", notes.getStringExtra("title"))
    }

    @Test
    fun tapWithoutConnectionShowsToastInsteadOfOpening() {
        val chapters = launch()
        loadedRows(chapters)
        val topics = openRow(chapters, 0, TopicActivity::class.java)
        loadedRows(topics)
        disconnect()
        // On each screen, clearing the earlier toast makes the check see only this tap's toast,
        // and nothing may start.
        for (screen in listOf(chapters, topics)) {
            ShadowToast.reset()
            tapRow(screen, 0)
            assertNull(shadowOf(screen).nextStartedActivity)
            assertNetworkToast()
        }
    }

    @Test
    fun interstitialIsShownOnTheCountedTaps() {
        val chapters = launch()
        loadedRows(chapters)
        // On chapters the ad stays loaded through three taps and the fourth shows it. On topics
        // the sixth tap shows it.
        repeat(3) { tapRow(chapters, 0) }
        assertTrue(interstitial(chapters).isLoaded)
        tapRow(chapters, 0)
        assertFalse(interstitial(chapters).isLoaded)

        val topics = openRow(chapters, 0, TopicActivity::class.java)
        loadedRows(topics)
        repeat(5) { tapRow(topics, 0) }
        assertTrue(interstitial(topics).isLoaded)
        tapRow(topics, 0)
        assertFalse(interstitial(topics).isLoaded)
    }
}
