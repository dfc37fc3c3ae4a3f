package de.garlavan.audiolex

/** What an archive export contained: the audio clips packed + the learning sessions. */
class ArchiveExport(
    val bytes: ByteArray,
    val exported: Int,
    val skippedWithoutRecording: Int,
    val sessions: Int,
    /** Noise clips packed into the archive. */
    val noises: Int = 0,
)
