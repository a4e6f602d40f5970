/*
 * Shows a text prompt on a dimmed full-screen overlay, with a title, one single-line field and
 * confirm and cancel buttons. The text lives in the caller's textState, so the caller can prefill
 * it and it survives recomposition. The field is attached to focusRequester, which lets the caller
 * move focus into it. Submitting passes the current text to onSubmit. Cancelling only calls
 * onCancel and leaves textState as it is.
 */
package app.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.effects.ThemeColors

@Composable
fun ValidationForm(
    title: String,
    isPassword: Boolean,
    focusRequester: FocusRequester,
    textState: MutableState<String>,
    placeholder: String,
    onSubmit: (String) -> Unit,
    onCancel: () -> Unit
) {
    // Dimmed full-screen overlay with the form panel centered on top
    Box(
        modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.85f)).padding(24.dp),
        contentAlignment = Alignment.Center
    ) {
        // The panel takes 90% of the available width but never more than 560 dp; focusGroup groups
        // its focusable children so focus traversal treats the panel as one unit.
        Column(
            modifier = Modifier
                .widthIn(max = 560.dp)
                .fillMaxWidth(0.9f)
                .clip(ThemeColors.panelShape)
                .background(ThemeColors.panelBackground)
                .focusGroup()
                .border(1.5.dp, ThemeColors.accent.copy(alpha = 0.65f), ThemeColors.panelShape)
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(text = title, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
            // Every keystroke is written straight to textState; with isPassword the characters are
            // masked only on screen, and the stored value stays plain text.
            OutlinedTextField(
                value = textState.value,
                onValueChange = { textState.value = it },
                placeholder = { Text(placeholder) },
                visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
                modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = Color.White,
                    unfocusedTextColor = Color.White,
                    focusedBorderColor = ThemeColors.accent,
                    unfocusedBorderColor = Color(0x55FFFFFF)
                )
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // textState is read at click time, so the submitted value is whatever was typed
                // last; weight 1 on both buttons splits the row evenly.
                DialogButton("✅ Valider", true, { onSubmit(textState.value) }, Modifier.weight(1f))
                DialogButton("Annuler", false, onCancel, Modifier.weight(1f))
            }
        }
    }
}
