/*
 * Assigns the given series to the shared hero state after a 350 ms delay, inside the calling
 * coroutine.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.runtime.MutableState

import com.zenvato.streamtv.data.model.SeriesItem

import kotlinx.coroutines.delay

internal suspend fun delayedHeroSeriesUpdate(series: SeriesItem, heroSeries: MutableState<SeriesItem?>) {
    delay(350)
    heroSeries.value = series
}
