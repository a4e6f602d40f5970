package com.zenvato.streamtv.ui.theme

import androidx.compose.runtime.mutableStateOf

/**
 * Observable theme state — backs `currentTheme` with a `MutableState` so that
 * any composable reading [currentTheme] during composition automatically
 * recomposes when the theme changes.
 */
object BrandThemeState {
    /**
     * Backing state starts on AMBER_ORANGE, so that is the theme until a value is set.
     */
    private val currentThemeState = mutableStateOf(OrigamiBrandTheme.AMBER_ORANGE)

    /** Reactive current theme instance (delegates to mutableStateOf). */
    var currentTheme: OrigamiBrandTheme
        get() = currentThemeState.value
        set(value) { currentThemeState.value = value }
}
