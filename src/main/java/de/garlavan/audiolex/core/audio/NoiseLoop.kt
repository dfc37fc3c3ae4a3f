package de.garlavan.audiolex.core.audio

/**
 * A loaded, ready-to-mix noise loop together with its precomputed RMS level.
 */
data class NoiseLoop(
    val buffer: PcmBuffer,
    val rms: Double,
) {
    /**
     * RMS is computed once here, so mixing never has to rescan the loop.
     */
    constructor(buffer: PcmBuffer) : this(buffer, rms(buffer))
}
