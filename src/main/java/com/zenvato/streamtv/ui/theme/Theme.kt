package com.zenvato.streamtv.ui.theme

import androidx.compose.runtime.Composable
import androidx.tv.material3.ColorScheme
import androidx.tv.material3.MaterialTheme

/**
 * Built only from fixed dark tokens, so the OrigamiBrandTheme palettes do not feed into it.
 * Secondary carries the focus-ring color, and the containers, surfaceVariant and errorContainer
 * all share surfaceElevatedDark.
 */
private val TvDarkColorScheme = ColorScheme(primary = accentBlue, onPrimary = onAccent, primaryContainer = surfaceElevatedDark, onPrimaryContainer = textPrimaryDark, secondary = focusRing, onSecondary = backgroundDark, secondaryContainer = surfaceDark, onSecondaryContainer = textPrimaryDark, tertiary = accentBlue, onTertiary = onAccent, tertiaryContainer = surfaceElevatedDark, onTertiaryContainer = textPrimaryDark, background = backgroundDark, onBackground = textPrimaryDark, surface = surfaceDark, onSurface = textPrimaryDark, surfaceVariant = surfaceElevatedDark, onSurfaceVariant = textMutedDark, error = statusDanger, onError = onAccent, errorContainer = surfaceElevatedDark, onErrorContainer = statusDanger, border = borderDark, borderVariant = borderInputDark, scrim = backgroundDark, inversePrimary = accentBlue, surfaceTint = accentBlue, inverseSurface = textPrimaryDark, inverseOnSurface = backgroundDark)

// The app always uses this dark color scheme
@Composable
fun IPTVStreamTVTheme(content: @Composable () -> Unit) {
    val scheme = TvDarkColorScheme

    // TvTypography sets text colors inside its styles, so those colors apply even where content
    // does not read them from the scheme.
    MaterialTheme(colorScheme = scheme, typography = TvTypography, content = content)
}
