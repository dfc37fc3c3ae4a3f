/*
 * Shows the own recordings screen: record buttons per entry kind, the list of own entries of the
 * corpus language with play, edit and delete, and backup export and import. Screen state lives in
 * remembered MutableState holders that the helper functions below receive as parameters and write.
 * After each change to the repositories, reload reads entries and the noise flag back, and that
 * write recomposes the list. Recording, playback and backup work run in the screen's coroutine
 * scope. The controller, sink and queue are released when the screen leaves composition. Import
 * and saving an edit hold backupBusy for their whole run, which disables both backup buttons.
 */
package de.garlavan.audiolex

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.garlavan.audiolex.core.audio.WavFile
import de.garlavan.audiolex.core.audio.createAudioSink
import de.garlavan.audiolex.core.audio.createAudioSource
import de.garlavan.audiolex.core.corpus.CorpusLanguage
import de.garlavan.audiolex.core.corpus.EntryKind
import de.garlavan.audiolex.core.corpus.OwnEntry
import de.garlavan.audiolex.core.i18n.Strings
import de.garlavan.audiolex.core.persistence.SessionRepository
import de.garlavan.audiolex.core.session.PlaybackQueue
import de.garlavan.audiolex.core.time.Clock
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Eigene Aufnahmen: the own entries of the corpus language, recorded per kind, renamed, deleted
 * and played here; the backup archive of all own data is exported and imported here too.
 */
