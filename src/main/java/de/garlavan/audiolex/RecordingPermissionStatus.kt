package de.garlavan.audiolex

/** Aktueller Stand des Mikrofon-Rechts. */
enum class RecordingPermissionStatus {
    /**
     * Any exhaustive when over this enum must handle all four states.
     */
    GRANTED,
    NOT_REQUESTED,
    DENIED,
    PERMANENTLY_DENIED,
}
