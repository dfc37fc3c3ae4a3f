package de.garlavan.audiolex

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.garlavan.audiolex.core.audio.createAudioSink
import de.garlavan.audiolex.core.audio.NoiseLoop
import de.garlavan.audiolex.core.audio.OutputSetup
import de.garlavan.audiolex.core.audio.WavFile
import de.garlavan.audiolex.core.corpus.AudioRecording
import de.garlavan.audiolex.core.corpus.CorpusLanguage
import de.garlavan.audiolex.core.corpus.EntryKind
import de.garlavan.audiolex.core.corpus.LoadedCorpus
import de.garlavan.audiolex.core.corpus.Word
import de.garlavan.audiolex.core.i18n.Strings
import de.garlavan.audiolex.core.persistence.ReviewCardRepository
import de.garlavan.audiolex.core.persistence.SessionRepository
import de.garlavan.audiolex.core.persistence.allOrSeed
import de.garlavan.audiolex.core.session.ExamSession
import de.garlavan.audiolex.core.session.PlaybackQueue
import de.garlavan.audiolex.core.session.Session
import de.garlavan.audiolex.core.settings.ChannelMode
import de.garlavan.audiolex.core.settings.CorpusMode
import de.garlavan.audiolex.core.settings.entryKind
import de.garlavan.audiolex.core.srs.FixedIntervalScheduler
import de.garlavan.audiolex.core.srs.ReviewQueue
import de.garlavan.audiolex.core.srs.ReviewRating
import de.garlavan.audiolex.core.time.Clock
import kotlinx.coroutines.launch

/** Scheduler used to grade exam cards. */
private val scheduler: FixedIntervalScheduler = FixedIntervalScheduler()

/**
 * Prüfmodus — exam round: the user hears a card, taps to reveal its text, then
 * rates the card.
 *
 * The round is built in a [LaunchedEffect] from the cards due now; "new exam
 * round" restarts that effect. Audio is stopped when the screen leaves.
 *
 * When the round runs out, or the user quits early, one [Session] with mode
 * PRUEFMODUS is logged if any card was rated.
 *
 * @param repository card store the round is built from and ratings are saved to.
 * @param sessionRepository where finished exam rounds are logged.
 * @param clock "now" for due-checks, rating timestamps and session stamps.
 * @param corpusMode which entries to practise.
 * @param corpusLanguage language of the corpus to load.
 * @param noiseEnabled whether background noise is mixed under the speech.
 * @param snrDb signal-to-noise ratio in dB for the noise mix.
 * @param noiseScenario which noise to load.
 * @param channelMode which channel(s) the speech is routed to.
 * @param excludedSpeakers voices left out of the corpus.
 * @param ownCorpusRepository the user's own corpus and recordings.
 * @param ownNoiseRepository the user's own noise recordings.
 * @param onBeenden leave practice for the start screen (used from error states too).
 * @param onZumLernmodus offered when the configured corpus has nothing to practise.
 */
