/*
 * Draws a fixed-height TV hero banner as a stack of layers: a poster or a flat fill, two darkening
 * gradients over it, an optional category pill at the top end, and a bottom-start column holding
 * the title, metadata pills, description and the primary button. Layers are drawn in declaration
 * order, so the text always sits over both gradients. The title is stripped of one leading tag
 * before it is shown. D-pad Up, Down and Left on the button go to optional callbacks, and each key
 * is consumed only when its callback exists. HeroGlassPill draws each icon-and-text metadata pill.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CalendarToday
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.zenvato.streamtv.ui.theme.AccentBlue
import com.zenvato.streamtv.ui.theme.TextPrimaryDark
import com.zenvato.streamtv.ui.theme.TvTypography

/**
 * TvHeroBanner — hero banner with a background poster, darkening gradients,
 * an optional category pill, title, metadata pills, description and a play button.
 */
@Composable
fun TvHeroBanner(
    title: String,
    subtitle: String,
    imageUrl: String?,
    onPlayClick: () -> Unit,
    modifier: Modifier = Modifier,
    category: String? = null,
    onOpenCategories: (() -> Unit)? = null,
    onUpToHeader: (() -> Unit)? = null,
    onDownToContent: (() -> Unit)? = null,
    focusRequester: FocusRequester? = null,
    // Metadata fields
    rating: String = "8.4",
    year: String = "2026",
    genres: String = "Action, Drame, Cinéma 4K",
    description: String = "Découvrez cette sélection en ultra haute définition avec piste audio originale et version française intégrale."
) {
    // Removes one prefix at the very start, ignoring case: either a pipe-delimited tag plus its
    // trailing spaces, or FR followed by a colon, pipe or dash. For example, "|FR| Dune" and "fr -
    // Dune" both become "Dune". Because both alternatives are anchored with ^ and the tag match is
    // lazy, "|FR| |4K| Dune" becomes "|4K| Dune". This runs again on every recomposition.
    val cleanTitle = title.replace(Regex("^\\|.*?\\|\\s*|^FR\\s*[:|-]\\s*", RegexOption.IGNORE_CASE), "").trim()

    // The clip to rounded corners covers every child, so the poster and both gradients share the
    // same rounded outline; the 340dp height is fixed whatever the content.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(340.dp)
            .clip(RoundedCornerShape(20.dp))
    ) {
        // 1. Background poster
        if (imageUrl != null && imageUrl.isNotEmpty()) {
            val context = LocalContext.current
            // Keyed on imageUrl, so the request is rebuilt only when the URL changes and not on
            // every recomposition; decoding at 960x540 keeps bitmap memory below full poster
            // resolution.
            val imageRequest = remember(imageUrl) {
                ImageRequest.Builder(context)
                    .data(imageUrl)
                    .size(960, 540) // Decode at a reduced size
                    .crossfade(false)
                    .build()
            }
            // Crop scales the poster to cover the whole banner, so edges can be cut off when the
            // aspect ratio differs.
            AsyncImage(
                model = imageRequest,
                contentDescription = cleanTitle,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
        } else {
            // Used when imageUrl is null or empty, so the gradients and white text still sit on a
            // dark surface.
            Box(Modifier.fillMaxSize().background(Color(0xFF141926)))
        }

        // 2. Horizontal gradient: darkest on the left, clearing to the right
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.horizontalGradient(
                        colors = listOf(
                            Color(0xF2080A0F),
                            Color(0xCC080A0F),
                            Color(0x44080A0F),
                            Color.Transparent
                        ),
                        startX = 0f,
                        endX = 1250f
                    )
                )
        )
        
        // 3. Vertical gradient darkening toward the bottom
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            Color.Transparent,
                            Color(0xB8080A0F),
                            Color(0xF5080A0F)
                        ),
                        startY = 120f
                    )
                )
        )

        // 4. Category breadcrumb pill at Top Right
        if (category != null) {
            // Shown for any non-null category, even an empty one. The outer padding sets the
            // margin from the banner edge, and the padding after the border sets the inner
            // spacing.
            Row(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(18.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color(0xAA141722))
                    .border(1.dp, Color(0x28FFFFFF), RoundedCornerShape(20.dp))
                    .padding(horizontal = 14.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Only the label is tied to category; whether Left actually does anything depends
                // on onOpenCategories, which is checked separately.
                Text(
                    text = "◄  Catégories • $category",
                    color = AccentBlue,
                    fontWeight = FontWeight.Bold,
                    style = TvTypography.labelMedium
                )
            }
        }

        // 5. MAIN ASYMMETRIC LEFT CONTENT ALIGNMENT
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth(0.72f)
                .padding(start = 32.dp, top = 20.dp, end = 32.dp, bottom = 24.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Main Title
            Text(
                text = cleanTitle,
                color = TextPrimaryDark,
                fontSize = 36.sp,
                fontWeight = FontWeight.Black,
                lineHeight = 44.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // Fixed spacers give the vertical rhythm of the column: 10dp under the title and
            // pills, then 14dp before the controls.
            Spacer(Modifier.height(10.dp))

            // Pills Row: Rating, Year, Genres
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The rating is appended as-is with no parsing, so the default "8.4" is shown as
                // "8.4 / 10".
                HeroGlassPill(Icons.Default.Star, Color(0xFFF5A623), "$rating / 10", Color(0xFFF5A623))
                HeroGlassPill(Icons.Default.CalendarToday, Color(0xCCFFFFFF), year, Color.White)
                // When category is set it replaces genres here, so the genres string is not shown
                // anywhere in that case.
                HeroGlassPill(Icons.Default.Movie, Color(0xCCFFFFFF), category ?: genres, Color.White)
            }

            Spacer(Modifier.height(10.dp))

            // Description text (short 2-line desc)
            Text(
                text = description,
                color = Color(0xE0FFFFFF),
                fontSize = 13.sp,
                lineHeight = 18.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )

            Spacer(Modifier.height(14.dp))

            // Primary controls row
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The focus requester is attached only when the caller passes one; without it, the
                // caller cannot move focus to this button.
                TvButton(
                    text = "Fiche & Lecture",
                    onClick = onPlayClick,
                    variant = TvButtonVariant.PRIMARY,
                    modifier = Modifier
                        .then(if (focusRequester != null) Modifier.focusRequester(focusRequester) else Modifier)
                        .onPreviewKeyEvent { event ->
                            if (event.type == KeyEventType.KeyDown) {
                                // The result of the when is the handler's return value: true
                                // consumes the key, false lets the usual focus search handle it.
                                // Only KeyDown is looked at, and every KeyUp passes through.
                                when (event.key) {
                                    // Calls the callback if there is one and reports whether it
                                    // existed. With onUpToHeader null, Up returns false and focus
                                    // moves in the default way.
                                    Key.DirectionUp -> {
                                        onUpToHeader?.invoke()
                                        onUpToHeader != null
                                    }
                                    // Same pattern as Up: Down is consumed only when
                                    // onDownToContent is provided.
                                    Key.DirectionDown -> {
                                        onDownToContent?.invoke()
                                        onDownToContent != null
                                    }
                                    // Left is consumed only when onOpenCategories is set;
                                    // otherwise focus can move left normally.
                                    Key.DirectionLeft -> {
                                        onOpenCategories?.invoke()
                                        onOpenCategories != null
                                    }
                                    else -> false
                                }
                            } else false
                        }
                )
                
                // This gap separates the button from the dots.
                Spacer(Modifier.width(20.dp))
                
                // Decorative page indicator dots
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The dots are fixed and tied to no state: the first is larger and opaque, and
                    // the rest fade by size and alpha.
                    Box(Modifier.size(8.dp).clip(CircleShape).background(Color.White))
                    Box(Modifier.size(7.dp).clip(CircleShape).background(Color.White.copy(alpha = 0.35f)))
                    Box(Modifier.size(7.dp).clip(CircleShape).background(Color.White.copy(alpha = 0.35f)))
                    Box(Modifier.size(6.dp).clip(CircleShape).background(Color.White.copy(alpha = 0.25f)))
                }
            }
        }
    }
}

/**
 * A rounded translucent chip with a small icon and a single line of text, used for the rating,
 * year and genre pills.
 */
@Composable
fun HeroGlassPill(
    icon: ImageVector,
    iconTint: Color,
    text: String,
    textColor: Color
) {
    // Clip comes before background so the fill is rounded. The border uses the same 18dp shape,
    // and the last padding spaces the content inside that border.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(18.dp))
            .background(Color(0x991C2029))
            .border(1.dp, Color(0x28FFFFFF), RoundedCornerShape(18.dp))
            .padding(horizontal = 12.dp, vertical = 5.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The content description is null because the text next to it carries the meaning.
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = iconTint
        )
        // A fixed 6dp gap separates the icon from the label.
        Spacer(Modifier.width(6.dp))
        // The text is limited to one line; the ellipsis appears only when the parent row limits
        // the pill's width.
        Text(
            text = text,
            color = textColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
