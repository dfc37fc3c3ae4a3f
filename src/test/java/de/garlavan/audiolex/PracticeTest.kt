/*
 * Exercises learning mode and exam mode through the UI, checking audio through the static list of
 * writes kept by the AudioTrack shadow. played(count) waits until at least count writes exist and
 * returns the count-th one. The rate helper reveals a card, checks its word, rates it Good and
 * moves on or quits. The exam tests reopen the session history, after an activity recreate in one
 * case, to check that each round is logged with its rating counts.
 */
package de.garlavan.audiolex

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PracticeTest : AppTest() {
    private val written = ShortAudioTrackShadow.written
    /**
     * The number of samples the sink writes before each buffer, so a write longer than this
     * carries real audio.
     */
    private val preroll = 3969

    private fun settings(vararg chips: String) {
        openSettings()
        chips.forEach { tap(it) }
        tap("Back to start")
    }

    private fun played(count: Int): ShortArray {
        waitUntil { written.size >= count }
        return written[count - 1]
    }

    @Test
    fun learningModePlaysMovesOnAndHintsExcludedVoices() {
        tap("Start learning mode")
        node("Haus")
        assertTrue(played(1).size > preroll)
        tap("Next")
        node("Apfel")
        tap("Back to start")
        // Excluding both German voices leaves no playable recording, so learning mode shows the
        // hint instead of a word.
        settings("de-m", "de-f")
        tap("Start learning mode")
        node("All matching speakers are excluded.")
    }

    @Test
    fun noiseChangesTheSameWordsBuffer() {
        tap("Start learning mode")
        node("Haus")
        val clean = played(1)
        tap("Back to start")
        openSettings()
        // Switches the settings screen's single toggleable node, which this test expects to turn
        // noise on.
        compose.onNode(isToggleable()).performClick()
        tap("Back to start")
        tap("Start learning mode")
        node("Haus")
        val noisy = played(2)
        // Noise must change the samples of the same word without changing the length of the
        // buffer.
        assertEquals(clean.size, noisy.size)
        assertFalse(clean.contentEquals(noisy))
    }

    private fun rate(text: String, next: String = "Next card") {
        // Matches the clickable card that has not yet shown its word.
        val blank = hasClickAction() and !hasText("", substring = true)
        waitUntil { compose.onAllNodes(blank).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(blank).performClick()
        node(text)
        tap("Good")
        // Next card must be shown after rating; next lets the caller quit instead of continuing.
        node("Next card")
        tap(next)
    }

    @Test
    fun examRoundRatesEveryCardAndIsLogged() {
        tap("Start exam mode")
        // The round has three cards, rated in the order Apfel, Brücke, Haus.
        node("1 / 3")
        played(1)
        rate("Apfel")
        rate("Brücke")
        rate("Haus")
        node("Exam finished")
        node("3 cards rated.")
        tap("New exam round")
        node("1 / 3")
        tap("Quit")
        // Recreating the activity checks that the logged session is read back from storage.
        compose.activityRule.scenario.recreate()
        tap("Session history")
        node("PRUEFMODUS", substring = true)
        node("3 cards rated.")
        node("Good: 3", substring = true)
    }

    @Test
    fun quittingAfterOneRatingLogsOneSession() {
        tap("Session history")
        node("No sessions yet.")
        tap("Back to start")
        tap("Start exam mode")
        rate("Apfel", next = "Quit")
        tap("Session history")
        node("1 card rated.")
        // Quitting after one rating must log exactly one exam session.
        assertEquals(1, compose.onAllNodes(hasText("PRUEFMODUS", substring = true)).fetchSemanticsNodes().size)
    }
}
