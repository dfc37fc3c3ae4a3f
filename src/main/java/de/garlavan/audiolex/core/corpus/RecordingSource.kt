package de.garlavan.audiolex.core.corpus

/** Shipped with the app, or recorded by the user. */
enum class RecordingSource { MITGELIEFERT, EIGENE }
