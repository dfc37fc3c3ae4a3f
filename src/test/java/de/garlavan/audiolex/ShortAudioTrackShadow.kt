package de.garlavan.audiolex

import android.media.AudioTrack
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioTrack

/**
 * Host completion: Robolectric's AudioTrack shadow takes no 16-bit sample arrays, so a static
 * track never gets its data. This one takes them and keeps each write for the tests.
 */
@Implements(AudioTrack::class)
class ShortAudioTrackShadow : ShadowAudioTrack() {
    @Implementation
    protected fun native_write_short(audioData: ShortArray, offset: Int, size: Int, format: Int, isBlocking: Boolean): Int {
        written += audioData.copyOfRange(offset, offset + size)
        return size
    }

    companion object {
        val written: MutableList<ShortArray> = java.util.Collections.synchronizedList(mutableListOf())
    }
}
