/*
 * Binds a recording toggle to one entry kind and corpus language. Each click hands the same
 * recorder, repositories and shared state holders to toggleEntryRecording.
 */
package de.garlavan.audiolex

import androidx.compose.runtime.MutableState

import de.garlavan.audiolex.core.corpus.CorpusLanguage
import de.garlavan.audiolex.core.corpus.EntryKind
import de.garlavan.audiolex.core.corpus.OwnEntry

import kotlinx.coroutines.CoroutineScope

/**
 * controller may be null, and this class passes it on unchecked.
 */
internal class RecordEntryClick(
    private val controller: RecorderController?,
    private val scope: CoroutineScope,
    private val corpusRepository: OwnCorpusRepository,
    private val kind: EntryKind,
    private val corpusLanguage: CorpusLanguage,
    private val isRecordingState: MutableState<Boolean?>,
    private val elapsedState: MutableState<Long?>,
    private val errorState: MutableState<String?>,
    private val statusState: MutableState<String>,
    private val noiseRepository: OwnNoiseRepository,
    private val entriesState: MutableState<List<OwnEntry?>>,
    private val hasNoisesState: MutableState<Boolean?>,
) : () -> Unit {
    override fun invoke() {
        // The recording, elapsed, error and status holders are shared with the screen, so updates
        // made inside toggleEntryRecording show there directly.
        toggleEntryRecording(controller, scope, corpusRepository, kind, corpusLanguage, isRecordingState, elapsedState, errorState, statusState, noiseRepository, entriesState, hasNoisesState)
    }
}
