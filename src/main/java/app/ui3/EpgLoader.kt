/*
 * Suspending task that refreshes the EPG and reports on it through a shared text state: first a
 * loading message, then either success with the current program count or a failure message.
 */
package app.ui3

import android.content.Context
import androidx.compose.runtime.MutableState
import app.epg.EpgManager
import kotlinx.coroutines.CoroutineScope

class EpgLoader(
    private val context: Context,
    private val statusText: MutableState<String>
) : suspend (CoroutineScope) -> Unit {

    override suspend operator fun invoke(scope: CoroutineScope) {
        statusText.value = "⏳ Chargement de l'EPG en streaming..."
        val parsed = EpgManager.refreshEpg(context, true)
        statusText.value =
            if (parsed) "✅ EPG chargé (${EpgManager.programCountFlow.value} programmes)"
            else "⚠️ Impossible de charger cette URL EPG"
    }
}
