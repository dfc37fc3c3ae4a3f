/*
 * Shows the localized export caption as text inside a row.
 */
package de.garlavan.audiolex

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import de.garlavan.audiolex.core.i18n.Strings

@Composable
internal fun RowScope.ExportLabel(strings: Strings) {
    // The caption comes from strings.export.
    Text(text = strings.export)
}
