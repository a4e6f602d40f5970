/*
 * Shows a modal bug-report form driven by a TV remote and sends the report. The composable keeps
 * the typed description, a submitting flag, a feedback message and a success flag in Compose
 * state. Pressing send launches sendBugReport in the composition's coroutine scope and maps its
 * Result back onto those flags. sendBugReport works on the IO dispatcher: it reads recent logcat
 * lines and gathers device, profile, player-engine and DNS values into one JSON object. It writes
 * an indented copy to a local file, then POSTs the compact JSON to bugReportBaseUrl, while three
 * FocusRequesters move D-pad focus between the text field and the two buttons.
 */
package com.zenvato.streamtv.ui.components

import android.content.Context
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BugReport
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.theme.SurfaceDark
import com.zenvato.streamtv.ui.theme.TextMutedDark
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.concurrent.TimeUnit
import java.io.File

/** The bug-report server (tests point it at a stand-in). */
@Volatile var bugReportBaseUrl = "https://sync-worker.example"

/**
 * Renders the dialog and owns all submission state. onDismiss can be reached from the system back
 * handler, the dialog's own dismiss request, the header close icon, the Cancel/Close button, and a
 * Back key press on that button. None of these paths wait for a send that is still running.
 */
@Composable
fun BugReportDialog(
    repository: PlaylistRepository,
    onDismiss: () -> Unit
) {
    // The context is passed to sendBugReport only to pick the directory for the local copy of the
    // report.
    val context = LocalContext.current
    // The scope is tied to this composition, so the coroutine that triggerSend launches lives only
    // as long as the dialog stays composed.
    val scope = rememberCoroutineScope()
    val view = LocalView.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val focusManager = LocalFocusManager.current

    // Only the description uses rememberSaveable, so it survives activity recreation. The three
    // flags below use plain remember and reset to their defaults, which clears any feedback
    // message.
    var userComment by rememberSaveable { mutableStateOf("") }
    // Guards triggerSend against launching a second send while one is in flight, and disables the
    // send button.
    var isSubmitting by remember { mutableStateOf(false) }
    var feedbackMessage by remember { mutableStateOf<String?>(null) }
    // Drives the feedback colour, the Close/Cancel label and colour, and the focus effect that
    // moves to the close button.
    var isSuccess by remember { mutableStateOf(false) }

    // requestFocus only works once a requester is attached through Modifier.focusRequester. That
    // is why every call is delayed or wrapped in try/catch.
    val textFieldFocusRequester = remember { FocusRequester() }
    val sendButtonRequester = remember { FocusRequester() }
    val closeButtonRequester = remember { FocusRequester() }

    BackHandler(onBack = onDismiss)

    // Keyed on Unit, so it runs once per entry into composition. The 150 ms delay gives the dialog
    // window time to compose and attach the text field's requester before focus and the soft
    // keyboard are requested.
    LaunchedEffect(Unit) {
        delay(150)
        try {
            textFieldFocusRequester.requestFocus()
            keyboardController?.show()
        } catch (e: Exception) {
            // Ignorer
        }
    }

    // Après un envoi réussi, le focus passe sur le bouton de fermeture
    LaunchedEffect(isSuccess) {
        // The effect restarts whenever isSuccess changes, but only the true case acts. Resetting
        // to false at the start of a later send does nothing here.
        if (isSuccess) {
            delay(120)
            try {
                // The keyboard is hidden before focus moves, so it does not stay up over a form
                // that no longer has a focused text field.
                keyboardController?.hide()
                closeButtonRequester.requestFocus()
            } catch (e: Exception) {
                // Ignorer
            }
        }
    }

    Dialog(onDismissRequest = onDismiss) {
        // Modifier order matters here: clip and background come before the border, and
        // verticalScroll comes before padding. The inner padding therefore scrolls with the
        // content when the 620 dp wide form is taller than the window.
        Column(
            modifier = Modifier
                .width(620.dp)
                .clip(RoundedCornerShape(22.dp))
                .background(SurfaceDark)
                .border(
                    1.5.dp,
                    Color(0xFFFF9500).copy(alpha = 0.7f),
                    RoundedCornerShape(22.dp)
                )
                .verticalScroll(rememberScrollState())
                .padding(22.dp)
        ) {
            // Header
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Icon(
                        imageVector = Icons.Default.BugReport,
                        contentDescription = null,
                        tint = Color(0xFFFF9500),
                        modifier = Modifier.size(28.dp)
                    )
                    Spacer(modifier = Modifier.width(10.dp))
                    Column {
                        Text(
                            text = "Signaler un Problème / Bug",
                            color = Color.White,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = "Aide au diagnostic et amélioration continue",
                            color = TextMutedDark,
                            fontSize = 12.sp
                        )
                    }
                }
                IconButton(onClick = onDismiss) {
                    Icon(Icons.Default.Close, contentDescription = null)
                }
            }

            Spacer(Modifier.height(14.dp))
            // The promised 150 lines matches the "-t 150" argument given to logcat in
            // sendBugReport, so the two must change together.
            Text(
                text = "Décrivez ce qu'il s'est passé (ex: vidéo saccadée, écran noir, perte de focus télécommande...). Les 150 dernières lignes de diagnostic et les caractéristiques de l'appareil seront automatiquement jointes.",
                color = Color(0xEEFFFFFF),
                fontSize = 12.sp,
                lineHeight = 17.sp
            )

            Spacer(Modifier.height(12.dp))

            // These interaction sources are shared with the two buttons. The focus flags collected
            // from them switch the white focus border and, for send, the lighter container colour.
            val sendInteractionSource = remember { MutableInteractionSource() }
            val isSendFocused by sendInteractionSource.collectIsFocusedAsState()
            val closeInteractionSource = remember { MutableInteractionSource() }
            val isCloseFocused by closeInteractionSource.collectIsFocusedAsState()

            // Champ de saisie de description
            RoundedCornerShape(12.dp).let { shape ->
                OutlinedTextField(
                    value = userComment,
                    onValueChange = { userComment = it },
                    label = { Text("Description du problème") },
                    placeholder = { Text("Décrivez précisément le problème ici...") },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(130.dp)
                        .focusRequester(textFieldFocusRequester)
                        .onPreviewKeyEvent { event ->
                            if (event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown) {
                                // A D-pad Down press leaves the multi-line field at once: it hides
                                // the keyboard, clears focus and jumps to the send button. Down
                                // therefore never moves the cursor between lines of the
                                // description.
                                keyboardController?.hide()
                                focusManager.clearFocus()
                                try {
                                    sendButtonRequester.requestFocus()
                                } catch (e: Exception) {
                                    // Ignorer
                                }
                                // Returning true consumes the key-down in the preview pass, so the
                                // text field itself never receives it.
                                true
                            } else {
                                // Every other key, including Up, Left, Right and text input,
                                // reaches the field unchanged.
                                false
                            }
                        },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(
                        onDone = {
                            keyboardController?.hide()
                            focusManager.clearFocus()
                            try {
                                // The IME Done action repeats the Down-key path, so either way
                                // ends on the send button.
                                sendButtonRequester.requestFocus()
                            } catch (e: Exception) {
                                // Ignorer
                            }
                        }
                    ),
                    singleLine = false,
                    maxLines = 5,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = Color.White,
                        unfocusedTextColor = Color.White,
                        focusedBorderColor = Color(0xFFFF9500),
                        unfocusedBorderColor = Color(0x44FFFFFF),
                        focusedLabelColor = Color(0xFFFF9500),
                        unfocusedLabelColor = TextMutedDark
                    ),
                    shape = shape
                )
            }

            // The message is null only before the first send. After that it always shows the
            // progress, success or failure text.
            if (feedbackMessage != null) {
                Spacer(Modifier.height(10.dp))
                // The colour follows isSuccess only. While a send is in progress, isSuccess is
                // false, so the progress message is drawn in the error red.
                Text(
                    text = feedbackMessage!!,
                    color = Color(if (isSuccess) 0xFF34C759 else 0xFFFF453A),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }

            Spacer(Modifier.height(16.dp))

            // Shared by the send button's onClick and its Center/Enter key handler. The
            // isSubmitting check keeps both paths from starting a second upload before the first
            // finishes.
            val triggerSend: () -> Unit = {
                if (!isSubmitting) {
                    // The flag is set synchronously, before the coroutine starts, so a second call
                    // in the same frame already sees true.
                    isSubmitting = true
                    feedbackMessage = "Collecte des diagnostics et envoi en cours..."
                    isSuccess = false
                    scope.launch {
                        // The description is sent as typed. An empty string is not rejected and
                        // goes out as an empty comment.
                        val result = sendBugReport(context, repository, userComment)
                        // The flag is cleared on both outcomes. The failure text carries no detail
                        // from the Result's exception, which is only logged inside sendBugReport.
                        isSubmitting = false
                        if (result.isSuccess) {
                            isSuccess = true
                            feedbackMessage = "Rapport envoyé, merci !"
                        } else {
                            isSuccess = false
                            feedbackMessage = "Envoi impossible"
                        }
                    }
                }
            }

            // Actions
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The left button dismisses in both states; only its label and colour change after
                // a successful send.
                Button(
                    onClick = onDismiss,
                    modifier = Modifier
                        .focusRequester(closeButtonRequester)
                        .border(
                            if (isCloseFocused) 2.dp else 0.dp,
                            if (isCloseFocused) Color.White else Color.Transparent,
                            RoundedCornerShape(10.dp)
                        )
                        .onPreviewKeyEvent {
                            // D-pad Up returns focus to the description field and is consumed,
                            // mirroring the Down path from the field.
                            if (it.type == KeyEventType.KeyDown && it.key == Key.DirectionUp) {
                                try { textFieldFocusRequester.requestFocus() } catch (e: Exception) {}
                                true
                            } else if (it.type == KeyEventType.KeyDown && it.key == Key.Back) {
                                // Back is handled on key-down and consumed here, so dismissal
                                // happens even before the BackHandler would see the key.
                                onDismiss()
                                true
                            } else false
                        },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (isSuccess) Color(0xFFFF9500) else Color(0x22FFFFFF)
                    ),
                    shape = RoundedCornerShape(10.dp),
                    interactionSource = closeInteractionSource
                ) {
                    Text(if (isSuccess) "Fermer" else "Annuler")
                }
                Spacer(Modifier.width(10.dp))

                // Disabled while a send runs, which together with the isSubmitting check in
                // triggerSend blocks repeat submissions.
                Button(
                    onClick = triggerSend,
                    enabled = !isSubmitting,
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (isSendFocused) Color(0xFFFFB020) else Color(0xFFFF9500)
                    ),
                    modifier = Modifier
                        .focusRequester(sendButtonRequester)
                        .border(
                            if (isSendFocused) 2.5.dp else 0.dp,
                            if (isSendFocused) Color.White else Color.Transparent,
                            RoundedCornerShape(10.dp)
                        )
                        .onPreviewKeyEvent {
                            // Up goes back to the description field, just as it does on the close
                            // button.
                            if (it.type == KeyEventType.KeyDown && it.key == Key.DirectionUp) {
                                try { textFieldFocusRequester.requestFocus() } catch (e: Exception) {}
                                true
                            } else if (it.type == KeyEventType.KeyDown && (it.key == Key.DirectionCenter || it.key == Key.Enter)) {
                                triggerSend()
                                true
                            } else false
                        },
                    interactionSource = sendInteractionSource
                ) {
                    // The label reads "Envoi..." for exactly as long as isSubmitting is true.
                    Text(if (isSubmitting) "Envoi..." else "Envoyer", fontWeight = FontWeight.SemiBold)
                }
            }
        }
    }
}

