/*
 * Bundles one entry row's data and callbacks into an object Compose can call with a Composer and
 * change flags, forwarding everything to ownEntryRow.
 */
package de.garlavan.audiolex

import androidx.compose.runtime.Composer

import de.garlavan.audiolex.core.corpus.OwnEntry
import de.garlavan.audiolex.core.i18n.Strings
import de.garlavan.audiolex.core.session.PlaybackQueue

/**
 * Every value is a private val fixed at construction, so a row with different text, editing or
 * playing state needs a new instance.
 */
internal class OwnEntryRow(
    private val entry: OwnEntry,
    private val strings: Strings,
    private val queue: PlaybackQueue,
    private val repository: OwnCorpusRepository,
    private val permissionState: RecordingPermissionState?,
    private val text: String,
    private val isEditing: Boolean,
    private val subtitle: String,
    private val onTextChange: (String) -> Unit,
    private val onPlay: () -> Unit,
    private val onEdit: () -> Unit,
    private val onDelete: () -> Unit,
    private val isPlaying: Boolean,
    private val onStop: () -> Unit,
    private val onRecord: () -> Unit,
    private val onCancel: () -> Unit,
    private val index: Int,
    private val count: Int,
) : (Composer, Int) -> Unit {
    /**
     * [composer] is the current Composer and [changed] the change flags. Both are passed through
     * unchanged as the last two arguments.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // index and count are forwarded exactly as given, with no range check between them here.
        ownEntryRow(entry, strings, queue, repository, permissionState, text, isEditing, subtitle, onTextChange, onPlay, onEdit, onDelete, isPlaying, onStop, onRecord, onCancel, index, count, composer, changed)
    }
}
