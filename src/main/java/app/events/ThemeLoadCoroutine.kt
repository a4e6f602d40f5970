/*
 * Reads saved theme preferences for the admin profile and applies each one to ThemeSettings, then
 * requests focus after 150 ms. Each value falls back from the admin key to shared keys and then to
 * a fixed default.
 */
package app.events

import androidx.compose.ui.focus.FocusRequester
import app.ui.effects.TextScale
import app.ui.effects.ThemeColor
import app.ui.effects.ThemeIntensity
import app.ui.effects.ThemeSettings
import app.ui.effects.ThemeShape
import kotlinx.coroutines.delay
import app.playlist.PlaylistRepository

/**
 * Load and apply theme settings
 */
suspend fun loadTheme(
    preferences: PlaylistRepository,
    onComplete: FocusRequester
) {
    // When prefs is null no setting is applied, but the delay and the focus request below still
    // run.
    preferences.prefs?.let { prefs ->
        val profiles = preferences.userProfiles.value
        val admin = profiles.firstOrNull { it.isAdmin }
        // Uses the first admin profile; without one, the first profile; with no profiles, the
        // literal id p_main.
        val adminId = admin?.id ?: profiles.firstOrNull()?.id ?: "p_main"
        
        // --- Theme Color ---
        val colorStr = prefs.getString("brand_theme_$adminId",
            prefs.getString("brand_theme_primary", prefs.getString("brand_theme_global", null))
        )
        // An unknown stored name makes valueOf throw, and runCatching turns that into null, so the
        // default BOREAL_GLASS applies.
        ThemeSettings.setScheme(
            colorStr?.let { runCatching { ThemeColor.valueOf(it) }.getOrNull() } ?: ThemeColor.BOREAL_GLASS
        )

        // --- Theme Shape ---
        val shapeStr = prefs.getString("theme_shape_$adminId",
            prefs.getString("theme_shape_primary", prefs.getString("theme_shape_global", null))
        )
        ThemeSettings.setStyle(
            shapeStr?.let { runCatching { ThemeShape.valueOf(it) }.getOrNull() } ?: ThemeShape.BOREAL_GLASS
        )

        // --- Theme Intensity ---
        val intensityStr = prefs.getString("theme_intensity_$adminId",
            prefs.getString("theme_intensity_primary", prefs.getString("theme_intensity_global", null))
        )
        ThemeSettings.setPalette(
            intensityStr?.let { runCatching { ThemeIntensity.valueOf(it) }.getOrNull() }
                ?: ThemeIntensity.LUMINOUS
        )

        // --- Theme Minimal / High Contrast ---
        val minimalGlobal = prefs.getBoolean("theme_minimal_global",
            prefs.getBoolean("theme_minimal_primary", true)
        )
        // Unlike the other settings, the global flag is read before the primary one, and both
        // default to true.
        val minimalAdmin = prefs.getBoolean("theme_minimal_$adminId", minimalGlobal)
        ThemeSettings.setHighContrast(minimalAdmin)

        // --- Text Scale ---
        val textScaleStr = prefs.getString("text_scale_$adminId",
            prefs.getString("text_scale_global", "NORMAL")
        )
        // Text scale has no primary key, and its global fallback defaults to NORMAL.
        ThemeSettings.setCornerStyle(
            textScaleStr?.let { runCatching { TextScale.valueOf(it) }.getOrNull() }
                ?: TextScale.NORMAL
        )
    }
    
    // Request focus after a short delay; failures are ignored
    delay(150)
    // Any exception from requestFocus, such as one from a requester not attached to a node, is
    // swallowed.
    try {
        onComplete.requestFocus()
    } catch (_: Exception) {}
}
