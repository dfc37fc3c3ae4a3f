package de.garlavan.audiolex.core.settings

/**
 * Which pack the app currently plays.
 *
 *  * [WOERTER]: single words.
 *  * [SAETZE]: complete sentences.
 */
enum class CorpusMode { WOERTER, SAETZE }
