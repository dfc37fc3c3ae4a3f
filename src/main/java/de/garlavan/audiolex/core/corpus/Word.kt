package de.garlavan.audiolex.core.corpus

import kotlinx.serialization.Serializable

/** A word or sentence to listen to; [language] is its BCP-47 tag. */
@Serializable
data class Word(
    val id: String,
    val text: String,
    val kind: EntryKind,
    val language: String,
)