@Composable
fun PruefmodusScreen(
    repository: ReviewCardRepository,
    sessionRepository: SessionRepository,
    clock: Clock,
    corpusMode: CorpusMode,
    corpusLanguage: CorpusLanguage,
    noiseEnabled: Boolean,
    snrDb: Int,
    noiseScenario: String,
    channelMode: ChannelMode,
    excludedSpeakers: Set<String>,
    ownCorpusRepository: OwnCorpusRepository,
    ownNoiseRepository: OwnNoiseRepository,
    onBeenden: () -> Unit,
    onZumLernmodus: () -> Unit,
) {
    // Resolved once for the non-composable callbacks below.
    val strings = LocalStrings.current
    // Scope for saving ratings and logging the session.
    val scope = rememberCoroutineScope()
    val sink = remember { createAudioSink() }
    val setup = rememberOutputSetup()
    val state = remember { mutableStateOf<PruefmodusState>(PruefmodusState.Loading) }
    val queue =
        remember(strings) { PlaybackQueue(sink, scope) { failure -> state.value = PruefmodusState.Error(strings.playbackFailed(failure.message)) } }
    val corpus = remember { mutableStateOf<LoadedCorpus?>(null) }
    val noiseBuffer = remember { mutableStateOf<NoiseLoop?>(null) }
    // Ratings given in the current round; the exam is logged once it is over. Both
    // exit paths — round end and the early quit — log whatever was rated before.
    val ratedCount = remember { mutableStateOf(0) }
    val startedAt = remember { mutableStateOf<Long?>(null) }
    val ratingCounts = remember { mutableStateOf<Map<ReviewRating, Int>>(emptyMap()) }
    val sessionLogged = remember { mutableStateOf(false) }
    // True while a rating is being persisted — double taps on a slow store must not
    // grade the card twice.
    val ratingBusy = remember { mutableStateOf(false) }
    // Bumping this restarts the round effect for a fresh round.
    val roundNumber = remember { mutableStateOf(0) }

    // Stops audio when the screen leaves.
    DisposableEffect(Unit) { onDispose { stopPlayback(queue, sink) } }

    // Re-keyed on the round number so "new exam round" rebuilds the round.
    LaunchedEffect(roundNumber.value) {
        // Every round starts from zero counts and an unlogged session, so a new round after a
        // finished one is logged as its own row.
        try {
            ratedCount.value = 0
            ratingCounts.value = emptyMap()
            // Stays null if the round turns out empty, which keeps logSessionIfAnyRatings from
            // writing anything for it.
            startedAt.value = null
            sessionLogged.value = false
            val kind = entryKind(corpusMode)
            val loaded = loadCorpus(kind, ownCorpusRepository, excludedSpeakers, corpusLanguage)
            corpus.value = loaded
            noiseBuffer.value = loadNoiseBuffer(noiseEnabled, noiseScenario, ownNoiseRepository)
            val round =
                ReviewQueue.roundOf(
                    cards = allOrSeed(repository, loaded.words.mapTo(ArrayList(loaded.words.size)) { it.id }),
                    nowEpochMillis = clock.nowEpochMillis(),
                )
            if (round.isNotEmpty()) {
                // Stamped after the corpus and noise have loaded, so load time is not part of the
                // session; this is a separate clock read from the due-check time above.
                startedAt.value = clock.nowEpochMillis()
                state.value = PruefmodusState.Running(ExamSession(round))
            } else {
                // Reload without the kind and speaker filters so the hint can tell
                // what was left out.
                val fresh = loadCorpus(ownCorpusRepository = ownCorpusRepository, corpusLanguage = corpusLanguage)
                // The hint is built from the unfiltered voices, so it can name voices that
                // excludedSpeakers left out.
                state.value =
                    PruefmodusState.EmptyCorpus(
                        emptyCorpusHint(
                            excludedSpeakers = excludedSpeakers,
                            availableVoices = fresh.recordings.map { it.voiceId }.toSet(),
                            hasTrainableWords = fresh.words.isNotEmpty(),
                            strings = strings,
                        ),
                    )
            }
        } catch (e: Exception) {
            // Any failure while loading corpus, noise or cards ends in the error state with the
            // back button.
            state.value = PruefmodusState.Error(strings.corpusLoadFailed(e.message))
        }
    }

    // Plays the card whenever a new word comes up; revealing and rating keep the key.
    val wordId = (state.value as? PruefmodusState.Running)?.session?.currentCard?.wordId
    // Reveal and rating build new Running states but keep the word id, so only advancing to
    // another word triggers playback.
    LaunchedEffect(wordId) {
        // Nothing plays until the round is running and the corpus is loaded.
        val current = state.value as? PruefmodusState.Running ?: return@LaunchedEffect
        val currentCorpus = corpus.value ?: return@LaunchedEffect
        playCurrentCard(
            current.session,
            currentCorpus,
            queue,
            noiseBuffer.value,
            snrDb,
            channelMode,
            setup,
            ownCorpusRepository,
            strings,
        ) { message -> state.value = PruefmodusState.Error(message) }
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        when (val current = state.value) {
            PruefmodusState.Loading -> CircularProgressIndicator()

            is PruefmodusState.EmptyCorpus -> {
                Text(current.hint, style = MaterialTheme.typography.headlineSmall)
                Text(strings.noCardsToPractise, style = MaterialTheme.typography.bodyLarge)
                // Offers learning mode, where the configured corpus can be practised without due
                // cards.
                Button(onClick = onZumLernmodus) { emptyCorpusLabel(strings) }
                Button(onClick = onBeenden) { Text(strings.backToStart) }
            }

            is PruefmodusState.Error -> {
                Text(current.message, style = MaterialTheme.typography.bodyLarge)
                Button(onClick = onBeenden) { Text(strings.backToStart) }
            }

            is PruefmodusState.Finished -> {
                Text(strings.examFinished, style = MaterialTheme.typography.headlineSmall)
                Text(
                    strings.cardsRatedSentence(current.ratedCount),
                    style = MaterialTheme.typography.bodyLarge,
                )
                // Restarts the round effect, which loads a fresh round.
                Button(onClick = { roundNumber.value++ }) { Text(strings.newExamRound) }
                Button(onClick = onBeenden) { Text(strings.backToStart) }
            }

            is PruefmodusState.Running -> {
                val session = current.session
                Text(
                    "${session.progress} / ${session.total}",
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // A card whose word is no longer in the corpus shows "?" once revealed.
                val currentWord = corpus.value?.wordById(session.currentCard.wordId)
                RevealCard(
                    text = currentWord?.text,
                    isSentence = currentWord?.kind == EntryKind.SENTENCE,
                    revealed = session.revealed,
                    onReveal = {
                        if (!session.revealed) {
                            // The session is replaced rather than changed in place, so the new
                            // Running state is what makes the card recompose as revealed.
                            state.value = PruefmodusState.Running(session.reveal())
                        }
                    },
                )
                // Takes up the free height so the action buttons sit at the bottom.
                Spacer(Modifier.weight(1f))
                // Replay is offered until the card is rated, also before the reveal.
                if (!current.rated) {
                    FilledTonalButton(
                        onClick = {
                            corpus.value?.let { loaded ->
                                playCurrentCard(
                                    session,
                                    loaded,
                                    queue,
                                    noiseBuffer.value,
                                    snrDb,
                                    channelMode,
                                    setup,
                                    ownCorpusRepository,
                                    strings,
                                ) { message -> state.value = PruefmodusState.Error(message) }
                            }
                        },
                    ) { replayLabel(strings) }
                }
                // Grading is only possible after the text was shown and only once per card.
                if (session.revealed && !current.rated) {
                    RatingBar(
                        enabled = !ratingBusy.value,
                        onRate = { rating ->
                            ratingBusy.value = true
                            val result = session.rate(rating, clock.nowEpochMillis(), scheduler)
                            scope.launch {
                                // Sequential: the persist returns before the count
                                // bump, so ratedCount never runs ahead of what was saved.
                                repository.save(result.card)
                                // The infix to binds looser than +, so this pairs the rating with
                                // its count plus one; an absent rating starts at 0, e.g. {GOOD=2}
                                // rated GOOD again becomes {GOOD=3}.
                                ratingCounts.value =
                                    ratingCounts.value + (rating to (ratingCounts.value[rating] ?: 0) + 1)
                                ratedCount.value++
                                ratingBusy.value = false
                                // The same session object is wrapped again with rated set, so the
                                // word id and the playback effect key stay the same and the card
                                // is not replayed.
                                state.value = PruefmodusState.Running(session, rated = true)
                            }
                        },
                    )
                }
                // Advancing is only possible once the current card has a rating.
                if (current.rated) {
                    Button(
                        onClick = {
                            val next = session.advance()
                            if (next == null) {
                                // Round over — log it; sessionLogged keeps the quit
                                // button from logging it again.
                                scope.launch {
                                    logSessionIfAnyRatings(
                                        sessionRepository,
                                        clock,
                                        ratingCounts,
                                        startedAt,
                                        sessionLogged,
                                        ratedCount,
                                    )
                                    // Read after logging, so the finish screen shows the same
                                    // count that was just saved.
                                    state.value = PruefmodusState.Finished(ratedCount.value)
                                }
                            } else {
                                state.value = PruefmodusState.Running(next)
                            }
                        },
                    ) { Text(strings.nextCard) }
                }
                // Ends the exam early; everything rated so far is kept and logged.
                TextButton(
                    onClick = {
                        queue.stop()
                        scope.launch {
                            // Audio is stopped before the log runs, so playback ends at once even
                            // if saving is slow.
                            logSessionIfAnyRatings(
                                sessionRepository,
                                clock,
                                ratingCounts,
                                startedAt,
                                sessionLogged,
                                ratedCount,
                            )
                            // Left only after the log call returns, so the session row is written
                            // before the screen goes away.
                            onBeenden()
                        }
                    },
                ) {
                    Text(strings.quit, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
        }
    }
}

/**
 * Persists the exam's rating history as one [Session] (mode PRUEFMODUS), unless
 * no card was rated yet or the session was already logged — the guard that keeps
 * the round-end and the early quit path from writing two rows.
 */
private suspend fun logSessionIfAnyRatings(
    sessionRepository: SessionRepository,
    clock: Clock,
    ratingCounts: MutableState<Map<ReviewRating, Int>>,
    startedAt: MutableState<Long?>,
    sessionLogged: MutableState<Boolean>,
    ratedCount: MutableState<Int>,
) {
    val started = startedAt.value
    // Nothing is logged for a round that never started (startedAt still null) or where no card was
    // rated.
    if (sessionLogged.value || started == null || ratedCount.value == 0) return
    // The flag is set before the suspending save, so a second call that starts while this save is
    // still running returns early instead of writing a second row.
    sessionLogged.value = true
    sessionRepository.save(
        Session(
            started,
            clock.zoneId(),
            "PRUEFMODUS",
            ratedCount.value,
            ratingCounts.value,
        ),
    )
}

/** Blanked card face until revealed; the text shows as-is once tapped open. */
@Composable
private fun RevealCard(text: String?, isSentence: Boolean, revealed: Boolean, onReveal: () -> Unit) {
    if (revealed) {
        TargetTextCard(text = text ?: "?", isSentence = isSentence)
    } else {
        // A blank fixed-size face of 280 by 160 dp; tapping anywhere on it reveals the text.
        Surface(
            modifier = Modifier.width(280.dp).height(160.dp).clickable(onClick = onReveal),
            tonalElevation = 4.dp,
        ) {}
    }
}

/** One grading button per rating, shown once the card is revealed. */
@Composable
@OptIn(ExperimentalLayoutApi::class)
private fun RatingBar(enabled: Boolean, onRate: (ReviewRating) -> Unit) {
    val strings = LocalStrings.current
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // One button per rating, in the order ReviewRating declares them.
        ReviewRating.entries.forEach { rating ->
            Button(onClick = { onRate(rating) }, enabled = enabled) { ratingLabel(strings, rating) }
        }
    }
}

/**
 * Queues the current card's recording: it is read, decoded, mixed with the
 * optional noise and routed to the chosen channels inside the queued step. A
 * missing word or recording is reported through [onError] instead.
 */
private fun playCurrentCard(
    session: ExamSession,
    corpus: LoadedCorpus,
    queue: PlaybackQueue,
    noiseBuffer: NoiseLoop?,
    snrDb: Int,
    channelMode: ChannelMode,
    outputSetup: OutputSetup,
    ownCorpusRepository: OwnCorpusRepository,
    strings: Strings,
    onError: (String) -> Unit,
) {
    // Both lookups run before anything is queued, so a missing word or recording is reported at
    // once and nothing plays.
    val word = corpus.wordById(session.currentCard.wordId)
    if (word == null) {
        onError(strings.wordForCardNotFound(session.currentCard.wordId))
        return
    }
    playWord(word, corpus, queue, noiseBuffer, snrDb, channelMode, outputSetup, ownCorpusRepository, strings, onError)
}

/** Queues [word]'s recording, mixed and routed as [playCurrentCard] says; Lernmodus plays through it too. */
internal fun playWord(
    word: Word,
    corpus: LoadedCorpus,
    queue: PlaybackQueue,
    noiseBuffer: NoiseLoop?,
    snrDb: Int,
    channelMode: ChannelMode,
    outputSetup: OutputSetup,
    ownCorpusRepository: OwnCorpusRepository,
    strings: Strings,
    onError: (String) -> Unit,
) {
    val recording: AudioRecording? = corpus.recordingFor(word.id)
    if (recording == null) {
        onError(strings.noRecordingFound(word.text))
        return
    }
    // Reading and decoding run inside the queued step, so a failure there does not go through
    // onError.
    queue.play {
        val bytes = readRecordingBytes(recording, ownCorpusRepository, strings)
        // Noise is mixed into the mono speech before channel routing, so speech and noise land on
        // the same channel(s).
        applyChannelMode(mixWithOptionalNoise(WavFile.decode(bytes), noiseBuffer, snrDb), channelMode, outputSetup)
    }
}
