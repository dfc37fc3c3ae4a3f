@file:JvmName("ReviewCardKt")

package de.garlavan.audiolex.core.srs

/**
 * Inclusive, so a card due exactly now counts; new cards (due 0) qualify.
 */
fun ReviewCard.isDue(nowEpochMillis: Long): Boolean = dueAtEpochMillis <= nowEpochMillis
