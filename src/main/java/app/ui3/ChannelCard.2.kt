/*
 * Jetpack Compose cards for a TV browsing screen: a landscape media tile, a live-channel list row,
 * a poster tile and a resume tile. Each remembers its own MutableInteractionSource, collects focus
 * from it and hands it to tvClickable. That focus flag drives scale, glow, colours and text
 * styles. Three of the four also fire an onFocus callback whenever focus is gained. The file-level
 * prefix regex and scrim brush are used only by PosterCard.
 */
package app.ui3

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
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
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import app.channels.ChannelLookup
import app.effects.focusGlow
import app.theme.AppTypography
import app.theme.LiquidTokens
import app.theme.PerfMode
import app.tv.tvClickable
import app.tv.tvFocusScale
import coil.compose.AsyncImage
import coil.request.ImageRequest

/**
 * Strips one category prefix, only at the very start of the title: either a "|…|" tag plus
 * trailing spaces, or "FR" followed by ":", "|" or "-". For example, "|EN| Dune" becomes "Dune"
 * and "FR - Dune" becomes "Dune". Because both alternatives are anchored with ^, a second prefix
 * left after the first match is kept.
 */
private val titlePrefixRegex = Regex("^\\|.*?\\|\\s*|^FR\\s*[:|-]\\s*")

// Dégradé sombre posé sur les affiches
private val posterScrim = Brush.verticalGradient(
    listOf(Color.Transparent, Color.Black.copy(alpha = 0.65f)),
    startY = 300f,
)

// ══════════════════════════════════════════════════════════════════════════════
// MediaCard — card premium unifiée
// ══════════════════════════════════════════════════════════════════════════════

