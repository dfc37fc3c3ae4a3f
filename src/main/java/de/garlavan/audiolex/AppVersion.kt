package de.garlavan.audiolex

/**
 * The app version code and the human-visible version name.
 */
const val VERSION_CODE: Int = 49

/**
 * Display only; Android compares VERSION_CODE, not this, when updating.
 */
const val VERSION_NAME: String = "0.37.0"
