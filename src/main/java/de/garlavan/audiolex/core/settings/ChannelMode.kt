package de.garlavan.audiolex.core.settings

/**
 * Stored in AppSettings.channelMode, which defaults to BEIDE when unset.
 */
enum class ChannelMode {
    BEIDE,         // stereo comes out normally (default)
    NUR_LINKS,     // only left channel
    NUR_RECHTS,    // only right channel
}
