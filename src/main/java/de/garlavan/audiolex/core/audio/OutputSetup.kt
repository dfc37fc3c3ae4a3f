package de.garlavan.audiolex.core.audio

/**
 * Ausgabe-Setup: Hörgerät oder Stereo-Kopfhörer.
 */
enum class OutputSetup {
    /**
     * Reordering changes ordinal values; renaming changes name and valueOf results.
     */
    HOERGERAET,

    STEREO_KOPFHOERER,
}
