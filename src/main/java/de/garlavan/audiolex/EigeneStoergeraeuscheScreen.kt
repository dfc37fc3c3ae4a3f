package de.garlavan.audiolex

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import de.garlavan.audiolex.core.audio.OwnNoise
import de.garlavan.audiolex.core.audio.OwnNoiseImportCheck
import de.garlavan.audiolex.core.audio.checkOwnNoiseImport
import de.garlavan.audiolex.core.audio.createAudioSource
import de.garlavan.audiolex.core.i18n.Strings
import de.garlavan.audiolex.core.time.Clock
import kotlinx.coroutines.launch

/** Reads the noise list back from [repository]. */
suspend fun reloadNoises(repository: OwnNoiseRepository, noises: MutableState<List<OwnNoise>>) {
    noises.value = repository.all()
}

/**
 * Eigene Störgeräusche: lists the own noises, records a new one under a label, imports a picked
 * 22050 Hz mono WAV, and deletes one.
 */
@Composable
fun EigeneStoergeraeuscheScreen(noiseRepository: OwnNoiseRepository, clock: Clock, back: () -> Unit) {
    val strings = LocalStrings.current
    val scope = rememberCoroutineScope()
    val permission = rememberRecordingPermissionState()
    val controller = remember { RecorderController(createAudioSource(), scope) }
    val pickFile = rememberFilePicker()
    val noises = remember { mutableStateOf<List<OwnNoise>>(emptyList()) }
    val newLabel = remember { mutableStateOf("") }
    val importLabel = remember { mutableStateOf("") }
    val pendingImport = remember { mutableStateOf<PickedFile?>(null) }
    val pendingSeconds = remember { mutableStateOf(0) }
    val status = remember { mutableStateOf<String?>(null) }

    DisposableEffect(Unit) { onDispose { controller.dispose() } }
    LaunchedEffect(Unit) { reloadNoises(noiseRepository, noises) }

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(strings.ownNoises, style = MaterialTheme.typography.headlineSmall)
        if (noises.value.isEmpty()) Text(strings.noOwnNoises)
        noises.value.forEach { noise ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("${noise.label} · ${strings.noiseSourceName(noise.source)}", Modifier.weight(1f))
                TextButton(onClick = { scope.launch { deleteNoise(noiseRepository, noise.id, noises) } }) {
                    DeleteButtonLabel(strings)
                }
            }
        }
        OutlinedTextField(value = newLabel.value, onValueChange = { newLabel.value = it }, label = { Text(strings.noiseLabel) })
        when {
            permission.status != RecordingPermissionStatus.GRANTED -> MicrophoneButton(permission, strings)
            controller.isRecording -> Button(onClick = SaveRecordingAction(controller, scope, noiseRepository, newLabel, status, noises)) {
                Text(strings.stopRecording)
            }
            else -> Button(onClick = { controller.start() }, enabled = newLabel.value.isNotBlank() && !controller.isBusy) {
                Text(strings.recordNoise)
            }
        }
        recorderStatusText(controller.status, strings)?.let { Text(it) }
        Button(onClick = {
            scope.launch {
                val file = pickFile() ?: return@launch
                when (val check = checkOwnNoiseImport(file.bytes)) {
                    OwnNoiseImportCheck.Ok -> {
                        pendingSeconds.value = decodeImportFile(file).let { it.frameCount / it.sampleRate }
                        pendingImport.value = file
                        importLabel.value = file.name.substringBeforeLast('.')
                        status.value = null
                    }
                    OwnNoiseImportCheck.NotAWav -> status.value = strings.notAWav
                    is OwnNoiseImportCheck.WrongFormat -> status.value = strings.wrongFormat(check.sampleRate, check.channels)
                }
            }
        }) { Text(strings.importWav) }
        pendingImport.value?.let { file ->
            Text(strings.pendingImport(file.name, pendingSeconds.value))
            OutlinedTextField(value = importLabel.value, onValueChange = { importLabel.value = it }, label = { Text(strings.importLabel) })
            Button(
                onClick = { scope.launch { importNoise(noiseRepository, file, importLabel, pendingImport, status, noises) } },
                enabled = importLabel.value.isNotBlank(),
            ) { Text(strings.doImport) }
        }
        status.value?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        TextButton(onClick = back) { Text(strings.back) }
    }
}

/** Asks for the microphone, or sends to the system settings once Android no longer asks. */
@Composable
internal fun MicrophoneButton(permission: RecordingPermissionState, strings: Strings) {
    if (permission.status == RecordingPermissionStatus.PERMANENTLY_DENIED) {
        Button(onClick = permission::openSystemSettings) { Text(strings.openAppSettings) }
    } else {
        Button(onClick = permission::request) { Text(strings.allowMicrophone) }
    }
}

/** What the recorder reports, or null when there is nothing to say. */
internal fun recorderStatusText(status: RecorderStatus, strings: Strings): String? =
    when (status) {
        RecorderStatus.Recording -> strings.recordingRunning
        RecorderStatus.NoSignal -> strings.noSignal
        is RecorderStatus.Failed -> strings.recordingFailed(status.message)
        else -> null
    }
