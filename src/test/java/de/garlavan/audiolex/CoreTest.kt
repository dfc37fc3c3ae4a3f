/*
 * Unit tests for the core logic, each driven by small hand-built inputs. They cover the WAV round
 * trip and own-noise import checks, noise mixing at a target SNR, channel routing, and the
 * playback queue's order, failure handling and stop. They also cover exam stepping, round
 * selection, card seeding and settings profiles. Tests that depend on delays use runTest, whose
 * virtual time makes each delay instant and exact.
 */
package de.garlavan.audiolex

import de.garlavan.audiolex.core.audio.*
import de.garlavan.audiolex.core.audio.OutputSetup.*
import de.garlavan.audiolex.core.persistence.*
import de.garlavan.audiolex.core.session.*
import de.garlavan.audiolex.core.settings.*
import de.garlavan.audiolex.core.settings.ChannelMode.*
import de.garlavan.audiolex.core.srs.*
import de.garlavan.audiolex.core.srs.ReviewRating.*
import kotlin.math.*
import kotlin.random.Random
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.runTest
import org.junit.Assert.*
import org.junit.Test

class CoreTest {
    /**
     * Builds a 22050 Hz mono buffer from literal sample values.
     */
    private fun mono(vararg s: Int) = PcmBuffer(ShortArray(s.size) { s[it].toShort() }, 22050, 1)

    @Test fun wav() {
        val stereo = PcmBuffer(shortArrayOf(1, -2, 32767, -32768), 44100, 2)
        val back = WavFile.decode(WavFile.encode(stereo))
        assertArrayEquals(stereo.samples, back.samples)
        assertEquals(44100 to 2, back.sampleRate to back.channels)
        val junk = "not a wav".toByteArray()
        assertThrows(IllegalArgumentException::class.java) { WavFile.decode(junk) }
        assertEquals(OwnNoiseImportCheck.NotAWav, checkOwnNoiseImport(junk))
        // A valid stereo 44100 Hz WAV is rejected as WrongFormat and reports its own rate and
        // channels, while mono() at 22050 Hz passes as Ok.
        val wrong = checkOwnNoiseImport(WavFile.encode(stereo)) as OwnNoiseImportCheck.WrongFormat
        assertEquals(44100 to 2, wrong.sampleRate to wrong.channels)
        assertEquals(OwnNoiseImportCheck.Ok, checkOwnNoiseImport(WavFile.encode(mono(1, 2))))
    }

    @Test fun mixing() {
        val speech = mono(*IntArray(2205) { (8000 * sin(it * 0.07)).toInt() })
        // Without noise, the same buffer object comes back rather than a copy.
        assertSame(speech, mixWithOptionalNoise(speech, null, 5))
        val rnd = Random(1)
        val mixed = mixWithOptionalNoise(speech, NoiseLoop(mono(*IntArray(500) { rnd.nextInt(-3000, 3000) })), 5)
        val part = IntArray(2205) { mixed.samples[it] - speech.samples[it] }
        // The added noise is mixed minus speech; its level below the speech, 20·log10 of the RMS
        // ratio, must be the requested 5 dB within 0.5.
        assertEquals(5.0, 20 * log10(rms(speech) / rms(mono(*part))), 0.5)
        // The 500-sample noise loop repeats, so the added noise must repeat every 500 samples,
        // allowing a difference of 1 for rounding.
        for (i in 500 until 2205) assertTrue(abs(part[i] - part[i - 500]) <= 1)
        // At 0 dB the ±1 loop is scaled to the speech RMS of 30000. 30000+30000 clips to 32767,
        // and 30000−30000 gives 0.
        assertArrayEquals(shortArrayOf(32767, 0), mixWithOptionalNoise(mono(30000, 30000), NoiseLoop(mono(1, -1)), 0).samples)
    }

    @Test fun channels() {
        val s = mono(100, -200)
        // NUR_LINKS on stereo headphones pairs each mono sample with a silent right sample, so
        // 100, −200 becomes 100, 0, −200, 0.
        val left = applyChannelMode(s, NUR_LINKS, STEREO_KOPFHOERER)
        assertEquals(2, left.channels)
        assertArrayEquals(shortArrayOf(100, 0, -200, 0), left.samples)
        assertArrayEquals(shortArrayOf(0, 100, 0, -200), applyChannelMode(s, NUR_RECHTS, STEREO_KOPFHOERER).samples)
        // For a hearing aid setup, or with BEIDE, the input comes back as the same object.
        assertSame(s, applyChannelMode(s, NUR_LINKS, HOERGERAET))
        assertSame(s, applyChannelMode(s, BEIDE, STEREO_KOPFHOERER))
    }

