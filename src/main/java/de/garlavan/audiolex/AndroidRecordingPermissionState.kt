package de.garlavan.audiolex

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext

/** [RecordingPermissionState] over the RECORD_AUDIO runtime permission. */
private class AndroidRecordingPermissionState(private val activity: Activity) : RecordingPermissionState {
    var granted by mutableStateOf(isGranted())
    var requested by mutableStateOf(false)
    lateinit var launcher: ActivityResultLauncher<String>

    override val status: RecordingPermissionStatus
        get() = when {
            // Read live as well, so a grant made in the system settings counts on return.
            granted || isGranted() -> RecordingPermissionStatus.GRANTED
            !requested -> RecordingPermissionStatus.NOT_REQUESTED
            // After a denial Android offers the dialog again only while it wants a rationale.
            activity.shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO) -> RecordingPermissionStatus.DENIED
            else -> RecordingPermissionStatus.PERMANENTLY_DENIED
        }

    override fun request() = launcher.launch(Manifest.permission.RECORD_AUDIO)

    override fun openSystemSettings() {
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null)),
        )
    }

    fun isGranted(): Boolean =
        activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
}

/** The microphone permission of the current activity, asked through the system dialog. */
@Composable
fun rememberRecordingPermissionState(): RecordingPermissionState {
    val activity = LocalContext.current as Activity
    val state = remember(activity) { AndroidRecordingPermissionState(activity) }
    state.launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        state.requested = true
        state.granted = granted
    }
    return state
}
