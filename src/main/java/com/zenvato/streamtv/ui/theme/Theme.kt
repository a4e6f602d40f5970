/*
 * Builds one fixed dark color scheme for the TV Material library from shared color constants, and
 * wraps content in MaterialTheme with it and TvTypography. Screens placed inside IPTVStreamTVTheme
 * read these colors and text styles through MaterialTheme.
 */
package com.zenvato.streamtv.ui.theme

import androidx.compose.runtime.Composable
import androidx.tv.material3.ColorScheme
import androidx.tv.material3.MaterialTheme

/**
 * Each "on" color is paired with the fill it sits on. Primary AccentBlue carries OnAccent, while
 * containers and surfaces carry TextPrimaryDark. SurfaceVariant uses TextMutedDark for dimmer
 * text. The inverse slots swap the text and background colors instead of defining a light palette.
 */
private val TvDarkColorScheme = ColorScheme(primary = AccentBlue, onPrimary = OnAccent, primaryContainer = SurfaceElevatedDark, onPrimaryContainer = TextPrimaryDark, secondary = FocusRing, onSecondary = BackgroundDark, secondaryContainer = SurfaceDark, onSecondaryContainer = TextPrimaryDark, tertiary = AccentBlue, onTertiary = OnAccent, tertiaryContainer = SurfaceElevatedDark, onTertiaryContainer = TextPrimaryDark, background = BackgroundDark, onBackground = TextPrimaryDark, surface = SurfaceDark, onSurface = TextPrimaryDark, surfaceVariant = SurfaceElevatedDark, onSurfaceVariant = TextMutedDark, error = StatusDanger, onError = OnAccent, errorContainer = SurfaceElevatedDark, onErrorContainer = StatusDanger, border = BorderDark, borderVariant = BorderInputDark, scrim = BackgroundDark, inversePrimary = AccentBlue, surfaceTint = AccentBlue, inverseSurface = TextPrimaryDark, inverseOnSurface = BackgroundDark)

// The app always uses this dark color scheme
@Composable
fun IPTVStreamTVTheme(content: @Composable () -> Unit) {
    val scheme = TvDarkColorScheme

    // Only colorScheme and typography are overridden, so shapes keep the library defaults.
    MaterialTheme(colorScheme = scheme, typography = TvTypography, content = content)
}
