/*
 * Draws the report panel: a header with a bug icon and an icon button, a description field, an
 * optional status line and a row of two buttons. Typed text goes into descriptionState.
 * SubmitLogsAction is given that text state together with logSender, context, messageHost,
 * errorMessage, sendingState and sendableState. The send button's click and key handlers both run
 * that same remembered action. The panel reads errorMessage, sendingState and sendableState back
 * to choose the status text, its colour, the button colours, the labels and whether the send
 * button is enabled. Focus moves through three FocusRequesters: one on the field, one on each
 * button. They are handed to the key handlers and the keyboard Done action.
 */
package app.ui3

import C3.KeyboardDoneAction
import D3.SendButtonClick
import E3.VibrantColors
import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BugReport
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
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
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.playlist.PlaylistRepository
import t4.CacheStore

/**
 * focusRequester sits on the description field, onFocusChanged on the send button and onDismiss on
 * the first bottom button, even though the last two are named like callbacks.
 */
class ReportScreenContent(
    val focusRequester: FocusRequester,
    val reportState: C0.d1_2,
    val inputHandler: h0.g_2,
    val descriptionState: MutableState<String>,
    val logSender: CacheStore,
    val context: Context,
    val messageHost: PlaylistRepository,
    val onSendLogs: () -> Unit,
    val onFocusChanged: FocusRequester,
    val errorMessage: MutableState<String?>,
    val sendableState: MutableState<Boolean>,
    val sendingState: MutableState<Boolean>,
    val onDismiss: FocusRequester,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Clip comes before background, so the brush is cut to the 22dp corners that the border
        // also uses. verticalScroll comes before padding, so the padding scrolls with the content
        // instead of staying fixed.
        val modifier =
            Modifier
                .width(620.dp)
                .clip(RoundedCornerShape(22.dp))
                .background(brush = VibrantColors.panelBrush(), shape = RectangleShape)
                .border(1.5.dp, Color(0xFFFF9500).copy(alpha = 0.7f), RoundedCornerShape(22.dp))
                .verticalScroll(rememberScrollState())
                .padding(22.dp)

        Column(
            modifier = modifier,
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.Top
        ) {
            // SpaceBetween pushes the title group to the left edge and the icon button to the
            // right.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // A null contentDescription marks the icon as decorative, so accessibility
                    // services skip it.
                    Icon(imageVector = Icons.Default.BugReport,
                        contentDescription = null,
                        modifier = Modifier.size(28.dp),
                        tint = Color(0xFFFF9500))
                    Spacer(modifier = Modifier.width(10.dp))
                    Column {
                        Text(text = "Signaler un Problème / Bug",
                            color = Color.White,
                            fontSize = 18.sp,
                            fontWeight = P0.k_2.f_3)
                        Text(
                            text = "Aide au diagnostic et amélioration continue",
                            color = VibrantColors.textMuted,
                            fontSize = 12.sp,
                        )
                    }
                }
                // This header button calls the same onSendLogs as the first bottom button. Its
                // icon content comes from ReportDialogSingletons instead of a lambda written here.
                IconButton(
                    onClick = onSendLogs,
                    content = ReportDialogSingletons.headerButtonIcon
                )
            }

            Spacer(modifier = Modifier.height(14.dp))

            // This text and the two header strings are literal French, not passed through
            // LanguageSupport, so they read the same whatever language is selected.
            Text(
                text = "Décrivez ce qu'il s'est passé (ex: vidéo saccadée, écran noir, perte de focus télécommande...). Les 150 dernières lignes de diagnostic et les caractéristiques de l'appareil seront automatiquement jointes.",
                color = Color(0xEEFFFFFF),
                fontSize = 12.sp,
                lineHeight = 17.sp
            )
            Spacer(modifier = Modifier.height(12.dp))

            // The interaction sources are remembered so they survive recomposition.
            // collectIsFocusedAsState turns their focus events into state, so a button's border
            // and colour update as soon as D-pad focus lands on it.
            val sendInteraction = remember { MutableInteractionSource() }
            val sendFocused by sendInteraction.collectIsFocusedAsState()
            val dismissInteraction = remember { MutableInteractionSource() }
            val dismissFocused by dismissInteraction.collectIsFocusedAsState()

            // The field's value always comes from descriptionState and every edit is written
            // straight back. The same state object goes into SubmitLogsAction, so a submit reads
            // the latest text.
            OutlinedTextField(
                value = descriptionState.value,
                onValueChange = { descriptionState.value = it },
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(130.dp)
                        .focusRequester(focusRequester)
                        .onKeyEvent(
                            remember(reportState, inputHandler) {
                                // Only reportState and inputHandler are remember keys. A different
                                // onFocusChanged requester passed with the same keys keeps the old
                                // handler. The handler is given the send button's requester.
                                DescriptionKeyHandler(reportState, inputHandler, onFocusChanged, 0)
                            }
                        ),
                label = ReportDialogSingletons.descriptionLabel,
                placeholder = ReportDialogSingletons.descriptionPlaceholder,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(
                    onDone = remember(reportState, inputHandler) {
                        // Pressing Done on the on-screen keyboard runs KeyboardDoneAction. It gets
                        // the same inputs as the key handler, including the send button's
                        // requester.
                        KeyboardDoneAction(reportState, inputHandler, onFocusChanged, 6)
                    }
                ),
                maxLines = 5,
                shape = RoundedCornerShape(12.dp),
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = Color.White,
                    unfocusedTextColor = Color.White,
                    focusedBorderColor = Color(0xFFFF9500),
                    unfocusedBorderColor = Color(0x44FFFFFF),
                    focusedLabelColor = Color(0xFFFF9500),
                    unfocusedLabelColor = VibrantColors.textMuted
                )
            )

            // The status line is composed only while errorMessage is non-null, and the same slot
            // shows both outcomes. For example, message "x" with sendableState false is drawn red
            // (0xFFFF453A); with sendableState true it turns green (0xFF34C759).
            errorMessage.value?.let { message ->
                Spacer(modifier = Modifier.height(10.dp))
                Text(
                    text = message,
                    color = if (sendableState.value) Color(0xFF34C759) else Color(0xFFFF453A),
                    fontSize = 12.sp,
                    fontWeight = P0.k_2.e
                )
            }

            Spacer(modifier = Modifier.height(16.dp))
            // The keys are logSender, context, messageHost and descriptionState. The three status
            // states are not keys, so swapping in new state objects alone reuses the old action.
            val submitLogs = remember(logSender, context, messageHost, descriptionState) {
                SubmitLogsAction(
                    logSender,
                    sendingState,
                    errorMessage,
                    sendableState,
                    context,
                    messageHost,
                    descriptionState
                )
            }
            // Arrangement.End packs both buttons against the right edge, with the first button
            // left of send and a 10dp gap between them.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // When focused, this button gets a 2dp white border; when unfocused, the border is
                // 0dp and transparent. Its container is solid orange only while sendableState is
                // true. Its key handler receives the description field's requester along with
                // onSendLogs.
                Button(
                    onClick = onSendLogs,
                    modifier =
                        Modifier
                            .focusRequester(onDismiss)
                            .border(
                                if (dismissFocused) 2.dp else 0.dp,
                                if (dismissFocused) Color.White else Color.Transparent,
                                RoundedCornerShape(10.dp)
                            )
                            .onKeyEvent(
                                remember(onSendLogs) {
                                    // Keyed only on onSendLogs, so a new focusRequester alone does
                                    // not rebuild this handler.
                                    DismissButtonKeyHandler(focusRequester, onSendLogs)
                                }
                            ),
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (sendableState.value) Color(0xFFFF9500) else Color(0x22FFFFFF)
                    ),
                    interactionSource = dismissInteraction,
                    content = ReportButtonLabel(sendableState, 0)
                )
                Spacer(modifier = Modifier.width(10.dp))
                // The send button is enabled only while both sendingState and sendableState are
                // false. If either is true, for example sendingState true during a send, it is
                // disabled. When focused it shows a 2.5dp white border and a lighter orange
                // (0xFFFFB020).
                Button(
                    onClick = remember(submitLogs) {
                        SendButtonClick(submitLogs, sendingState, sendableState, 1)
                    },
                    modifier =
                        Modifier
                            .focusRequester(onFocusChanged)
                            .border(
                                if (sendFocused) 2.5.dp else 0.dp,
                                if (sendFocused) Color.White else Color.Transparent,
                                RoundedCornerShape(10.dp)
                            )
                            .onKeyEvent(
                                remember(submitLogs) {
                                    // The key handler gets the same submitLogs and states as the
                                    // click handler, plus the description field's requester.
                                    SendButtonKeyHandler(focusRequester, submitLogs, sendingState, sendableState, 0)
                                }
                            ),
                    enabled = !sendingState.value && !sendableState.value,
                    shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (sendFocused) Color(0xFFFFB020) else Color(0xFFFF9500)
                    ),
                    interactionSource = sendInteraction,
                    content = ReportButtonLabel(sendingState, 1)
                )
            }
        }
    }
}
