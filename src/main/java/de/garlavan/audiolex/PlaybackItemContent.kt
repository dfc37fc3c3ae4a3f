package de.garlavan.audiolex

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import de.garlavan.audiolex.core.corpus.AudioRecording
import de.garlavan.audiolex.core.i18n.Strings
import de.garlavan.audiolex.core.session.PlaybackQueue

private class PlaybackItemContent(
    private val items: List<Pair<String, AudioRecording>>,
    private val strings: Strings,
    private val queue: PlaybackQueue?,
    private val ownCorpusRepository: OwnCorpusRepository,
    private val status: androidx.compose.runtime.MutableState<String?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items, or the lookup throws IndexOutOfBoundsException.
        val (script, recording) = items[index]
        // The handler is rebuilt only when one of these keys changes; status is not a key, so it
        // keeps the state object it was first built with.
        val onClick = androidx.compose.runtime.remember(strings, script, recording, queue, ownCorpusRepository) {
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
