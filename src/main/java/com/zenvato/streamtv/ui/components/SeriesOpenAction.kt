/*
 * Click action for one series: it hides the soft keyboard through the Compose controller and
 * through InputMethodManager, skipping either when null, and only then hands the series to
 * onOpenSeriesDetail.
 */
package com.zenvato.streamtv.ui.components

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.zenvato.streamtv.data.model.SeriesItem

private class SeriesOpenAction(
    private val keyboardController: SoftwareKeyboardController?,
    private val imm: InputMethodManager?,
    private val view: View,
    private val onOpenSeriesDetail: (SeriesItem) -> Unit,
    private val series: SeriesItem,
) : Function0<Unit> {
    override fun invoke() {
        keyboardController?.hide()
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
        onOpenSeriesDetail(series)
    }
}
