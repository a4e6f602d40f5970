/*
 * Derives the app's theme colours and shapes from the shared ThemeSettings state. The HSL helpers
 * recolour a scheme's base colours for each ThemeIntensity. ThemeSettings.updateColors stores
 * those results in its states, and the top-level getters here read them back at call time. The
 * shape helpers pick corner radii from the current ThemeShape, and the extension properties give
 * each theme enum a localized display name. ThemeColors then exposes all of these, plus fixed
 * brand colours, under many alias names that resolve to the same few sources.
 */
package app.ui.effects

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.graphics.ColorUtils
import app.i18n.LanguageSupport
import com.zenvato.streamtv.ui.theme.AccentBlue
import com.zenvato.streamtv.ui.theme.BackgroundDark
import com.zenvato.streamtv.ui.theme.BorderDark
import com.zenvato.streamtv.ui.theme.FocusRing
import com.zenvato.streamtv.ui.theme.SurfaceElevatedDark
import com.zenvato.streamtv.ui.theme.TextMutedDark
import com.zenvato.streamtv.ui.theme.TextPrimaryDark

val inhibitUpdateCount: Int = 0

val mutedGray: Color = Color(0xFF6B7280)
val lightSlate: Color = Color(0xFFF8FAFC)
val slateGray: Color = Color(0xFF94A3B8)
val white: Color = Color(0xFFFFFFFF)
val vibrantRed: Color = Color(0xFFEF4444)
/**
 * This is private at top level and is reached from outside through ThemeColors.vibrantGreen.
 */
private val vibrantGreen: Color = Color(0xFF10B981)
private val vibrantOrange: Color = Color(0xFFF59E0B)

// Scales the saturation and shifts the lightness in HSL space, keeping the lightness within [minL, maxL].
fun adjustHsl(sMul: Float, lAdd: Float, minL: Float, maxL: Float, color: Color): Color {
    val hsl = FloatArray(3)
    // ColorUtils.HSLToColor builds an opaque colour, so the result is fully opaque and any alpha
    // in the input is not carried over.
    val colorInt = color.toArgb()
    ColorUtils.colorToHSL(colorInt, hsl)
    // Saturation is clamped to [0, 1] whatever the multiplier. Under VIBRANT, for example, 1.35
    // applied to a saturation of 0.8 yields 1.0, not 1.08.
    hsl[1] = (hsl[1] * sMul).coerceIn(0f, 1f)
    // Lightness is clamped to the caller's band rather than to [0, 1], so the band can override
    // lAdd. With minL 0.25, a colour at lightness 0.1 is raised to 0.25 even though lAdd is
    // negative.
    hsl[2] = (hsl[2] + lAdd).coerceIn(minL, maxL)
    val adjustedInt = ColorUtils.HSLToColor(hsl)
    return Color(adjustedInt)
}

/**
 * updateColors applies this to the surface, outline and background colours. OLED desaturates and
 * darkens within a mid band of 0.25 to 0.65. LUMINOUS and VIBRANT raise both saturation and
 * lightness. BALANCED returns the input unchanged.
 */
fun adjustSaturation(color: Color, intensity: ThemeIntensity): Color {
    return when (intensity) {
        ThemeIntensity.OLED -> adjustHsl(0.72f, -0.06f, 0.25f, 0.65f, color)
        ThemeIntensity.BALANCED -> color
        ThemeIntensity.LUMINOUS -> adjustHsl(1.05f, 0.08f, 0.35f, 0.78f, color)
        ThemeIntensity.VIBRANT -> adjustHsl(1.35f, 0.06f, 0.40f, 0.75f, color)
    }
}

/**
 * updateColors applies this to the primary, secondary and tertiary colours. Its lightness bands
 * top out at 0.28, so results stay dark. Under OLED, for example, a colour at lightness 0.5
 * becomes 0.47 and is then clamped to 0.14.
 */
fun adjustLightness(color: Color, intensity: ThemeIntensity): Color {
    return when (intensity) {
        ThemeIntensity.OLED -> adjustHsl(0.55f, -0.03f, 0.01f, 0.14f, color)
        ThemeIntensity.BALANCED -> color
        ThemeIntensity.LUMINOUS -> adjustHsl(1.05f, 0.07f, 0.06f, 0.28f, color)
        ThemeIntensity.VIBRANT -> adjustHsl(1.35f, 0.03f, 0.03f, 0.22f, color)
    }
}

