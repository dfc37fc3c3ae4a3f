/*
 * Shows the session-history text from Strings in the default text colour; it can only be called
 * inside a row.
 */
package de.garlavan.audiolex

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import de.garlavan.audiolex.core.i18n.Strings

@Composable
internal fun RowScope.SessionHistoryLabel(strings: Strings) {
    Text(strings.sessionHistory)
}
