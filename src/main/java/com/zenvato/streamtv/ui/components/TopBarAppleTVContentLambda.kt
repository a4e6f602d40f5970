/*
 * Holds every argument of one topBarAppleTVContent call so that the call can be run again later as
 * a (Composer, Int) function. Invoking it passes all stored values back unchanged, together with
 * the composer and the int it receives.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.vector.ImageVector

private class TopBarAppleTVContentLambda(
    private val icon: ImageVector,
    private val label: String,
    private val selected: Boolean,
    private val focusRequester: FocusRequester,
    private val modifier: Modifier,
    private val isFavorite: Boolean,
    private val firstRequester: FocusRequester,
    private val secondRequester: FocusRequester,
    private val thirdRequester: FocusRequester,
    private val fourthRequester: FocusRequester,
    private val onClick: () -> Unit,
    private val onDownToContent: () -> Unit,
    private val index: Int,
    private val changed: Int,
    private val changed1: Int
) : Function2<Composer, Int, Unit> {
    /**
     * p1 goes in as composer and p2 as xiChanged, while the stored changed and changed1 values are
     * passed as they are.
     */
    override fun invoke(p1: Composer, p2: Int) {
        topBarAppleTVContent(
            icon = icon,
            label = label,
            selected = selected,
            focusRequester = focusRequester,
            modifier = modifier,
            isFavorite = isFavorite,
            firstRequester = firstRequester,
            secondRequester = secondRequester,
            thirdRequester = thirdRequester,
            fourthRequester = fourthRequester,
            onClick = onClick,
            onDownToContent = onDownToContent,
            index = index,
            changed = changed,
            changed1 = changed1,
            composer = p1,
            xiChanged = p2
        )
    }
}
