package de.garlavan.audiolex.core.corpus

/**
 * Region is never compared by matches, so "de-AT" matches DEUTSCH and "en-GB" matches ENGLISCH.
 */
enum class CorpusLanguage(val languageTag: String) {
    DEUTSCH("de-DE"),
    ENGLISCH("en-US");

    /** True if the given BCP-47 language tag belongs to this corpus language (by primary subtag). */
    fun matches(tag: String): Boolean = primaryLanguageSubtag(tag) == primaryLanguageSubtag(languageTag)
}

/** Primary language subtag of a BCP-47 tag: "de-DE" / "de_DE" / "DE" -> "de", "en-GB" -> "en". */
fun primaryLanguageSubtag(tag: String): String =
    tag.trim().substringBefore('-').substringBefore('_').lowercase()
