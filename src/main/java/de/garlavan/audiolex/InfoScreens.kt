package de.garlavan.audiolex

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** Impressum und Datenschutz. */
@Composable
fun ImpressumScreen(back: () -> Unit) {
    val strings = LocalStrings.current
    TextScreen(strings.imprintAndPrivacy, strings.imprintText(VERSION_NAME), back)
}

/** Kurzanleitung zu den Modi und Schirmen. */
@Composable
fun KurzanleitungScreen(back: () -> Unit) {
    val strings = LocalStrings.current
    TextScreen(strings.quickGuide, strings.quickGuideText, back)
}

@Composable
private fun TextScreen(title: String, text: String, back: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(title, style = MaterialTheme.typography.headlineSmall)
        Text(text, style = MaterialTheme.typography.bodyLarge)
        TextButton(onClick = back) { Text(LocalStrings.current.backToStart) }
    }
}
