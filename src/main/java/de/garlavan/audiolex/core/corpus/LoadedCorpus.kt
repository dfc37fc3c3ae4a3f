package de.garlavan.audiolex.core.corpus

import kotlinx.serialization.Serializable

/** Words with their recordings; also the shape of the shipped corpus file. */
@Serializable
class LoadedCorpus(
    val words: List<Word>,
    val recordings: List<AudioRecording>,
) {
    fun wordById(id: String): Word? = words.firstOrNull { it.id == id }

    /** The first recording of the word, or null when it has none. */
    fun recordingFor(wordId: String): AudioRecording? = recordings.firstOrNull { it.wordId == wordId }
}
