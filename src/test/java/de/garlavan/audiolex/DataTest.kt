/*
 * Exercises the data layer on a Robolectric host: the audio sink and recorder against shadowed
 * AudioTrack and AudioRecord, the Room repositories on an in-memory database, corpus loading with
 * excluded voices and own entries, the file-backed own corpus and noise repositories across
 * reopening, and the backup export, read and import round trip. All tests share a fixed clock, a
 * fresh temporary folder for each repository built without a path, and one three-sample 22050 Hz
 * mono WAV used as the recording payload. Each test runs in runBlocking so that suspend repository
 * calls can be made directly.
 */
package de.garlavan.audiolex

import androidx.room.Room
import androidx.test.ext.junit.runners.AndroidJUnit4
import de.garlavan.audiolex.core.audio.*
import de.garlavan.audiolex.core.corpus.*
import de.garlavan.audiolex.core.corpus.EntryKind.*
import de.garlavan.audiolex.core.i18n.*
import de.garlavan.audiolex.core.persistence.*
import de.garlavan.audiolex.core.session.Session
import de.garlavan.audiolex.core.settings.*
import de.garlavan.audiolex.core.srs.ReviewCard
import de.garlavan.audiolex.core.srs.ReviewRating.*
import de.garlavan.audiolex.core.time.Clock
import kotlinx.coroutines.*
import org.jetbrains.compose.resources.AndroidContextProvider
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowAudioRecord

@RunWith(AndroidJUnit4::class)
class DataTest {
    /**
     * The clock always returns 1234 ms in UTC, so any time the repositories stamp is identical on
     * every call, and entries read back after reopening can compare equal with those returned by
     * add.
     */
    private val clock = object : Clock { override fun nowEpochMillis() = 1234L; override fun zoneId() = "UTC" }
    @get:Rule val tmp = TemporaryFolder()
    /**
     * Each call creates a new folder under the rule's root, so repositories built without an
     * argument never share files; passing one path twice reopens the same data.
     */
    private fun dir() = tmp.newFolder().path
    private fun corpusRepo(d: String = dir()) = OwnCorpusRepository(createOwnCorpusFiles(d), clock)
    private fun noiseRepo(d: String = dir()) = OwnNoiseRepository(createOwnNoiseFiles(d), clock)
    /**
     * The same bytes serve as every own recording and noise, so the byte comparisons after
     * reopening check for this exact payload.
     */
    private val wav = WavFile.encode(PcmBuffer(shortArrayOf(5, 6, 7), 22050, 1))
    private val DE = CorpusLanguage.DEUTSCH
    private val EN = CorpusLanguage.ENGLISCH

    @Test fun sink() = runBlocking {
        // The shadow's list is static, so it is cleared here to drop writes left over from earlier
        // tests.
        val w = ShortAudioTrackShadow.written.apply { clear() }
        createAudioSink().play(PcmBuffer(shortArrayOf(1, 2, 3), 22050, 1))
        // A single write is expected: 3969 zero samples followed by the three samples played.
        assertArrayEquals(ShortArray(3969) + shortArrayOf(1, 2, 3), w.single())
    }

    @Test fun recorder() = runBlocking {
        // Runs twice, once with three samples and once with an empty feed, which is expected to
        // give a null buffer and the NoSignal status.
        for (feed in listOf(shortArrayOf(9, -9, 4), ShortArray(0))) {
            val fed = CompletableDeferred<Unit>()
            val src = object : ShadowAudioRecord.AudioRecordSource {
                override fun readInShortArray(a: ShortArray, o: Int, n: Int, b: Boolean): Int {
                    // Only the first read hands over the feed, and every later read reports 0
                    // samples, so the recording holds nothing beyond it.
                    if (fed.isCompleted) return 0
                    feed.copyInto(a, o); fed.complete(Unit); return feed.size
                }
            }
            ShadowAudioRecord.setSourceProvider { src }
            val rc = RecorderController(createAudioSource(), this)
            // stop is called only after the fake source has handed over the feed, so the result
            // does not depend on timing.
            rc.start(); withTimeout(5000) { fed.await() }
            val buf = rc.stop()
            if (feed.isEmpty()) assertEquals(null to RecorderStatus.NoSignal, buf to rc.status)
            else assertEquals(listOf(9, -9, 4, 22050, 1), buf!!.samples.map { it.toInt() } + buf.sampleRate + buf.channels)
        }
    }

