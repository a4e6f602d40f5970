/*
 * Holds the subtitle size, colour, background preset and AFR switch as state flows backed by one
 * SharedPreferences file. The flows keep their defaults until load() copies the stored values in,
 * once per process. Each setter updates its flow immediately, then persists asynchronously with
 * apply(). buildCaptionStyle() turns the current colour and background into a caption style.
 */
package player

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import androidx.media3.ui.CaptionStyleCompat
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import subtitles.SubtitleOptions

/** Préférences sous-titres centralisées. */
object SubtitlePrefs {
    /**
     * Set on the first load() call; later calls return without rereading preferences.
     */
    private var loaded = false
    private val _sizeState = MutableStateFlow(SubtitleSettings.NORMAL)
    val sizeFlow = _sizeState.asStateFlow()
    private val _colorState = MutableStateFlow(SubtitleColor.WHITE)
    val colorFlow = _colorState.asStateFlow()
    private val _bgPresetState = MutableStateFlow(SubtitleBackground.SEMI_DARK)
    val backgroundFlow = _bgPresetState.asStateFlow()
    private val _afrState = MutableStateFlow(false)
    val afrFlow = _afrState.asStateFlow()


    fun load(context: Context) {
        if (loaded) return
        loaded = true
        val prefs = context.getSharedPreferences("monkizz_subtitle_prefs", Context.MODE_PRIVATE)
        // Stored keys are parsed back through SubtitleOptions; when nothing is stored, "normal",
        // "white" and the semi-dark key are parsed instead.
        _sizeState.value = (SubtitleOptions.parseSize(prefs.getString("sub_size", "normal")))
        _colorState.value = (SubtitleOptions.parseColor(prefs.getString("sub_color", "white")))
        _bgPresetState.value = (
            SubtitleOptions.parseBackground(prefs.getString("sub_bg", SubtitleBackground.SEMI_DARK.key))
        )
        // AFR désactivé par défaut.
        _afrState.value = (prefs.getBoolean("afr_enabled", false))
    }

    fun setAfrEnabled(context: Context, enabled: Boolean) {
        _afrState.value = (enabled)
        context.getSharedPreferences("monkizz_subtitle_prefs", Context.MODE_PRIVATE)
            .edit().putBoolean("afr_enabled", enabled).apply()
    }

    fun setBackground(context: Context, preset: SubtitleBackground) {
        _bgPresetState.value = (preset)
        context.getSharedPreferences("monkizz_subtitle_prefs", Context.MODE_PRIVATE)
            .edit().putString("sub_bg", preset.key).apply()
    }

    fun setColor(context: Context, color: SubtitleColor) {
        _colorState.value = (color)
        context.getSharedPreferences("monkizz_subtitle_prefs", Context.MODE_PRIVATE)
            .edit().putString("sub_color", color.key).apply()
    }

    fun setSize(context: Context, size: SubtitleSettings) {
        _sizeState.value = (size)
        context.getSharedPreferences("monkizz_subtitle_prefs", Context.MODE_PRIVATE)
            .edit().putString("sub_size", size.key).apply()
    }

    /**
     * Reads the flows' current values, so the style follows the latest setter call; size plays no
     * part here, the window colour is transparent, edges are black and text uses the default bold
     * typeface.
     */
    fun buildCaptionStyle(): CaptionStyleCompat {
        val textColor = _colorState.value.color
        val background = _bgPresetState.value
        val bgColor = background.backgroundColor
        return CaptionStyleCompat(
            textColor,
            bgColor,
            Color.TRANSPARENT,
            background.edgeType,
            Color.BLACK,
            Typeface.DEFAULT_BOLD
        )
    }
}
