// Stand-in for androidx.tv:tv-material3, which Maven Central does not serve: only the members this
// app calls, handing on to Compose material3.
package androidx.tv.material3

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/** The TV colour roles; material3's scheme is built from them, [border] and [borderVariant] are TV's own. */
@Immutable
class ColorScheme(
    val primary: Color, val onPrimary: Color, val primaryContainer: Color, val onPrimaryContainer: Color,
    val inversePrimary: Color, val secondary: Color, val onSecondary: Color, val secondaryContainer: Color,
    val onSecondaryContainer: Color, val tertiary: Color, val onTertiary: Color, val tertiaryContainer: Color,
    val onTertiaryContainer: Color, val background: Color, val onBackground: Color, val surface: Color,
    val onSurface: Color, val surfaceVariant: Color, val onSurfaceVariant: Color, val surfaceTint: Color,
    val inverseSurface: Color, val inverseOnSurface: Color, val error: Color, val onError: Color,
    val errorContainer: Color, val onErrorContainer: Color, val border: Color, val borderVariant: Color,
    val scrim: Color,
) {
    internal fun toMaterial3() = androidx.compose.material3.darkColorScheme(
        primary = primary, onPrimary = onPrimary, primaryContainer = primaryContainer,
        onPrimaryContainer = onPrimaryContainer, inversePrimary = inversePrimary, secondary = secondary,
        onSecondary = onSecondary, secondaryContainer = secondaryContainer, onSecondaryContainer = onSecondaryContainer,
        tertiary = tertiary, onTertiary = onTertiary, tertiaryContainer = tertiaryContainer,
        onTertiaryContainer = onTertiaryContainer, background = background, onBackground = onBackground,
        surface = surface, onSurface = onSurface, surfaceVariant = surfaceVariant, onSurfaceVariant = onSurfaceVariant,
        surfaceTint = surfaceTint, inverseSurface = inverseSurface, inverseOnSurface = inverseOnSurface,
        error = error, onError = onError, errorContainer = errorContainer, onErrorContainer = onErrorContainer,
        outline = border, outlineVariant = borderVariant, scrim = scrim,
    )
}

/** TV typography: the six roles this app sets, and the two more it reads; other roles keep their defaults. */
@Immutable
class Typography(
    val displayLarge: TextStyle, val titleLarge: TextStyle, val titleMedium: TextStyle,
    val bodyLarge: TextStyle, val bodyMedium: TextStyle, val labelSmall: TextStyle,
    val bodySmall: TextStyle = androidx.compose.material3.Typography().bodySmall,
    val labelMedium: TextStyle = androidx.compose.material3.Typography().labelMedium,
) {
    internal fun toMaterial3() = androidx.compose.material3.Typography(
        displayLarge = displayLarge, titleLarge = titleLarge, titleMedium = titleMedium,
        bodyLarge = bodyLarge, bodyMedium = bodyMedium, labelSmall = labelSmall,
        bodySmall = bodySmall, labelMedium = labelMedium,
    )
}

/**
 * Takes no shapes, has no default arguments, and builds on material3's dark scheme. tv-material3's
 * MaterialTheme also takes shapes and defaults each argument to the current theme, and its
 * Typography gives every role a default.
 */
@Composable
fun MaterialTheme(colorScheme: ColorScheme, typography: Typography, content: @Composable () -> Unit) =
    androidx.compose.material3.MaterialTheme(
        colorScheme = colorScheme.toMaterial3(),
        typography = typography.toMaterial3(),
        content = content,
    )
