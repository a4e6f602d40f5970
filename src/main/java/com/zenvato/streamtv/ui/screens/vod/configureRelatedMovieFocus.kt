/*
 * Keeps focus inside the related row: down is always blocked, left is blocked on the first card
 * and right on the last.
 */
package com.zenvato.streamtv.ui.screens.vod

internal fun androidx.compose.ui.focus.FocusProperties.configureRelatedMovieFocus(
    index: Int,
    relatedMovies: List<com.zenvato.streamtv.data.model.VodMovie>,
) {
    down = androidx.compose.ui.focus.FocusRequester.Cancel
    if (index == 0) left = androidx.compose.ui.focus.FocusRequester.Cancel
    if (index == relatedMovies.lastIndex) right = androidx.compose.ui.focus.FocusRequester.Cancel
}
