package de.garlavan.audiolex

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.garlavan.audiolex.core.audio.NoiseLoop
import de.garlavan.audiolex.core.audio.createAudioSink
import de.garlavan.audiolex.core.corpus.CorpusLanguage
import de.garlavan.audiolex.core.corpus.EntryKind
import de.garlavan.audiolex.core.corpus.LoadedCorpus
import de.garlavan.audiolex.core.session.PlaybackQueue
import de.garlavan.audiolex.core.settings.ChannelMode
import de.garlavan.audiolex.core.settings.CorpusMode
import de.garlavan.audiolex.core.settings.entryKind

/**
 * Lernmodus — free practice: plays the configured corpus entry by entry with its text shown; the
 * user replays and moves on at will. No ratings, no review cards.
 */
@Composable
fun LernmodusScreen(
    corpusMode: CorpusMode,
    corpusLanguage: CorpusLanguage,
    noiseEnabled: Boolean,
    snrDb: Int,
    noiseScenario: String,
    channelMode: ChannelMode,
    excludedSpeakers: Set<String>,
    ownCorpusRepository: OwnCorpusRepository,
    ownNoiseRepository: OwnNoiseRepository,
    back: () -> Unit,
) {
    val strings = LocalStrings.current
    val scope = rememberCoroutineScope()
    val sink = remember { createAudioSink() }
    val setup = rememberOutputSetup()
    val corpus = remember { mutableStateOf<LoadedCorpus?>(null) }
    val noiseBuffer = remember { mutableStateOf<NoiseLoop?>(null) }
    // Shown instead of the entry: the empty-corpus hint or a failure.
    val message = remember { mutableStateOf<String?>(null) }
    val index = remember { mutableStateOf(0) }
    val queue = remember(strings) { PlaybackQueue(sink, scope) { message.value = strings.playbackFailed(it.message) } }

    DisposableEffect(Unit) { onDispose { stopPlayback(queue, sink) } }

    LaunchedEffect(Unit) {
        try {
            val loaded = loadCorpus(entryKind(corpusMode), ownCorpusRepository, excludedSpeakers, corpusLanguage)
            noiseBuffer.value = loadNoiseBuffer(noiseEnabled, noiseScenario, ownNoiseRepository)
            if (loaded.words.isEmpty()) {
                val fresh = loadCorpus(ownCorpusRepository = ownCorpusRepository, corpusLanguage = corpusLanguage)
                message.value = emptyCorpusHint(
                    excludedSpeakers = excludedSpeakers,
                    availableVoices = fresh.recordings.map { it.voiceId }.toSet(),
                    hasTrainableWords = fresh.words.isNotEmpty(),
                    strings = strings,
                )
            }
            corpus.value = loaded
        } catch (e: Exception) {
            message.value = strings.corpusLoadFailed(e.message)
        }
    }

    val loaded = corpus.value
    val word = loaded?.words?.getOrNull(index.value)
    val play = {
        if (loaded != null && word != null) {
            playWord(word, loaded, queue, noiseBuffer.value, snrDb, channelMode, setup, ownCorpusRepository, strings) {
                message.value = it
            }
        }
    }
    // Every entry plays once when it comes up.
    LaunchedEffect(word) { play() }

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val shown = message.value
        when {
            shown != null -> Text(shown, style = MaterialTheme.typography.bodyLarge)
            loaded == null || word == null -> CircularProgressIndicator()
            else -> {
                Text(
                    "${index.value + 1} / ${loaded.words.size}",
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                TargetTextCard(text = word.text, isSentence = word.kind == EntryKind.SENTENCE)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    FilledTonalButton(onClick = play) { replayLabel(strings) }
                    Button(onClick = { index.value = (index.value + 1) % loaded.words.size }) { Text(strings.nextEntry) }
                }
            }
        }
        TextButton(onClick = back) { Text(strings.backToStart) }
    }
}
