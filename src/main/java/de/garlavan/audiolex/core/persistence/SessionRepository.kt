/*
 * Declares suspending access to stored sessions: load them all or save one.
 */
package de.garlavan.audiolex.core.persistence

import de.garlavan.audiolex.core.session.Session

interface SessionRepository {
    suspend fun all(): List<Session>
    suspend fun save(session: Session)
}
