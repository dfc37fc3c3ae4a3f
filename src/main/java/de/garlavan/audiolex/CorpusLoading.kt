package de.garlavan.audiolex

import de.garlavan.audiolex.core.audio.NoiseLoop
import de.garlavan.audiolex.core.audio.NoiseScenario
import de.garlavan.audiolex.core.audio.WavFile
import de.garlavan.audiolex.core.audio.parseNoiseCatalog
import de.garlavan.audiolex.core.corpus.AudioRecording
import de.garlavan.audiolex.core.corpus.CorpusLanguage
import de.garlavan.audiolex.core.corpus.EntryKind
import de.garlavan.audiolex.core.corpus.LoadedCorpus
import de.garlavan.audiolex.core.corpus.RecordingSource
import de.garlavan.audiolex.core.i18n.Strings
import de.garlavan.audiolex.generated.resources.Res
import kotlinx.serialization.json.Json

private val corpusJson = Json { ignoreUnknownKeys = true }

/**
 * The shipped corpus plus the own entries in [corpusLanguage], of [kind] when one is given, without
 * the recordings of [excludedSpeakers]; words left without a recording are dropped.
 */
suspend fun loadCorpus(
    kind: EntryKind? = null,
    ownCorpusRepository: OwnCorpusRepository,
    excludedSpeakers: Set<String> = emptySet(),
    corpusLanguage: CorpusLanguage,
): LoadedCorpus {
    val shipped = corpusJson.decodeFromString(LoadedCorpus.serializer(), Res.readBytes("files/corpus.json").decodeToString())
    val own = ownCorpusRepository.all()
    val words = (shipped.words + own.map { it.toWord() })
        .filter { corpusLanguage.matches(it.language) && (kind == null || it.kind == kind) }
    val wordIds = words.map { it.id }.toSet()
    val recordings = (shipped.recordings + own.map { it.toRecording() })
        .filter { it.wordId in wordIds && it.voiceId !in excludedSpeakers }
    val voiced = recordings.map { it.wordId }.toSet()
    return LoadedCorpus(words.filter { it.id in voiced }, recordings)
}

/** The WAV bytes of a shipped or an own recording. */
suspend fun readRecordingBytes(
    recording: AudioRecording,
    ownCorpusRepository: OwnCorpusRepository,
    strings: Strings,
): ByteArray =
    when (recording.source) {
        RecordingSource.MITGELIEFERT -> Res.readBytes("files/${recording.fileRef}")
        RecordingSource.EIGENE -> ownCorpusRepository.recordingBytes(recording.fileRef)
            ?: error(strings.noRecordingFound(recording.fileRef))
    }

/** The shipped noise scenarios. */
suspend fun loadNoiseCatalog(): List<NoiseScenario> =
    parseNoiseCatalog(Res.readBytes("files/noise/catalog.json").decodeToString())

/**
 * Null when noise is off; else the loop of the chosen shipped scenario or own noise. No or an
 * unknown choice takes the first shipped scenario.
 */
suspend fun loadNoiseBuffer(
    noiseEnabled: Boolean,
    noiseScenario: String,
    ownNoiseRepository: OwnNoiseRepository,
): NoiseLoop? {
    if (!noiseEnabled) return null
    val catalog = loadNoiseCatalog()
    val own = ownNoiseRepository.all().firstOrNull { it.id == noiseScenario }
    val bytes = own?.let { ownNoiseRepository.bytes(it.fileName) }
        ?: (catalog.firstOrNull { it.id == noiseScenario } ?: catalog.firstOrNull())?.let { Res.readBytes("files/${it.fileRef}") }
        ?: return null
    return NoiseLoop(WavFile.decode(bytes))
}
