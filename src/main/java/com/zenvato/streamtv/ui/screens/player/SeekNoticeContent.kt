/*
 * Draws the seek notice text inside a rounded panel with an accent-colored border, as content for
 * an animated visibility block. The text is read from the shared nullable seekNotice state through
 * readSeekNotice. The scope parameter is not used.
 */
package com.zenvato.streamtv.ui.screens.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import com.zenvato.streamtv.ui.theme.AccentBlue
import com.zenvato.streamtv.ui.theme.TvTypography

/**
 * Named content lambda for the seek notice [AnimatedVisibility]: a rounded, bordered
 * box showing the current seek notice text.
 */

internal class SeekNoticeContent(

    private val seekNotice: MutableState<String?>,

) {

    /**
     * Called as a function with the visibility scope, matching the content lambda signature.
     */
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {

        // Clip and border share the same 16dp shape so the background corners and outline line up.
        // Padding comes last, insetting the text inside the border.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(16.dp))
                .background(Color(0xDD10131A))
                .border(1.5.dp, AccentBlue, RoundedCornerShape(16.dp))
                .padding(horizontal = 26.dp, vertical = 14.dp),
            contentAlignment = Alignment.TopStart,
        ) {

            // A null notice renders as an empty string, so the padded panel still lays out.
            Text(
                text = readSeekNotice(seekNotice).orEmpty(),

                color = Color.White,

                fontWeight = FontWeight.Bold,
                style = TvTypography.titleLarge,
            )
        }
    }
}
