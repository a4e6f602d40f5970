package com.zenvato.streamtv.ui.theme

import android.app.UiModeManager
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext

object DeviceUtils {
    /**
     * Detects if the current device is a Television.
     */
    fun isTv(context: Context): Boolean {
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
        val isTvUiMode = uiModeManager?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
        
        // As a secondary check, check for standard leanback or absence of touchscreen as TV
        val hasLeanback = context.packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
        val hasTouchScreen = context.packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN)
        
        // Any one signal is enough, so a device without a touchscreen is reported as a TV.
        return isTvUiMode || hasLeanback || !hasTouchScreen
    }

    /**
     * Reads the active Device Form Factor from the system property debug.streamtv.mode
     * with standard context detection fallback.
     */
    @Composable
    fun rememberDeviceFormFactor(resolvedArg: DeviceFormFactor? = null): DeviceFormFactor {
        // An explicit argument bypasses both the system property and detection.
        if (resolvedArg != null) return resolvedArg

        // 1. Read system property debug.streamtv.mode via reflection
        try {
            // SystemProperties is reached by reflection; any failure, or an unknown or empty
            // value, falls through to detection.
            val systemPropsClass = Class.forName("android.os.SystemProperties")
            val getMethod = systemPropsClass.getMethod("get", String::class.java, String::class.java)
            val prop = getMethod.invoke(null, "debug.streamtv.mode", "") as String
            // Matching is case-insensitive.
            when (prop.lowercase()) {
                "tablet", "ipad" -> return DeviceFormFactor.TABLET
                "phone", "iphone" -> return DeviceFormFactor.PHONE
                "tv", "appletv" -> return DeviceFormFactor.TV
            }
        } catch (e: Exception) {
            // Ignore
        }

        // 2. Standard context and size-based detection
        val context = LocalContext.current
        // Reading LocalConfiguration makes the result recompute when the configuration changes,
        // such as on rotation.
        val configuration = LocalConfiguration.current
        
        return if (isTv(context)) {
            DeviceFormFactor.TV
        } else {
            // Logic: width >= 600dp is standard tablet screen
            if (configuration.screenWidthDp >= 600) {
                DeviceFormFactor.TABLET
            } else {
                DeviceFormFactor.PHONE
            }
        }
    }
}
