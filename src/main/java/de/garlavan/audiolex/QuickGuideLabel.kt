/*
 * Shows the quick-guide text from Strings in the muted onSurfaceVariant colour; as a RowScope
 * extension it can only be called inside a row.
 */
package de.garlavan.audiolex

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import de.garlavan.audiolex.core.i18n.Strings

@Composable
internal fun RowScope.QuickGuideLabel(strings: Strings) {
    Text(strings.quickGuide, color = MaterialTheme.colorScheme.onSurfaceVariant)
}
