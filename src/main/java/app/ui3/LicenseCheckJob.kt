/*
 * Suspends while LicenseManager checks server status for the given context.
 */
package app.ui3

import android.content.Context
import com.zenvato.streamtv.data.license.LicenseManager

internal class LicenseCheckJob(private val context: Context) {
    suspend fun run() {
        LicenseManager.verifyServerStatus(context)
    }
}