/**
 * ThemeSettings is read on every call, so inside composition the result follows changes to
 * highContrastState.
 */
fun applyOverlay(color: Color, ignoreHighContrast: Boolean): Color {
    // In high contrast every color becomes Color.White unless the caller passes ignoreHighContrast.
    return if (ThemeSettings.isHighContrast && !ignoreHighContrast) {
        Color.White
    } else {
        color
    }
}

/**
 * High contrast is always honoured here, so this returns Color.White whenever high contrast is on.
 */
fun applyDefaultOverlay(color: Color): Color {
    return applyOverlay(color, false)
}

/**
 * These getters read ThemeSettings at call time. They return whatever updateColors last stored, or
 * the initial state values if it has not run.
 */
fun getSurfaceColor(): Color = ThemeSettings.surfaceColorState.value
fun getPrimaryColor(): Color = ThemeSettings.primaryColorValue
/**
 * High contrast takes precedence over Boreal Glass, so with both on the result is Color.White. The
 * glass colour is white at 0x66 alpha, which is about 40% opacity.
 */
fun getDisabledColor(): Color = if (ThemeSettings.isHighContrast) {
    Color.White
} else if (ThemeSettings.isBorealGlass) {
    Color(0x66FFFFFF)
} else {
    Color(0xFF2C3246)
}
fun getOutlineColor(): Color = ThemeSettings.backgroundColorState.value
fun getSecondaryColor(): Color = ThemeSettings.secondaryColorState.value
fun getTertiaryColor(): Color = ThemeSettings.tertiaryColorState.value
fun getDarkColor(): Color = slateGray
fun getLightColor(): Color = lightSlate

/**
 * BOREAL_GLASS enlarges the requested radius by 6dp, so 18dp becomes 24dp. CINEMA_SHARP ignores
 * size and uses 3dp.
 */
fun roundedCornerShape(size: Dp): RoundedCornerShape {
    return when (ThemeSettings.style) {
        ThemeShape.BOREAL_GLASS -> RoundedCornerShape(size + 6.dp)
        ThemeShape.CLASSIC_ROUNDED -> RoundedCornerShape(size)
        ThemeShape.CINEMA_SHARP -> RoundedCornerShape(3.dp)
    }
}

/**
 * BOREAL_GLASS gets 22dp here, not the 24dp that roundedCornerShape(18.dp) would give for that
 * style. The other styles go through roundedCornerShape: CINEMA_SHARP yields 3dp and
 * CLASSIC_ROUNDED yields 18dp.
 */
fun getCornerShape(): RoundedCornerShape {
    return when (ThemeSettings.style) {
        ThemeShape.BOREAL_GLASS -> RoundedCornerShape(22.dp)
        else -> roundedCornerShape(18.dp)
    }
}

/**
 * CircleShape is a RoundedCornerShape at 50%, which is why it fits the return type. It gives
 * pill-shaped ends in both rounded styles.
 */
fun getSmallCornerShape(): RoundedCornerShape {
    return when (ThemeSettings.style) {
        ThemeShape.CINEMA_SHARP -> RoundedCornerShape(3.dp)
        ThemeShape.CLASSIC_ROUNDED, ThemeShape.BOREAL_GLASS -> CircleShape
    }
}

/**
 * The getter runs on every read. It passes LanguageSupport.localize the French, English, Spanish,
 * German, Italian and Arabic variants, in that order. The when is exhaustive, so any new
 * ThemeColor entry needs a branch here.
 */
