package de.garlavan.audiolex.core.audio

import kotlinx.serialization.Serializable

/**
 * Eine eigene Hintergrundgeräusch-Datei. Nur die Metadaten und der Dateiname stehen hier,
 * nicht die PCM-Bytes.
 */
@Serializable
data class OwnNoise(
    val id: String,
    val label: String,
    val fileName: String,
    val createdAtEpochMillis: Long,
    val source: OwnNoiseSource = OwnNoiseSource.AUFNAHME,
)
