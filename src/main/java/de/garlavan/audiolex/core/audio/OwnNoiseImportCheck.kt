package de.garlavan.audiolex.core.audio

/**
 * Prüf-Ergebnis eines Geräusch-Imports: geprüft wird das **Format** (22050 Hz mono).
 */
sealed interface OwnNoiseImportCheck {
    /**
     * Ok requires exactly 22050 Hz and one channel; length and content are unchecked.
     */
    data object Ok : OwnNoiseImportCheck

    /** Kein dekodierbares WAV. */
    data object NotAWav : OwnNoiseImportCheck

    /** WAV, aber falsches Format. */
    class WrongFormat(val sampleRate: Int, val channels: Int) : OwnNoiseImportCheck
}
