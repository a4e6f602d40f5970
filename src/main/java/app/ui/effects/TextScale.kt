package app.ui.effects

/**
 * Text size setting; callers cycle SMALL, NORMAL, LARGE by ordinal.
 */
enum class TextScale { SMALL, NORMAL, LARGE }
