/*
 * Builds what the Compose tree needs and then shows it: a Room database named audiolex.db, the
 * system clock, and two folder paths inside the app's private files directory, one for own
 * recordings and one for own noises.
 */
package de.garlavan.audiolex

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.room.Room
import de.garlavan.audiolex.core.persistence.AudioLexDatabase
import de.garlavan.audiolex.core.time.systemClock
import java.io.File

/** The app's start: opens the database and the own-data folders and shows [App]. */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val database = Room.databaseBuilder(applicationContext, AudioLexDatabase::class.java, "audiolex.db").build()
        val clock = systemClock()
        val ownCorpusDir = File(filesDir, "own-corpus").path
        val ownNoiseDir = File(filesDir, "own-noises").path
        // Exiting the app finishes this activity.
        setContent { App(database, clock, onExitApp = { finish() }, ownCorpusDir, ownNoiseDir) }
    }
}
