package de.garlavan.audiolex.core.audio

import kotlinx.serialization.Serializable

/**
 * Eine katalogisierte Hintergrundgeräusch-Szene.
 */
@Serializable
data class NoiseScenario(
    val id: String,
    val label: String,
    val fileRef: String,
)
