/*
 * Checks that every label on the start screen is present, then draws the activity's decor view
 * into an ARGB bitmap and saves it as a PNG. Native graphics mode makes the drawing produce real
 * pixels on the host.
 */
package de.garlavan.audiolex

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

/** The app's start in its host; also the README's start command, which writes target/start-screen.png. */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest : AppTest() {
    @Test
    fun showsStartScreen() {
        listOf("AudioLex", "Start learning mode", "Start exam mode", "Session history", "Settings", "Own recordings",
            "English", "Deutsch", "Quick guide", "Exit app", "Imprint & privacy", "v0.37.0").forEach { node(it) }
        val view = compose.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The relative path resolves against the test's working directory; quality 100 is passed,
        // which PNG compression does not use.
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
