package de.garlavan.audiolex.core.time

/**
 * Abstraction over "now" and the user's local time zone.
 */
interface Clock {
    /**
     * Milliseconds since the Unix epoch, the unit every due time uses.
     */
    fun nowEpochMillis(): Long

    /**
     * The IANA identifier of the user's local zone.
     */
    fun zoneId(): String
}
