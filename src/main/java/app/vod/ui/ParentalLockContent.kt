/*
 * Builds the overlay content for the movie screen as composable lambdas: a trailer button, a
 * full-screen trailer player that hosts a WebView, a PIN keypad dialog and a selection list
 * dialog. Each function takes MutableState holders, a FocusRequester and callbacks from its caller
 * and returns a @Composable () -> Unit, so all state stays with the caller and the lambdas only
 * read and write it. The trailer button writes trailerUrl and then showTrailer, in that order.
 * Each dialog attaches its FocusRequester to one element: the close button, the first keypad key
 * or the first list item. Only the selection list calls requestFocus itself.
 */
package app.vod.ui

import android.content.Context
import android.webkit.WebView
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.tv.material3.Text as TvText
import app.i18n.LanguageSupport
import app.ui.components.PinKeyButton
import app.ui.components.SelectionListItem
import app.ui.components.focusHighlight
import app.ui.components.tvClickable
import app.ui.effects.AppTheme
import app.ui.effects.ThemeColors
import app.vod.findTrailerUrl
import com.zenvato.streamtv.data.model.VodMovie
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Button that opens the trailer of the given movie.
internal fun trailerButtonContent(
    context: Context,
    title: String,
    movie: VodMovie,
    showTrailer: MutableState<Boolean>,
    scope: CoroutineScope,
    trailerUrl: MutableState<String?>
): @Composable () -> Unit = {
    TextButton(onClick = {
        scope.launch {
            // This runs inside a coroutine launched on the caller's scope, so the click handler
            // returns at once. The lookup result may be null, since the state is String?, and it
            // is stored before the flag below is raised.
            trailerUrl.value = findTrailerUrl(context, title, movie)
            // The flag is set after the URL assignment in the same coroutine, so any reader who
            // sees true also sees the finished lookup. A null result still sets the flag.
            showTrailer.value = true
        }
    }) {
        // LanguageSupport.localize picks one of the six given strings. Five of them are the same
        // word here.
        Text(LanguageSupport.localize("Bande-annonce", "Trailer", "Trailer", "Trailer", "Trailer", "Trailer"))
    }
}

// Full-screen trailer player with a header bar and a close button.
internal fun trailerPlayerContent(
    onClose: () -> Unit,
    title: String,
    focusRequester: FocusRequester,
    interactionSource: MutableInteractionSource,
    isCloseFocused: MutableState<Boolean>,
    videoUrl: String
): @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xE605070D))
            .padding(24.dp)
            .onKeyEvent { event ->
                if (event.key == Key.Back && event.type == KeyEventType.KeyUp) {
                    // Back is handled on KeyUp and consumed by returning true. The focused close
                    // button sees events first, and only those it leaves unconsumed reach this
                    // handler.
                    onClose()
                    true
                } else {
                    // Returning false lets every other key continue, so Enter and the arrow keys
                    // still reach the close button.
                    false
                }
            },
        contentAlignment = Alignment.Center
    ) {
        // The panel takes 90% of the width and 88% of the height of the padded backdrop. It is
        // clipped before the background and border are drawn, so both follow the rounded shape.
        Column(
            modifier = Modifier
                .fillMaxWidth(0.9f)
                .fillMaxHeight(0.88f)
                .clip(RoundedCornerShape(18.dp))
                .background(Color(0xFF0A0E18))
                .border(1.5.dp, ThemeColors.accent.copy(alpha = 0.5f), RoundedCornerShape(18.dp))
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFF101624))
                    .padding(horizontal = 18.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The header joins a fixed prefix, the localized label, a separator and the movie
                // title. maxLines = 1 keeps the bar one line high, so the video area below keeps
                // its space.
                Text(
                    text = "\ud83c\udf9e\ufe0f " +
                        LanguageSupport.localize("Bande-annonce", "Trailer", "Trailer", "Trailer", "Trailer", "Trailer") +
                        " \u2022 " + title,
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1
                )
                // focusRequester comes first in the chain so the caller's requester targets this
                // button. isCloseFocused is only read in this file. When it is true, the
                // background turns white and the icon and text turn black.
                Row(
                    modifier = Modifier
                        .focusRequester(focusRequester)
                        .focusHighlight(isCloseFocused.value, 1.05f, 10.dp)
                        .clip(RoundedCornerShape(10.dp))
                        .background(if (isCloseFocused.value) Color.White else Color(0x33FFFFFF))
                        .tvClickable(interactionSource, onClick = { onClose() })
                        .padding(horizontal = 14.dp, vertical = 7.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // contentDescription is null because the "Close" text beside the icon already
                    // labels the button.
                    Icon(
                        Icons.Filled.Close,
                        contentDescription = null,
                        modifier = Modifier.size(16.dp),
                        tint = if (isCloseFocused.value) Color.Black else Color.White
                    )
                    Spacer(Modifier.width(6.dp))
                    Text(
                        LanguageSupport.localize("Fermer", "Close", "Close", "Close", "Close", "Close"),
                        color = if (isCloseFocused.value) Color.Black else Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            // weight(1f) gives the video area all the height left under the header inside the 88%
            // panel.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .background(Color.Black)
            ) {
                // The instance is held in remembered state so the dispose callback can reach the
                // same WebView that the factory created.
                val webView = remember { mutableStateOf<WebView?>(null) }
                DisposableEffect(videoUrl) {
                    // This runs when the effect leaves composition, or when videoUrl changes, and
                    // destroys the stored WebView. If the factory never ran, the value is null and
                    // nothing happens.
                    onDispose { webView.value?.destroy() }
                }
                AndroidView(
                    factory = { viewContext ->
                        WebView(viewContext).apply {
                            // The page is loaded only when the factory creates the view. The
                            // instance is then stored for the dispose callback.
                            loadUrl(videoUrl)
                        }.also { webView.value = it }
                    },
                    modifier = Modifier.fillMaxSize()
                )
            }
        }
    }
}

