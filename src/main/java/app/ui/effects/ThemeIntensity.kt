package app.ui.effects

/**
 * How strongly the scheme colors are adjusted (see adjustSaturation and adjustLightness).
 */
enum class ThemeIntensity { OLED, BALANCED, LUMINOUS, VIBRANT }
