package de.garlavan.audiolex.core.audio

/** Where an own noise came from: recorded in the app or imported from a WAV file. */
enum class OwnNoiseSource { AUFNAHME, IMPORT }
