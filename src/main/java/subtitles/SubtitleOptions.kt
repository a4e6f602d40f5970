/*
 * Maps stored subtitle keys back to their presets.
 */
package subtitles

import player.SubtitleBackground
import player.SubtitleColor
import player.SubtitleSettings

/** Reads the stored subtitle preference keys back; an unknown or missing key gives the default. */
object SubtitleOptions {
    /**
     * A null key matches nothing, since every key is non-null. For example, "large" gives LARGE
     * (32f) and "huge" gives NORMAL.
     */
    fun parseSize(key: String?): SubtitleSettings =
        SubtitleSettings.entries.find { it.key == key } ?: SubtitleSettings.NORMAL

    fun parseColor(key: String?): SubtitleColor =
        SubtitleColor.entries.find { it.key == key } ?: SubtitleColor.WHITE

    fun parseBackground(key: String?): SubtitleBackground =
        SubtitleBackground.entries.find { it.key == key } ?: SubtitleBackground.SEMI_DARK
}
