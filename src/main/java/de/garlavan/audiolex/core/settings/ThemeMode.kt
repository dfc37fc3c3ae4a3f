package de.garlavan.audiolex.core.settings

/**
 * The explicit theme selection: follow the system, or force Light or Dark Mode.
 */
enum class ThemeMode { SYSTEM, LIGHT, DARK }
