/*
 * Checks the share, email and privacy menu items on the chapter, topic and notes screens, reached
 * in navigation order by tapping row 0 each time. Share and email start a chooser, and chosen()
 * unwraps the intent it carries in EXTRA_INTENT. Once activity checking is on, an email intent
 * that nothing resolves must end in a toast instead.
 */
package com.zenlevio.pharmaceutics_i

import android.app.Activity
import android.content.Intent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Jobs 8-10: share, email and privacy policy on all three screens. */
@RunWith(RobolectricTestRunner::class)
class MenuTest {

    @Before
    fun server() = pointAtNotesServer()

    /**
     * Each screen is built from the intent the previous tap started, and loadedRows waits so row 0
     * exists to tap.
     */
    private fun screens(): List<Activity> {
        val chapters = Robolectric.buildActivity(ChapterActivity::class.java).setup().get()
        loadedRows(chapters)
        val topics = openRow(chapters, 0, TopicActivity::class.java)
        loadedRows(topics)
        return listOf(chapters, topics, openRow(topics, 0, DetailActivity::class.java))
    }

    /** Presses the menu item and returns the intent the chooser it started offers. */
    private fun chosen(screen: Activity, item: Int): Intent {
        shadowOf(screen).clickMenuItem(item)
        val chooser = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // getParcelableExtra(String) is deprecated, so the warning is suppressed here.
        @Suppress("DEPRECATION")
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun shareOffersAppNameAndStoreLink() {
        for (screen in screens()) {
            val share = chosen(screen, R.id.share)
            assertEquals(Intent.ACTION_SEND, share.action)
            assertEquals("Pharmaceutics I", share.getStringExtra(Intent.EXTRA_SUBJECT))
            // The body must hold the Play Store link for this package id.
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!
                .contains("https://play.google.com/store/apps/details?id=com.zenlevio.pharmaceutics_i"))
        }
    }

    @Test
    fun emailOffersMailtoOrSaysNoClientIsInstalled() {
        val screens = screens()
        for (screen in screens) {
            val email = chosen(screen, R.id.email)
            assertEquals(Intent.ACTION_SENDTO, email.action)
            assertEquals("mailto", email.data!!.scheme)
            assertEquals("Your Query...", email.getStringExtra(Intent.EXTRA_SUBJECT))
        }
        // With activity checking on, an intent that no installed activity resolves fails to start,
        // which is the case the app must report with its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        for (screen in screens) {
            ShadowToast.reset()
            shadowOf(screen).clickMenuItem(R.id.email)
            assertEquals("No email clients installed.", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun privacyOpensThePolicyPage() {
        for (screen in screens()) {
            shadowOf(screen).clickMenuItem(R.id.privacy)
            val view = shadowOf(screen).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, view.action)
            // Any host made of word characters, dots and hyphens passes, but the path must be
            // exactly /privacy-policy.html over http.
            assertTrue(view.dataString!!.matches(Regex("http://[\\w.-]+/privacy-policy\\.html")))
        }
    }
}
