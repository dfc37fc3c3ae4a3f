package de.garlavan.audiolex.core.corpus

import de.garlavan.audiolex.core.audio.OwnNoise
import de.garlavan.audiolex.core.session.Session
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonArray

const val MANIFEST_FILE = "manifest.json"
const val ENTRIES_FILE = "entries.json"
const val SESSIONS_FILE = "sessions.json"
const val NOISES_FILE = "noises.json"
const val RECORDINGS_FOLDER = "recordings/"
const val NOISES_FOLDER = "noises/"

internal val backupJson = Json { ignoreUnknownKeys = true }

/** An own entry from a backup, with its recording, that this device does not have yet. */
class PendingImport(val entry: OwnEntry, val audio: ByteArray)

/** An own noise from a backup, with its audio, that this device does not have yet. */
class PendingNoiseImport(val noise: OwnNoise, val audio: ByteArray)

/** Packs [files] into a ZIP archive. */
fun packArchive(files: List<ArchiveFile>): ByteArray {
    val out = ByteArrayOutputStream()
    ZipOutputStream(out).use { zip ->
        for (file in files) {
            zip.putNextEntry(ZipEntry(file.path))
            zip.write(file.bytes)
            zip.closeEntry()
        }
    }
    return out.toByteArray()
}

/** The files of a ZIP archive, or null when [bytes] are no archive. */
fun unpackArchive(bytes: ByteArray): List<ArchiveFile>? =
    try {
        val files = mutableListOf<ArchiveFile>()
        ZipInputStream(ByteArrayInputStream(bytes)).use { zip ->
            while (true) {
                val entry = zip.nextEntry ?: break
                if (!entry.isDirectory) files += ArchiveFile(entry.name, zip.readBytes())
            }
        }
        files.takeIf { it.isNotEmpty() }
    } catch (e: IOException) {
        null
    }

/**
 * Reads a backup's files against what this device holds: entries and noises whose id is already
 * there count as present; those that cannot be decoded or lack their audio count as unusable.
 * Without a readable manifest the backup is [BackupContents.Unreadable].
 */
fun readBackup(
    files: List<ArchiveFile>,
    existingEntries: List<OwnEntry>,
    existingNoises: List<OwnNoise>,
): BackupContents {
    val byPath = files.associate { it.path to it.bytes }
    fun elements(path: String): List<JsonElement> =
        byPath[path]?.let { backupJson.parseToJsonElement(it.decodeToString()).jsonArray } ?: JsonArray(emptyList())
    return try {
        backupJson.decodeFromString(BackupManifest.serializer(), byPath.getValue(MANIFEST_FILE).decodeToString())
        val entryIds = existingEntries.map { it.id }.toSet()
        val noiseIds = existingNoises.map { it.id }.toSet()
        val entries = elements(ENTRIES_FILE).map { runCatching { backupJson.decodeFromJsonElement(OwnEntry.serializer(), it) }.getOrNull() }
        val noises = elements(NOISES_FILE).map { runCatching { backupJson.decodeFromJsonElement(OwnNoise.serializer(), it) }.getOrNull() }
        val newEntries = entries.filter { it == null || it.id !in entryIds }
        val newNoises = noises.filter { it == null || it.id !in noiseIds }
        val toAdd = newEntries.mapNotNull { entry -> entry?.let { byPath[RECORDINGS_FOLDER + it.fileName] }?.let { PendingImport(entry, it) } }
        val noisesToAdd = newNoises.mapNotNull { noise -> noise?.let { byPath[NOISES_FOLDER + it.fileName] }?.let { PendingNoiseImport(noise, it) } }
        BackupContents.Readable(
            toAdd = toAdd,
            alreadyPresent = entries.size - newEntries.size,
            unusable = newEntries.size - toAdd.size,
            sessions = elements(SESSIONS_FILE).map { backupJson.decodeFromJsonElement(Session.serializer(), it) },
            noisesToAdd = noisesToAdd,
            noisesAlreadyPresent = noises.size - newNoises.size,
            noisesUnusable = newNoises.size - noisesToAdd.size,
        )
    } catch (e: IllegalArgumentException) {
        // Missing manifest (NoSuchElementException), malformed JSON and shape mismatches.
        BackupContents.Unreadable
    } catch (e: NoSuchElementException) {
        BackupContents.Unreadable
    }
}
