/*
 * Converts between WAV bytes and PcmBuffer. decode walks the RIFF chunks in little-endian order.
 * It takes the channel count and sample rate from the fmt chunk and returns at the first data
 * chunk. Every rejection is an IllegalArgumentException, which checkOwnNoiseImport turns into
 * NotAWav. encode writes a fixed header followed by the samples.
 */
package de.garlavan.audiolex.core.audio

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Reads and writes 16-bit PCM RIFF/WAVE files. */
object WavFile {
    /**
     * 12 bytes for RIFF, size and WAVE, 24 for the fmt chunk and 8 for the data chunk header.
     */
    private const val HEADER_BYTES = 44

    /** Decodes a 16-bit PCM WAV; anything else throws [IllegalArgumentException]. */
    fun decode(bytes: ByteArray): PcmBuffer {
        // At least 12 bytes must be present before the tags at offsets 0 and 8 can be read.
        require(bytes.size >= 12 && tag(bytes, 0) == "RIFF" && tag(bytes, 8) == "WAVE") { "not a RIFF/WAVE file" }
        val data = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        var sampleRate = 0
        var channels = 0
        // Chunks start after the RIFF id, the file size and the WAVE tag.
        var offset = 12
        // A chunk header needs 8 bytes: a 4-byte tag and a 4-byte size.
        while (offset + 8 <= bytes.size) {
            val size = data.getInt(offset + 4)
            val body = offset + 8
            // A size above Int.MAX_VALUE reads back negative and is rejected here.
            require(size >= 0) { "broken chunk size" }
            when (tag(bytes, offset)) {
                "fmt " -> {
                    // Format code 1 means PCM; the 16-bit sample width sits 14 bytes into the fmt
                    // body.
                    require(data.getShort(body).toInt() == 1 && data.getShort(body + 14).toInt() == 16) {
                        "only 16-bit PCM is supported"
                    }
                    channels = data.getShort(body + 2).toInt()
                    sampleRate = data.getInt(body + 4)
                }
                "data" -> {
                    // The fmt chunk must come first; otherwise the rate and channel count are
                    // still 0.
                    require(channels > 0 && sampleRate > 0) { "data chunk before fmt chunk" }
                    // A truncated data chunk is clipped to the file. A size of 1000 with 600 bytes
                    // left gives 300 samples, and an odd last byte is dropped by the division.
                    val end = minOf(bytes.size, body + size)
                    val samples = ShortArray((end - body) / 2)
                    // asShortBuffer starts at the buffer's position and keeps its little-endian
                    // order.
                    data.position(body)
                    data.asShortBuffer().get(samples)
                    return PcmBuffer(samples, sampleRate, channels)
                }
            }
            // Chunks are padded to an even length.
            offset = body + size + (size and 1)
        }
        // Reached when the chunks run out before a data chunk appears.
        throw IllegalArgumentException("no data chunk")
    }

    /** Encodes [buffer] as a canonical 44-byte-header PCM WAV. */
    fun encode(buffer: PcmBuffer): ByteArray {
        // Two bytes per 16-bit sample.
        val dataBytes = buffer.samples.size * 2
        val out = ByteBuffer.allocate(HEADER_BYTES + dataBytes).order(ByteOrder.LITTLE_ENDIAN)
        // The RIFF size excludes its first 8 bytes: 36 header bytes plus the data.
        out.put("RIFF".toByteArray()).putInt(36 + dataBytes).put("WAVE".toByteArray())
        out.put("fmt ".toByteArray()).putInt(16).putShort(1).putShort(buffer.channels.toShort())
        // The byte rate is rate × channels × 2; 22050 Hz mono gives 44100.
        out.putInt(buffer.sampleRate).putInt(buffer.sampleRate * buffer.channels * 2)
        // Block align is the bytes per frame, e.g. 4 for stereo.
        out.putShort((buffer.channels * 2).toShort()).putShort(16)
        out.put("data".toByteArray()).putInt(dataBytes)
        // The short view starts at position 44, right after the header, and inherits the
        // little-endian order.
        out.asShortBuffer().put(buffer.samples)
        return out.array()
    }

    /**
     * Reads 4 bytes as ASCII; the callers check the bounds first.
     */
    private fun tag(bytes: ByteArray, offset: Int): String = String(bytes, offset, 4, Charsets.US_ASCII)
}