val ThemeColor.schemeName: String
    get() = when (this) {
        ThemeColor.ORIGAMI_ROUGE_CINEMA -> LanguageSupport.localize("Origami Rouge Cinéma", "Cinema Red", "Rojo Cine", "Kino-Rot", "Rosso Cinema", "أحمر سينمائي")
        ThemeColor.ORIGAMI_BLEU_AZUR -> LanguageSupport.localize("Origami Bleu Azur", "Azure Blue", "Azul Azur", "Azurblau", "Blu Azzurro", "أزرق سماوي")
        ThemeColor.ORIGAMI_EMERAUDE -> LanguageSupport.localize("Origami Émeraude", "Emerald Green", "Verde Esmeralda", "Smaragdgrün", "Verde Smeraldo", "أخضر زمردي")
        ThemeColor.ORIGAMI_VIOLET -> LanguageSupport.localize("Origami Violet Impérial", "Imperial Purple", "Púrpura Imperial", "Kaiser-Violett", "Viola Imperiale", "بنفسجي ملكي")
        ThemeColor.ORIGAMI_AMBRE -> LanguageSupport.localize("Origami Ambre Solaire", "Solar Amber", "Ámbar Solar", "Sonnen-Bernstein", "Ambra Solare", "كهرماني شمسي")
        ThemeColor.ORIGAMI_CYAN -> LanguageSupport.localize("Origami Cyan Électrique", "Electric Cyan", "Cian Eléctrico", "Elektrisches Cyan", "Ciano Elettrico", "سماوي كهربائي")
        ThemeColor.ORIGAMI_FRAMBOISE -> LanguageSupport.localize("Origami Framboise Néon", "Neon Raspberry", "Frambuesa Neón", "Neon-Himbeere", "Lampone Neon", "توتي نيون")
        ThemeColor.ORIGAMI_OR -> LanguageSupport.localize("Origami Or Pur", "Pure Gold", "Oro Puro", "Reines Gold", "Oro Puro", "ذهب خالص")
        ThemeColor.BOREAL_GLASS -> LanguageSupport.localize("Boreal Glass (Verre Boréal)", "Boreal Glass", "Cristal Boreal", "Boreal Glas", "Vetro Boreale", "زجاج شمالي")
    }

/**
 * Takes the same argument order as schemeName, with one exhaustive branch per intensity.
 */
val ThemeIntensity.paletteName: String
    get() = when (this) {
        ThemeIntensity.OLED -> LanguageSupport.localize("OLED Subtil (Noir Pur)", "Subtle OLED (Pure Black)", "OLED Sutil (Negro Puro)", "Dezent OLED (Tiefschwarz)", "OLED Sottile (Nero Puro)", "OLED هادئ (أسود نقي)")
        ThemeIntensity.BALANCED -> LanguageSupport.localize("Équilibré (Cinéma)", "Balanced (Cinema)", "Equilibrado (Cine)", "Ausgewogen (Kino)", "Bilanciato (Cinema)", "متوازن (سينما)")
        ThemeIntensity.LUMINOUS -> LanguageSupport.localize("Lumineux (Clair)", "Luminous (Bright)", "Luminoso (Claro)", "Hell (Leuchtend)", "Luminoso (Chiaro)", "مضيء (ساطع)")
        ThemeIntensity.VIBRANT -> LanguageSupport.localize("Vibrant (Saturé)", "Vibrant (Saturated)", "Vibrante (Saturado)", "Lebendig (Gesättigt)", "Vibrante (Saturo)", "نابض بالحياة (مشبع)")
    }

/**
 * Takes the same argument order as schemeName, with one exhaustive branch per shape.
 */
val ThemeShape.styleName: String
    get() = when (this) {
        ThemeShape.CLASSIC_ROUNDED -> LanguageSupport.localize("Classique Arrondi", "Classic Rounded", "Clásico Redondeado", "Klassisch Abgerundet", "Classico Arrotondato", "كلاسيكي دائري")
        ThemeShape.CINEMA_SHARP -> LanguageSupport.localize("Studio Cinéma (Carré)", "Cinema Studio (Sharp)", "Estudio Cine (Recto)", "Kino-Studio (Kantig)", "Studio Cinema (Squadrato)", "استوديو سينما (حواف حادة)")
        ThemeShape.BOREAL_GLASS -> LanguageSupport.localize("Boreal Glass (Verre Liquide)", "Boreal Glass (Liquid Glass)", "Cristal Boreal", "Boreal Glas", "Vetro Boreale", "زجاج شمالي")
    }

