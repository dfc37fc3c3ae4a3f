/*
 * Exam-mode screen support: a sealed state that runs from loading to running to finished, with
 * empty and error cases that carry ready-made text. emptyCorpusHint picks the text that explains
 * an empty practice set. Small composables draw labels from a Strings instance and a card with the
 * target text.
 */
package de.garlavan.audiolex

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import de.garlavan.audiolex.core.i18n.Strings
import de.garlavan.audiolex.core.session.ExamSession
import de.garlavan.audiolex.core.srs.ReviewRating

/** Zustand des Prüfmodus. */
sealed interface PruefmodusState {
    /**
     * Holds no data, so a single object stands for every loading moment.
     */
    data object Loading : PruefmodusState
    /**
     * Carries finished display text rather than a reason code, so the screen only has to show it.
     */
    data class EmptyCorpus(val hint: String) : PruefmodusState
    /**
     * The message is shown as given; no error object is kept.
     */
    data class Error(val message: String) : PruefmodusState

    /** [rated] is set once the current card has its rating. */
    data class Running(val session: ExamSession, val rated: Boolean = false) : PruefmodusState
    /**
     * Only the number of rated cards outlives the session.
     */
    data class Finished(val ratedCount: Int) : PruefmodusState
}

/** Why the configured corpus has nothing to practise. */
fun emptyCorpusHint(
    excludedSpeakers: Set<String>,
    availableVoices: Set<String>,
    hasTrainableWords: Boolean,
    strings: Strings,
): String =
    when {
        // Checked first, so a language with no trainable words gets this hint even when voices are
        // also excluded.
        !hasTrainableWords -> strings.hintNoEntries
        // Holds when any available voice is excluded, not only when all are. Voices {a, b} with
        // {b} excluded pick this hint; with no overlap the mode hint follows.
        availableVoices.any { it in excludedSpeakers } -> strings.hintVoicesExcluded
        else -> strings.hintNoEntriesOfMode
    }

/**
 * Takes its text from the current Strings, so the label follows the UI language.
 */
@Composable
fun emptyCorpusLabel(strings: Strings) = Text(strings.toLearningMode)

@Composable
fun replayLabel(strings: Strings) = Text(strings.replay)

/**
 * ratingName covers every ReviewRating value in both languages, so each rating gets a label.
 */
@Composable
fun ratingLabel(strings: Strings, rating: ReviewRating) = Text(strings.ratingName(rating))

/** The text of the entry being practised; sentences in a smaller style than single words. */
@Composable
fun TargetTextCard(text: String, isSentence: Boolean) {
    // The minimum width keeps a short word from producing a narrow card.
    Card(Modifier.widthIn(min = 280.dp)) {
        // Sentences use the smaller headline style and single words the larger display style, both
        // centred.
        Text(
            text = text,
            modifier = Modifier.padding(24.dp),
            style = if (isSentence) MaterialTheme.typography.headlineSmall else MaterialTheme.typography.displaySmall,
            textAlign = TextAlign.Center,
        )
    }
}
