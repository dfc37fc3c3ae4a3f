/*
 * Models the recorder screen's states as a closed set; only Finished and Failed carry data, the
 * others none.
 */
package de.garlavan.audiolex

/**
 * UI-Status der Aufnahme-Screens.
 */
sealed interface RecorderStatus {
    data object Idle : RecorderStatus
    data object Recording : RecorderStatus
    data object Processing : RecorderStatus
    data object NoSignal : RecorderStatus
    /** Aufnahme abgeschlossen — [seconds] = Aufnahmedauer. */
    data class Finished(val seconds: Int) : RecorderStatus
    /**
     * The message is nullable.
     */
    data class Failed(val message: String?) : RecorderStatus
}
