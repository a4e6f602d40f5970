/*
 * Lays out a single-line text rotated by -90 degrees so that its parent sees a box with width and
 * height swapped.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layout
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.TextUnit
import androidx.tv.material3.Text

/** One line of text turned a quarter to the left, laid out as tall as the text is long. */
@Composable
fun VerticalRotatedText(
    text: String,
    color: Color,
    fontSize: TextUnit,
    fontWeight: FontWeight? = null,
    modifier: Modifier = Modifier
) {
    Text(
        text = text,
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        maxLines = 1,
        modifier = modifier
            .layout { measurable, _ ->
                val placeable = measurable.measure(Constraints())
                // Measuring with empty Constraints ignores the parent's limits, so the single line
                // is never cut before it is turned.
                layout(placeable.height, placeable.width) {
                    // Centres the unrotated text in the swapped box before rotate turns it about
                    // its centre: text 100 px wide and 20 tall gets a 20×100 box and is placed at
                    // (-40, 40), putting both centres at (10, 50).
                    placeable.place((placeable.height - placeable.width) / 2, (placeable.width - placeable.height) / 2)
                }
            }
            .rotate(-90f)
    )
}
