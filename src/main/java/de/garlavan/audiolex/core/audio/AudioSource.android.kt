package de.garlavan.audiolex.core.audio

/**
 * Creates the microphone-backed audio source.
 */
fun createAudioSource(): AudioSource = AndroidAudioSource()