@Composable
@OptIn(ExperimentalLayoutApi::class)
fun EigeneAufnahmenScreen(
    ownCorpusRepository: OwnCorpusRepository,
    sessionRepository: SessionRepository,
    noiseRepository: OwnNoiseRepository,
    clock: Clock,
    corpusLanguage: CorpusLanguage,
    back: () -> Unit,
) {
    val strings = LocalStrings.current
    val scope = rememberCoroutineScope()
    val permission = rememberRecordingPermissionState()
    val actions = rememberBackupActions()
    // The controller and sink are created once per screen and released only in the onDispose
    // below, so recomposition must not create new ones.
    val controller = remember { RecorderController(createAudioSource(), scope) }
    val sink = remember { createAudioSink() }
    val status = remember { mutableStateOf("") }
    // Keyed on strings, so a language change builds a new queue whose failure callback writes the
    // message into status in the new language.
    val queue = remember(strings) { PlaybackQueue(sink, scope) { status.value = strings.playbackFailed(it.message) } }
    // Elements may be null; the list below drops nulls before building rows.
    val entries = remember { mutableStateOf<List<OwnEntry?>>(emptyList()) }
    // Stays null until the first reload finishes; only an explicit true shows the note that
    // backups include noises.
    val hasNoises = remember { mutableStateOf<Boolean?>(null) }
    val editingId = remember { mutableStateOf<String?>(null) }
    val playingId = remember { mutableStateOf<String?>(null) }
    val backupBusy = remember { mutableStateOf(false) }
    // Every check compares with true, so null here reads as not recording.
    val isRecording = remember { mutableStateOf<Boolean?>(false) }
    val recordingKind = remember { mutableStateOf<EntryKind?>(null) }
    val elapsed = remember { mutableStateOf<Long?>(null) }
    val error = remember { mutableStateOf<String?>(null) }

    // Playback is stopped and the sink closed before the recorder controller is disposed when the
    // screen leaves.
    DisposableEffect(Unit) {
        onDispose {
            stopPlayback(queue, sink)
            controller.dispose()
        }
    }
    // Keyed on Unit, so the repositories are read once when the screen enters; later reads follow
    // each change that alters them.
    LaunchedEffect(Unit) { reload(ownCorpusRepository, noiseRepository, entries, hasNoises) }
    // Counts the seconds while a recording runs.
    LaunchedEffect(isRecording.value) {
        // The effect restarts whenever isRecording changes, and each tick comes after its delay: a
        // take stopped after 2.5 s shows 2, counting from the 0 set when recording starts.
        while (isRecording.value == true) {
            delay(1000)
            elapsed.value = (elapsed.value ?: 0) + 1
        }
    }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(strings.ownRecordings, style = MaterialTheme.typography.headlineSmall)
        // Without a grant the microphone button replaces all record buttons, so recording cannot
        // start without the permission.
        if (permission.status != RecordingPermissionStatus.GRANTED) {
            MicrophoneButton(permission, strings)
        } else {
            EntryKind.entries.forEach { kind ->
                val record = RecordEntryClick(
                    controller, scope, ownCorpusRepository, kind, corpusLanguage, isRecording, elapsed, error, status,
                    noiseRepository, entries, hasNoises,
                )
                // recordingKind is set before record() runs, so the tapped kind's button turns
                // into the stop button; while a take runs only that button stays enabled, and when
                // nothing records all are disabled while the controller reports busy.
                val recordingThis = isRecording.value == true && recordingKind.value == kind
                Button(
                    onClick = { recordingKind.value = kind; record() },
                    enabled = (isRecording.value != true && !controller.isBusy) || recordingThis,
                ) { Text(if (recordingThis) strings.stopRecording else strings.recordEntry(kind)) }
            }
        }
        if (isRecording.value == true) Text(strings.recordingSeconds(elapsed.value ?: 0))
        recorderStatusText(controller.status, strings)?.let { Text(it) }
        error.value?.let { Text(strings.recordingFailed(it), color = MaterialTheme.colorScheme.error) }

        // The repositories return every own entry, so rows are narrowed to the corpus language
        // here; index and count passed below refer to this filtered list.
        val shown = entries.value.filterNotNull().filter { corpusLanguage.matches(it.language) }
        if (shown.isEmpty()) Text(strings.noOwnEntries)
        shown.forEachIndexed { index, entry ->
            val isEditing = editingId.value == entry.id
            val row = OwnEntryRow(
                entry = entry,
                strings = strings,
                queue = queue,
                repository = ownCorpusRepository,
                permissionState = permission,
                text = entry.text,
                isEditing = isEditing,
                subtitle = "${strings.kindName(entry.kind)} · ${formatDateTime(entry.createdAtEpochMillis, clock.zoneId())}",
                // Edits live in the entry list until saved; cancel reads the stored text back.
                onTextChange = { text -> entries.value = entries.value.map { if (it?.id == entry.id) it.copy(text = text) else it } },
                onPlay = {
                    playingId.value = entry.id
                    queue.play { WavFile.decode(readRecordingBytes(entry.toRecording(), ownCorpusRepository, strings)) }
                },
                onEdit = if (isEditing) {
                    // SaveEditClick receives the entry from this composition, whose text already
                    // holds what was typed through onTextChange.
                    SaveEditClick(scope, editingId, ownCorpusRepository, entry, entries, noiseRepository, hasNoises, backupBusy)
                } else {
                    { setEditingId(editingId, entry.id) }
                },
                onDelete = {
                    scope.launch {
                        // The deletion finishes before reload, so the reread list no longer holds
                        // the entry.
                        ownCorpusRepository.delete(entry.id)
                        reload(ownCorpusRepository, noiseRepository, entries, hasNoises)
                    }
                },
                isPlaying = playingId.value == entry.id,
                onStop = {
                    queue.stop()
                    playingId.value = null
                },
                onRecord = { permission.request() },
                onCancel = {
                    setEditingId(editingId, null)
                    scope.launch { reload(ownCorpusRepository, noiseRepository, entries, hasNoises) }
                },
                index = index,
                count = shown.size,
            )
            // key ties each row's composition state to the entry id, so deleting or reordering
            // entries does not hand one row's state to another.
            key(entry.id) { row(currentComposer, 0) }
        }

        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Both backup buttons are disabled while backupBusy is set.
            Button(
                onClick = ExportArchiveClick(
                    scope, ownCorpusRepository, noiseRepository, sessionRepository, actions, clock, strings, backupBusy, status,
                ),
                enabled = !backupBusy.value,
            ) { ExportLabel(strings) }
            Button(
                onClick = ImportArchiveClick(
                    actions, backupBusy, scope, ownCorpusRepository, noiseRepository, sessionRepository, strings, status,
                    entries, hasNoises,
                ),
                enabled = !backupBusy.value,
            ) { Text(strings.importArchive) }
        }
        if (hasNoises.value == true) Text(strings.backupIncludesNoises, style = MaterialTheme.typography.bodySmall)
        if (status.value.isNotEmpty()) Text(status.value)
        TextButton(onClick = back) { Text(strings.backToStart) }
    }
}

