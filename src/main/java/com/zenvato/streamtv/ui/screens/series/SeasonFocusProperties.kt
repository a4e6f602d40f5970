/*
 * Stops focus from leaving the season row sideways. The first season cannot move left and the last
 * cannot move right, so with a single season both directions are blocked.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

internal class SeasonFocusProperties(
    private val seasonIndex: Int,
    private val availableSeasons: List<String>,
) : (FocusProperties) -> Unit {
    override fun invoke(props: FocusProperties) {
        if (seasonIndex == 0) props.left = FocusRequester.Cancel
        if (seasonIndex == availableSeasons.lastIndex) props.right = FocusRequester.Cancel
    }
}
