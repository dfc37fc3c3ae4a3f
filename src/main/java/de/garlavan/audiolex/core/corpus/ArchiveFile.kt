package de.garlavan.audiolex.core.corpus

/**
 * Eine Datei aus dem Backup-Archiv: ihr Pfad und ihr Inhalt.
 */
class ArchiveFile(
    /** Pfad im Archiv.  */
    val path: String,
    /** Rohe Bytes der Datei.  */
    val bytes: ByteArray,
)