/**
 * One entry row. Called with the caller's [composer] and change flags, as a composable lambda runs;
 * the row itself is a composable lambda invoked the same way.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
@OptIn(ExperimentalLayoutApi::class)
internal fun ownEntryRow(
    entry: OwnEntry,
    strings: Strings,
    queue: PlaybackQueue,
    repository: OwnCorpusRepository,
    permissionState: RecordingPermissionState?,
    text: String,
    isEditing: Boolean,
    subtitle: String,
    onTextChange: (String) -> Unit,
    onPlay: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    isPlaying: Boolean,
    onStop: () -> Unit,
    onRecord: () -> Unit,
    onCancel: () -> Unit,
    index: Int,
    count: Int,
    composer: Composer,
    changed: Int,
) {
    val row: @Composable () -> Unit = {
        Column {
            if (isEditing) {
                OutlinedTextField(value = text, onValueChange = onTextChange, label = { Text(strings.entryText) })
            } else {
                Text(text.ifBlank { strings.untitled }, style = MaterialTheme.typography.titleMedium)
            }
            Text(subtitle, style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
            FlowRow {
                // Stop shows only while this entry plays; Play stays visible beside it.
                if (isPlaying) TextButton(onClick = onStop) { Text(strings.stop) }
                TextButton(onClick = onPlay) { Text(strings.play) }
                TextButton(onClick = onEdit) { Text(if (isEditing) strings.save else strings.edit) }
                // Cancel exists only in edit mode, where the edit button has become Save.
                if (isEditing) TextButton(onClick = onCancel) { CancelButtonLabel(strings) }
                TextButton(onClick = onDelete) { DeleteButtonLabel(strings) }
                // The microphone is asked for here too when it was never granted.
                if (permissionState?.status == RecordingPermissionStatus.NOT_REQUESTED) {
                    TextButton(onClick = onRecord) { Text(strings.allowMicrophone) }
                }
            }
            // A divider separates rows but never follows the last: with count 3, rows 0 and 1 get
            // one and row 2 none.
            if (index < count - 1) HorizontalDivider()
        }
    }
    (row as (Composer, Int) -> Unit)(composer, changed)
}

/** Reads the entries, and whether own noises exist, back from the repositories. */
suspend fun reload(
    repository: OwnCorpusRepository,
    noiseRepository: OwnNoiseRepository,
    entries: MutableState<List<OwnEntry?>>,
    hasNoises: MutableState<Boolean?>,
) {
    // All own entries are read unfiltered; the screen narrows them by language when it shows them.
    entries.value = repository.all()
    hasNoises.value = noiseRepository.all().isNotEmpty()
}

internal fun setEditingId(editingId: MutableState<String?>, id: String?) {
    editingId.value = id
}

internal fun setBackupBusy(isBackupBusy: MutableState<Boolean>, busy: Boolean) {
    isBackupBusy.value = busy
}

internal fun setStatus(status: MutableState<String>, message: String) {
    status.value = message
}

/** Local date and time of [epochMillis] in [zoneId]. */
internal fun formatDateTime(epochMillis: Long, zoneId: String): String =
    DateTimeFormatter.ofPattern("dd.MM.yyyy HH:mm").format(Instant.ofEpochMilli(epochMillis).atZone(ZoneId.of(zoneId)))

/** Import: the user picks an archive; it is merged and the counts are reported. */
internal fun launchImport(
    actions: BackupActions,
    busyState: MutableState<Boolean>,
    scope: CoroutineScope,
    corpusRepository: OwnCorpusRepository,
    noiseRepository: OwnNoiseRepository,
    sessionRepository: SessionRepository,
    strings: Strings,
    statusState: MutableState<String>,
    entriesState: MutableState<List<OwnEntry?>>,
    hasNoisesState: MutableState<Boolean?>,
) {
    scope.launch {
        // A dismissed picker returns before busy is set, so the buttons stay enabled throughout.
        val file = actions.pickArchive() ?: return@launch
        setBackupBusy(busyState, true)
        try {
            val result = importBackup(file.bytes, corpusRepository, noiseRepository, sessionRepository)
            // An unreadable archive gets one message; a merge reports entries, sessions and noises
            // on three lines joined with newlines.
            setStatus(
                statusState,
                when (result) {
                    ArchiveImport.Unreadable -> strings.archiveUnreadable
                    is ArchiveImport.Merged -> listOf(
                        strings.importedEntries(result.added, result.alreadyPresent, result.unusable),
                        strings.importedSessions(result.sessionsAdded, result.sessionsAlreadyPresent),
                        strings.importedNoises(result.noisesAdded, result.noisesAlreadyPresent, result.noisesUnusable),
                    ).joinToString("\n")
                },
            )
            // Reload runs only after a result was reported, so a thrown import leaves the list as
            // it was and shows the failure text instead.
            reload(corpusRepository, noiseRepository, entriesState, hasNoisesState)
        } catch (e: Exception) {
            setStatus(statusState, strings.backupFailed(e.message))
        } finally {
            // finally clears busy on success and on failure alike, so the backup buttons come back
            // either way.
            setBackupBusy(busyState, false)
        }
    }
}

