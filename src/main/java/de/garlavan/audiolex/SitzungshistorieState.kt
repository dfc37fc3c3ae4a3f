/*
 * Holds the session history screen as either Loading or Loaded with a session list.
 */
package de.garlavan.audiolex

import de.garlavan.audiolex.core.session.Session

/** Zustand der Sitzungshistorie. */
sealed interface SitzungshistorieState {
    data object Loading : SitzungshistorieState
    data class Loaded(val sessions: List<Session>) : SitzungshistorieState
}
