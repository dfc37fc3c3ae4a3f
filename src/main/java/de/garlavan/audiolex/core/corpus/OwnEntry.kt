package de.garlavan.audiolex.core.corpus

import kotlinx.serialization.Serializable

/** Voice id under which the user's own recordings appear in the corpus. */
const val OWN_VOICE_ID: String = "eigene"

/**
 * A word or sentence the user recorded: its text, kind, language tag and the WAV file beside the
 * entries file.
 */
@Serializable
data class OwnEntry(
    val id: String,
    val text: String,
    val kind: EntryKind,
    val language: String,
    val fileName: String,
    val createdAtEpochMillis: Long,
) {
    fun toWord(): Word = Word(id, text, kind, language)

    fun toRecording(): AudioRecording =
        AudioRecording(id, id, OWN_VOICE_ID, language, fileName, RecordingSource.EIGENE)
}
