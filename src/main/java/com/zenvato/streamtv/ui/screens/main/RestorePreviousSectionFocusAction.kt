/*
 * Adapts restorePreviousSectionFocus to a function object by storing its six arguments as
 * properties, so the same call can be repeated later without rebuilding a lambda around the
 * screen's values.
 */
package com.zenvato.streamtv.ui.screens.main

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.AppleTvSection

import kotlinx.coroutines.CoroutineScope

/**
 * Captures the screen state so the callback can be passed as a plain () -> Unit; each call
 * restores focus to the tab that was active before settings, falling back to home.
 */
class RestorePreviousSectionFocusAction(
    val repository: PlaylistRepository,
    val scope: CoroutineScope,
    val activeSection: MutableState<AppleTvSection>,
    val sectionBeforeSettings: MutableState<AppleTvSection>,
    val tabFocusMap: Map<AppleTvSection, FocusRequester>,
    val homeRequester: FocusRequester,
) : () -> Unit {
    /**
     * The MutableState holders are stored rather than their values, so each call sees the active
     * and pre-settings sections as they are at that moment, not as they were when this object was
     * built.
     */
    override fun invoke(): Unit = restorePreviousSectionFocus(repository, scope, activeSection, sectionBeforeSettings, tabFocusMap, homeRequester)
}
