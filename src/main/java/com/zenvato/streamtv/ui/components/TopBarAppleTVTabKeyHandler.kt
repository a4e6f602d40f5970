/*
 * Handles D-pad key-down events for one primary tab in the top bar, where index must be this tab's
 * position in primaryTabs. Left and Right move focus along primaryTabs through tabFocusRequesters,
 * with searchRequester before the first tab and favRequester after the last. Down selects this
 * tab's section if it is not already current, then calls onDownToContent. A handled key returns
 * true so the event is consumed, and other keys and key-up events return false.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class TopBarAppleTVTabKeyHandler(
    private val currentSection: AppleTvSection,
    private val section: AppleTvSection,
    private val onSectionSelected: (AppleTvSection) -> Unit,
    private val onDownToContent: (() -> Unit)?,
    private val index: Int,
    private val searchRequester: FocusRequester,
    private val tabFocusRequesters: Map<AppleTvSection, FocusRequester>,
    private val primaryTabs: List<AppleTvSection>,
    private val favRequester: FocusRequester
) : Function1<androidx.compose.ui.input.key.KeyEvent, Boolean> {
    override fun invoke(event: androidx.compose.ui.input.key.KeyEvent): Boolean {
        if (event.type == KeyEventType.KeyDown) {
            when (event.key) {
                Key.DirectionLeft -> {
                    // Move to previous item (or search if leftmost)
                    val requester = if (index == 0) {
                        searchRequester
                    } else {
                        tabFocusRequesters[primaryTabs[index - 1]]
                    }
                    // The map lookup gives null when a tab has no registered requester, and then
                    // the key falls through to false.
                    if (requester != null) {
                        try {
                            // If requestFocus throws, the exception is swallowed and the method
                            // returns false, so the event is left unconsumed.
                            requester.requestFocus()
                            return true
                        } catch (e: Exception) {
                            // Focus could not be moved; the key stays unhandled
                        }
                    }
                }
                Key.DirectionRight -> {
                    // Move to next item (or fav if rightmost)
                    val requester = if (index == primaryTabs.lastIndex) {
                        favRequester
                    } else {
                        tabFocusRequesters[primaryTabs[index + 1]]
                    }
                    if (requester != null) {
                        try {
                            requester.requestFocus()
                            return true
                        } catch (e: Exception) {
                            // Focus could not be moved; the key stays unhandled
                        }
                    }
                }
                Key.DirectionDown -> {
                    // Switch to this tab's content and move focus to content
                    if (currentSection != section) {
                        onSectionSelected(section)
                    }
                    onDownToContent?.invoke()
                    // Down is consumed even when onDownToContent is null.
                    return true
                }
            }
        }
        return false
    }
}
