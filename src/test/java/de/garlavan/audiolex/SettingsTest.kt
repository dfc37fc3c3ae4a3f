/*
 * Drives the settings screen and the own noises screen from the main activity. The first test
 * picks the Hard preset, raises the signal-to-noise ratio by one step and selects further options.
 * After an activity recreate, each choice must still be selected. The second test records a noise,
 * imports a valid WAV through a registered input stream, and expects wrong sample rates, stereo
 * files and non-WAV bytes to be refused with a message. Deleting the recorded noise must leave the
 * imported one in place.
 */
package de.garlavan.audiolex

import android.net.Uri
import androidx.compose.ui.test.assertIsNotSelected
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import de.garlavan.audiolex.core.audio.PcmBuffer
import de.garlavan.audiolex.core.audio.WavFile
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Einstellungen and Eigene Störgeräusche, driven from MainActivity. */
@RunWith(AndroidJUnit4::class)
class SettingsTest : AppTest() {
    @Test
    fun settingsApplyAtOnceAndSurviveRestart() {
        tap("Settings")
        tap("Hard")
        // Hard is expected to set 5 dB and switch noise on.
        node("Signal-to-noise ratio: 5 dB")
        compose.onNode(isToggleable()).assertIsOn()
        node("Hard").assertIsSelected()
        tap("+")
        node("Signal-to-noise ratio: 6 dB")
        // Changing the ratio by hand to 6 dB no longer matches the preset, so Hard is deselected.
        node("Hard").assertIsNotSelected()
        listOf("Dark", "Sentences", "English", "Brummen", "Left only").forEach { tap(it) }
        tap("en-m")
        compose.activityRule.scenario.recreate()
        tap("Settings")
        listOf("Dark", "Sentences", "English", "Brummen", "Left only", "en-m").forEach { node(it).assertIsSelected() }
        // Only en-m was tapped, so en-f stays unselected.
        node("en-f").assertIsNotSelected()
        node("Signal-to-noise ratio: 6 dB")
        compose.onNode(isToggleable()).assertIsOn()
    }

    @Test
    fun ownNoisesRecordImportRefuseAndDelete() {
        grantMicrophone()
        recordOwnNoise()

        // 22050 samples at 22050 Hz are shown as 1 s; the imported noise is listed under the file
        // name without .wav, with Import as its source.
        pick(WavFile.encode(PcmBuffer(ShortArray(22050) { 500 }, 22050, 1)), "regen.wav")
        node("regen.wav (1 s)")
        tap("Import")
        node("regen · Import")
        pick(WavFile.encode(PcmBuffer(ShortArray(100), 44100, 1)), "hoch.wav")
        // Refused files name the rate and channel count found next to the 22050 Hz mono that is
        // needed.
        node("Wrong format: 44100 Hz, 1 channels; 22050 Hz mono is needed.")
        pick(WavFile.encode(PcmBuffer(ShortArray(100), 22050, 2)), "stereo.wav")
        node("Wrong format: 22050 Hz, 2 channels; 22050 Hz mono is needed.")
        pick("kein Audio".toByteArray(), "notiz.txt")
        node("The file is not a WAV file.")

        // The first Delete belongs to the recorded noise, whose label contains Summen.
        compose.onAllNodesWithText("Delete")[0].performClick()
        waitUntil { compose.onAllNodesWithText("Summen", substring = true).fetchSemanticsNodes().isEmpty() }
        tap("Back")
        node("Brummen")
        node("regen")
    }

    /** Taps the import button and answers the system picker with a document holding [bytes]. */
    private fun pick(bytes: ByteArray, name: String) {
        tap("Import WAV")
        val uri = Uri.parse("content://picked/$name")
        shadowOf(compose.activity.contentResolver).registerInputStream(uri, bytes.inputStream())
        answerDocument(uri)
    }
}
