/*
 * Defines the subtitle size, colour and background presets. Each preset has a stored key, French
 * and English labels, and the value passed to the caption style. SubtitleOptions reads them back
 * by key. Each options list returns the entries in declaration order, which is the order they are
 * offered in.
 */
package player

import android.graphics.Color
import androidx.media3.ui.CaptionStyleCompat

/** Subtitle text sizes offered by the subtitle preferences; key is the stored value. */
enum class SubtitleSettings(val key: String, val labelFr: String, val labelEn: String, val textSize: Float) {
    /**
     * textSize rises from 18f to 24f to 32f, with NORMAL in the middle and used as the default by
     * SubtitleOptions.
     */
    SMALL("small", "Petit", "Small", 18f),
    NORMAL("normal", "Normal", "Normal", 24f),
    LARGE("large", "Grand", "Large", 32f);

    companion object {
        val options: List<SubtitleSettings> get() = entries
    }
}

/** Subtitle text colours; key is the stored value. */
enum class SubtitleColor(val key: String, val labelFr: String, val labelEn: String, val color: Int) {
    WHITE("white", "Blanc", "White", Color.WHITE),
    YELLOW("yellow", "Jaune", "Yellow", Color.YELLOW);

    companion object {
        val options: List<SubtitleColor> get() = entries
    }
}

/** Subtitle background presets; key is the stored value. */
enum class SubtitleBackground(
    val key: String,
    val labelFr: String,
    val labelEn: String,
    val backgroundColor: Int,
    val edgeType: Int,
) {
    /**
     * The transparent preset draws an outline edge; the two filled presets use no edge.
     */
    NONE("none", "Aucun", "None", Color.TRANSPARENT, CaptionStyleCompat.EDGE_TYPE_OUTLINE),
    /**
     * Alpha 0x99 is 153 of 255, about 60% opaque black.
     */
    SEMI_DARK("semi_dark", "Semi-transparent", "Semi-transparent", Color.argb(0x99, 0, 0, 0), CaptionStyleCompat.EDGE_TYPE_NONE),
    BLACK("black", "Noir", "Black", Color.BLACK, CaptionStyleCompat.EDGE_TYPE_NONE);

    companion object {
        val options: List<SubtitleBackground> get() = entries
    }
}
