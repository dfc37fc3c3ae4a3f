package de.garlavan.audiolex.core.corpus

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

private val ownCorpusJson = Json {
    // Unknown fields in stored entries are skipped instead of failing the whole decode.
    ignoreUnknownKeys = true
}

/**
 * Decodes the persisted own corpus JSON. Malformed or missing input yields an empty corpus.
 */
fun parseOwnCorpus(json: String?): List<OwnEntry> =
    if (json == null) {
        emptyList()
    } else {
        parseOwnCorpusOrNull(json) ?: emptyList()
    }

/**
 * Decodes the own corpus JSON, or returns null if it is malformed.
 */
fun parseOwnCorpusOrNull(json: String): List<OwnEntry>? =
    try {
        ownCorpusJson.decodeFromString<List<OwnEntry>>(json)
    } catch (e: IllegalArgumentException) {
        // SerializationException extends IllegalArgumentException, so malformed JSON and shape
        // mismatches both return null here.
        null
    }

fun encodeOwnCorpus(entries: List<OwnEntry>): String =
    ownCorpusJson.encodeToString(entries)
