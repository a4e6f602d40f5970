/*
 * Draws the focusable cards and rows of the TV interface: a channel tile, a poster tile with
 * favorite, rank or rating badges, a resume tile with a progress bar, and a guide row for one
 * channel. Each composable keeps its own MutableInteractionSource and passes it to
 * tvFocusableClick, so the focus state read back from that source drives the scale effect, colors
 * and text weights. The channel, poster and guide composables also turn the moment focus is gained
 * into an onFocused callback through LaunchedEffect. Images load with Coil, and text fallbacks
 * stand in when a URL is null or empty.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.zenvato.streamtv.ui.theme.AccentBlue
import com.zenvato.streamtv.ui.theme.SurfaceDark
import com.zenvato.streamtv.ui.theme.SurfaceElevatedDark
import com.zenvato.streamtv.ui.theme.TextMutedDark
import com.zenvato.streamtv.ui.theme.TvTypography
import com.zenvato.streamtv.ui.theme.dpadFocusEffect
import com.zenvato.streamtv.ui.theme.tvFocusableClick
import kotlin.text.Regex
import kotlin.text.RegexOption

/**
 * Strips one prefix from the start of a poster title: either a segment between two pipes plus the
 * spaces after it, or "FR" followed by ":", "|" or "-", in any case. Both alternatives are
 * anchored with ^ and no MULTILINE option is set, so only one prefix at the very start is removed.
 * For example, "|FR| Le Film" becomes "Le Film" and "fr - Titre" becomes "Titre", while "|X| FR:
 * Titre" keeps "FR: Titre".
 */
private val TITLE_CLEAN_REGEX = Regex("^\\|.*?\\|\\s*|^FR\\s*[:|-]\\s*", RegexOption.IGNORE_CASE)
/**
 * Shared by every poster and built once at file level, so no new brush is allocated on
 * recomposition. Above 300 pixels from the top it stays transparent. From there it darkens toward
 * 65% black at the bottom of the box it fills.
 */
private val PosterVignetteBrush = Brush.verticalGradient(
    colors = listOf(Color.Transparent, Color.Black.copy(alpha = 0.65f)),
    startY = 300f
)

/**
 * Channel tile: an optional badge and favorite heart sit top left and the logo top right, with the
 * name, current program and next program at the bottom. The width and height parameters set the
 * tile size, and a null or empty badge hides the default "4K" label.
 */
@Composable
fun TvChannelCard(
    name: String,
    logoUrl: String?,
    currentProgram: String?,
    nextProgram: String? = null,
    isFavorite: Boolean = false,
    modifier: Modifier = Modifier,
    badge: String? = "4K",
    width: Dp = 200.dp,
    height: Dp = 125.dp,
    onFocused: (() -> Unit)? = null,
    onLongClick: (() -> Unit)? = null,
    onClick: () -> Unit
) {
    // The same source is read here for focus and handed to tvFocusableClick below, so isFocused
    // tracks the focus of this tile only; remember keeps it across recompositions.
    val source = remember { MutableInteractionSource() }
    val isFocused by source.collectIsFocusedAsState()

    // The effect restarts each time isFocused changes, but onFocused runs only on the change to
    // true, so losing focus calls nothing. The lambda called is the one from the composition in
    // which focus was gained.
    LaunchedEffect(isFocused) {
        if (isFocused) onFocused?.invoke()
    }

    // Order matters: clip comes before background so the fill gets rounded corners, and padding
    // comes after the click modifier so the 12.dp inset applies to the content and not to the
    // focus and click area.
    Box(
        modifier = modifier
            .width(width)
            .height(height)
            .dpadFocusEffect(
                isFocused = isFocused
            )
            .clip(RoundedCornerShape(10.dp))
            .background(if (isFocused) SurfaceElevatedDark else SurfaceDark)
            .tvFocusableClick(source, onLongClick, onClick)
            .padding(12.dp)
    ) {
        // SpaceBetween pins the badge and logo row to the top edge and the text block to the
        // bottom edge, whatever the tile height.
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The badge is hidden when null or empty, so a caller passes null to remove
                    // the default "4K".
                    if (!badge.isNullOrEmpty()) {
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(4.dp))
                                .background(Color(0xFF282E3F))
                                .padding(horizontal = 6.dp, vertical = 2.dp)
                        ) {
                            Text(
                                text = badge,
                                color = AccentBlue,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.Bold,
                                style = TvTypography.labelSmall
                            )
                        }
                    }
                    // The spacer is added only together with the heart, so a heart without a badge
                    // has no leading gap.
                    if (isFavorite) {
                        Spacer(modifier = Modifier.width(6.dp))
                        Icon(
                            imageVector = Icons.Default.Favorite,
                            contentDescription = "Favori",
                            modifier = Modifier.size(19.dp),
                            tint = Color(0xFFFF453A)
                        )
                    }
                }

                // No placeholder is drawn for a missing logo; the top row then holds only the
                // badge and heart.
                if (!logoUrl.isNullOrEmpty()) {
                    val context = LocalContext.current
                    // The request is rebuilt only when logoUrl changes. It asks Coil for an 88 by
                    // 88 pixel image, twice the 44 numeric value of the displayed size, with a 150
                    // ms crossfade.
                    val request = remember(logoUrl) {
                        ImageRequest.Builder(context)
                            .data(logoUrl)
                            .size(88, 88)
                            .crossfade(150)
                            .build()
                    }
                    AsyncImage(
                        model = request,
                        contentDescription = name,
                        modifier = Modifier.size(44.dp),
                        contentScale = ContentScale.Fit
                    )
                }
            }

            // The name is always shown; each program line appears only when its text is non-null
            // and non-empty, so a blank-but-non-empty string still renders as a lone prefix.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = name,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TvTypography.bodyLarge
                )
                // The "▶" prefix marks the current program and the "›" prefix below marks the next
                // one.
                if (!currentProgram.isNullOrEmpty()) {
                    Text(
                        text = "▶ $currentProgram",
                        color = Color.White.copy(alpha = 0.9f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TvTypography.labelSmall
                    )
                }
                if (!nextProgram.isNullOrEmpty()) {
                    Text(
                        text = "› $nextProgram",
                        color = TextMutedDark,
                        fontSize = 10.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = TvTypography.labelSmall
                    )
                }
            }
        }
    }
}

