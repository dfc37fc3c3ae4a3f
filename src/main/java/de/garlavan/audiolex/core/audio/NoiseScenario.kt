/*
 * Defines a serializable background-noise scene entry and decodes a JSON array of them, ignoring
 * unknown keys.
 */
package de.garlavan.audiolex.core.audio

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Eine katalogisierte Hintergrundgeräusch-Szene.
 */
@Serializable
data class NoiseScenario(
    val id: String,
    val label: String,
    val fileRef: String,
)

private val noiseCatalogJson = Json { ignoreUnknownKeys = true }

fun parseNoiseCatalog(json: String): List<NoiseScenario> =
    try {
        noiseCatalogJson.decodeFromString<List<NoiseScenario>>(json)
    } catch (e: Exception) {
        // Malformed JSON or a missing required field yields an empty list instead of an exception.
        emptyList()
    }
