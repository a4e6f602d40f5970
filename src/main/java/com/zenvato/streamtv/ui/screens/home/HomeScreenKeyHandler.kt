package com.zenvato.streamtv.ui.screens.home

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.tv.foundation.lazy.list.TvLazyListState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Handler DPAD Up du Home.
 *
 * S'il n'y a ni "Continuer la lecture" ni "Mes Chaînes Favorites" (`hasResume`/`hasFavChannels`
 * false) → appelle `listState.scrollToItem(0, 0)` + `heroFocusRequester.requestFocus()`.
 *
 * Le `return true` consomme l'event uniquement dans ce cas.
 */
internal class HomeScreenKeyHandler(
    private val hasResume: Boolean,
    private val hasFavChannels: Boolean,
    private val scope: CoroutineScope,
    private val homeListState: TvLazyListState,
    private val heroFocusRequester: FocusRequester,
) : (KeyEvent) -> Boolean {
    /**
     * Only a key-down of DPAD Up is considered; key-up and every other key return false and keep
     * propagating.
     */
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Up → retour en haut de la liste et focus hero.
        if (keyEvent.type == KeyEventType.KeyDown && keyEvent.key == Key.DirectionUp) {
            // "Linear" means neither the resume row nor the favorites row is shown, so Up jumps
            // straight back to the hero.
            val linear = !hasResume && !hasFavChannels
            if (linear) {
                // Scroll and focus run in order inside one coroutine: the hero is scrolled to
                // index 0, offset 0 before focus is requested. Each step swallows its own
                // exception so a failed scroll still attempts the focus.
                scope.launch {
                    try { homeListState.scrollToItem(index = 0, scrollOffset = 0) } catch (_: Exception) {}
                    try { heroFocusRequester.requestFocus() } catch (_: Exception) {}
                }
                // The event is consumed right away, before the coroutine has run.
                return true
            }
        }
        return false
    }
}
