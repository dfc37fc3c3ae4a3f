package de.garlavan.audiolex.core.audio

import kotlin.math.sqrt

/**
 * Interleaved signed 16-bit PCM: [channels] samples per frame at [sampleRate] frames per second.
 */
class PcmBuffer(
    val samples: ShortArray,
    val sampleRate: Int,
    val channels: Int,
) {
    val frameCount: Int get() = samples.size / channels

    /** The same audio with [millis] of silence in front of it. */
    fun withLeadingSilence(millis: Int): PcmBuffer {
        val silentFrames = (sampleRate.toLong() * millis / 1000).toInt()
        return PcmBuffer(ShortArray(silentFrames * channels) + samples, sampleRate, channels)
    }
}

/** Gain of the left and right channel when mono speech is spread onto a stereo pair. */
enum class StereoGain(val left: Float, val right: Float) {
    BOTH(1f, 1f),
    LEFT_ONLY(1f, 0f),
    RIGHT_ONLY(0f, 1f),
}

/** Stereo copy of this buffer: each frame's channel mean, scaled per side by [gain]. */
fun PcmBuffer.toStereoWithGain(gain: StereoGain): PcmBuffer {
    val stereo = ShortArray(frameCount * 2)
    for (frame in 0 until frameCount) {
        var sum = 0
        for (channel in 0 until channels) sum += samples[frame * channels + channel]
        val mono = sum / channels
        stereo[frame * 2] = (mono * gain.left).toInt().toShort()
        stereo[frame * 2 + 1] = (mono * gain.right).toInt().toShort()
    }
    return PcmBuffer(stereo, sampleRate, 2)
}

/** Root mean square of all samples; 0.0 for an empty buffer. */
fun rms(buffer: PcmBuffer): Double {
    if (buffer.samples.isEmpty()) return 0.0
    var sumOfSquares = 0.0
    for (sample in buffer.samples) sumOfSquares += sample.toDouble() * sample
    return sqrt(sumOfSquares / buffer.samples.size)
}
