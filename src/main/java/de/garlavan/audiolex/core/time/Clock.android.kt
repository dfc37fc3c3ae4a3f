package de.garlavan.audiolex.core.time

import java.time.ZoneId

/** System "now" plus the user's default IANA zone. */
fun systemClock(): Clock = object : Clock {
    // Wall-clock time can jump when the device clock is changed.
    override fun nowEpochMillis(): Long = System.currentTimeMillis()
    override fun zoneId(): String = ZoneId.systemDefault().id
}
