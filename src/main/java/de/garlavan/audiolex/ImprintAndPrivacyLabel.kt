/*
 * Shows the imprint-and-privacy text from Strings in the muted onSurfaceVariant colour; as a
 * RowScope extension it can only be called inside a row.
 */
package de.garlavan.audiolex

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import de.garlavan.audiolex.core.i18n.Strings

@Composable
internal fun RowScope.ImprintAndPrivacyLabel(strings: Strings) {
    Text(
        strings.imprintAndPrivacy,
        color = MaterialTheme.colorScheme.onSurfaceVariant
    )
}