@Composable
fun MediaCard(
    name: String,
    imageUrl: String?,
    subtitle: String?,
    detail: String? = null,
    isFavorite: Boolean = false,
    modifier: Modifier,
    label: String? = "4K",
    width: Dp = 200.dp,
    height: Dp = 125.dp,
    onFocus: (() -> Unit)? = null,
    onSecond: (() -> Unit)? = null,
    onClick: () -> Unit,
) {
    // The focus state of this card comes from this source. It is passed only to tvClickable below,
    // so the card's focus look depends on that modifier reporting focus through it.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Keyed on isFocused, so onFocus runs once each time the card goes from unfocused to focused,
    // not on every recomposition. Losing focus does nothing.
    LaunchedEffect(isFocused) {
        if (isFocused) onFocus?.invoke()
    }

    // Logo trouvé dans l'index des chaînes (clé exacte, sinon préfixe commun), sinon l'image fournie
    val logoUrl = remember(name, imageUrl) {
        val key = ChannelLookup.normalize(name)
        val resolved = if (key.isNotEmpty()) {
            // The exact normalized key is tried first. Otherwise the first map entry whose key has
            // at least 3 characters and is a prefix of the name, or has the name as its prefix, is
            // used; for example "abc" matches "abcplus". When several entries qualify, the map's
            // iteration order decides which one wins.
            val id = ChannelLookup.idsByName[key]
                ?: ChannelLookup.idsByName.entries.firstOrNull { (known, _) ->
                    known.length >= 3 && (key.startsWith(known) || known.startsWith(key))
                }?.value
            // A logo counts only if the id has an entry and the URL starts with "http", which
            // covers https too. Any other value falls through to imageUrl.
            id?.let { ChannelLookup.logosById[it] }?.takeIf { it.startsWith("http") }
        } else {
            null
        }
        // The lookup reruns only when name or imageUrl changes, not when the channel index changes
        // later. A null or empty result selects the no-logo layout below.
        resolved ?: imageUrl
    }

    // tvFocusScale is applied before clip, so scaling acts on the whole clipped box. clip comes
    // before focusGlow and background, so everything they and the children draw is bounded by the
    // 10.dp rounded shape.
    Box(
        modifier = modifier
            .width(width)
            .height(height)
            .tvFocusScale(isFocused)
            .clip(LiquidTokens.shape(10.dp))
            .focusGlow(10.dp, isFocused)
            .background(
                if (!logoUrl.isNullOrEmpty()) {
                    // A card with a logo gets a fixed gradient whatever its focus state. Only the
                    // logo-less card changes its background with focus.
                    Brush.verticalGradient(listOf(Color(0xFFD5DFEC), Color(0xFF9FB0C4)))
                } else {
                    // Both colour stops are the same token, so this is a flat fill expressed as a
                    // Brush, which keeps both branches of the if the same type.
                    Brush.verticalGradient(
                        listOf(
                            if (isFocused) LiquidTokens.SurfaceRaised else LiquidTokens.Surface,
                            if (isFocused) LiquidTokens.SurfaceRaised else LiquidTokens.Surface,
                        )
                    )
                }
            )
            .tvClickable(interactionSource, onSecond, onClick),
    ) {
        // Layers are drawn in declaration order: a radial shade, then the logo, then the bottom
        // text overlay, then the badges and text Column.
        if (!logoUrl.isNullOrEmpty()) {
            val ctx = LocalContext.current
            val request = remember(logoUrl) {
                // The request is rebuilt only when logoUrl changes. It asks for a decode of at
                // most 400×240 px and a 150 ms crossfade.
                ImageRequest.Builder(ctx).data(logoUrl).size(400, 240).crossfade(150).build()
            }
            // The bottom padding of 24.dp keeps the radial shade centred above the text area
            // rather than on the full card.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(bottom = 24.dp)
                    .background(
                        Brush.radialGradient(
                            listOf(Color(0x55121826), Color(0x28121826), Color.Transparent)
                        )
                    ),
            )
            // The bottom inset of 36.dp is larger than the top inset of 14.dp so that the
            // Fit-scaled logo stays above the name and subtitle lines drawn at the bottom.
            AsyncImage(
                model = request,
                contentDescription = name,
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 18.dp, top = 14.dp, end = 18.dp, bottom = 36.dp),
                contentScale = ContentScale.Fit,
            )
        }

        // Overlay sombre en bas pour texte lisible
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        0f to Color.Transparent,
                        0.52f to Color.Transparent,
                        1f to Color(0xE6080B12),
                    )
                ),
        )

        // SpaceBetween pins the badge Row to the top and the text Column to the bottom of the
        // 10.dp-padded card, whatever the card's height.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(10.dp),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The label defaults to "4K". Callers pass null or "" to hide it.
                    if (!label.isNullOrEmpty()) {
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(4.dp))
                                .background(Color(0xCC181E2B))
                                .padding(horizontal = 6.dp, vertical = 2.dp),
                        ) {
                            Text(
                                label,
                                color = LiquidTokens.Accent,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.SemiBold,
                                style = AppTypography.labelSmall,
                            )
                        }
                    }
                    // The favourite badge is skipped when the label already reads "★ FAV", so the
                    // same badge never shows twice.
                    if (isFavorite && label != "★ FAV") {
                        Spacer(Modifier.width(6.dp))
                        Box(
                            modifier = Modifier
                                .clip(RoundedCornerShape(4.dp))
                                .background(Color(0xCC181E2B))
                                .padding(horizontal = 6.dp, vertical = 2.dp),
                        ) {
                            Text(
                                "★ FAV",
                                color = LiquidTokens.Accent,
                                fontSize = 10.sp,
                                fontWeight = FontWeight.SemiBold,
                                style = AppTypography.labelSmall,
                            )
                        }
                    }
                }
            }
            Column {
                Text(
                    name,
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = AppTypography.bodyLarge,
                )
                // The subtitle line appears only for a non-empty value and gets a "▶ " prefix.
                // Null and "" both hide it.
                if (!subtitle.isNullOrEmpty()) {
                    Text(
                        "▶ $subtitle",
                        color = Color.White.copy(alpha = 0.9f),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = AppTypography.labelSmall,
                    )
                }
                // The detail line follows the same rule with a "› " prefix, in smaller, dimmer
                // text.
                if (!detail.isNullOrEmpty()) {
                    Text(
                        "› $detail",
                        color = LiquidTokens.TextSecondary,
                        fontSize = 10.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = AppTypography.labelSmall,
                    )
                }
            }
        }
    }
}

