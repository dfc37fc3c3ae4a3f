package de.garlavan.audiolex.core.corpus

import kotlinx.serialization.Serializable

/**
 * Metadaten eines Backups.
 */
@Serializable
data class BackupManifest(
    val format: Int = 1,
    val createdAtEpochMillis: Long = 0,
    val app: String = "AudioLex",
)
