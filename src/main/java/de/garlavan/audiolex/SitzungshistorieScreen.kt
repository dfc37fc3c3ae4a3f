/*
 * Shows the logged sessions. The screen starts in a loading state and fetches every session once
 * from the repository. It then lists each session as a card with its start time in the session's
 * own zone, its mode, the rated count and one count per rating. The back button sits below the
 * list in every state.
 */
package de.garlavan.audiolex

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.garlavan.audiolex.core.persistence.SessionRepository
import de.garlavan.audiolex.core.srs.ReviewRating

/** Sitzungshistorie: the logged sessions, each with its local start, mode and rating counts. */
@Composable
fun SitzungshistorieScreen(sessionRepository: SessionRepository, back: () -> Unit) {
    // Texts come from the composition local, so they follow the chosen UI language.
    val strings = LocalStrings.current
    // remember keeps the state across recompositions; it starts over when the screen leaves
    // composition.
    val state = remember { mutableStateOf<SitzungshistorieState>(SitzungshistorieState.Loading) }
    // The Unit key runs the load once per entry into composition. The spinner shows until the
    // suspending call returns.
    LaunchedEffect(Unit) { state.value = SitzungshistorieState.Loaded(sessionRepository.all()) }

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(strings.sessionHistory, style = MaterialTheme.typography.headlineSmall)
        // Binding the value to current lets the Loaded branch use sessions through a smart cast.
        when (val current = state.value) {
            // While loading, only the spinner shows between the title and the back button.
            SitzungshistorieState.Loading -> CircularProgressIndicator()
            is SitzungshistorieState.Loaded -> {
                // With no sessions, the hint shows above an empty list that is still composed.
                if (current.sessions.isEmpty()) Text(strings.noSessions)
                // weight(1f) lets the list take the leftover height, so the back button stays on
                // screen under a long list.
                LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(current.sessions) { session ->
                        Card {
                            Column(Modifier.padding(12.dp)) {
                                // The time is formatted with the zone stored in the session, so it
                                // shows the local start time where the session ran.
                                Text(
                                    "${formatDateTime(session.startedAtEpochMillis, session.zoneId)} · ${session.mode}",
                                    style = MaterialTheme.typography.titleSmall,
                                )
                                // The Strings lambda handles singular and plural, e.g. 1 gives "1
                                // card rated." and 3 gives "3 cards rated."
                                Text(strings.cardsRatedSentence(session.ratedCount))
                                // Lists every rating in enum order and shows 0 for ratings absent
                                // from the map. Counts {AGAIN: 2} give "Again: 2 · Soon: 0 ·
                                // Later: 0 · Good: 0 · Perfect: 0".
                                Text(
                                    ReviewRating.entries.joinToString(" · ") {
                                        "${strings.ratingName(it)}: ${session.ratingCounts[it] ?: 0}"
                                    },
                                    style = MaterialTheme.typography.bodySmall,
                                )
                            }
                        }
                    }
                }
            }
        }
        // Lies outside the when, so going back works while loading too.
        TextButton(onClick = back) { Text(strings.backToStart) }
    }
}
