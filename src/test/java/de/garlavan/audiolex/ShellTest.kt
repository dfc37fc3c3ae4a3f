/*
 * Checks that the German UI language survives an activity recreate, then switches to English. Each
 * start button must open a screen showing its expected text and lead back to the start screen.
 * Finally, Exit app must finish the activity.
 */
package de.garlavan.audiolex

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ShellTest : AppTest() {
    @Test
    fun languageStaysAndEveryButtonLeadsThereAndBack() {
        tap("Deutsch")
        node("Lernmodus starten")
        openSettings("Einstellungen")
        tap("Zurück zum Start")
        node("Lernmodus starten")
        compose.activityRule.scenario.recreate()
        node("Lernmodus starten")
        tap("English")
        listOf(
            "Start learning mode" to "Next", "Start exam mode" to "Listen again", "Session history" to "No sessions yet.",
            "Settings" to "de-m", "Own recordings" to "No own recordings in this language yet.",
            "Quick guide" to "Session history: the stored exam rounds.", "Imprint & privacy" to "AudioLex 0.37.0",
        ).forEach { (button, shown) ->
            tap(button)
            node(shown, substring = true)
            // The exam screen is left with Quit, every other screen with Back to start.
            tap(if (button == "Start exam mode") "Quit" else "Back to start")
            node("Start learning mode")
        }
        tap("Exit app")
        // Exit is asynchronous, so the test waits until the activity reports that it is finishing.
        waitUntil { compose.activity.isFinishing }
    }
}
