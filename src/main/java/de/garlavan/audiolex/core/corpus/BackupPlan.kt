/*
 * Bundles a list of archive files with counts of exported and skipped items; session and noise
 * counts default to zero.
 */
package de.garlavan.audiolex.core.corpus

class BackupPlan(
    val files: List<ArchiveFile>,
    val exported: Int,
    val skippedWithoutRecording: Int,
    val sessions: Int = 0,
    val noises: Int = 0,
)
