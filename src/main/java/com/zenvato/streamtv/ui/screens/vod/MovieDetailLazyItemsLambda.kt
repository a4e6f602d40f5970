/*
 * Wraps the lambda that fills the movie detail list. The constructor captures the texts, flags,
 * focus requesters, repository, movie, click handler, toast state, coroutine scope, context and
 * three states. invoke hands all of them, plus the LazyListScope it receives, to
 * movieDetailLazyItems in one call and adds no logic of its own.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.ui.focus.FocusRequester

/**
 * The fields follow the same order as the arguments in the call in invoke, so adding or reordering
 * one means changing both places.
 */
class MovieDetailLazyItemsLambda(
    private val text0: String,
    private val text1: String,
    private val text2: String,
    private val text3: String,
    private val text4: String,
    private val text5: String,
    private val text6: String,
    private val text7: String,
    private val text8: String,
    private val flag: Boolean,
    private val size: Float,
    private val focusRequester: FocusRequester,
    private val repository: com.zenvato.streamtv.data.repository.PlaylistRepository,
    private val movie: com.zenvato.streamtv.data.model.VodMovie,
    private val onClick: (String, String) -> Unit,
    private val trailerToast: androidx.compose.runtime.MutableState<String?>,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val context: android.content.Context,
    private val text9: String,
    private val flag1: Boolean,
    private val focusRequester1: FocusRequester,
    private val flag2: Boolean,
    private val stateA: androidx.compose.runtime.MutableState<*>,
    private val stateB: androidx.compose.runtime.MutableState<*>,
    private val stateC: androidx.compose.runtime.State<*>,
) : Function1<androidx.compose.foundation.lazy.LazyListScope, Unit> {
    override fun invoke(p1: androidx.compose.foundation.lazy.LazyListScope) = movieDetailLazyItems(text0, text1, text2, text3, text4, text5, text6, text7, text8, flag, size, focusRequester, repository, movie, onClick, trailerToast, scope, context, text9, flag1, focusRequester1, flag2, stateA, stateB, stateC, p1)
}
