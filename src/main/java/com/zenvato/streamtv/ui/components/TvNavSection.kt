/*
 * Defines five fixed enum values, whose ordinals follow declaration order from HOME to SETTINGS.
 */
package com.zenvato.streamtv.ui.components

enum class TvNavSection { HOME, LIVE, MOVIES, SERIES, SETTINGS }
