package de.garlavan.audiolex

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import org.jetbrains.compose.resources.AndroidContextProvider
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord

/** Starts MainActivity as its host does: the manifest's resource provider first, then the activity. */
abstract class AppTest {
    @get:Rule(order = 0)
    val host = object : ExternalResource() {
        override fun before() {
            Robolectric.setupContentProvider(AndroidContextProvider::class.java, "de.garlavan.audiolex.resources.AndroidContextProvider")
            ShortAudioTrackShadow.written.clear()
        }
    }

    @get:Rule(order = 1)
    val compose = createAndroidComposeRule<MainActivity>()

    /** Waits until [text] shows (substring), then returns its node. */
    fun node(text: String, substring: Boolean = false) = compose.run {
        waitUntil(10_000) { onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }
        onNode(hasText(text, substring))
    }

    fun tap(text: String, substring: Boolean = false) {
        node(text, substring).apply { runCatching { performScrollTo() } }.performClick()
        compose.waitForIdle()
    }

    fun waitUntil(condition: () -> Boolean) = compose.waitUntil(10_000, condition)

    /** Taps [button] into Einstellungen and waits until its scenarios and voices have loaded, so no button moves under the next tap. */
    fun openSettings(button: String = "Settings") {
        tap(button)
        node("de-m")
    }

    /** How often the microphone of [grantMicrophone] has been read. */
    @Volatile var microphoneReads = 0

    /** Records with [button] and stops once the microphone has delivered some tone. */
    fun record(button: String) {
        val before = microphoneReads
        tap(button)
        waitUntil { microphoneReads > before + 1 }
        tap("Stop recording")
    }

    /** Records the own noise "Summen" from Einstellungen and waits until it is listed. */
    fun recordOwnNoise() {
        openSettings()
        tap("Own noises")
        node("Label").performTextInput("Summen")
        record("Record noise")
        node("Summen · Recording")
    }

    /** Answers the system document activity that the last tap opened with the document [uri]. */
    fun answerDocument(uri: Uri) {
        val activity = shadowOf(compose.activity)
        waitUntil { activity.peekNextStartedActivityForResult() != null }
        activity.receiveResult(activity.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(uri))
        compose.waitForIdle()
    }

    /** Lets the app record from a microphone that delivers a steady tone. */
    fun grantMicrophone() {
        shadowOf(compose.activity.application).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val tone = object : ShadowAudioRecord.AudioRecordSource {
            override fun readInShortArray(audioData: ShortArray, offsetInShorts: Int, sizeInShorts: Int, isBlocking: Boolean): Int {
                Thread.sleep(5)
                microphoneReads++
                for (i in 0 until sizeInShorts) audioData[offsetInShorts + i] = (if (i % 2 == 0) 1000 else -1000).toShort()
                return sizeInShorts
            }
        }
        ShadowAudioRecord.setSourceProvider { tone }
    }
}