@Composable
fun ChannelRow(
    name: String,
    logoUrl: String?,
    currentProgram: String?,
    channelId: String?,
    progress: Float,
    nextProgram: String,
    isSelected: Boolean,
    isFavorite: Boolean,
    onMenuClick: (() -> Unit)?,
    onFocus: (() -> Unit)?,
    onLongClick: (() -> Unit)?,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // Same focus pattern as MediaCard. onLongClick is the secondary action handed to tvClickable.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    LaunchedEffect(isFocused) {
        if (isFocused) onFocus?.invoke()
    }

    // The row has a fixed height of 86.dp, and both program lines are limited to one line each.
    // The 48.dp logo plus 16.dp of vertical padding fits within it.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(86.dp)
            .tvFocusScale(isFocused, scale = 1.03f, cornerRadius = 14.dp)
            .clip(LiquidTokens.shape(14.dp))
            .background(
                when {
                    // Focus wins over selection: a row that is both focused and selected shows the
                    // focused colour.
                    isFocused -> Color(0xFF22283A)
                    isSelected -> LiquidTokens.Accent.copy(alpha = 0.22f)
                    else -> Color(0x1C1C24)
                }
            )
            .border(
                when {
                    // Focused rows always get a 2.dp accent border. In PerfMode.lite every
                    // unfocused row, selected or not, gets a zero-width transparent border.
                    isFocused -> 2.dp
                    PerfMode.lite -> 0.dp
                    isSelected -> 1.5.dp
                    else -> 1.dp
                },
                when {
                    isFocused -> LiquidTokens.Accent
                    PerfMode.lite -> Color.Transparent
                    isSelected -> LiquidTokens.Accent.copy(alpha = 0.7f)
                    else -> Color(0x18FFFFFF)
                },
                LiquidTokens.shape(14.dp),
            )
            .tvClickable(interactionSource, onLongClick, onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(LiquidTokens.shape(10.dp))
                .background(Color(0xFF282E3F)),
            contentAlignment = Alignment.Center,
        ) {
            // Without a logo, the first three characters of the name are shown, with trailing
            // spaces trimmed. For example, "M6 Boutique" takes "M6 " and shows "M6".
            if (!logoUrl.isNullOrEmpty()) {
                AsyncImage(
                    model = logoUrl,
                    contentDescription = name,
                    modifier = Modifier
                        .size(44.dp)
                        .padding(4.dp),
                    contentScale = ContentScale.Fit,
                )
            } else {
                // Initiales de la chaîne à défaut de logo
                Text(
                    name.take(3).trim(),
                    color = LiquidTokens.Accent,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
        Spacer(Modifier.width(12.dp))
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (isFavorite) {
                    Text(
                        "★ ",
                        color = Color(0xFFF5C518),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
                // weight(1f, fill = false) lets a long name shrink and ellipsize, so the star and
                // the 4K badge next to it stay visible, while a short name keeps its natural
                // width.
                Text(
                    name,
                    modifier = Modifier.weight(1f, fill = false),
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = AppTypography.bodyLarge,
                )
                // The badge is based on the name alone, matching "4K" or "UHD" in any letter case,
                // so "Ciné uhd" gets the badge.
                if (name.contains("4K", ignoreCase = true) || name.contains("UHD", ignoreCase = true)) {
                    Spacer(Modifier.width(6.dp))
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .background(LiquidTokens.Accent.copy(alpha = 0.25f))
                            .padding(horizontal = 5.dp, vertical = 1.dp),
                    ) {
                        Text(
                            "4K",
                            color = LiquidTokens.Accent,
                            fontSize = 9.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }
            Spacer(Modifier.height(2.dp))
            // A null, empty or whitespace-only current program is shown as "Direct".
            Text(
                "En cours : " + (if (!currentProgram.isNullOrBlank()) currentProgram else "Direct"),
                color = if (!isFocused) Color(0xDDFFFFFF) else Color.White,
                fontSize = 11.sp,
                fontWeight = FontWeight.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = AppTypography.bodySmall,
            )
            // nextProgram is not nullable; a blank string hides the "Suivant" line entirely.
            if (!nextProgram.isBlank()) {
                Text(
                    "Suivant : $nextProgram",
                    color = if (isFocused) Color(0xCCFFFFFF) else LiquidTokens.TextSecondary,
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Normal,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = AppTypography.bodySmall,
                )
            }
            Spacer(Modifier.height(4.dp))
            // progress is passed through as given. The lambda form lets the indicator read the
            // value when it draws.
            LinearProgressIndicator(
                progress = { progress },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(3.dp)
                    .clip(RoundedCornerShape(2.dp)),
                color = LiquidTokens.Accent,
                trackColor = Color(0x33FFFFFF),
            )
        }
    }
}

@Composable
fun PosterCard(
    title: String,
    posterUrl: String?,
    rating: String?,
    rank: Int? = null,
    isFavorite: Boolean = false,
    isWatched: Boolean = false,
    progress: Float? = null,
    width: Dp = 152.dp,
    height: Dp = 225.dp,
    modifier: Modifier = Modifier,
    onFocus: () -> Unit = {},
    onLongClick: (() -> Unit)? = null,
    onClick: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    LaunchedEffect(isFocused) {
        if (isFocused) onFocus()
    }

    // Note affichée seulement si elle n'est pas vide ni nulle
    val ratingText = remember(rating) {
        // Trims the rating, hides "", "0" and "0.0", and keeps at most three characters, so " 8.25
        // " becomes "8.2". The result is remembered per rating value.
        rating?.trim()
            ?.takeIf { it.isNotEmpty() && it != "0" && it != "0.0" }
            ?.take(3)
    }
    // Titre sans préfixe de catégorie ("|...|", "FR:")
    val cleanTitle = remember(title) { titlePrefixRegex.replace(title, "").trim() }

    val ctx = LocalContext.current
    // No request is built for a null or empty URL, and that null selects the initials placeholder
    // below. Memory and disk cache keys are the URL itself. The 304×450 px size is twice the
    // default 152×225 dp card. Crossfade is off.
    val request = remember(posterUrl) {
        if (!posterUrl.isNullOrEmpty()) {
            ImageRequest.Builder(ctx)
                .data(posterUrl)
                .memoryCacheKey(posterUrl)
                .diskCacheKey(posterUrl)
                .size(304, 450)
                .crossfade(false)
                .build()
        } else {
            null
        }
    }
    // Animates between 1.0 and 1.07 when focus changes. This zoom is separate from the outer
    // tvFocusScale of 1.035.
    val zoom by animateFloatAsState(if (isFocused) 1.07f else 1f, label = "posterInnerZoom")

    // The column is the card height plus 26.dp, which is the 7.dp spacer plus the 19.dp title.
    // With the defaults that is 225 + 26 = 251.dp, so rows of posters line up even when titles
    // differ.
    Column(
        modifier = Modifier
            .width(width)
            .height(height + 26.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The caller's modifier is applied to the poster box, not to the outer Column, so caller
        // sizes or offsets act on the image area.
        Box(
            modifier = modifier
                .width(width)
                .height(height)
                .tvFocusScale(isFocused, scale = 1.035f, cornerRadius = 12.dp)
                .clip(LiquidTokens.shape(12.dp))
                .background(LiquidTokens.Surface)
                .focusGlow(12.dp, isFocused)
                .tvClickable(interactionSource, onLongClick, onClick),
        ) {
            // The image is cropped to fill, and the parent's clip keeps the zoomed image inside
            // the 12.dp rounded corners.
            if (request != null) {
                AsyncImage(
                    model = request,
                    contentDescription = cleanTitle,
                    modifier = Modifier
                        .fillMaxSize()
                        .graphicsLayer {
                            // zoom is read inside the graphicsLayer block rather than in
                            // composition, so each animation frame only updates the layer's scale.
                            scaleX = zoom
                            scaleY = zoom
                        },
                    contentScale = ContentScale.Crop,
                )
            } else {
                // With no poster, the first two characters of the cleaned title are shown in upper
                // case, so "le film" shows "LE".
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(LiquidTokens.SurfaceRaised),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        cleanTitle.take(2).uppercase(),
                        color = LiquidTokens.Accent,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }

            // The scrim is drawn over the image or the placeholder and under the badges. Its
            // startY of 300f is in pixels, so everything above that height stays uncovered.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(posterScrim),
            )

            if (isFavorite) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(6.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(Color(0xCC181E2B))
                        .padding(horizontal = 6.dp, vertical = 2.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        "★ FAV",
                        color = LiquidTokens.Accent,
                        fontSize = 10.sp,
                        fontWeight = FontWeight.SemiBold,
                        style = AppTypography.labelSmall,
                    )
                }
            }

            // The top-right corner holds either the rank or the rating, never both; a non-null
            // rank always wins.
            if (rank != null) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .width(46.dp)
                        .height(54.dp)
                        .clip(RoundedCornerShape(topEnd = 12.dp, bottomStart = 10.dp))
                        .background(Color(0x99262B38))
                        .border(
                            1.dp,
                            Color(0x44FFFFFF),
                            RoundedCornerShape(topEnd = 12.dp, bottomStart = 10.dp),
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        rank.toString(),
                        color = Color.White,
                        fontSize = 26.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            } else if (ratingText != null) {
                // This badge appears only when ratingText survived the filter above, which
                // excludes empty and zero ratings.
                Row(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(6.dp)
                        .clip(LiquidTokens.shape(6.dp))
                        .background(Color(0xCC12141C))
                        .padding(horizontal = 6.dp, vertical = 3.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        "★",
                        color = Color(0xFFF5A623),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                    )
                    Spacer(Modifier.width(3.dp))
                    Text(
                        ratingText,
                        color = Color.White,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }

            // A watched title shows the "VU ✓" badge and no resume bar, even when progress is set.
            if (isWatched) {
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .padding(6.dp)
                        .clip(LiquidTokens.shape(6.dp))
                        .background(Color(0xE60D522C))
                        .border(1.dp, Color(0xFF34C759), LiquidTokens.shape(6.dp))
                        .padding(horizontal = 6.dp, vertical = 2.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        "VU ✓",
                        color = Color(0xFF34C759),
                        fontSize = 10.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            } else if (progress != null && progress > 0.05f) {
                // Barre de reprise en bas de l'affiche
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(4.dp)
                        .background(Color(0x66000000)),
                ) {
                    // The bar appears only for progress above 0.05, and its width is clamped to
                    // 0..1. For example, 0.4 fills 40% of the width, 1.3 fills it entirely, and
                    // 0.03 shows no bar.
                    Box(
                        modifier = Modifier
                            .fillMaxHeight()
                            .fillMaxWidth(progress.coerceIn(0f, 1f))
                            .background(Color(0xFFFF3B30)),
                    )
                }
            }
        }
        // The spacer and the fixed 19.dp title height add up to the 26.dp reserved in the Column
        // height above.
        Spacer(Modifier.height(7.dp))
        // The title under the poster uses the cleaned text and brightens to full white when
        // focused.
        Text(
            cleanTitle,
            modifier = Modifier.height(19.dp),
            color = if (isFocused) Color.White else Color(0xCCFFFFFF),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
fun ContinueWatchingCard(
    title: String,
    subtitle: String,
    remainingText: String,
    thumbnailUrl: String?,
    progress: Float,
    width: Dp = 240.dp,
    height: Dp = 145.dp,
    modifier: Modifier,
    onLongClick: (() -> Unit)?,
    onClick: () -> Unit,
) {
    // This card has no onFocus callback. Its focus state only drives the scale, the glow and the
    // clickable.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()

    // Only the width is fixed here. The height comes from the thumbnail box plus the two one-line
    // texts, so it varies with text size.
    Column(modifier = Modifier.width(width)) {
        // As with PosterCard, the caller's modifier goes on the thumbnail box, which fills the
        // column width and is clipped before the background, glow and children are drawn.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .height(height)
                .tvFocusScale(isFocused, cornerRadius = 10.dp)
                .clip(LiquidTokens.shape(10.dp))
                .background(LiquidTokens.Surface)
                .focusGlow(10.dp, isFocused)
                .tvClickable(interactionSource, onLongClick, onClick),
        ) {
            // A missing or empty thumbnail leaves a plain raised-surface box under the badge and
            // the progress bar.
            if (!thumbnailUrl.isNullOrEmpty()) {
                AsyncImage(
                    model = thumbnailUrl,
                    contentDescription = title,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            } else {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(LiquidTokens.SurfaceRaised),
                )
            }
            // The remaining-time badge sits 8.dp inside the bottom-left corner, above the 3.dp
            // bar, and is always shown even when remainingText is empty.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(8.dp)
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color.Black.copy(alpha = 0.7f))
                    .padding(horizontal = 6.dp, vertical = 2.dp),
            ) {
                Text(
                    remainingText,
                    color = Color.White,
                    fontSize = 10.sp,
                    style = AppTypography.labelSmall,
                )
            }
            // The bar is declared last, so it draws over the image and the badge along the bottom
            // edge.
            LinearProgressIndicator(
                progress = { progress },
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .height(3.dp),
                color = LiquidTokens.Accent,
                trackColor = Color.White.copy(alpha = 0.3f),
            )
        }
        Spacer(Modifier.height(6.dp))
        // The title has no explicit colour, so it takes whatever the Text default or theme gives,
        // unlike the subtitle below.
        Text(
            title,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = AppTypography.bodyLarge,
        )
        Text(
            subtitle,
            color = LiquidTokens.TextSecondary,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            style = AppTypography.labelSmall,
        )
    }
}
