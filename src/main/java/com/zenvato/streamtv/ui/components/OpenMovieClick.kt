/*
 * Click handler for a movie card. It hides the soft keyboard through both the Compose controller
 * and the InputMethodManager, using the view's window token, and then passes the captured movie to
 * onOpenMovieDetail.
 */
package com.zenvato.streamtv.ui.components

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.zenvato.streamtv.data.model.VodMovie

private class OpenMovieClick(
    private val keyboardController: SoftwareKeyboardController?,
    private val imm: InputMethodManager?,
    private val view: View,
    private val onOpenMovieDetail: (VodMovie) -> Unit,
    private val movie: VodMovie,
) : () -> Unit {

    override fun invoke() {
        keyboardController?.hide()
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
        onOpenMovieDetail.invoke(movie)
    }
}
