package de.garlavan.audiolex

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import de.garlavan.audiolex.core.audio.AudioSink
import de.garlavan.audiolex.core.audio.OutputSetup
import de.garlavan.audiolex.core.session.PlaybackQueue

/** Stops the queue and closes the sink, as [PlaybackDisposable] does when a screen leaves. */
fun stopPlayback(queue: PlaybackQueue, sink: AudioSink) = PlaybackDisposable(queue, sink).dispose()

/** HOERGERAET when a hearing aid is among the device's audio outputs, else STEREO_KOPFHOERER. */
@Composable
fun rememberOutputSetup(): OutputSetup {
    val context = LocalContext.current
    return remember(context) {
        val outputs = (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).getDevices(AudioManager.GET_DEVICES_OUTPUTS)
        if (outputs.any { it.type == AudioDeviceInfo.TYPE_HEARING_AID }) OutputSetup.HOERGERAET else OutputSetup.STEREO_KOPFHOERER
    }
}
