/*
 * Checks imported noise bytes: undecodable input is NotAWav, and a decoded WAV must match the
 * recording sample rate and channel count.
 */
package de.garlavan.audiolex.core.audio

fun checkOwnNoiseImport(bytes: ByteArray): OwnNoiseImportCheck {
    val decoded = try {
        WavFile.decode(bytes)
    } catch (e: IllegalArgumentException) {
        // Only IllegalArgumentException is caught here; other exceptions propagate to the caller.
        return OwnNoiseImportCheck.NotAWav
    }
    return if (decoded.sampleRate == RECORDING_SAMPLE_RATE && decoded.channels == RECORDING_CHANNELS) {
        OwnNoiseImportCheck.Ok
    } else {
        OwnNoiseImportCheck.WrongFormat(decoded.sampleRate, decoded.channels)
    }
}
