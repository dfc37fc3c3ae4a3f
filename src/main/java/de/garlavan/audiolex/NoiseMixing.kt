package de.garlavan.audiolex

import de.garlavan.audiolex.core.audio.NoiseLoop
import de.garlavan.audiolex.core.audio.PcmBuffer
import de.garlavan.audiolex.core.audio.rms
import kotlin.math.pow

/**
 * [speech] unchanged without [noise]; else the noise loop repeated over the speech, scaled so
 * that speech RMS / noise RMS is [snrDb], and the sum clamped to 16 bits.
 */
fun mixWithOptionalNoise(speech: PcmBuffer, noise: NoiseLoop?, snrDb: Int): PcmBuffer {
    val noiseSamples = noise?.buffer?.samples
    if (noiseSamples == null || noiseSamples.isEmpty() || noise.rms == 0.0) return speech
    val gain = rms(speech) / (noise.rms * 10.0.pow(snrDb / 20.0))
    val mixed = ShortArray(speech.samples.size) { i ->
        (speech.samples[i] + noiseSamples[i % noiseSamples.size] * gain)
            .coerceIn(Short.MIN_VALUE.toDouble(), Short.MAX_VALUE.toDouble()).toInt().toShort()
    }
    return PcmBuffer(mixed, speech.sampleRate, speech.channels)
}
