/*
 * Forwards the context to LicenseManager.verifyServerStatus and ignores any result.
 */
package app.ui3

import android.content.Context
import com.zenvato.streamtv.data.license.LicenseManager

suspend fun verifyServerCoroutine(context: Context) {
    LicenseManager.verifyServerStatus(context)
}
