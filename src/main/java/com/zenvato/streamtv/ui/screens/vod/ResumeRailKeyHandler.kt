/*
 * Turns remote key presses into moves within the outer list, as a key-event lambda. On key-down
 * Up, it scrolls to the hero at item 0, or to the resume rail at item 1 when there is one, and
 * then retries focusing that target. Left in column 0 opens a closed category drawer. Every other
 * event returns false, so default focus navigation still runs.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ResumeRailKeyHandler(
    private val scope: CoroutineScope,
    private val colIdx: Int,
    private val hasResumeRail: Boolean,
    private val mainListState: androidx.tv.foundation.lazy.list.TvLazyListState,
    private val resumeRailFocusRequester: FocusRequester,
    private val heroFocusRequester: FocusRequester,
    private val isCategoryDrawerOpen: androidx.compose.runtime.MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type == KeyEventType.KeyDown) {
            if (event.key == Key.DirectionUp) {
                // The scroll and the focus work run in a coroutine, so the Up press is reported as
                // handled before focus actually moves.
                scope.launch {
                    if (!hasResumeRail) {
                        // Cas 1 : PAS de rail reprises → remonter au hero
                        try { mainListState.scrollToItem(0, 0) } catch (e: Exception) {}
                        // requestFocus throws while the target is not yet attached after the
                        // scroll, so it is tried at 20, 80, 200 and 450 ms after the scroll and
                        // stops at the first attempt that does not throw.
                        for (delayMs in listOf(20L, 60L, 120L, 250L)) {
                            delay(delayMs)
                            try { heroFocusRequester.requestFocus(); break } catch (e: Exception) {}
                        }
                    } else {
                        // Cas 2 : rail présent → remonter au rail
                        try { mainListState.scrollToItem(1, 0) } catch (e: Exception) {}
                        // The rail uses the same retry scheme, with attempts at 20, 70, 170 and
                        // 370 ms after the scroll.
                        for (delayMs in listOf(20L, 50L, 100L, 200L)) {
                            delay(delayMs)
                            try { resumeRailFocusRequester.requestFocus(); break } catch (e: Exception) {}
                        }
                    }
                }
                return true
            } else if (colIdx == 0 && !isCategoryDrawerOpen.value && event.key == Key.DirectionLeft) {
                isCategoryDrawerOpen.value = true
                return true
            }
        }
        return false
    }
}
