/*
 * Holds the theme selection as Compose MutableState, so composables that read it recompose when it
 * changes. Each setter writes one selection state and, except setCornerStyle, then calls
 * updateColors. updateColors derives the primary, secondary, tertiary, surface, outline and
 * background colours from the scheme's base colours and the current intensity. Every setter does
 * nothing when the value is unchanged. The colour states start from fixed or Boreal Glass values
 * and keep them until updateColors runs.
 */
package app.ui.effects

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

object ThemeSettings {
    val schemeState: MutableState<ThemeColor> = mutableStateOf(ThemeColor.BOREAL_GLASS)
    val styleState: MutableState<ThemeShape> = mutableStateOf(ThemeShape.BOREAL_GLASS)
    val paletteState: MutableState<ThemeIntensity> = mutableStateOf(ThemeIntensity.LUMINOUS)
    val primaryColorState: MutableState<Color> = mutableStateOf(Color(0xFF04070E))
    val secondaryColorState: MutableState<Color> = mutableStateOf(Color(0xD9101C2E))
    val tertiaryColorState: MutableState<Color> = mutableStateOf(Color(0xE61A2C46))
    val surfaceColorState: MutableState<Color> = mutableStateOf(ThemeColor.BOREAL_GLASS.surface)
    val outlineColorState: MutableState<Color> = mutableStateOf(ThemeColor.BOREAL_GLASS.outline)
    val backgroundColorState: MutableState<Color> = mutableStateOf(Color(0xFFF0F9FF))
    val highContrastState: MutableState<Boolean> = mutableStateOf(false)
    
    val cornerScaleState: MutableState<Float> = mutableStateOf(1f)
    val cornerStyleState: MutableState<TextScale> = mutableStateOf(TextScale.NORMAL)

    val primaryColorValue: Color
        get() = primaryColorState.value

    val palette: ThemeIntensity
        get() = paletteState.value

    val style: ThemeShape
        get() = styleState.value

    val scheme: ThemeColor
        get() = schemeState.value

    val isHighContrast: Boolean
        get() = highContrastState.value

    val cornerStyle: TextScale
        get() = cornerStyleState.value

    /**
     * This is true if either the shape or the scheme is Boreal Glass, so selecting just one of
     * them switches updateColors to the fixed glass colours.
     */
    val isBorealGlass: Boolean
        get() = style == ThemeShape.BOREAL_GLASS || scheme == ThemeColor.BOREAL_GLASS

    // Recomputes every derived color state from the current scheme, intensity and contrast settings.
    fun updateColors() {
        val s = scheme
        val borealGlass = isBorealGlass

        val primaryVal = adjustLightness(s.primary, palette)
        primaryColorState.value = primaryVal

        // High contrast takes precedence over Boreal Glass and copies the primary value written
        // just above. Moving the primary assignment after this point would copy the previous
        // primary instead.
        val secondaryVal = if (isHighContrast) {
            primaryColorValue
        } else if (borealGlass) {
            Color(0xD9101C2E)
        } else {
            adjustLightness(s.secondary, palette)
        }
        secondaryColorState.value = secondaryVal

        val tertiaryVal = if (isHighContrast) {
            primaryColorValue
        } else if (borealGlass) {
            Color(0xE61A2C46)
        } else {
            adjustLightness(s.tertiary, palette)
        }
        tertiaryColorState.value = tertiaryVal

        // Surface and outline are always derived from the scheme, even under Boreal Glass or high
        // contrast.
        val surfaceVal = adjustSaturation(s.surface, palette)
        surfaceColorState.value = surfaceVal

        val outlineVal = adjustSaturation(s.outline, palette)
        outlineColorState.value = outlineVal

        // The background ignores high contrast and is a fixed light colour under Boreal Glass.
        val backgroundVal = if (borealGlass) {
            Color(0xFFF0F9FF)
        } else {
            adjustSaturation(s.background, palette)
        }
        backgroundColorState.value = backgroundVal
    }

    /**
     * Each setter compares first, so passing the current value writes nothing and skips
     * updateColors.
     */
    fun setPalette(newPalette: ThemeIntensity) {
        if (palette != newPalette) {
            paletteState.value = newPalette
            updateColors()
        }
    }

    fun setStyle(newStyle: ThemeShape) {
        if (style != newStyle) {
            styleState.value = newStyle
            updateColors()
        }
    }

    fun setScheme(newScheme: ThemeColor) {
        if (scheme != newScheme) {
            schemeState.value = newScheme
            updateColors()
        }
    }

    fun setHighContrast(enabled: Boolean) {
        if (isHighContrast != enabled) {
            highContrastState.value = enabled
            updateColors()
        }
    }

    /**
     * This only stores the value. updateColors does not read it, so no colours are recomputed.
     */
    fun setCornerStyle(newStyle: TextScale) {
        if (cornerStyle != newStyle) {
            cornerStyleState.value = newStyle
        }
    }

}
