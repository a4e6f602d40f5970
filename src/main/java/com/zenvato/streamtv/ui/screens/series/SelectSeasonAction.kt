/*
 * Stores this season's key in the shared state when invoked, making it the selected season.
 */
package com.zenvato.streamtv.ui.screens.series

import androidx.compose.runtime.MutableState

internal class SelectSeasonAction(
    private val seasonKey: String,
    private val selectedSeasonKey: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        selectedSeasonKey.value = seasonKey
    }
}
