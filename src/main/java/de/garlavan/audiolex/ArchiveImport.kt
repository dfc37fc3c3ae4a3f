package de.garlavan.audiolex

/**
 * What merging an archive on *this* device did.
 */
sealed interface ArchiveImport {
    /**
     * Noise counts default to zero, so they may be omitted.
     */
    class Merged(
        val added: Int,
        val alreadyPresent: Int,
        val unusable: Int,
        val sessionsAdded: Int,
        val sessionsAlreadyPresent: Int,
        /** Noise clips merged in. */
        val noisesAdded: Int = 0,
        val noisesAlreadyPresent: Int = 0,
        val noisesUnusable: Int = 0,
    ) : ArchiveImport

    /**
     * Carries no counts at all.
     */
    data object Unreadable : ArchiveImport
}
