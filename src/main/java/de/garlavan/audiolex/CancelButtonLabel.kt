/*
 * Renders the localized cancel text in the muted on-surface-variant color, for use inside a
 * button's row content.
 */
package de.garlavan.audiolex

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import de.garlavan.audiolex.core.i18n.Strings

@Composable
fun RowScope.CancelButtonLabel(strings: Strings) {
  Text(text = strings.cancel, color = MaterialTheme.colorScheme.onSurfaceVariant)
}
