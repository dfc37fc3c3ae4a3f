package de.garlavan.audiolex

/**
 * Callers cannot set status directly; they can only call request() or openSystemSettings().
 */
interface RecordingPermissionState {
    val status: RecordingPermissionStatus

    /** Fordert das Mikrofon-Recht an. */
    fun request()

    /** Oeffnet die App-Systemeinstellungen. */
    fun openSystemSettings()
}