/** Saves the edited text of [entry] while the backup buttons wait. */
internal fun launchSaveEdit(
    scope: CoroutineScope,
    editingState: MutableState<String?>,
    corpusRepository: OwnCorpusRepository,
    entry: OwnEntry,
    entriesState: MutableState<List<OwnEntry?>>,
    noiseRepository: OwnNoiseRepository,
    hasNoisesState: MutableState<Boolean?>,
    busyState: MutableState<Boolean>,
) {
    scope.launch {
        // Busy is held while saving, so neither backup button can be tapped until the save has
        // finished.
        setBackupBusy(busyState, true)
        try {
            // The text is trimmed before it is handed on, so leading and trailing spaces typed in
            // the field do not reach saveEditedEntry.
            saveEditedEntry(corpusRepository, entry, entry.text.trim(), editingState, noiseRepository, entriesState, hasNoisesState)
        } finally {
            setBackupBusy(busyState, false)
        }
    }
}

/** Export: see [exportAndReport]. */
internal fun launchExport(
    scope: CoroutineScope,
    corpusRepository: OwnCorpusRepository,
    noiseRepository: OwnNoiseRepository,
    sessionRepository: SessionRepository,
    actions: BackupActions,
    clock: Clock,
    strings: Strings,
    busyState: MutableState<Boolean>,
    statusState: MutableState<String>,
) {
    scope.launch {
        exportAndReport(corpusRepository, noiseRepository, sessionRepository, actions, clock, strings, busyState, statusState)
    }
}

/** First tap starts recording an entry of [kind]; the next stops it and stores the new entry. */
internal fun toggleEntryRecording(
    controller: RecorderController?,
    scope: CoroutineScope,
    corpusRepository: OwnCorpusRepository,
    kind: EntryKind,
    corpusLanguage: CorpusLanguage,
    isRecordingState: MutableState<Boolean?>,
    elapsedState: MutableState<Long?>,
    errorState: MutableState<String?>,
    statusState: MutableState<String>,
    noiseRepository: OwnNoiseRepository,
    entriesState: MutableState<List<OwnEntry?>>,
    hasNoisesState: MutableState<Boolean?>,
) {
    // Without a controller the tap does nothing.
    val recorder = controller ?: return
    // Any value but true, null included, counts as not recording and starts a new take.
    if (isRecordingState.value != true) {
        // Error, counter and status are cleared and the flag set before start, so the seconds
        // counter and the stop button appear at once.
        errorState.value = null
        elapsedState.value = 0
        setStatus(statusState, "")
        isRecordingState.value = true
        recorder.start()
        return
    }
    // The flag drops before stop() runs, so the counter halts and the buttons change at once while
    // the take is finished in the coroutine.
    isRecordingState.value = false
    scope.launch {
        try {
            // A null take stores nothing and skips the reload.
            val audio = recorder.stop() ?: return@launch
            // The new entry gets the tapped button's kind and the screen's corpus language, with
            // the audio encoded as WAV.
            corpusRepository.add(kind, corpusLanguage, WavFile.encode(audio))
            reload(corpusRepository, noiseRepository, entriesState, hasNoisesState)
        } catch (e: Exception) {
            // Failures go to errorState, falling back to toString when the exception carries no
            // message.
            errorState.value = e.message ?: e.toString()
        }
    }
}

/** Builds the archive, lets the user save it, and says what it held. */
internal suspend fun runExport(
    repository: OwnCorpusRepository,
    noiseRepository: OwnNoiseRepository,
    sessionRepository: SessionRepository,
    actions: BackupActions,
    clock: Clock,
    strings: Strings,
): String =
    try {
        val export = exportBackup(repository, noiseRepository, sessionRepository, clock.nowEpochMillis())
        // The archive is always offered under the same file name; a false result is reported as
        // cancelled, not as a failure.
        if (actions.saveArchive("audiolex-backup.zip", export.bytes)) {
            strings.exportReport(export.exported, export.skippedWithoutRecording, export.sessions, export.noises)
        } else {
            strings.exportCancelled
        }
    } catch (e: Exception) {
        // Any exception from building or saving becomes the backup-failed text, so callers receive
        // a message rather than an exception.
        strings.backupFailed(e.message)
    }
