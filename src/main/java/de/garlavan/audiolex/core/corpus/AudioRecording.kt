package de.garlavan.audiolex.core.corpus

import kotlinx.serialization.Serializable

/**
 * Ein Audiofile zu einem Wort, standardmäßig mitgeliefert.
 */
@Serializable
data class AudioRecording(
    val id: String,
    val wordId: String,
    val voiceId: String,
    val locale: String,
    /** Verweis auf die Audiodatei. */
    val fileRef: String,
    val source: RecordingSource = RecordingSource.MITGELIEFERT,
)
