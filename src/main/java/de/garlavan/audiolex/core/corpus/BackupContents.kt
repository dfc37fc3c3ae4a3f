package de.garlavan.audiolex.core.corpus

import de.garlavan.audiolex.core.session.Session

/**
 * Inhalt eines gelesenen Backups.
 *
 *  - einspielbare Einträge ([Readable.toAdd])
 *  - bereits vorhandene Einträge ([Readable.alreadyPresent])
 *  - nicht brauchbare Einträge ([Readable.unusable])
 *
 * [Unreadable]: Das Archiv selbst ließ sich nicht lesen.
 */
sealed interface BackupContents {
    /** Brauchbares Backup. */
    class Readable(
        val toAdd: List<PendingImport>,
        val alreadyPresent: Int,
        val unusable: Int,
        /** Lernsitzungen des Backups. */
        val sessions: List<Session> = emptyList(),
        /** Einspielbare Geräuschaufnahmen. */
        val noisesToAdd: List<PendingNoiseImport> = emptyList(),
        val noisesAlreadyPresent: Int = 0,
        val noisesUnusable: Int = 0,
    ) : BackupContents

    /** Das Archiv selbst ist nicht lesbar. */
    data object Unreadable : BackupContents
}
