/*
 * Tests an SMB connection off the main thread: statusState first shows a waiting message, then the
 * second element of the result that testConnection returns on Dispatchers.IO.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import app.nas.smb.SmbNasConfig
import app.nas.smb.testConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SmbConnectionTester(
    private val config: SmbNasConfig,
    private val statusState: MutableState<String>
) {
    suspend fun run() {
        statusState.value = "⏳ Test de connexion SMB en cours..."
        val result = withContext(Dispatchers.IO) {
            testConnection(config)
        }
        statusState.value = result.second
    }
}