// PIN entry dialog with a four-dot indicator and an on-screen keypad.
internal fun pinLockContent(
    onDismiss: () -> Unit,
    pin: MutableState<String>,
    title: String,
    message: String,
    error: MutableState<String?>,
    focusRequester: FocusRequester
): @Composable () -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0x99000000))
            .onKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) {
                    // Only KeyDown is handled, so each press acts once. KeyUp events pass through
                    // unhandled.
                    false
                } else when (event.key) {
                    Key.Back -> {
                        // Unlike the trailer player, Back dismisses here on KeyDown, not on KeyUp.
                        onDismiss()
                        true
                    }
                    Key.Backspace -> {
                        // Backspace removes the last digit. On an empty PIN, dropLast(1) returns
                        // "", so nothing changes.
                        pin.value = pin.value.dropLast(1)
                        true
                    }
                    else -> false
                }
            },
        contentAlignment = Alignment.Center
    ) {
        // focusGroup makes directional focus treat the keypad keys inside the dialog as one group.
        Column(
            modifier = Modifier
                .width(420.dp)
                .clip(ThemeColors.dialogShape)
                .background(ThemeColors.surface)
                .focusGroup()
                .border(1.5.dp, ThemeColors.accent.copy(alpha = 0.5f), ThemeColors.dialogShape)
                .padding(28.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Box(
                modifier = Modifier
                    .size(54.dp)
                    .clip(CircleShape)
                    .background(ThemeColors.accent.copy(alpha = 0.2f))
                    .border(1.dp, ThemeColors.accent, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    Icons.Filled.Lock,
                    contentDescription = "Cadenas",
                    modifier = Modifier.size(26.dp),
                    tint = ThemeColors.accent
                )
            }
            Spacer(Modifier.height(14.dp))
            TvText(title, color = Color.White, fontSize = 19.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(6.dp))
            TvText(
                message,
                modifier = Modifier.padding(horizontal = 12.dp),
                color = ThemeColors.textSecondary,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium,
                lineHeight = 16.sp
            )
            Spacer(Modifier.height(20.dp))
            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A dot is filled when its index is below the PIN length. For the PIN "12", dots 0
                // and 1 are filled and dots 2 and 3 are empty.
                repeat(4) { index ->
                    val filled = index < pin.value.length
                    Box(
                        Modifier
                            .size(20.dp)
                            .clip(CircleShape)
                            .background(if (filled) ThemeColors.accent else Color(0x33FFFFFF))
                            .border(1.5.dp, if (filled) Color.White else Color(0x66FFFFFF), CircleShape)
                    )
                }
            }
            // The message is shown only while the error is non-null. A digit press clears it, but
            // Effacer and Backspace do not.
            if (error.value != null) {
                Spacer(Modifier.height(12.dp))
                TvText(
                    error.value!!,
                    color = Color(0xFFFF5252),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold
                )
            }
            Spacer(Modifier.height(22.dp))
            // The keypad is four rows of three labels. The onClick below compares the two action
            // labels, "Annuler" and "Effacer", by exact text, so renaming either one means
            // updating that when branch too.
            val keypad = listOf(
                listOf("1", "2", "3"),
                listOf("4", "5", "6"),
                listOf("7", "8", "9"),
                listOf("Annuler", "0", "Effacer")
            )
            Column(
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The rows are built in order, so the key at row 0, column 0 ("1") is the one that
                // gets the focus requester.
                keypad.forEachIndexed { rowIndex, row ->
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        row.forEachIndexed { columnIndex, label ->
                            // The first key receives the initial focus.
                            val keyModifier = if (rowIndex == 0 && columnIndex == 0) {
                                Modifier.focusRequester(focusRequester)
                            } else {
                                Modifier
                            }
                            // Every label that is not one of the two action names is treated as a
                            // digit and appended. Only the ten digit strings reach that branch.
                            PinKeyButton(label, keyModifier, onClick = {
                                when (label) {
                                    "Annuler" -> onDismiss()
                                    "Effacer" -> pin.value = pin.value.dropLast(1)
                                    else -> {
                                        // The error is cleared before the digit is appended, so a
                                        // retry after a rejected PIN hides the old message as soon
                                        // as typing starts.
                                        error.value = null
                                        // The pressed label is appended to the end of the string.
                                        // The dots above redraw from the new length on the next
                                        // recomposition.
                                        pin.value = pin.value + label
                                    }
                                }
                            })
                        }
                    }
                }
            }
        }
    }
}

