/*
 * Checks the license with the server and applies free-tier restrictions when that fails; a null
 * activity or application context skips the check.
 */
package app.events

import android.app.Activity
import com.zenvato.streamtv.data.license.LicenseManager
import app.playlist.PlaylistRepository

suspend fun checkLicense(
    context: Activity?,
    preferences: PlaylistRepository
) {
    val ctx = context ?: return
    val appContext = ctx.applicationContext ?: return
    val valid = LicenseManager.verifyServerStatus(appContext)
    if (!valid) {
        preferences.enforceFreeTierRestrictions()
    }
}
