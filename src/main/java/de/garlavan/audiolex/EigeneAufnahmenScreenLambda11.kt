package de.garlavan.audiolex

import androidx.compose.runtime.Composer

import de.garlavan.audiolex.core.corpus.OwnEntry
import de.garlavan.audiolex.core.i18n.Strings
import de.garlavan.audiolex.core.session.PlaybackQueue

/**
 * Content for one OwnEntry row. It captures the row's text, its editing and playing flags, its
 * callbacks, and its index among count entries.
 */
internal class EigeneAufnahmenScreenLambda11(
    private val entry: OwnEntry,
    private val strings: Strings,
    private val queue: PlaybackQueue,
    private val repository: OwnCorpusRepository,
    private val permissionState: RecordingPermissionState?,
    private val text: String,
    private val isEditing: Boolean,
    private val subtitle: String,
    private val onTextChange: (String) -> kotlin.Unit,
    private val onPlay: () -> kotlin.Unit,
    private val onEdit: () -> kotlin.Unit,
    private val onDelete: () -> kotlin.Unit,
    private val isPlaying: Boolean,
    private val onStop: () -> kotlin.Unit,
    private val onRecord: () -> kotlin.Unit,
    private val onCancel: () -> kotlin.Unit,
    private val index: Int,
    private val count: Int,
) : (Composer, Int) -> kotlin.Unit {
    /**
     * p1 is the current Composer and p2 the change flags. Both are passed through unchanged as the
     * last two arguments.
     */
    override fun invoke(p1: Composer, p2: Int) {
        eigeneAufnahmenScreenContent(entry, strings, queue, repository, permissionState, text, isEditing, subtitle, onTextChange, onPlay, onEdit, onDelete, isPlaying, onStop, onRecord, onCancel, index, count, p1, p2)
    }
}
