package de.garlavan.audiolex.core.srs

import kotlin.time.Duration
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.minutes

/** How well a card was understood, and how long it rests before it is due again. */
enum class ReviewRating(val interval: Duration) {
    AGAIN(1.minutes),
    SOON(10.minutes),
    LATER(1.hours),
    GOOD(1.days),
    PERFECT(4.days),
}
