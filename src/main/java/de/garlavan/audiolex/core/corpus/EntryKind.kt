/*
 * Serializable enum with exactly two kinds of entry: word or sentence.
 */
package de.garlavan.audiolex.core.corpus

import kotlinx.serialization.Serializable

@Serializable
enum class EntryKind { WORD, SENTENCE }
