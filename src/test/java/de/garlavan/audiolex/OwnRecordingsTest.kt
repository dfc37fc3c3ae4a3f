/*
 * Drives own recordings through the app's screens. The first test records a word and a sentence,
 * renames one, deletes the other and plays what is left. The second records a noise and a word and
 * exports them to an archive through a registered output stream. It then removes both storage
 * folders and imports the archive twice, expecting everything to be added the first time and found
 * present the second time. Finally it feeds bytes that are not an archive and expects an error
 * message. answerDocument stands in for the user's choice in the system document picker.
 */
package de.garlavan.audiolex

import android.net.Uri
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import java.io.ByteArrayOutputStream
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Eigene Aufnahmen and the backup archive, driven from MainActivity. */
@RunWith(AndroidJUnit4::class)
class OwnRecordingsTest : AppTest() {
    /**
     * Several rows share labels such as Edit and Delete, so the node is picked by its index among
     * all matches before waiting for idle.
     */
    private fun tapNth(text: String, index: Int) {
        compose.onAllNodesWithText(text)[index].performClick()
        compose.waitForIdle()
    }

    @Test
    fun recordRenameDeleteAndPlayEntries() {
        grantMicrophone()
        tap("Own recordings")
        record("Record word")
        node("(no text)")
        record("Record sentence")
        // Waits until both entries are listed, since the second recording may appear only after a
        // delay.
        waitUntil { compose.onAllNodesWithText("(no text)").fetchSemanticsNodes().size == 2 }
        node("Sentence", substring = true)
        tapNth("Edit", 0)
        // The text is entered with surrounding spaces, and the next check looks for plain Katze.
        node("Text").performTextInput("  Katze ")
        tap("Save")
        node("Katze")
        // The second Delete belongs to the sentence entry, as the check that no Sentence label
        // remains confirms.
        tapNth("Delete", 1)
        waitUntil { compose.onAllNodesWithText("Sentence", substring = true).fetchSemanticsNodes().isEmpty() }
        tap("Play")
        // Playback must write more samples than the 3969 that precede every buffer.
        waitUntil { ShortAudioTrackShadow.written.any { it.size > 3969 } }
        node("Stop")
    }

    @Test
    fun exportThenImportOnAFreshInstall() {
        grantMicrophone()
        recordOwnNoise()
        openSettings("Back")
        tap("Back to start")
        tap("Own recordings")
        record("Record word")
        node("(no text)")

        val saved = ByteArrayOutputStream()
        val archive = Uri.parse("content://saved/audiolex-backup.zip")
        // Registering the stream makes the export's write land in saved.
        shadowOf(compose.activity.contentResolver).registerOutputStream(archive, saved)
        tap("Export")
        answerDocument(archive)
        node("Exported: 1 entries (0 without recording skipped), 0 sessions, 1 noises.")

        // Only the own-corpus and own-noises folders are removed; the entry list must then show as
        // empty.
        listOf("own-corpus", "own-noises").forEach { File(compose.activity.filesDir, it).deleteRecursively() }
        tap("Back to start")
        tap("Own recordings")
        node("No own recordings in this language yet.")
        val picked = Uri.parse("content://picked/audiolex-backup.zip")
        fun import(bytes: ByteArray) {
            shadowOf(compose.activity.contentResolver).registerInputStream(picked, bytes.inputStream())
            tap("Import archive")
            answerDocument(picked)
        }
        import(saved.toByteArray())
        node("Entries: 1 added, 0 already present, 0 unusable", substring = true)
        node("Noises: 1 added, 0 already present, 0 unusable", substring = true)
        node("(no text)")
        import(saved.toByteArray())
        node("Entries: 0 added, 1 already present, 0 unusable", substring = true)
        node("Noises: 0 added, 1 already present, 0 unusable", substring = true)
        import("no archive".toByteArray())
        node("The file is not a readable archive.")
        // The unreadable archive is expected to leave the noises folder with exactly two files.
        assertTrue(File(compose.activity.filesDir, "own-noises").list()!!.size == 2)
    }
}
