/*
 * Six colors per scheme; the origami entries get theirs from a brand theme through the secondary
 * constructor, while BOREAL_GLASS lists its own.
 */
package app.ui.effects

import androidx.compose.ui.graphics.Color
import com.zenvato.streamtv.ui.theme.OrigamiBrandTheme

/**
 * Color schemes of the theme engine. The eight origami schemes take their colors from the app's
 * brand themes of the same names; boreal glass uses the constants ThemeSettings starts from.
 */
enum class ThemeColor(
    val primary: Color,
    val secondary: Color,
    val tertiary: Color,
    val surface: Color,
    val outline: Color,
    val background: Color
) {
    ORIGAMI_ROUGE_CINEMA(OrigamiBrandTheme.RED_CINEMA),
    ORIGAMI_BLEU_AZUR(OrigamiBrandTheme.AZURE_BLUE),
    ORIGAMI_EMERAUDE(OrigamiBrandTheme.EMERALD_GREEN),
    ORIGAMI_VIOLET(OrigamiBrandTheme.IMPERIAL_PURPLE),
    ORIGAMI_AMBRE(OrigamiBrandTheme.AMBER_ORANGE),
    ORIGAMI_CYAN(OrigamiBrandTheme.CYAN_ELECTRIC),
    ORIGAMI_FRAMBOISE(OrigamiBrandTheme.NEON_RASPBERRY),
    ORIGAMI_OR(OrigamiBrandTheme.GOLD_LUXURY),
    /**
     * The literals follow the primary constructor order, primary through background, and secondary
     * and surface share one value.
     */
    BOREAL_GLASS(Color(0xFF04070E), Color(0xD9101C2E), Color(0xE61A2C46), Color(0xD9101C2E), Color(0x66FFFFFF), Color(0xFFF0F9FF));

    /**
     * The brand's focusRing fills tertiary and surfaceElevated fills outline; the other four map
     * by name.
     */
    constructor(brand: OrigamiBrandTheme) : this(brand.primary, brand.secondary, brand.focusRing, brand.surface, brand.surfaceElevated, brand.background)
}
