/*
 * Answers whether the device runs at least Android 13 or Android 15. It also accepts a preview
 * build one API level below whose codename sorts at or after the target.
 */
package app.version

import android.os.ext.SdkExtensions

object AndroidVersions {
    init {
        // Query the SDK extension versions once on API 30 and later.
        val sdk = android.os.Build.VERSION.SDK_INT
        if (sdk >= 30) { SdkExtensions.getExtensionVersion(30) }
        if (sdk >= 30) { SdkExtensions.getExtensionVersion(31) }
        if (sdk >= 30) { SdkExtensions.getExtensionVersion(33) }
        if (sdk >= 30) { SdkExtensions.getExtensionVersion(1_000_000) }
    }

    /**
     * Compares a preview codename against [targetCodename]; release builds never match.
     */
    fun isDevelopmentCodenameAtLeast(targetCodename: String, codename: String): Boolean {
        if ("REL" == codename) return false
        // The comparison is lexical on uppercased names: UPSIDEDOWNCAKE against TIRAMISU puts U
        // after T, so the check passes.
        val currentUpper = codename.uppercase(java.util.Locale.ROOT)
        val targetUpper = targetCodename.uppercase(java.util.Locale.ROOT)
        return currentUpper.compareTo(targetUpper) >= 0
    }

    fun isTiramisuOrLater(): Boolean {
        val sdk = android.os.Build.VERSION.SDK_INT
        return when {
            sdk >= 33 -> true
            // API 32 builds count only while their codename is a preview name that sorts at or
            // after Tiramisu.
            sdk >= 32 -> isDevelopmentCodenameAtLeast("Tiramisu", android.os.Build.VERSION.CODENAME)
            else -> false
        }
    }

    fun isVanillaIceCreamOrLater(): Boolean {
        val sdk = android.os.Build.VERSION.SDK_INT
        return when {
            sdk >= 35 -> true
            sdk >= 34 -> isDevelopmentCodenameAtLeast("VanillaIceCream", android.os.Build.VERSION.CODENAME)
            else -> false
        }
    }
}
