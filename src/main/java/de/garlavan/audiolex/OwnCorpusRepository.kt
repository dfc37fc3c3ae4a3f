/*
 * Keeps the user's own entries in one OwnFiles folder, as a JSON list plus one WAV file per entry,
 * and builds backups from them or applies backups to them. Every change reads the whole list
 * through all(), edits it in memory and writes it back whole through store(). Audio is always
 * written before the list that names it. buildArchive and applyImport translate between this
 * folder layout and the archive paths from BackupArchive.
 */
package de.garlavan.audiolex

import de.garlavan.audiolex.core.audio.OwnNoise
import de.garlavan.audiolex.core.corpus.ArchiveFile
import de.garlavan.audiolex.core.corpus.BackupContents
import de.garlavan.audiolex.core.corpus.BackupManifest
import de.garlavan.audiolex.core.corpus.BackupPlan
import de.garlavan.audiolex.core.corpus.CorpusLanguage
import de.garlavan.audiolex.core.corpus.ENTRIES_FILE
import de.garlavan.audiolex.core.corpus.EntryKind
import de.garlavan.audiolex.core.corpus.MANIFEST_FILE
import de.garlavan.audiolex.core.corpus.NOISES_FILE
import de.garlavan.audiolex.core.corpus.NOISES_FOLDER
import de.garlavan.audiolex.core.corpus.OwnEntry
import de.garlavan.audiolex.core.corpus.RECORDINGS_FOLDER
import de.garlavan.audiolex.core.corpus.SESSIONS_FILE
import de.garlavan.audiolex.core.corpus.encodeOwnCorpus
import de.garlavan.audiolex.core.corpus.parseOwnCorpus
import de.garlavan.audiolex.core.session.Session
import de.garlavan.audiolex.core.time.Clock
import java.util.UUID
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Name of the list file inside the folder; the archive's entries path, ENTRIES_FILE, has the same
 * text.
 */
private const val ENTRIES = "entries.json"

/** The user's own words and sentences: [ENTRIES] plus one WAV file per entry. */
class OwnCorpusRepository(
    private val files: OwnFiles,
    private val clock: Clock,
) {
    suspend fun all(): List<OwnEntry> = parseOwnCorpus(files.read(ENTRIES)?.decodeToString())

    /** Stores a new entry of [kind] in [language] with its recording [wav]; its text starts empty. */
    suspend fun add(kind: EntryKind, language: CorpusLanguage, wav: ByteArray): OwnEntry {
        // The random id also names the WAV file, so each entry gets its own file in the folder.
        val id = UUID.randomUUID().toString()
        val entry = OwnEntry(id, "", kind, language.languageTag, "$id.wav", clock.nowEpochMillis())
        // The recording is written first; if that write throws, the list is not stored, so it
        // never names a file that was not written.
        files.write(entry.fileName, wav)
        store(all() + entry)
        return entry
    }

    /**
     * The whole list is rewritten even when no entry has this id, in which case its content stays
     * the same.
     */
    suspend fun updateText(id: String, text: String) =
        store(all().map { if (it.id == id) it.copy(text = text) else it })

    suspend fun delete(id: String) {
        val entries = all()
        // Uses filter rather than a single lookup, so the files of all entries with this id are
        // deleted before they are dropped from the list.
        entries.filter { it.id == id }.forEach { files.delete(it.fileName) }
        store(entries.filterNot { it.id == id })
    }

    /** The WAV bytes of a recording, or null when its file is gone. */
    suspend fun recordingBytes(fileName: String): ByteArray? = files.read(fileName)

    /**
     * The archive files of a backup: manifest, entries with a recording, [sessions], the [noises]
     * whose audio [noiseBytes] has, and all their audio.
     */
    suspend fun buildArchive(
        nowEpochMillis: Long,
        sessions: List<Session>,
        noises: List<OwnNoise>,
        noiseBytes: (String) -> ByteArray?,
    ): BackupPlan {
        val entries = all()
        // Entries whose WAV file is gone are left out of the archive's entry list, so every
        // archived entry has its recording in the archive.
        val recordings = entries.mapNotNull { entry -> recordingBytes(entry.fileName)?.let { entry to it } }
        val noiseAudio = noises.mapNotNull { noise -> noiseBytes(noise.fileName)?.let { noise to it } }
        // Recordings go under RECORDINGS_FOLDER and noise audio under NOISES_FOLDER, each keeping
        // its file name, which is where readBackup looks them up.
        val files = listOf(
            ArchiveFile(MANIFEST_FILE, Json.encodeToString(BackupManifest.serializer(), BackupManifest(createdAtEpochMillis = nowEpochMillis)).toByteArray()),
            ArchiveFile(ENTRIES_FILE, encodeOwnCorpus(recordings.map { it.first }).toByteArray()),
            ArchiveFile(SESSIONS_FILE, Json.encodeToString(sessions).toByteArray()),
            ArchiveFile(NOISES_FILE, Json.encodeToString(noiseAudio.map { it.first }).toByteArray()),
        ) + recordings.map { (entry, bytes) -> ArchiveFile(RECORDINGS_FOLDER + entry.fileName, bytes) } +
            noiseAudio.map { (noise, bytes) -> ArchiveFile(NOISES_FOLDER + noise.fileName, bytes) }
        // The skipped count is all entries minus those with audio: with 5 entries of which 3 have
        // their WAV, the plan gets 3 and 5 - 3 = 2.
        return BackupPlan(files, recordings.size, entries.size - recordings.size, sessions.size, noiseAudio.size)
    }

    /** Stores the backup's new entries with their recordings; returns how many. */
    suspend fun applyImport(contents: BackupContents.Readable): Int {
        // readBackup put into toAdd only entries whose ids were absent when it read the backup, so
        // appending them adds no duplicate ids at that point.
        contents.toAdd.forEach { files.write(it.entry.fileName, it.audio) }
        store(all() + contents.toAdd.map { it.entry })
        return contents.toAdd.size
    }

    /**
     * Replaces the list file as a whole.
     */
    private suspend fun store(entries: List<OwnEntry>) = files.write(ENTRIES, encodeOwnCorpus(entries).toByteArray())
}