    @Test fun playbackQueue() = runTest {
        val started = mutableListOf<Int>(); val done = mutableListOf<Int>(); val failures = mutableListOf<Throwable>()
        val sink = object : AudioSink {
            override fun close() {}
            override suspend fun play(buffer: PcmBuffer) { started += buffer.samples[0].toInt(); delay(100); done += buffer.samples[0].toInt() }
        }
        val q = PlaybackQueue(sink, backgroundScope) { failures += it }
        // Each sink play takes 100 ms. The middle step throws, so one failure is reported and 3
        // still plays after 1.
        q.play { mono(1) }; q.play { error("broken") }; q.play { mono(3) }
        delay(1000)
        assertEquals(listOf(1, 3), done); assertEquals(1, failures.size)
        q.play { mono(4) }; q.play { mono(5) }
        // After 50 ms step 4 is inside the sink. stop cancels it before it finishes and drops 5,
        // so 4 appears in started but not in done, and 5 appears in neither.
        delay(50); q.stop(); delay(1000)
        assertEquals(listOf(1, 3, 4), started); assertEquals(listOf(1, 3), done)
        // A play after stop launches a new worker on the fresh channel, so the queue works again.
        q.play { mono(6) }; delay(1000)
        assertEquals(listOf(1, 3, 6), done)
    }

    @Test fun examAndRounds() {
        val a = ReviewCard("a", 500); val b = ReviewCard("b", 100); val c = ReviewCard("c", 1000, AGAIN, 2)
        val d = ReviewCard("d", 2000); val e = ReviewCard("e", 3000)
        val s = ExamSession(listOf(c, a))
        assertFalse(s.revealed); assertTrue(s.reveal().revealed)
        // GOOD at time 1000 makes the card due one day later, 1000 + 86_400_000 ms, and raises
        // repetitions from 2 to 3.
        assertEquals(ReviewCard("c", 1000 + 86_400_000, GOOD, 3), s.reveal().rate(GOOD, 1000, FixedIntervalScheduler()).card)
        val next = s.reveal().advance()!!
        // advance moves on to the next card with revealed reset to false.
        assertEquals(a, next.currentCard); assertFalse(next.revealed)
        assertNull(next.advance())
        val all = listOf(d, a, e, c, b)
        // At time 1000, b (100), a (500) and c (1000) are due and come first in due order. Size 4
        // adds one of the not-yet-due cards, d or e, and size 9 returns all five cards.
        assertEquals(listOf(b, a), ReviewQueue.roundOf(all, 1000, size = 2))
        val round = ReviewQueue.roundOf(all, 1000, size = 4)
        assertEquals(listOf(b, a, c), round.take(3)); assertTrue(round[3] in listOf(d, e))
        assertEquals(all.toSet(), ReviewQueue.roundOf(all, 1000, size = 9).toSet())
    }

    @Test fun seeding() = runBlocking {
        val x = ReviewCard("x", 50, SOON, 2); val y = ReviewCard("y")
        val saved = mutableListOf<List<ReviewCard>>()
        val repo = object : ReviewCardRepository {
            override suspend fun all() = listOf(x) + saved.flatten()
            override suspend fun save(card: ReviewCard) = saveAll(listOf(card))
            override suspend fun saveAll(cards: List<ReviewCard>) { saved += cards }
        }
        // The first call seeds only y and saves it. The second call finds both cards and saves
        // nothing. Each result follows the requested id order.
        assertEquals(listOf(y, x), allOrSeed(repo, listOf("y", "x")))
        assertEquals(listOf(x, y), allOrSeed(repo, listOf("x", "y")))
        assertEquals(listOf(listOf(y)), saved)
    }

    @Test fun profiles() {
        val s = AppSettings(ThemeMode.DARK, noiseEnabled = true, snrDb = 0)
        // derivedProfile takes the first matching profile, so applying a profile must not also
        // satisfy an earlier one.
        SettingsProfile.entries.forEach { assertEquals(it, derivedProfile(applyProfile(s, it))) }
        // Noise on at 0 dB matches none of the profiles.
        assertNull(derivedProfile(s))
    }
}