/**
 * Poster tile with the cleaned title under it. A non-null number shows a rank badge top right and
 * takes precedence over the rating badge in that corner. A favorite flag adds a bordered heart top
 * left. Without an image URL, the first two letters of the cleaned title stand in for the artwork.
 */
@Composable
fun TvPosterCard(
    title: String,
    imageUrl: String?,
    rating: String? = null,
    number: Int? = null,
    isFavorite: Boolean = false,
    width: Dp = 152.dp,
    height: Dp = 225.dp,
    modifier: Modifier = Modifier,
    onFocused: () -> Unit = {},
    onLongClick: (() -> Unit)? = null,
    onClick: () -> Unit
) {
    val source = remember { MutableInteractionSource() }
    val isFocused by source.collectIsFocusedAsState()

    LaunchedEffect(isFocused) {
        if (isFocused) onFocused()
    }

    // A rating is shown only if, after trimming, it is not empty, "0" or "0.0", and it is cut to
    // three characters, so "7.85" is shown as "7.8". Any other value, such as "0.00", passes
    // through.
    val ratingText = remember(rating) {
        rating?.trim()
            ?.takeIf { it.isNotEmpty() && it != "0" && it != "0.0" }
            ?.take(3)
    }
    // Cached per title so the regex runs only when the title changes; the result feeds the
    // placeholder, the content description and the caption.
    val cleanTitle = remember(title) {
        title
            .replace(TITLE_CLEAN_REGEX, "")
            .trim()
    }

    val context = LocalContext.current
    // Null means no image, which selects the initials placeholder below. The URL is used as both
    // the memory and disk cache key. The request asks for 304 by 450 pixels, twice the 152 by 225
    // default size, and turns crossfade off. It is keyed only on imageUrl, so a change of context
    // alone does not rebuild it.
    val request = remember(imageUrl) {
        if (!imageUrl.isNullOrEmpty()) {
            ImageRequest.Builder(context)
                .data(imageUrl)
                .memoryCacheKey(imageUrl)
                .diskCacheKey(imageUrl)
                .size(304, 450)
                .crossfade(false)
                .build()
        } else {
            null
        }
    }

    // The outer column has a fixed width so the caption ellipsizes at the poster width; the
    // caller's modifier applies to the poster box, not to this column.
    Column(
        modifier = Modifier.width(width),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The focus effect here uses a 1.05 scale factor, unlike the channel and resume cards,
        // which rely on the default of dpadFocusEffect.
        Box(
            modifier = modifier
                .width(width)
                .height(height)
                .dpadFocusEffect(
                    isFocused = isFocused,
                    scaleFactor = 1.05f
                )
                .clip(RoundedCornerShape(12.dp))
                .background(SurfaceDark)
                .tvFocusableClick(source, onLongClick, onClick)
        ) {
            // ContentScale.Crop fills the whole 152 by 225 frame and cuts off any overflow instead
            // of letterboxing.
            if (request != null) {
                AsyncImage(
                    model = request,
                    contentDescription = cleanTitle,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            } else {
                // Initials placeholder when there is no image
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(SurfaceElevatedDark),
                    contentAlignment = Alignment.Center
                ) {
                     // An empty cleaned title gives an empty placeholder; "le film" gives "LE".
                     Text(
                         text = cleanTitle.take(2).uppercase(), 
                         color = AccentBlue, 
                         fontWeight = FontWeight.Bold
                     )
                }
            }

            // Drawn after the image so it darkens its lower part, and before the badges so they
            // stay on top of it.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(PosterVignetteBrush)
            )

            // The heart badge is clipped and bordered with the same 8.dp corner shape so the red
            // outline follows the rounded background.
            if (isFavorite) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(6.dp)
                        .clip(RoundedCornerShape(8.dp))
                        .background(Color(0xE612141C))
                        .border(1.5.dp, Color(0xFFFF453A), RoundedCornerShape(8.dp))
                        .padding(horizontal = 7.dp, vertical = 5.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = Icons.Default.Favorite,
                        contentDescription = "Favori",
                        modifier = Modifier.size(20.dp),
                        tint = Color(0xFFFF453A)
                    )
                }
            }

            // Only the top-right and bottom-left corners are rounded; the top-right radius of
            // 10.dp is smaller than the card's 12.dp.
            if (number != null) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .width(46.dp)
                        .height(54.dp)
                        .clip(RoundedCornerShape(topStart = 0.dp, topEnd = 10.dp, bottomEnd = 0.dp, bottomStart = 12.dp))
                        .background(Color(0x99262B38))
                        .border(1.dp, Color(0x44FFFFFF), RoundedCornerShape(topStart = 0.dp, topEnd = 10.dp, bottomEnd = 0.dp, bottomStart = 12.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = number.toString(),
                        color = Color.White,
                        fontSize = 26.sp,
                        fontWeight = FontWeight.Black
                    )
                }
            } else if (ratingText != null) {
                Row(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(6.dp)
                        .clip(RoundedCornerShape(6.dp))
                        .background(Color(0xCC12141C))
                        .padding(horizontal = 6.dp, vertical = 3.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "★",
                        color = Color(0xFFF5A623),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Black
                    )
                    Spacer(Modifier.width(3.dp))
                    Text(
                        text = ratingText,
                        color = Color.White,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }

        // The caption switches to full white and bold while the poster is focused and falls back
        // to 80% white and medium weight otherwise.
        Spacer(Modifier.height(7.dp))
        Text(
            text = cleanTitle,
            color = if (isFocused) Color.White else Color(0xCCFFFFFF),
            fontSize = 12.sp,
            fontWeight = if (isFocused) FontWeight.Bold else FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Continue-watching tile with a remaining-time label at the bottom left and a progress bar along
 * the bottom edge. This tile has no onFocused callback, so focus only drives the visual effect.
 */
@Composable
fun TvResumeCard(
    title: String,
    subtitle: String,
    remainingText: String,
    imageUrl: String?,
    progress: Float,
    width: Dp = 240.dp,
    height: Dp = 145.dp,
    modifier: Modifier = Modifier,
    onLongClick: (() -> Unit)? = null,
    onClick: () -> Unit
) {
    val source = remember { MutableInteractionSource() }
    val isFocused by source.collectIsFocusedAsState()

    // The column fixes the width, and the caller's modifier goes on the image box with
    // fillMaxWidth, so the box takes the column width.
    Column(modifier = Modifier.width(width)) {
        Box(
            modifier = modifier
                .fillMaxWidth()
                .height(height)
                .dpadFocusEffect(
                    isFocused = isFocused
                )
                .clip(RoundedCornerShape(10.dp))
                .background(SurfaceDark)
                .tvFocusableClick(source, onLongClick, onClick)
        ) {
            // The URL string goes straight to Coil with no explicit size or cache keys, unlike the
            // poster request. A missing URL leaves a plain elevated surface with no initials.
            if (!imageUrl.isNullOrEmpty()) {
                AsyncImage(
                    model = imageUrl,
                    contentDescription = title,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            } else {
                Box(modifier = Modifier.fillMaxSize().background(SurfaceElevatedDark))
            }

            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(8.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color.Black.copy(alpha = 0.7f))
                    .padding(horizontal = 6.dp, vertical = 2.dp)
            ) {
                Text(text = remainingText, color = Color.White, fontSize = 10.sp, style = TvTypography.labelSmall)
            }

            // The progress value is passed as given, with no clamping here. The bar is drawn after
            // the label, so it sits above it at the bottom.
            LinearProgressIndicator(
                progress = { progress },
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .height(3.dp),
                color = AccentBlue,
                trackColor = Color.White.copy(alpha = 0.3f)
            )
        }
        Spacer(Modifier.height(6.dp))
        Text(
            text = title,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TvTypography.bodyLarge
        )
        Text(
            text = subtitle,
            color = TextMutedDark,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TvTypography.labelSmall
        )
    }
}

/**
 * One guide row per channel: logo or name fallback, name with an optional favorite star and 4K
 * badge, current and next program, and a progress bar for the current program. Focus takes
 * precedence over highlight for the border width, border color and background color.
 */
@Composable
fun TvEpgChannelRow(
    name: String,
    logoUrl: String?,
    currentProgram: String?,
    description: String?,
    progress: Float,
    nextProgram: String?,
    isHighlighted: Boolean = false,
    isFavorite: Boolean = false,
    onLongClick: (() -> Unit)? = null,
    onFocused: () -> Unit = {},
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val source = remember { MutableInteractionSource() }
    val isFocused by source.collectIsFocusedAsState()

    LaunchedEffect(isFocused) {
        if (isFocused) onFocused()
    }

    // For example, a highlighted row gets a 1.5.dp border until it gains focus, and then 2.dp;
    // with neither state it gets 1.dp.
    val borderWidth = when {
        isFocused -> 2.dp
        isHighlighted -> 1.5.dp
        else -> 1.dp
    }
    val borderColor = when {
        isFocused -> AccentBlue
        isHighlighted -> AccentBlue.copy(alpha = 0.7f)
        else -> Color(0x18FFFFFF)
    }
    val backgroundColor = when {
        isFocused -> Color(0xFF22283A)
        isHighlighted -> AccentBlue.copy(alpha = 0.22f)
        else -> Color(0x1C1C24)
    }

    // The border is drawn after clip and background with the same 14.dp shape, so it outlines the
    // rounded fill. The fixed height of 86.dp holds the name, two program lines and the bar.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(86.dp)
            .dpadFocusEffect(
                isFocused = isFocused,
                scaleFactor = 1.03f
            )
            .clip(RoundedCornerShape(14.dp))
            .background(backgroundColor)
            .border(borderWidth, borderColor, RoundedCornerShape(14.dp))
            .tvFocusableClick(source, onLongClick, onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Channel Logo Box
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(Color(0xFF282E3F)),
            contentAlignment = Alignment.Center
        ) {
            // A 44.dp logo with 4.dp padding sits centered in a 48.dp rounded box.
            if (!logoUrl.isNullOrEmpty()) {
                AsyncImage(
                    model = logoUrl,
                    contentDescription = name,
                    modifier = Modifier
                        .size(44.dp)
                        .padding(4.dp),
                    contentScale = ContentScale.Fit
                )
            } else {
                // Without a logo, the first three characters of the name are trimmed, so "M6
                // Boutique" shows "M6".
                Text(
                    text = name.take(3).trim(),
                    color = AccentBlue,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold
                )
            }
        }

        Spacer(modifier = Modifier.width(12.dp))

        // Text Info
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (isFavorite) {
                    Text(
                        text = "★ ",
                        color = Color(0xFFF5C518),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Black
                    )
                }
                // weight(1f, fill = false) lets a long name shrink and ellipsize so the 4K badge
                // after it stays visible, while a short name keeps its natural width.
                Text(
                    text = name,
                    modifier = Modifier.weight(1f, fill = false),
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TvTypography.bodyLarge
                )
                // The badge is derived from the name and not from a parameter: "Canal UHD" or
                // "france 4k" both show "4K".
                if (name.contains("4K", ignoreCase = true) || name.contains("UHD", ignoreCase = true)) {
                    Spacer(modifier = Modifier.width(6.dp))
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .background(AccentBlue.copy(alpha = 0.25f))
                            .padding(horizontal = 5.dp, vertical = 1.dp)
                    ) {
                        Text(
                            text = "4K",
                            color = AccentBlue,
                            fontSize = 9.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }
            
            Spacer(modifier = Modifier.height(2.dp))
            
            // A null or blank current program reads as "En cours : Direct".
            val currentText = "En cours : ${currentProgram?.ifBlank { "Direct" } ?: "Direct"}"
            Text(
                text = currentText,
                color = if (isFocused) Color.White else Color(0xDDFFFFFF),
                fontSize = 11.sp,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TvTypography.bodySmall
            )
            
            // Unlike the channel card, blank text also hides this line, so a string of spaces
            // shows nothing.
            if (!nextProgram.isNullOrBlank()) {
                Text(
                    text = "Suivant : $nextProgram",
                    color = if (isFocused) Color(0xCCFFFFFF) else TextMutedDark,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TvTypography.bodySmall
                )
            }
            
            // Progress is clamped before drawing, so 1.4 shows a full bar and -0.2 an empty one.
            Spacer(modifier = Modifier.height(4.dp))
            
            // Mini progress bar
            LinearProgressIndicator(
                progress = { progress.coerceIn(0f, 1f) },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(3.dp)
                    .clip(RoundedCornerShape(2.dp)),
                color = AccentBlue,
                trackColor = Color(0x33FFFFFF)
            )
        }
    }
}
