package de.garlavan.audiolex

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** One folder of the user's own data: a JSON list and the WAV files it names. */
class OwnFiles(private val dir: File) {
    suspend fun read(name: String): ByteArray? = withContext(Dispatchers.IO) {
        File(dir, name).takeIf { it.isFile }?.readBytes()
    }

    suspend fun write(name: String, bytes: ByteArray): Unit = withContext(Dispatchers.IO) {
        dir.mkdirs()
        File(dir, name).writeBytes(bytes)
    }

    suspend fun delete(name: String): Unit = withContext(Dispatchers.IO) { File(dir, name).delete() }
}

/** The folder of own words and sentences. */
fun createOwnCorpusFiles(dir: String): OwnFiles = OwnFiles(File(dir))

/** The folder of own noises. */
fun createOwnNoiseFiles(dir: String): OwnFiles = OwnFiles(File(dir))
