/*
 * Renders the localized delete text in the theme's error color, marking the destructive choice
 * inside a button's row content.
 */
package de.garlavan.audiolex

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import de.garlavan.audiolex.core.i18n.Strings

@Composable
fun RowScope.DeleteButtonLabel(strings: Strings) {
  Text(text = strings.delete, color = MaterialTheme.colorScheme.error)
}
