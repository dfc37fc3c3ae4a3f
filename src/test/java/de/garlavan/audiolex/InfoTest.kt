/*
 * Drives the info screens and the hidden developer channel test through the app host. The first
 * test opens the imprint and the quick guide in English, switches to German and opens both again.
 * The second test seeds one own word for each corpus language straight into the app's files
 * folder, then opens the technical log by long-clicking the version label. It expects only the
 * German word to be offered, and tapping it to play exactly the seeded samples.
 */
package de.garlavan.audiolex

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import de.garlavan.audiolex.core.audio.PcmBuffer
import de.garlavan.audiolex.core.audio.WavFile
import de.garlavan.audiolex.core.corpus.CorpusLanguage
import de.garlavan.audiolex.core.corpus.EntryKind
import de.garlavan.audiolex.core.time.systemClock
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class InfoTest : AppTest() {
    /**
     * Taps the button, looks up each text as a substring, then leaves through the back label
     * given.
     */
    private fun open(button: String, vararg texts: String, back: String) {
        tap(button)
        texts.forEach { node(it, substring = true) }
        tap(back)
    }

    @Test
    fun imprintAndGuideInBothLanguages() {
        open("Imprint & privacy", "Imprint & privacy", "AudioLex 0.37.0", "Privacy:", back = "Back to start")
        open("Quick guide", "Quick guide", "Exam mode: listen to a card", back = "Back to start")
        tap("Deutsch")
        open("Impressum & Datenschutz", "Impressum & Datenschutz", "0.37.0", "Datenschutz:", back = "Zurück zum Start")
        open("Kurzanleitung", "Kurzanleitung", "Lernmodus: Einträge anhören", back = "Zurück zum Start")
        node("Lernmodus starten")
    }

    @Test
    fun devChannelTestPlaysOwnRecordingsOfCorpusLanguage() {
        // The samples run 0, 200, …, 9800 and then repeat, so the played buffer can be told apart
        // from silence and matched exactly.
        val samples = ShortArray(2205) { (it % 50 * 200).toShort() }
        // Opened on the activity's own-corpus folder, the location this test expects the app to
        // read its own entries from.
        val repository = OwnCorpusRepository(createOwnCorpusFiles(File(compose.activity.filesDir, "own-corpus").path), systemClock())
        runBlocking {
            for ((language, text) in listOf(CorpusLanguage.DEUTSCH to "Testwort", CorpusLanguage.ENGLISCH to "Testword")) {
                repository.updateText(repository.add(EntryKind.WORD, language, WavFile.encode(PcmBuffer(samples, 22050, 1))).id, text)
            }
        }
        node("v0.37.0").performTouchInput { longClick() }
        node("Technisches Protokoll")
        tap("Testwort")
        // Only the German entry may appear; the English one's text must be absent.
        assertTrue(compose.onAllNodes(hasText("Testword")).fetchSemanticsNodes().isEmpty())
        // The playback is expected as one write of 3969 leading samples followed by exactly the
        // seeded samples.
        waitUntil { ShortAudioTrackShadow.written.any { it.size == 3969 + samples.size && it.copyOfRange(3969, it.size).contentEquals(samples) } }
    }
}
