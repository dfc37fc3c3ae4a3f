package de.garlavan.audiolex.core.audio

/**
 * Plays a complete buffer, suspending until playback has finished.
 */
interface AudioSink : AutoCloseable {
    override fun close()

    /**
     * Suspends for at least the buffer's playback length, so sequential calls never overlap.
     */
    suspend fun play(buffer: PcmBuffer)
}
