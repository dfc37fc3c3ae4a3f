package de.garlavan.audiolex

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.jetbrains.compose.resources.AndroidContextProvider
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric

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
}
