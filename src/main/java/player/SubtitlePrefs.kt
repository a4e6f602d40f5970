package player

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import androidx.media3.ui.CaptionStyleCompat
import r4.E_2
import r4.J_2
import subtitles.SubtitleOptions

/** Préférences sous-titres centralisées. */
object SubtitlePrefs {
    private var loaded = false
    private val _sizeState = J_2.b(SubtitleSettings.NORMAL)
    val sizeFlow = E_2(_sizeState)
    private val _colorState = J_2.b(SubtitleColor.WHITE)
    val colorFlow = E_2(_colorState)
    private val _bgPresetState = J_2.b(SubtitleBackground.SEMI_DARK)
    val backgroundFlow = E_2(_bgPresetState)
    private val _afrState = J_2.b(false)
    val afrFlow = E_2(_afrState)


    /**
     * Reads stored values only once per process. When a key is missing, the string passed here is
     * parsed by SubtitleOptions.
     */
    fun load(context: Context) {
        if (loaded) return
        loaded = true
        val prefs = context.getSharedPreferences("monkizz_subtitle_prefs", Context.MODE_PRIVATE)
        _sizeState.h(null, SubtitleOptions.parseSize(prefs.getString("sub_size", "normal")))
        _colorState.h(null, SubtitleOptions.parseColor(prefs.getString("sub_color", "white")))
        _bgPresetState.g(
            SubtitleOptions.parseBackground(prefs.getString("sub_bg", SubtitleBackground.SEMI_DARK.key))
        )
        // AFR désactivé par défaut.
        _afrState.h(null, prefs.getBoolean("afr_enabled", false))
    }

    /**
     * Each setter updates the held state, then persists the key that load reads back. Keys must
     * stay identical to those in load.
     */
    fun setAfrEnabled(context: Context, enabled: Boolean) {
        _afrState.h(null, enabled)
        context.getSharedPreferences("monkizz_subtitle_prefs", Context.MODE_PRIVATE)
            .edit().putBoolean("afr_enabled", enabled).apply()
    }

    fun setBackground(context: Context, preset: SubtitleBackground) {
        _bgPresetState.h(null, preset)
        context.getSharedPreferences("monkizz_subtitle_prefs", Context.MODE_PRIVATE)
            .edit().putString("sub_bg", preset.key).apply()
    }

    fun setColor(context: Context, color: SubtitleColor) {
        _colorState.h(null, color)
        context.getSharedPreferences("monkizz_subtitle_prefs", Context.MODE_PRIVATE)
            .edit().putString("sub_color", color.key).apply()
    }

    fun setSize(context: Context, size: SubtitleSettings) {
        _sizeState.h(null, size)
        context.getSharedPreferences("monkizz_subtitle_prefs", Context.MODE_PRIVATE)
            .edit().putString("sub_size", size.key).apply()
    }

    /**
     * Window colour is transparent, edges are black and the text uses the default bold typeface.
     * Only text colour, background and edge type follow the preferences.
     */
    fun buildCaptionStyle(): CaptionStyleCompat {
        val textColor = (_colorState.value as SubtitleColor).color
        val background = _bgPresetState.value as SubtitleBackground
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