/** The theme engine's values under the names its callers use (colours of the app's brand theme, shapes of ThemeShape). */
object ThemeColors {
    /**
     * Every accent alias returns AccentBlue directly, whatever scheme and intensity are selected.
     */
    val accent: Color get() = AccentBlue
    /**
     * The property accent already produces getAccent() on the JVM, so this property's getter needs
     * its own JVM name to avoid a clash.
     */
    @get:JvmName("getAccentValue") val Accent: Color get() = AccentBlue
    fun accent(): Color = AccentBlue
    fun accentColor(): Color = AccentBlue
    fun getAccentColor(): Color = AccentBlue
    /**
     * These copies are evaluated once when the object initialises, unlike the get()-backed
     * members. The qualified names keep each property from referring to itself.
     */
    val vibrantGreen: Color = app.ui.effects.vibrantGreen
    val vibrantRed: Color = app.ui.effects.vibrantRed
    val white: Color = app.ui.effects.white
    val textPrimary: Color get() = TextPrimaryDark
    val textColor: Color get() = TextPrimaryDark
    val titleText: Color get() = TextPrimaryDark
    val textSecondary: Color get() = TextMutedDark
    val secondaryText: Color get() = TextMutedDark
    val secondaryTextColor: Color get() = TextMutedDark
    val textMuted: Color get() = TextMutedDark
    val MutedText: Color get() = TextMutedDark
    /**
     * These are backed by surfaceColorState and so follow updateColors. In contrast,
     * surfaceVariant, background and border return fixed theme constants.
     */
    val surface: Color get() = getSurfaceColor()
    /**
     * The getter is renamed because the property surfaceColor would otherwise clash with the
     * getSurfaceColor() function below.
     */
    @get:JvmName("getSurfaceColorValue") val surfaceColor: Color get() = getSurfaceColor()
    fun surface(): Color = getSurfaceColor()
    fun surfaceColor(): Color = getSurfaceColor()
    /**
     * The qualified call reaches the top-level function; unqualified, it would call this member
     * again without end.
     */
    fun getSurfaceColor(): Color = app.ui.effects.getSurfaceColor()
    val surfaceVariant: Color get() = SurfaceElevatedDark
    fun surfaceVariant(): Color = SurfaceElevatedDark
    val background: Color get() = BackgroundDark
    fun backgroundColor(): Color = BackgroundDark
    fun getBackgroundColor(): Color = BackgroundDark
    val border: Color get() = BorderDark
    fun focusBorder(): Color = FocusRing
    fun getPrimaryColor(): Color = app.ui.effects.getPrimaryColor()
    fun getDisabledColor(): Color = app.ui.effects.getDisabledColor()
    fun getDarkColor(): Color = app.ui.effects.getDarkColor()
    fun getLightColor(): Color = app.ui.effects.getLightColor()
    /**
     * Returns the scheme currently selected in ThemeSettings. The label functions below delegate
     * to the extension properties above.
     */
    val scheme: ThemeColor get() = ThemeSettings.scheme
    fun getSchemeName(scheme: ThemeColor): String = scheme.schemeName
    fun colorLabel(scheme: ThemeColor): String = scheme.schemeName
    fun getPaletteName(intensity: ThemeIntensity): String = intensity.paletteName
    fun intensityLabel(intensity: ThemeIntensity): String = intensity.paletteName
    fun shapeLabel(shape: ThemeShape): String = shape.styleName
    /**
     * There are five aliases for this one function. cardShape(size) honours the size, while
     * cardShape() and the cardShape property ignore size and use getCornerShape.
     */
    fun roundedCornerShape(size: Dp): RoundedCornerShape = app.ui.effects.roundedCornerShape(size)
    fun rounded(size: Dp): RoundedCornerShape = app.ui.effects.roundedCornerShape(size)
    fun roundedShape(size: Dp): RoundedCornerShape = app.ui.effects.roundedCornerShape(size)
    fun cornerShape(size: Dp): RoundedCornerShape = app.ui.effects.roundedCornerShape(size)
    fun cardShape(size: Dp): RoundedCornerShape = app.ui.effects.roundedCornerShape(size)
    val cardShape: RoundedCornerShape get() = getCornerShape()
    fun cardShape(): RoundedCornerShape = getCornerShape()
    /**
     * This is CircleShape in both rounded styles and 3dp in CINEMA_SHARP.
     */
    val pillShape: RoundedCornerShape get() = getSmallCornerShape()
    val panelShape: RoundedCornerShape get() = getCornerShape()
    fun panelShape(): RoundedCornerShape = getCornerShape()
    /**
     * Panel and card backgrounds use the dynamic surface colour, not the fixed surfaceVariant.
     */
    val panelBackground: Color get() = getSurfaceColor()
    fun panelBackground(): Color = getSurfaceColor()
    val cardBackground: Color get() = getSurfaceColor()
    fun getCardColor(): Color = getSurfaceColor()
}
