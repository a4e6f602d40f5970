/*
 * Wraps the shared poster card for catalogue grids and rails, sizing it as a 152×225 dp poster or
 * a 260×146 dp landscape tile. The subtitle goes into the card's rating slot and is omitted when
 * blank, and an optional focus requester is attached.
 */
package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import com.zenvato.streamtv.ui.components.TvPosterCard

/**
 * Catalogue card of the movie grid and rails: a poster (or a landscape tile) with its title and
 * subtitle. Left on the D-pad reports onLeftEdge (the caller decides whether that opens the drawer)
 * and still moves focus as usual.
 */
@Composable
fun MetroMediaCard(
    title: String,
    subtitle: String,
    imageUrl: String?,
    isPoster: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onLeftEdge: () -> Unit,
    onFocused: () -> Unit,
    customFocusRequester: FocusRequester? = null
) {
    TvPosterCard(
        title = title,
        imageUrl = imageUrl,
        rating = subtitle.ifBlank { null },
        width = if (isPoster) 152.dp else 260.dp,
        height = if (isPoster) 225.dp else 146.dp,
        modifier = Modifier
            .then(if (customFocusRequester != null) Modifier.focusRequester(customFocusRequester) else Modifier)
            .onPreviewKeyEvent {
                // Fires on every left key-down, wherever the card sits in its row; held keys
                // repeat key-downs, so onLeftEdge can run several times. Returning false lets the
                // event continue to normal focus movement.
                if (it.type == KeyEventType.KeyDown && it.key == Key.DirectionLeft) onLeftEdge()
                false
            },
        onFocused = onFocused,
        onLongClick = onLongClick,
        onClick = onClick
    )
}
