package de.garlavan.audiolex

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.CompletableDeferred

/** A file the user picked on the device: its display name and its content. */
class PickedFile(val name: String, val bytes: ByteArray)

/** A system document activity as a suspending call: the chosen document, or null when cancelled. */
@Composable
private fun <I> rememberDocumentLauncher(contract: ActivityResultContract<I, Uri?>): suspend (I) -> Uri? {
    val pending = remember { ArrayDeque<CompletableDeferred<Uri?>>() }
    val launcher = rememberLauncherForActivityResult(contract) { uri -> pending.removeFirstOrNull()?.complete(uri) }
    return remember(launcher) {
        { input ->
            val result = CompletableDeferred<Uri?>()
            pending.addLast(result)
            launcher.launch(input)
            result.await()
        }
    }
}

/** Opens the system document picker; returns the picked file, or null when cancelled. */
@Composable
fun rememberFilePicker(): suspend () -> PickedFile? {
    val resolver = LocalContext.current.contentResolver
    val open = rememberDocumentLauncher(ActivityResultContracts.OpenDocument())
    return remember(open) {
        { open(arrayOf("*/*"))?.let { uri -> PickedFile(displayName(resolver, uri), resolver.openInputStream(uri)!!.use { it.readBytes() }) } }
    }
}

/** The device side of the backup: saving an archive to a new document, picking one to import. */
class BackupActions(
    /** Writes [bytes] to a document the user creates under a suggested name; false when cancelled. */
    val saveArchive: suspend (name: String, bytes: ByteArray) -> Boolean,
    val pickArchive: suspend () -> PickedFile?,
)

@Composable
fun rememberBackupActions(): BackupActions {
    val resolver = LocalContext.current.contentResolver
    val create = rememberDocumentLauncher(ActivityResultContracts.CreateDocument("application/zip"))
    val pick = rememberFilePicker()
    return remember(create, pick) {
        BackupActions(
            saveArchive = { name, bytes ->
                val uri = create(name)
                uri?.let { resolver.openOutputStream(it)!!.use { out -> out.write(bytes) } }
                uri != null
            },
            pickArchive = pick,
        )
    }
}

private fun displayName(resolver: ContentResolver, uri: Uri): String =
    resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
        if (cursor.moveToFirst()) cursor.getString(0) else null
    } ?: uri.lastPathSegment.orEmpty()
