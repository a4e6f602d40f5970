/*
 * Suspending task that runs the license manager's server status check with the context it was
 * constructed with.
 */
package app.ui3

import android.content.Context
import com.zenvato.streamtv.data.license.LicenseManager
import kotlinx.coroutines.CoroutineScope

class LicenseVerifier(
    private val context: Context
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The scope is not used.
        LicenseManager.verifyServerStatus(context)
    }
}
