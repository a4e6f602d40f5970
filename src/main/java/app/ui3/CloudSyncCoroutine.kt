/*
 * Restores a user's settings from a cloud account as a coroutine body, then acts on the three
 * possible outcomes. The saved token is sent only while `rememberState` is true. On success, a
 * blank server config leads to uploading the local backup, and any other config is applied
 * locally. A profile is then switched and `onDone` runs. The Compose states passed in serve as
 * both input (credentials, token, flag) and output (loading, message, dialog).
 */
package app.ui3

import android.content.Context
import androidx.compose.runtime.MutableState
import app.playlist.PlaylistRepository
import app.ui.home.HomeScreenHelpers
import com.zenvato.streamtv.data.license.CloudSyncResult
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.model.UserProfile
import kotlinx.coroutines.CoroutineScope

class CloudSyncCoroutine(
    private val context: Context,
    private val navigator: PlaylistRepository,
    private val onDone: () -> Unit,
    private val usernameState: MutableState<String?>,
    private val passwordState: MutableState<String?>,
    private val rememberState: MutableState<Boolean>,
    private val tokenState: MutableState<String?>,
    private val loadingState: MutableState<Boolean>,
    private val messageState: MutableState<String?>,
    private val dialogState: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(p1: CoroutineScope) {
        // The token is only sent after an email-verification step has set `rememberState` to true.
        val token = if (rememberState.value) tokenState.value else null
        val result = LicenseManager.restoreConfiguration(
            context = context,
            username = usernameState.value,
            password = passwordState.value,
            appToken = token,
        )
        // The loading flag is cleared before any branch, so all three outcomes leave it cleared.
        HomeScreenHelpers.setFlagState(loadingState, false)
        when (result) {
            is CloudSyncResult.Success -> {
                // The flag is reset and the token emptied, so the next run starts without the
                // token.
                rememberState.value = false
                tokenState.value = ""
                val config = result.configJson
                // An empty or blank config means nothing is stored remotely yet, so local data is
                // exported and pushed up instead.
                if (config == null || config.isBlank()) {
                    val backup = navigator.exportBackup()
                    LicenseManager.backupConfiguration(
                        context = context,
                        configJson = backup,
                        username = usernameState.value,
                        password = passwordState.value,
                    )
                } else {
                    navigator.restoreBackup(result.configJson)
                }
                messageState.value = "✅ ${result.message}"
                HomeScreenHelpers.setOnState(dialogState, false)
                // `isUpdating.value` is preferred, with the first entry of `avatarFlow` as
                // fallback. When both are empty, no switch happens.
                val target: UserProfile? = navigator.isUpdating.value ?: navigator.avatarFlow.value.firstOrNull()
                if (target != null) {
                    navigator.switchProfile(target, io.ktor.util.c_2(9))
                }
                onDone()
            }
            is CloudSyncResult.EmailVerificationRequired -> {
                // This turns on token sending for the next attempt.
                rememberState.value = true
                messageState.value = result.message
                HomeScreenHelpers.setOnState(dialogState, false)
            }
            is CloudSyncResult.Error -> {
                // The startup state is restored only when the user is not premium and the trial
                // has expired.
                if (!LicenseManager.isPremium.value && LicenseManager.trialExpired.value) {
                    navigator.restoreStartupState()
                }
                messageState.value = result.reason
                // Unlike the other outcomes, an error leaves the dialog flag true.
                HomeScreenHelpers.setOnState(dialogState, true)
            }
        }
    }
}
