/*
 * Shows a full-screen modal panel where the user enters an account identifier and password, then
 * restores or backs up the configuration through action objects launched on the composable's
 * coroutine scope. The input, loading, feedback and error values live in remembered MutableStates
 * that are handed by reference to those actions, which read the credentials and write progress and
 * feedback back into them. The premium line is driven by LicenseManager.isPremium, so it updates
 * as soon as that flow changes.
 */
package com.zenvato.streamtv.ui.components

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.theme.AccentBlue
import com.zenvato.streamtv.ui.theme.SurfaceDark
import com.zenvato.streamtv.ui.theme.TextMutedDark
import kotlinx.coroutines.launch

/**
 * Account / trial / web sync: with the account's identifier and password the configuration is
 * restored from the cloud or backed up to it (CloudSyncRestoreAction, CloudSyncBackupAction). After
 * a restore onConfirm is called; onDismiss closes the dialog.
 */
@Composable
fun CloudSyncDialog(
    repository: PlaylistRepository,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val isPremium = LicenseManager.isPremium.collectAsState()
    // Pre-filled once from the stored account email, or empty when there is none; remember keeps
    // that first value, so later changes to accountEmail do not overwrite what the user typed.
    val inputIdentifier = remember { mutableStateOf(LicenseManager.accountEmail.value ?: "") }
    // The password field always starts empty.
    val inputPassword = remember { mutableStateOf("") }
    val isLoading = remember { mutableStateOf(false) }
    val feedbackMessage = remember { mutableStateOf("") }
    val isError = remember { mutableStateOf(false) }

    // Shown over the screen that opened it; Back or "Fermer" closes it.
    BackHandler(onBack = onDismiss)
    // The full-screen backdrop covers the screen beneath it and centres the fixed-width panel.
    Box(modifier = Modifier.fillMaxSize().background(Color(0xCC000000)), contentAlignment = Alignment.Center) {
        Column(
            modifier = Modifier.width(560.dp).clip(RoundedCornerShape(20.dp)).background(SurfaceDark).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text("☁️ Compte / Essai 7 Jours / Sync Web", fontWeight = FontWeight.Bold, color = AccentBlue, fontSize = 20.sp)
            Text(
                if (isPremium.value) "Compte Premium actif" else "Version gratuite : 1 profil, DNS du FAI. Connectez votre compte pour le Premium ou l'essai 7 jours.",
                color = TextMutedDark,
                fontSize = 13.sp
            )
            OutlinedTextField(
                value = inputIdentifier.value,
                onValueChange = { inputIdentifier.value = it },
                label = { Text("Adresse e-mail ou clé") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth()
            )
            OutlinedTextField(
                value = inputPassword.value,
                onValueChange = { inputPassword.value = it },
                label = { Text("Mot de passe") },
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                modifier = Modifier.fillMaxWidth()
            )
            // Feedback text appears only when an action has written a non-blank message; isError
            // picks red over the accent colour.
            if (feedbackMessage.value.isNotBlank()) {
                Text(feedbackMessage.value, color = if (isError.value) Color(0xFFFF5252) else AccentBlue, fontSize = 13.sp)
            }
            TvButton(
                text = if (isLoading.value) "Connexion en cours…" else "Restaurer ma configuration",
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    if (!isLoading.value) {
                        isLoading.value = true
                        scope.launch {
                            CloudSyncRestoreAction(context, repository, onConfirm, inputIdentifier, inputPassword, isLoading, feedbackMessage, isError)()
                        }
                    }
                }
            )
            TvButton(
                text = "Sauvegarder ma configuration",
                variant = TvButtonVariant.SECONDARY,
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    if (!isLoading.value) {
                        isLoading.value = true
                        scope.launch {
                            // Backup passes an empty callback where restore passes onConfirm, so a
                            // finished backup does not call onConfirm; the context and repository
                            // arguments come in the opposite order to the restore action.
                            CloudSyncBackupAction(repository, context, {}, inputIdentifier, inputPassword, isLoading, feedbackMessage, isError)()
                        }
                    }
                }
            )
            // Closing removes the dialog from composition, which cancels its
            // rememberCoroutineScope and with it any action still running.
            TextButton(onClick = onDismiss) { Text("Fermer", color = Color.White) }
        }
    }
}
