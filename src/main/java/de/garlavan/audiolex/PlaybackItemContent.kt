/*
 * Shows a developer screen that lists one language's own-corpus recordings as buttons and plays
 * the one pressed. DevPlaybackScreen loads the recordings for the language, builds one
 * PlaybackQueue over one audio sink, and passes them with a shared status state to
 * PlaybackItemContent, which draws each row. A row's PlaybackClick clears the status and hands the
 * queue a lambda that reads and decodes the WAV bytes. The queue's failure callback writes a
 * message into the status, which the screen shows above the list.
 */
package de.garlavan.audiolex

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import de.garlavan.audiolex.core.audio.WavFile
import de.garlavan.audiolex.core.audio.createAudioSink
import de.garlavan.audiolex.core.corpus.AudioRecording
import de.garlavan.audiolex.core.corpus.CorpusLanguage
import de.garlavan.audiolex.core.i18n.Strings
import de.garlavan.audiolex.core.session.PlaybackQueue

private class PlaybackItemContent(
    private val items: List<Pair<String, AudioRecording>>,
    private val strings: Strings,
    private val queue: PlaybackQueue?,
    private val ownCorpusRepository: OwnCorpusRepository,
    private val status: MutableState<String?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val (script, recording) = items[index]
        // Rebuilt only when one of these keys changes, so an unchanged row keeps the same click
        // object across recompositions.
        val onClick = remember(strings, script, recording, queue, ownCorpusRepository) {
            PlaybackClick(
                strings = strings,
                script = script,
                recording = recording,
                queue = queue,
                status = status,
                ownCorpusRepository = ownCorpusRepository,
            )
        }
        Button(onClick = onClick) { ButtonLabel(script) }
    }
}

/** Plays one recording through the queue; a failure is reported in [status] by the queue's owner. */
private class PlaybackClick(
    private val strings: Strings,
    private val script: String,
    private val recording: AudioRecording,
    private val queue: PlaybackQueue?,
    private val status: MutableState<String?>,
    private val ownCorpusRepository: OwnCorpusRepository,
) : () -> Unit {
    override fun invoke() {
        // Clears the last failure message first, so an old error is not left on screen while the
        // new recording plays.
        status.value = null
        // With a null queue the click does nothing; the bytes are read and decoded inside the
        // lambda the queue runs, not at click time.
        queue?.play { WavFile.decode(readRecordingBytes(recording, ownCorpusRepository, strings)) }
    }
}

@Composable
private fun ButtonLabel(script: String) {
    Text(script)
}

/**
 * Plays the own recordings of [language], one button per recording. The screen owns the queue and
 * its sink and releases both when it leaves.
 */
@Composable
fun DevPlaybackScreen(repository: OwnCorpusRepository, language: CorpusLanguage) {
    val strings = LocalStrings.current
    val scope = rememberCoroutineScope()
    val status = remember { mutableStateOf<String?>(null) }
    val sink = remember { createAudioSink() }
    // Rebuilt when strings change, so the failure text uses the current strings; the sink is kept.
    val queue = remember(strings) { PlaybackQueue(sink, scope) { status.value = strings.playbackFailed(it.message) } }
    val items = remember { mutableStateOf<List<Pair<String, AudioRecording>>>(emptyList()) }
    // Releases the queue and sink when the screen leaves or either one changes.
    DisposableEffect(queue, sink) { PlaybackDisposable(queue, sink) }
    LaunchedEffect(language) {
        // Reloads when the language changes; until loading finishes, the previous list stays
        // visible.
        items.value = repository.all().filter { language.matches(it.language) }.map { it.text to it.toRecording() }
    }
    val content = PlaybackItemContent(items.value, strings, queue, repository, status)
    status.value?.let { Text(it) }
    LazyColumn {
        // The row count comes from the same list passed to content, so items[index] stays in
        // bounds.
        items(items.value.size) { index -> content(this, index) }
    }
}
