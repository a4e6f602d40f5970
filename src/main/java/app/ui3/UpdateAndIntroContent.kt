/*
 * Provides two focusable pieces of TV UI: an update-check sheet item for a lazy list and a
 * skip-intro button shown inside an animated visibility scope. Both keep their click logic in
 * outside functions and hand those functions the caller's MutableState holders themselves rather
 * than their values. Handlers are wrapped in remember so the lambdas given to the modifiers are
 * not rebuilt on each recomposition.
 */
package app.ui3

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FastForward
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.i18n.LanguageSupport
import app.ui.effects.ThemeStyles
import kotlinx.coroutines.CoroutineScope

/**
 * An extension on LazyItemScope so it can be called from a list item block; focusRequester is
 * attached to the sheet so the caller can move focus onto it.
 */
@Composable
fun LazyItemScope.itemContent(
    focusRequester: FocusRequester,
    context: Context,
    scope: CoroutineScope,
    isChecking: MutableState<Boolean>,
    updateResult: MutableState<Boolean?>,
    statusAccentPurple: MutableState<Color?>,
    statusAccent: MutableState<Color?>,
) {
    // Reading isChecking.value during composition subscribes this item to it, so the button label
    // switches between the checking text and the idle text with its suffix glyph whenever the flag
    // changes.
    val checkLabel = if (isChecking.value) {
        LanguageSupport.localize(
            fr = "Recherche...",
            en = "Checking...",
            es = "Buscando...",
            de = "Pr\u00FCfen...",
            it = "Controllo...",
            ar = "\u062C\u0627\u0631\u064A \u0627\u0644\u062A\u062D\u0642\u0642..."
        )
    } else {
        LanguageSupport.localize(
            fr = "V\u00E9rifier",
            en = "Check",
            es = "Verificar",
            de = "Pr\u00FCfen",
            it = "Verifica",
            ar = "\u0641\u062D\u0635"
        ) + "  \u21BB"
    }
    ShowRepositorySheet(
        titleText = LanguageSupport.localize(
            fr = "Rechercher une mise \u00E0 jour",
            en = "Check for Updates",
            es = "Buscar actualizaciones",
            de = "Nach Updates suchen",
            it = "Controlla aggiornamenti",
            ar = "\u0627\u0644\u062A\u062D\u0642\u0642 \u0645\u0646 \u0627\u0644\u062A\u062D\u062F\u064A\u062B\u0627\u062A"
        ),
        mainCta = checkLabel,
        modifier = Modifier.focusRequester(focusRequester),
        onClick = remember(context, scope) {
            {
                // Only context and scope key the remember, so the lambda keeps the state holders
                // captured in the first composition with those keys; checkForUpdates receives the
                // holders rather than their current values, so it can read and write them at click
                // time.
                checkForUpdates(context, scope, updateResult, isChecking, statusAccentPurple, statusAccent)
            }
        }
    )
}

/**
 * A skip-intro button styled by focus: white fill, thick accent border and dark content when
 * focused; translucent dark fill, thin faint border and white content otherwise. Its label and
 * content description are fixed strings rather than LanguageSupport.localize output.
 */
@Composable
fun AnimatedVisibilityScope.introContent(
    focusRequester: FocusRequester,
    onSeek: (Long) -> Unit,
    scope: CoroutineScope,
    controlsFocusRequester: FocusRequester,
    controlsVisible: MutableState<Boolean>,
    skipVisible: MutableState<Boolean>,
    playerFocusRequester: FocusRequester,
) {
    // The same source is given to tvClickable and read here, so isFocused follows the focus
    // interactions recorded in it.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Remembered with no keys, so the handler keeps the controlsFocusRequester and controlsVisible
    // from the first composition. As a preview handler it sees key events before any child does,
    // and a true result consumes the event.
    val onKey: (KeyEvent) -> Boolean = remember {
        { event -> handleSkipIntroKey(event, controlsFocusRequester, controlsVisible) }
    }
    // Rebuilt when onSeek or scope changes; skipIntro receives both visibility states and both
    // focus requesters.
    val onSkip: () -> Unit = remember(onSeek, scope) {
        {
            skipIntro(onSeek, scope, skipVisible, controlsFocusRequester, playerFocusRequester, controlsVisible)
        }
    }
    // focusRequester comes first so the requester targets this whole box; padding comes last, so
    // the click and key handling also cover the padded area.
    Box(
        modifier = Modifier
            .focusRequester(focusRequester)
            .clip(ThemeStyles.roundedShape(22.dp))
            .background(if (isFocused) Color.White else Color(0xCC111827), RectangleShape)
            .border(
                width = if (isFocused) 3.dp else 1.5.dp,
                color = if (isFocused) ThemeStyles.accentColor() else Color(0x66FFFFFF),
                shape = ThemeStyles.roundedShape(22.dp)
            )
            .onPreviewKeyEvent(onKey)
            .tvClickable(interactionSource = interactionSource, onClick = onSkip)
            .padding(horizontal = 20.dp, vertical = 12.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                imageVector = Icons.Filled.FastForward,
                contentDescription = "Passer l'intro",
                modifier = Modifier.size(18.dp),
                tint = if (isFocused) Color.Black else Color.White
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = "Passer l'intro (+85s)",
                color = if (isFocused) Color.Black else Color.White,
                fontSize = 14.sp,
                fontWeight = FontWeight.ExtraBold
            )
        }
    }
}
