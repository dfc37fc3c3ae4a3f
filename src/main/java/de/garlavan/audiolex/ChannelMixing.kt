/*
 * Decides whether speech gets new channel gains. Only stereo headphones combined with a one-sided
 * channel mode are remapped, and every other combination returns the buffer unchanged.
 */
package de.garlavan.audiolex

import de.garlavan.audiolex.core.audio.OutputSetup
import de.garlavan.audiolex.core.audio.PcmBuffer
import de.garlavan.audiolex.core.audio.StereoGain
import de.garlavan.audiolex.core.audio.toStereoWithGain
import de.garlavan.audiolex.core.settings.ChannelMode

/** Verteilt die Sprache nur bei Stereo-Kopfhörern und einseitiger Kanalwahl neu auf die Kanäle. */
fun applyChannelMode(
  speech: PcmBuffer,
  channelMode: ChannelMode,
  outputSetup: OutputSetup,
): PcmBuffer =
  if (outputSetup != OutputSetup.STEREO_KOPFHOERER || channelMode == ChannelMode.BEIDE) {
    speech
  } else {
    speech.toStereoWithGain(channelMode.stereoGain())
  }

/**
 * The mapping covers every mode, including BEIDE.
 */
fun ChannelMode.stereoGain(): StereoGain =
  when (this) {
    ChannelMode.BEIDE -> StereoGain.BOTH
    ChannelMode.NUR_LINKS -> StereoGain.LEFT_ONLY
    ChannelMode.NUR_RECHTS -> StereoGain.RIGHT_ONLY
  }
