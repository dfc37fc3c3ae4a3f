package de.garlavan.audiolex.core.i18n

import java.util.Locale

/** The language the UI is shown in; [SYSTEM] follows the device. */
enum class UiLanguage(val nativeName: String) {
    SYSTEM(""),
    DEUTSCH("Deutsch"),
    ENGLISCH("English");

    /** SYSTEM turned into the device's language: German for German devices, else English. */
    fun resolve(): UiLanguage =
        when {
            this != SYSTEM -> this
            Locale.getDefault().language == "de" -> DEUTSCH
            else -> ENGLISCH
        }
}
