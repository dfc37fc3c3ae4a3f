/*
 * Exports and imports the app's own entries, sessions and noises as one archive. On export, noise
 * recordings are read into a map keyed by file name, and ownCorpus.buildArchive plans the archive
 * files using a lookup into that map before they are packed. On import, the bytes are unpacked and
 * compared against the current entries and noises, the usable contents are applied, and only the
 * sessions chosen by sessionsToAdd are saved. Both functions return summary counts.
 */
package de.garlavan.audiolex

import de.garlavan.audiolex.core.corpus.BackupContents
import de.garlavan.audiolex.core.corpus.readBackup
import de.garlavan.audiolex.core.corpus.packArchive
import de.garlavan.audiolex.core.corpus.unpackArchive
import de.garlavan.audiolex.core.persistence.SessionRepository
import de.garlavan.audiolex.core.session.sessionsToAdd

/** Packt eigene Einträge, Sitzungen und Geräusche samt Aufnahmen zu einem Archiv. */
suspend fun exportBackup(
  ownCorpus: OwnCorpusRepository,
  ownNoises: OwnNoiseRepository,
  sessions: SessionRepository,
  nowEpochMillis: Long,
): ArchiveExport {
  val noises = ownNoises.all()
  // A noise whose bytes call returns null gets no map entry, so the lookup below returns null for
  // its file.
  val recordings =
    noises.mapNotNull { noise -> ownNoises.bytes(noise.fileName)?.let { noise.fileName to it } }.toMap()
  val plan =
    ownCorpus.buildArchive(nowEpochMillis, sessions.all(), noises) { file -> recordings[file] }
  return ArchiveExport(
    bytes = packArchive(plan.files),
    exported = plan.exported,
    skippedWithoutRecording = plan.skippedWithoutRecording,
    sessions = plan.sessions,
    noises = plan.noises,
  )
}

/** Liest ein Archiv wieder ein und führt es mit den vorhandenen Daten zusammen. */
suspend fun importBackup(
  bytes: ByteArray,
  ownCorpus: OwnCorpusRepository,
  ownNoises: OwnNoiseRepository,
  sessions: SessionRepository,
): ArchiveImport {
  // Both failure paths return Unreadable before any repository is written to.
  val files = unpackArchive(bytes) ?: return ArchiveImport.Unreadable
  // Existing entries and noises are read before anything is applied, so the already-present counts
  // reflect the state before this import.
  val contents = readBackup(files, ownCorpus.all(), ownNoises.all())
  if (contents !is BackupContents.Readable) return ArchiveImport.Unreadable
  val entriesAdded = ownCorpus.applyImport(contents)
  val noisesAdded = ownNoises.applyImport(contents)
  val incomingSessions = contents.sessions
  // The sessions already present are computed as a difference. For example, 5 incoming sessions
  // with 3 new gives 2 already present.
  val newSessions = sessionsToAdd(incomingSessions, sessions.all())
  newSessions.forEach { session -> sessions.save(session) }
  return ArchiveImport.Merged(
    added = entriesAdded,
    alreadyPresent = contents.alreadyPresent,
    unusable = contents.unusable,
    sessionsAdded = newSessions.size,
    sessionsAlreadyPresent = incomingSessions.size - newSessions.size,
    noisesAdded = noisesAdded,
    noisesAlreadyPresent = contents.noisesAlreadyPresent,
    noisesUnusable = contents.noisesUnusable,
  )
}
