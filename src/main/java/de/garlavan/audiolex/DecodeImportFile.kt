/*
 * Turns a picked file's raw bytes into PCM audio by decoding them as WAV.
 */
package de.garlavan.audiolex

import de.garlavan.audiolex.core.audio.PcmBuffer
import de.garlavan.audiolex.core.audio.WavFile

suspend fun decodeImportFile(file: PickedFile): PcmBuffer {
  return WavFile.decode(file.bytes)
}
