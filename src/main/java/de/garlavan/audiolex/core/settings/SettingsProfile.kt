package de.garlavan.audiolex.core.settings

/**
 * A shortcut consolidating certain noise-related settings.
 * Applying one fills the "noise" fields of [AppSettings]
 * ([AppSettings.noiseEnabled]/[AppSettings.snrDb]) in one go.
 */
enum class SettingsProfile(val noiseEnabled: Boolean, val snrDb: Int?) {
    /** Clean listening without noise. */
    EINFACH(noiseEnabled = false, snrDb = null),

    /** Realistic training, 5 dB SNR. */
    SCHWIERIG(noiseEnabled = true, snrDb = 5),

    /** Harder realistic scenario, ‑5 dB SNR. */
    FORTGESCHRITTEN(noiseEnabled = true, snrDb = -5),
}
