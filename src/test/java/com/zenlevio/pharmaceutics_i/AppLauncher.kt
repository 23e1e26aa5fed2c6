package com.zenlevio.pharmaceutics_i

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.appcompat.app.AppCompatActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README), not part of the test run: starts the notes server replacement, launches the
 * launcher activity that the manifest names under Robolectric, prints what its screen shows and writes
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {

    @Test
    fun launch() {
        pointAtNotesServer()
        val app = RuntimeEnvironment.getApplication()
        // The launcher activity is read from the manifest, so renaming it needs no change here.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        // Waits for rows first, so the picture shows loaded chapters rather than shimmer
        // placeholders.
        val rows = loadedRows(activity)
        println("Action bar: " + (activity as AppCompatActivity).supportActionBar?.title)
        rows.forEach { println("Row: $it") }
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        // Native graphics mode makes draw() paint real pixels into the bitmap.
        screen.draw(Canvas(bitmap))
        // Relative to the working directory; the target folder must already exist or opening the
        // stream throws.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen: target/screen.png")
    }
}
