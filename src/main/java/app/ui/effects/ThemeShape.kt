package app.ui.effects

/**
 * Corner style of the theme engine (see roundedCornerShape).
 */
enum class ThemeShape { CLASSIC_ROUNDED, CINEMA_SHARP, BOREAL_GLASS }
