/*
 * Packs the repository, a scope and each section's content requester into a () -> Unit object, so
 * the top bar can receive a single callback.
 */
package com.zenvato.streamtv.ui.screens.main

import androidx.compose.ui.focus.FocusRequester

import com.zenvato.streamtv.data.repository.PlaylistRepository

import kotlinx.coroutines.CoroutineScope

/**
 * Holds every section's content requester so one () -> Unit can focus whichever section is active;
 * the live section also carries its category requester as a second target.
 */
class FocusSectionContentAction(
    val repository: PlaylistRepository,
    val scope: CoroutineScope,
    val homeContentRequester: FocusRequester,
    val liveContentRequester: FocusRequester,
    val liveCategoryRequester: FocusRequester,
    val replayContentRequester: FocusRequester,
    val moviesContentRequester: FocusRequester,
    val seriesContentRequester: FocusRequester,
    val favContentRequester: FocusRequester,
) : () -> Unit {
    /**
     * Each call forwards everything to launchFocusCurrentSectionContent, which moves focus in a
     * coroutine on scope.
     */
    override fun invoke(): Unit = launchFocusCurrentSectionContent(repository, scope, homeContentRequester, liveContentRequester, liveCategoryRequester, replayContentRequester, moviesContentRequester, seriesContentRequester, favContentRequester)
}