    @Test fun room() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AudioLexDatabase::class.java).build()
        val sessions = RoomSessionRepository(db.sessionDao())
        // Sessions are saved old then new, and all() is expected to return them in the reverse
        // order.
        val old = Session(1, "UTC", "P", 3, mapOf(AGAIN to 2, PERFECT to 1)); val new = Session(2, "UTC", "P", 1, mapOf(SOON to 1))
        sessions.save(old); sessions.save(new)
        assertEquals(listOf(new, old), sessions.all())
        val cards = RoomReviewCardRepository(db.reviewCardDao())
        val fresh = ReviewCard("a"); val rated = ReviewCard("b", 99, LATER, 4)
        cards.save(fresh); cards.saveAll(listOf(rated))
        // Compared as sets because the order of all() is not part of the expectation.
        assertEquals(setOf(fresh, rated), cards.all().toSet())
        val settings = RoomSettingsRepository(db.settingsDao())
        // An empty database is expected to load the defaults, with only the theme given.
        assertEquals(AppSettings(ThemeMode.SYSTEM), settings.load())
        // Every constructor argument is set to a non-default value, so each stored field must
        // round-trip; -5 checks that a negative number survives.
        val all = AppSettings(ThemeMode.DARK, CorpusMode.SAETZE, true, -5, "x", ChannelMode.NUR_RECHTS, setOf("de-m", "en-f"), UiLanguage.ENGLISCH, EN)
        settings.save(all)
        assertEquals(all, settings.load())
        db.close()
    }

    @Test fun corpus() = runBlocking {
        // Registers the Compose resources context provider so that bundled corpus files can be
        // read under Robolectric.
        Robolectric.setupContentProvider(AndroidContextProvider::class.java, "de.garlavan.audiolex.resources.AndroidContextProvider")
        val repo = corpusRepo()
        assertEquals(listOf("en-s-weather", "en-s-coffee"), loadCorpus(SENTENCE, repo, emptySet(), EN).words.map { it.id })
        val noM = loadCorpus(WORD, repo, setOf("en-m"), EN)
        assertEquals(listOf("en-house", "en-apple", "en-bridge"), noM.words.map { it.id })
        assertEquals(setOf("en-f"), noM.recordings.map { it.voiceId }.toSet())
        // Excluding both English voices leaves no word with a recording, so the word list is
        // empty.
        assertEquals(emptyList<Word>(), loadCorpus(WORD, repo, setOf("en-m", "en-f"), EN).words)
        val own = repo.add(WORD, EN, wav)
        val withOwn = loadCorpus(WORD, repo, setOf("en-m", "en-f"), EN)
        // The own entry is recorded under OWN_VOICE_ID, so excluding en-m and en-f does not hide
        // it.
        assertEquals(listOf(own.id to OWN_VOICE_ID), withOwn.recordings.map { it.wordId to it.voiceId })
        assertEquals(listOf(own.id), withOwn.words.map { it.id })
        // With kind null and no excluded voice, every language is loaded; 21 recordings are
        // expected in total, each decoding to 22050 Hz mono.
        val recs = CorpusLanguage.entries.flatMap { loadCorpus(null, repo, emptySet(), it).recordings }
        assertEquals(21, recs.size)
        recs.forEach { val b = WavFile.decode(readRecordingBytes(it, repo, stringsFor(UiLanguage.ENGLISCH))); assertEquals(22050 to 1, b.sampleRate to b.channels) }
    }

    @Test fun ownRepositories() = runBlocking {
        val d = dir(); val repo = corpusRepo(d)
        val keep = repo.add(SENTENCE, DE, wav); val gone = repo.add(WORD, DE, wav)
        // One entry is renamed and the other deleted, then a second repository on the same folder
        // must see exactly that state.
        repo.updateText(keep.id, "Hallo"); repo.delete(gone.id)
        val again = corpusRepo(d)
        assertEquals(listOf(keep.copy(text = "Hallo")), again.all())
        assertArrayEquals(wav, again.recordingBytes(keep.fileName)); assertNull(again.recordingBytes(gone.fileName))
        val nd = dir(); val noises = noiseRepo(nd)
        val n1 = noises.add("Bahn", wav, OwnNoiseSource.IMPORT); val n2 = noises.add("Laut", wav, OwnNoiseSource.AUFNAHME)
        noises.delete(n2.id)
        val n = noiseRepo(nd)
        assertEquals(listOf(n1), n.all()); assertArrayEquals(wav, n.bytes(n1.fileName)); assertNull(n.bytes(n2.fileName))
    }

    @Test fun backup() = runBlocking {
        val corpus = corpusRepo(); val noises = noiseRepo()
        val a = corpus.add(WORD, DE, wav); val b = corpus.add(WORD, DE, wav)
        noises.add("Bahn", wav, OwnNoiseSource.IMPORT)
        val log = Session(7, "UTC", "P", 1, mapOf(GOOD to 1))
        // Each call gives a new, empty in-memory SessionRepository backed by a plain list.
        fun sessionRepo() = object : SessionRepository {
            val list = mutableListOf<Session>()
            override suspend fun all() = list.toList()
            override suspend fun save(session: Session) { list += session }
        }
        val bytes = exportBackup(corpus, noises, sessionRepo().apply { save(log) }, 1).bytes
        // Drops b's recording and edits the entries file: dropLast(1) removes its last character,
        // which the edit relies on being the closing ']', so that an object holding only an id can
        // be appended.
        val files = unpackArchive(bytes)!!.filterNot { it.path == RECORDINGS_FOLDER + b.fileName }
            .map { if (it.path == ENTRIES_FILE) ArchiveFile(it.path, (it.bytes.decodeToString().dropLast(1) + ",{\"id\":3}]").toByteArray()) else it }
        val read = readBackup(files, listOf(a), emptyList()) as BackupContents.Readable
        // With a already present, the expected counts are 1 present, 2 unusable (b without its
        // recording and the bare id object) and nothing to add.
        assertEquals(listOf(1, 2, 0), listOf(read.alreadyPresent, read.unusable, read.toAdd.size))
        assertNull(unpackArchive("not a zip".toByteArray()))
        val (c2, n2, s2) = Triple(corpusRepo(), noiseRepo(), sessionRepo())
        suspend fun import() = (importBackup(bytes, c2, n2, s2) as ArchiveImport.Merged)
            .run { listOf(added, alreadyPresent, noisesAdded, noisesAlreadyPresent, sessionsAdded, sessionsAlreadyPresent) }
        // A first import into empty repositories adds 2 entries, 1 noise and 1 session; importing
        // the same bytes again must report each as already present.
        assertEquals(listOf(2, 0, 1, 0, 1, 0), import())
        assertEquals(setOf(a, b), c2.all().toSet()); assertEquals(listOf(log), s2.all()); assertEquals(noises.all(), n2.all())
        assertEquals(listOf(0, 2, 0, 1, 0, 1), import())
    }
}
