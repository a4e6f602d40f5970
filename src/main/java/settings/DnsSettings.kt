/*
 * Reads the saved DNS mode index and applies it to AppDnsManager.
 */
package settings

import android.content.Context
import com.zenvato.streamtv.data.net.AppDnsManager
import com.zenvato.streamtv.data.net.AppDnsMode

/** The DNS mode saved in streamtv_dns_prefs, read at start and handed to AppDnsManager. */
object DnsSettings {
    fun loadSettings(context: Context): AppDnsMode {
        val index = context.applicationContext.getSharedPreferences("streamtv_dns_prefs", Context.MODE_PRIVATE)
            .getInt("key_dns_mode_index", 0)
        // A missing index reads as 0, giving the first constant. A negative or too-large index,
        // e.g. 7 with fewer modes, falls back to CLOUDFLARE.
        return AppDnsMode.values().getOrElse(index) { AppDnsMode.CLOUDFLARE }
    }

    fun applySettings(context: Context, mode: AppDnsMode) {
        AppDnsManager.init(context)
        // init runs first; the mode is set only when it differs, so reapplying the current mode
        // does nothing.
        if (AppDnsManager.currentDnsMode.value != mode) AppDnsManager.setDnsMode(mode)
    }
}
