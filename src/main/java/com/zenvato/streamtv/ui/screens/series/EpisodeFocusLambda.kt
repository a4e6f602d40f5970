/*
 * Sets focus limits for one episode card: moving down is cancelled when there are no related
 * series, and moving left or right is cancelled at the first and last episodes.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.ui.focus.FocusRequester

private class EpisodeFocusLambda(
    private val relatedSeries: List<com.zenvato.streamtv.data.model.SeriesItem>,
    private val epIdx: Int,
    private val currentEpisodes: List<com.zenvato.streamtv.data.model.SeriesEpisode>
) : (androidx.compose.ui.focus.FocusProperties) -> Unit {
    override fun invoke(props: androidx.compose.ui.focus.FocusProperties) {
                    if (relatedSeries.isEmpty()) props.down = FocusRequester.Cancel
                    if (epIdx == 0) props.left = FocusRequester.Cancel
                    // With one episode, index 0 is also lastIndex, so both sideways moves are
                    // cancelled.
                    if (epIdx == currentEpisodes.lastIndex) props.right = FocusRequester.Cancel
    }
}
