/*
 * Handles key-down events for the hero area: when there is no favourites row above, pressing Up
 * scrolls the home list back to its first item and then moves focus to the hero, consuming the
 * key; every other key passes through unchanged.
 */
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
 * Implements the (KeyEvent) -> Boolean function type, so an instance can be passed straight to
 * onPreviewKeyEvent.
 */
private class HeroKeyHandler(
    private val hasPrevFav: Boolean,
    private val scope: CoroutineScope,
    private val homeListState: TvLazyListState,
    private val heroFocusRequester: FocusRequester,
) : (KeyEvent) -> Boolean {

        override fun invoke(event: KeyEvent): Boolean {
            if (event.type == KeyEventType.KeyDown) {
                when (event.key) {
                    Key.DirectionUp -> {
                        if (!hasPrevFav) {
                            // The scroll runs before the focus request so item 0 is laid out when
                            // focus is requested. Each step swallows its own exception, so a
                            // failed scroll still attempts the focus move.
                            scope.launch { 
                                try { homeListState.scrollToItem(0) } catch (_: Exception) {}
                                try { heroFocusRequester.requestFocus() } catch (_: Exception) {}
                            }                            
                            return true
                        }
                    }
                    else -> {}
                }
            }
            return false
        }
    }