// Dialog listing selectable entries under a title and optional subtitle.
internal fun selectionListContent(
    onDismiss: () -> Unit,
    focusRequester: FocusRequester,
    items: ArrayList<String>,
    onSelect: (String) -> Unit,
    title: String,
    subtitle: String?
): @Composable () -> Unit = {
    LaunchedEffect(Unit) {
        // Runs once, on first composition, and moves focus to the first list item, which holds
        // this requester, when the list has one.
        if (items.isNotEmpty()) focusRequester.requestFocus()
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.85f))
            .onKeyEvent { event ->
                if (event.key == Key.Back && event.type == KeyEventType.KeyUp) {
                    // Back dismisses on KeyUp, as in the trailer player. A tap anywhere on the
                    // dimmed backdrop also calls onDismiss, through the clickable after this
                    // handler.
                    onDismiss()
                    true
                } else {
                    false
                }
            }
            .clickable(onClick = onDismiss),
        contentAlignment = Alignment.Center
    ) {
        // The panel is 480 dp wide and sits centered on the dismissing backdrop. It carries its
        // own clickable, which is disabled.
        Box(
            modifier = Modifier
                .width(480.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(ThemeColors.surface)
                .border(1.dp, Color(0x33FFFFFF), RoundedCornerShape(20.dp))
                .padding(24.dp)
                .clickable(enabled = false, onClick = {})
        ) {
            Column {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) lets the title column take the row's free width, leaving the
                    // close button its fixed 32 dp at the right edge.
                    Column(Modifier.weight(1f)) {
                        TvText(
                            title,
                            color = ThemeColors.accent,
                            fontWeight = FontWeight.Bold,
                            style = AppTheme.typography.titleMedium
                        )
                        // A null, empty or whitespace-only subtitle adds neither the spacer nor
                        // the text, so only the title sits above the list.
                        if (!subtitle.isNullOrBlank()) {
                            Spacer(Modifier.height(2.dp))
                            TvText(
                                subtitle,
                                color = ThemeColors.textSecondary,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = AppTheme.typography.bodyMedium
                            )
                        }
                    }
                    // This close button uses a plain clickable, not tvClickable, and holds no
                    // focus requester. Focus starts on the list instead.
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .clip(CircleShape)
                            .background(ThemeColors.surfaceVariant)
                            .clickable(onClick = onDismiss),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            Icons.Filled.Close,
                            contentDescription = "Fermer",
                            modifier = Modifier.size(18.dp),
                            tint = ThemeColors.textSecondary
                        )
                    }
                }
                Spacer(Modifier.height(18.dp))
                // LazyColumn composes only the rows that are visible. The row at index 0 holds the
                // focus requester, which is why the effect above checks for an empty list before
                // calling requestFocus.
                LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // onSelect receives the item string, not its index. If the list holds two
                    // equal strings, both rows report the same value to the caller.
                    itemsIndexed(items) { index, item ->
                        SelectionListItem(
                            item,
                            if (index == 0) Modifier.focusRequester(focusRequester) else Modifier,
                            onClick = { onSelect(item) }
                        )
                    }
                }
            }
        }
    }
}
