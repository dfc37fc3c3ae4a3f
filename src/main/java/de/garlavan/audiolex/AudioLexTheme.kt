/*
 * Wraps content in a Material 3 theme whose light or dark color scheme follows the chosen
 * ThemeMode, and defines the composition local for the UI texts, which falls back to the system
 * language.
 */
package de.garlavan.audiolex

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import de.garlavan.audiolex.core.i18n.Strings
import de.garlavan.audiolex.core.i18n.UiLanguage
import de.garlavan.audiolex.core.i18n.stringsFor
import de.garlavan.audiolex.core.settings.ThemeMode

/** The UI texts in the chosen language, provided by [App]. */
val LocalStrings = staticCompositionLocalOf<Strings> { stringsFor(UiLanguage.SYSTEM) }

/** Material 3 light or dark; [ThemeMode.SYSTEM] follows the device. */
@Composable
fun AudioLexTheme(themeMode: ThemeMode, content: @Composable () -> Unit) {
    // Only SYSTEM asks the device, read during composition; LIGHT and DARK fix the choice whatever
    // the device shows.
    val dark = when (themeMode) {
        ThemeMode.SYSTEM -> isSystemInDarkTheme()
        ThemeMode.LIGHT -> false
        ThemeMode.DARK -> true
    }
    MaterialTheme(colorScheme = if (dark) darkColorScheme() else lightColorScheme(), content = content)
}
