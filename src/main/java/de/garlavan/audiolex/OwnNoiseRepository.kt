/*
 * Keeps the user's own noises the same way as own entries: a JSON list of OwnNoise plus one WAV
 * file per noise in one OwnFiles folder. Each change reads the whole list, edits it and writes it
 * back, and audio is written before the list names it.
 */
package de.garlavan.audiolex

import de.garlavan.audiolex.core.audio.OwnNoise
import de.garlavan.audiolex.core.audio.OwnNoiseSource
import de.garlavan.audiolex.core.corpus.BackupContents
import de.garlavan.audiolex.core.time.Clock
import java.util.UUID
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

private const val NOISES = "noises.json"

/** The user's own noises: [NOISES] plus one WAV file per noise. */
class OwnNoiseRepository(
    private val files: OwnFiles,
    private val clock: Clock,
) {
    /**
     * Without a list file the result is an empty list; a list file that does not decode makes the
     * call throw.
     */
    suspend fun all(): List<OwnNoise> =
        files.read(NOISES)?.let { Json.decodeFromString<List<OwnNoise>>(it.decodeToString()) } ?: emptyList()

    suspend fun add(label: String, audio: ByteArray, source: OwnNoiseSource): OwnNoise {
        val id = UUID.randomUUID().toString()
        val noise = OwnNoise(id, label, "$id.wav", clock.nowEpochMillis(), source)
        // Audio goes in first, so a failed write leaves the list unchanged.
        files.write(noise.fileName, audio)
        store(all() + noise)
        return noise
    }

    suspend fun delete(id: String) {
        val noises = all()
        noises.filter { it.id == id }.forEach { files.delete(it.fileName) }
        store(noises.filterNot { it.id == id })
    }

    suspend fun bytes(fileName: String): ByteArray? = files.read(fileName)

    /** Stores the backup's new noises with their audio; returns how many. */
    suspend fun applyImport(contents: BackupContents.Readable): Int {
        // noisesToAdd holds only the noises whose ids were absent when readBackup ran.
        contents.noisesToAdd.forEach { files.write(it.noise.fileName, it.audio) }
        store(all() + contents.noisesToAdd.map { it.noise })
        return contents.noisesToAdd.size
    }

    private suspend fun store(noises: List<OwnNoise>) = files.write(NOISES, Json.encodeToString(noises).toByteArray())
}
