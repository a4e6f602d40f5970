/*
 * Builds a full-width hero card for one media item, drawing a backdrop image, two dark gradient
 * scrims, the title, three pill badges, a short overview, a primary button and a row of page dots.
 * MediaDetailCard draws its badges with SectionHeader and holds no selection of its own:
 * selectedIndex and totalCount come from the caller and only drive the dots and decide whether
 * navigation is enabled. Swipes, D-pad keys on the button and the arrow buttons all lead to the
 * caller's onNext and onPrevious callbacks. Category and overview text follow the current
 * Localization language and are recomputed when it changes.
 */
package app.ui3

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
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
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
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
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.i18n.Localization
import app.theme.AccentColor
import app.theme.DeviceType
import app.theme.TextPrimaryColor
import app.util.rememberDeviceType
import coil.compose.AsyncImage
import coil.request.ImageRequest

/**
 * Draws a small rounded pill holding an icon and one line of text. The icon has no content
 * description, so only the text is read out.
 */
@Composable
fun SectionHeader(
    icon: ImageVector,
    tint: Color,
    text: String,
    textColor: Color,
) {
    // The clip comes before the background so the fill takes the rounded shape, and the border
    // reuses the same 18dp shape to line up with it.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(18.dp))
            .background(Color(0x991C2029))
            .border(1.dp, Color(0x28FFFFFF), RoundedCornerShape(18.dp))
            .padding(horizontal = 12.dp, vertical = 5.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(14.dp),
            tint = tint,
        )

        Spacer(modifier = Modifier.width(6.dp))

        // One line with an ellipsis keeps every pill the same height, so long genre or category
        // text is shortened rather than wrapped.
        Text(
            text = text,
            color = textColor,
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * Lays out the hero card and sends navigation input to the caller's callbacks. Navigation is only
 * enabled when totalCount is above 1 and the matching callback is non-null. onFocusLeft and
 * onFocusRight are fallbacks for D-pad keys when there is nothing to page to.
 */
@Composable
fun MediaDetailCard(
    title: String,
    subtitle: String,
    imageUrl: String?,
    onPlayClick: () -> Unit,
    modifier: Modifier,
    categoryLabel: String? = null,
    onDetailsClick: (() -> Unit)? = null,
    onFocusLeft: (() -> Unit)?,
    onFocusRight: (() -> Unit)?,
    focusRequester: FocusRequester?,
    height: Dp,
    rating: String,
    genre: String,
    category: String,
    overview: String,
    director: String,
    cast: String,
    isTv: Boolean,
    onNext: (() -> Unit)?,
    onPrevious: (() -> Unit)?,
    selectedIndex: Int,
    totalCount: Int,
) {
    // Collecting the language as state makes the card recompose on a language switch, and the
    // value is also used as a key for the remembered category text.
    val language by Localization.language.collectAsState()

    // Strips one leading tag from the title, either a pipe-delimited group such as "|FR| " or an
    // "FR" prefix followed by ':', '|' or '-'. Both cases are anchored at the start and ignore
    // case, so "|FR| Inception" and "fr - Inception" both become "Inception". Tags in the middle
    // of the title are kept.
    val cleanTitle = title.replace(Regex("^\\|.*?\\|\\s*|^FR\\s*[:|-]\\s*", RegexOption.IGNORE_CASE), "").trim()

    // Keyed on category and language, so the mapping only reruns when one of them changes. The
    // contains branches swap only the matched phrase and keep the text around it: "Ajouts récents
    // - Action" keeps " - Action". The equals branches need the whole string to match.
    val categoryText = remember(category, language) {
        // Category names arrive in French; other languages get them translated
        if (Localization.language.value == "fr") {
            category
        } else if (category.contains("Ajouts r\u00e9cents", ignoreCase = true)) {
            // The (?i) pattern replaces every case-insensitive occurrence of the phrase. Each pick
            // call passes one string per supported language, in the same order as the other pick
            // calls in this file.
            category.replace(
                Regex("(?i)Ajouts r\u00e9cents"),
                Localization.pick(
                    "Ajouts r\u00e9cents", "Recently Added", "A\u00f1adidos recientemente",
                    "K\u00fcrzlich hinzugef\u00fcgt", "Aggiunti di recente",
                    "\u0627\u0644\u0645\u0636\u0627\u0641\u0629 \u062d\u062f\u064a\u062b\u0627\u064b",
                ),
            )
        } else if (category.contains("Ma Liste & Favoris", ignoreCase = true)) {
            category.replace(
                Regex("(?i)Ma Liste & Favoris"),
                Localization.pick(
                    "Ma Liste & Favoris", "My List & Favorites", "Mi Lista y Favoritos",
                    "Meine Liste & Favoriten", "La Mia Lista e Preferiti",
                    "\u0642\u0627\u0626\u0645\u062a\u064a \u0648\u0627\u0644\u0645\u0641\u0636\u0644\u0629",
                ),
            )
        } else if (category.equals("Films \u00e0 la demande", ignoreCase = true)) {
            Localization.pick(
                "Films \u00e0 la demande", "Movies on Demand", "Pel\u00edculas a la carta",
                "Filme auf Abruf", "Film on Demand",
                "\u0623\u0641\u0644\u0627\u0645 \u062d\u0633\u0628 \u0627\u0644\u0637\u0644\u0628",
            )
        } else if (category.equals("S\u00e9ries", ignoreCase = true)) {
            Localization.pick(
                "S\u00e9ries", "Series", "Series", "Serien", "Serie TV",
                "\u0645\u0633\u0644\u0633\u0644\u0627\u062a",
            )
        } else {
            // Any category not matched above goes through the general translation lookup.
            Localization.translate(category)
        }
    }

    // The overview shown on the card comes from Localization's remembered translation, not the raw
    // overview parameter.
    val overviewText = Localization.rememberTranslation(overview)

    val deviceType = rememberDeviceType()
    // Arrow buttons are hidden on TV, where the D-pad handler on the primary button does the
    // paging instead.
    val showArrowButtons = deviceType != DeviceType.TV
    val configuration = LocalConfiguration.current
    // Only phones get the compact portrait layout; tablets in portrait still use the wide layout.
    val isPortrait = deviceType == DeviceType.PHONE &&
        configuration.orientation == Configuration.ORIENTATION_PORTRAIT

    // In phone portrait the requested height is capped. For example, 400dp becomes 285dp, while
    // 240dp is kept as given.
    val cardHeight = if (isPortrait) height.coerceAtMost(285.dp) else height

    // Load the backdrop in a larger TMDB size
    val backdropUrl = remember(imageUrl) {
        // A matching size segment such as "w500/" becomes "w1280/". Sizes outside the listed ones
        // are left untouched, and a null URL stays null, which leads to the plain placeholder box
        // below.
        imageUrl?.replace(
            Regex("image\\.tmdb\\.org/t/p/w(185|300|342|500|780)/"),
            "image.tmdb.org/t/p/w1280/",
        )
    }

    // Remembered across recompositions so the horizontal distance of one drag can build up between
    // its start and end callbacks.
    val dragOffset = remember { mutableFloatStateOf(0f) }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(cardHeight)
            .clip(RoundedCornerShape(20.dp))
            .background(Color(0xFF0A0E18))
            .then(
                if (totalCount > 1 && (onNext != null || onPrevious != null)) {
                    // Keying on totalCount and selectedIndex restarts the gesture detector
                    // whenever the item count or the selection changes.
                    Modifier.pointerInput(totalCount, selectedIndex) {
                        detectHorizontalDragGestures(
                            onDragStart = { dragOffset.floatValue = 0f },
                            onDragEnd = {
                                if (dragOffset.floatValue < 0f) {
                                    onNext?.invoke()
                                } else if (dragOffset.floatValue > 0f) {
                                    onPrevious?.invoke()
                                }
                                dragOffset.floatValue = 0f
                            },
                            onHorizontalDrag = { _, amount -> dragOffset.floatValue += amount },
                        )
                    }
                } else Modifier
            ),
    ) {
        // A null or empty URL skips the image load and shows a solid dark placeholder instead.
        if (!backdropUrl.isNullOrEmpty()) {
            val ctx = LocalContext.current
            // key(backdropUrl) rebuilds this subtree when the URL changes, so the image state for
            // the previous item is not reused for the next one.
            key(backdropUrl) {
                // The request is rebuilt only when the URL changes. It asks Coil for a 1280x720
                // decode, and crossfade is off so the new backdrop replaces the old one without a
                // fade.
                val request = remember(backdropUrl) {
                    ImageRequest.Builder(ctx)
                        .data(backdropUrl)
                        .size(1280, 720)
                        .crossfade(false)
                        .build()
                }
                // Crop fills the whole card and trims any overflow; the cleaned title serves as
                // the accessibility description.
                AsyncImage(
                    model = request,
                    contentDescription = cleanTitle,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            }
        } else {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(0xFF141926)),
            )
        }

        // Drawn after the image so it sits on top. It is darkest at the left edge and becomes
        // transparent at x = 1250, keeping the text column readable. endX is in pixels, not dp, so
        // the shaded share of the card depends on screen density.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.horizontalGradient(
                        listOf(
                            Color(0xF2080A0F),
                            Color(0xCC080A0F),
                            Color(0x44080A0F),
                            Color.Transparent,
                        ),
                        endX = 1250f,
                    )
                ),
        )
        // The second scrim starts at y = 120 pixels and darkens toward the bottom, where the text
        // column is anchored.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Transparent,
                            Color(0xB8080A0F),
                            Color(0xF5080A0F),
                        ),
                        startY = 120f,
                    )
                ),
        )

        // The column is anchored bottom-start. In the wide layout it takes 72% of the width,
        // leaving the right side of the backdrop clear; phone portrait uses the full width and
        // tighter padding.
        Column(
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth(if (isPortrait) 1f else 0.72f)
                .padding(
                    start = if (isPortrait) 16.dp else 32.dp,
                    top = if (isPortrait) 12.dp else 20.dp,
                    end = if (isPortrait) 16.dp else 32.dp,
                    bottom = if (isPortrait) 14.dp else 24.dp,
                )
        ) {
            // Phone portrait allows two smaller lines for the title, while the wide layout keeps
            // it to one large line.
            Text(
                text = cleanTitle,
                color = TextPrimaryColor,
                fontSize = if (isPortrait) 22.sp else 36.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = if (isPortrait) 26.sp else 44.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = if (isPortrait) 2 else 1,
            )

            Spacer(modifier = Modifier.height(if (isPortrait) 6.dp else 10.dp))

            Row(
                horizontalArrangement = Arrangement.spacedBy(if (isPortrait) 6.dp else 10.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The rating string is shown as given with " / 10" appended, so "7.8" reads "7.8 /
                // 10".
                SectionHeader(Icons.Filled.Star, Color(0xFFF5A623), "$rating / 10", Color(0xFFF5A623))
                SectionHeader(Icons.Filled.Info, Color(0xCCFFFFFF), genre, Color.White)
                // This badge shows the localized category, not the raw category parameter.
                SectionHeader(Icons.Filled.List, Color(0xCCFFFFFF), categoryText, Color.White)
            }

            Spacer(modifier = Modifier.height(if (isPortrait) 6.dp else 10.dp))

            // The overview is limited to three lines in phone portrait and two in the wide layout,
            // each ending in an ellipsis.
            Text(
                text = overviewText,
                color = Color(0xE0FFFFFF),
                fontSize = if (isPortrait) 12.sp else 13.sp,
                lineHeight = if (isPortrait) 16.sp else 18.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = if (isPortrait) 3 else 2,
            )

            Spacer(modifier = Modifier.height(14.dp))

            Row(
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The focusRequester, when given, comes first in the modifier chain so the caller
                // can move focus onto this button.
                AppButton(
                    text = Localization.pick(
                        "Fiche & Lecture", "Details & Play", "Ficha y Reproducir", "Details & Wiedergabe",
                        "Scheda e Riproduci",
                        "\u0627\u0644\u062a\u0641\u0627\u0635\u064a\u0644 \u0648\u0627\u0644\u062a\u0634\u063a\u064a\u0644",
                    ),
                    modifier = (if (focusRequester != null) {
                        Modifier.focusRequester(focusRequester)
                    } else Modifier)
                        .onPreviewKeyEvent { event ->
                            if (event.type != KeyEventType.KeyDown) {
                                false
                            } else when (event.key) {
                                // Left pages back and consumes the key when paging is possible.
                                // Otherwise it calls onFocusLeft and consumes the key only if that
                                // callback exists, so with neither the key falls through to
                                // default focus movement.
                                Key.DirectionLeft -> if (totalCount > 1 && onPrevious != null) {
                                    onPrevious()
                                    true
                                } else {
                                    onFocusLeft?.invoke()
                                    onFocusLeft != null
                                }
                                // Mirrors the Left case: it pages forward or falls back to
                                // onFocusRight, using the same rules for consuming the key.
                                Key.DirectionRight -> if (totalCount > 1 && onNext != null) {
                                    onNext()
                                    true
                                } else {
                                    onFocusRight?.invoke()
                                    onFocusRight != null
                                }
                                else -> false
                            }
                        },
                    style = AppButtonStyle.PRIMARY,
                    onClick = onPlayClick,
                )

                Spacer(modifier = Modifier.width(20.dp))

                // At most 8 page dots; a placeholder row of 4 when there is only one item
                val dotCount = if (totalCount > 1) {
                    if (totalCount > 8) 8 else totalCount
                } else 4
                // With more items than dots the highlight wraps: index 10 of 20 lights dot 10 % 8
                // = 2. A single item always lights dot 0.
                val activeDot = if (totalCount > 1) selectedIndex % dotCount else 0

                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The back arrow appears only off TV, with more than one item and a non-null
                    // onPrevious, matching the conditions for swipe paging.
                    if (showArrowButtons && totalCount > 1 && onPrevious != null) {
                        Box(
                            modifier = Modifier
                                .size(30.dp)
                                .clip(CircleShape)
                                .background(Color(0x66000000))
                                .border(1.dp, Color(0x44FFFFFF), CircleShape)
                                .clickable { onPrevious() },
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(
                                imageVector = Icons.Filled.KeyboardArrowLeft,
                                contentDescription = null,
                                modifier = Modifier.size(18.dp),
                                tint = Color.White,
                            )
                        }
                    }

                    // The active dot is larger (9dp against 6dp) and uses the accent color; the
                    // others are translucent white.
                    for (index in 0 until dotCount) {
                        val isActive = index == activeDot
                        Box(
                            modifier = Modifier
                                .size(if (isActive) 9.dp else 6.dp)
                                .clip(CircleShape)
                                .background(
                                    if (isActive) AccentColor
                                    else Color.White.copy(alpha = 0.35f)
                                )
                        )
                    }

                    // The forward arrow follows the same rules as the back arrow, using onNext.
                    if (showArrowButtons && totalCount > 1 && onNext != null) {
                        Box(
                            modifier = Modifier
                                .size(30.dp)
                                .clip(CircleShape)
                                .background(Color(0x66000000))
                                .border(1.dp, Color(0x44FFFFFF), CircleShape)
                                .clickable { onNext() },
                            contentAlignment = Alignment.Center,
                        ) {
                            Icon(
                                imageVector = Icons.Filled.KeyboardArrowRight,
                                contentDescription = null,
                                modifier = Modifier.size(18.dp),
                                tint = Color.White,
                            )
                        }
                    }
                }
            }
        }
    }
}