/**
 * Returns success(true) only when the server answers with a 2xx status. Every error inside the
 * try, whether an HTTP status or a thrown exception, becomes a failure Result, so callers never
 * see the exceptions it catches.
 */
internal suspend fun sendBugReport(context: Context, repository: PlaylistRepository, userDescription: String): Result<Boolean> {
    // Runs on the IO dispatcher because it starts a logcat process, writes a file and makes a
    // blocking HTTP call.
    return withContext(Dispatchers.IO) {
        try {
            // Date formatée en ISO 8601
            val timeStampFormat = java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", java.util.Locale.US)
            val timestamp = timeStampFormat.format(java.util.Date())
            
            // Extraction des logcat (dernières 150 lignes)
            val recentLogs = try {
                // -d dumps the buffer and exits, and -t 150 limits the dump to the last 150 lines.
                // readText blocks until the process closes its output.
                val process = Runtime.getRuntime().exec("logcat -d -t 150")
                process.inputStream.bufferedReader().use { it.readText() }
            } catch (e: Exception) {
                "Impossible d'extraire logcat: ${e.message}"
            }

            // Profile, engine and DNS mode are read once as current values, so later changes do
            // not affect this report.
            val currentProfile = repository.activeProfile.value
            val playerEngineStr = repository.playerEngine.value.name
            val appDns = com.zenvato.streamtv.data.net.AppDnsManager.currentDnsMode.value.name

            // Construction du JSON d'erreur
            val errorObject = org.json.JSONObject().apply {
                put("timestamp", timestamp)
                // Build identifiers are fixed strings in the payload rather than being read from
                // the installed package.
                put("app_name", "Nimbus Vision")
                put("app_version", "v1.3.26 (Build 48 • freemium)")
                put("version_name", "1.3.26")
                put("version_code", 48)
                put("flavor", "freemium")
                put("build_type", "release")
                
                // Commentaire utilisateur
                put("user_comment", userDescription)
                // The same description goes under four keys. Any change to how the comment is sent
                // has to keep all four equal.
                put("user_description", userDescription)
                put("comment", userDescription)
                put("description", userDescription)
                
                // Device fields come straight from android.os.Build and can be empty strings on
                // some devices.
                put("device_manufacturer", android.os.Build.MANUFACTURER)
                put("device_model", android.os.Build.MODEL)
                put("device_product", android.os.Build.PRODUCT)
                put("device_hardware", android.os.Build.HARDWARE)
                put("android_release", android.os.Build.VERSION.RELEASE)
                put("android_sdk_int", android.os.Build.VERSION.SDK_INT)
                
                // With no active profile, the report still goes out with the fallbacks "unknown",
                // false and a max PEGI of 18.
                put("active_profile_id", currentProfile?.id ?: "unknown")
                put("active_profile_name", currentProfile?.name ?: "unknown")
                put("active_profile_is_kids", currentProfile?.isKids ?: false)
                put("active_profile_max_pegi", currentProfile?.maxPegi ?: 18)
                put("player_engine", playerEngineStr)
                put("dns_mode", appDns)
                // Holds either the logcat text or the error message from the catch above, so a
                // logcat failure never stops the report.
                put("recent_logs", recentLogs)
            }

            // Sauvegarde locale du rapport
            runCatching {
                // Prefers the app's external files directory and falls back to internal storage
                // when it returns null. runCatching keeps any write failure from stopping the
                // upload.
                val logsDir = File(context.getExternalFilesDir(null) ?: context.filesDir, "logs")
                logsDir.mkdirs()
                val file = File(logsDir, "latest_bug_report.json")
                // The file is overwritten on each report, so it holds only the latest one,
                // indented by two spaces; the upload below sends the compact form.
                file.writeText(errorObject.toString(2))
                Log.i("BugReportDialog", "Rapport sauvegardé localement dans ${file.absolutePath}")
            }

            // Construction requête HTTP POST
            val client = OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build()

            // The body is the compact JSON string, encoded as UTF-8 according to the media type.
            val mediaType = "application/json; charset=utf-8".toMediaType()
            val requestBody = errorObject.toString().toRequestBody(mediaType)
            
            // The base URL is read from the volatile top-level var at call time, so a change to it
            // applies to the next report.
            val WORKER_URL = "$bugReportBaseUrl/api/support/bug-report"

            val request = Request.Builder()
                .url(WORKER_URL)
                .post(requestBody)
                .build()

            // The response body is closed unread; only a 2xx status counts as success here. A 4xx
            // or 5xx status, or a thrown exception (timeout, DNS, no network), yields a failure
            // result.
            val code = client.newCall(request).execute().use { it.code }
            // For example, 200 or 204 gives success(true), while 404 or 503 gives a failure
            // wrapping IOException("HTTP 404") or IOException("HTTP 503").
            if (code in 200..299) Result.success(true) else Result.failure<Boolean>(java.io.IOException("HTTP $code"))
        } catch (e: Exception) {
            // Only the exception message is logged, without the stack trace, before the exception
            // is returned as the failure.
            Log.e("BugReportDialog", "Erreur lors de l'envoi du rapport: ${e.message}")
            Result.failure(e)
        }
    }
}
