/*
 * Draws the sign-in panel in one of two layouts. When an account email is supplied and
 * connectedState is false, it offers cloud restore, reuse of that account, a confirmed cloud
 * upload and a switch to the full form. Otherwise it shows email, password and device-name fields,
 * a show-password toggle, a forgot-password link, an optional verification-code field, a submit
 * button and a guest link. All lasting values live in MutableState objects passed in by the
 * caller, so edits made here are visible to it and the reverse. Each network action sets
 * busyState, clears the message and calls a CacheStore method; its callback clears busy, stores
 * the outcome and message, and, except for upload, calls onConnect on success.
 */
package app.ui3

import android.content.Context
import android.view.View
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.cache.CacheStore
import app.modifiers.tvClickable
import app.modifiers.tvFocusEffect
import app.playlist.PlaylistRepository
import app.theme.AccentColor
import app.theme.MutedTextColor

/**
 * Keeps no state of its own apart from what Content remembers; the caller owns every MutableState
 * and FocusRequester. previousFocusRequester and navigationFocusRequester are never attached here,
 * only used as focus targets, so they must belong to controls composed elsewhere in the same
 * hierarchy. submitFocusRequester is attached in both layouts, to a different button in each.
 */
class LoginScreenContent(
    private val accountEmail: String?,
    private val connectedState: MutableState<Boolean>,
    private val submitFocusRequester: FocusRequester,
    private val cacheStore: CacheStore,
    private val repository: PlaylistRepository,
    private val onConnect: () -> Unit,
    private val context: Context,
    private val busyState: MutableState<Boolean>,
    private val isErrorState: MutableState<Boolean>,
    private val errorMessageState: MutableState<String?>,
    private val cloudWarningState: MutableState<Boolean>,
    private val onContinueGuest: () -> Unit,
    private val rootView: View,
    private val emailFocusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?,
    private val focusManager: FocusManager,
    private val passwordFocusRequester: FocusRequester,
    private val extraFieldFocusRequester: FocusRequester,
    private val guestFocusRequester: FocusRequester,
    private val emailState: MutableState<String>,
    private val previousFocusRequester: FocusRequester,
    private val navigationFocusRequester: FocusRequester,
    private val passwordState: MutableState<String>,
    private val passwordVisibleState: MutableState<Boolean>,
    private val extraFieldState: MutableState<String>,
    private val showPasswordFocusRequester: FocusRequester,
    private val extraFieldEditingState: MutableState<Boolean>,
    private val forgotPasswordFocusRequester: FocusRequester,
    private val resetDialogState: MutableState<Boolean>,
    private val resetEmailState: MutableState<String>,
    private val resetMessageState: MutableState<String?>,
    private val codeRequiredState: MutableState<Boolean>,
    private val codeState: MutableState<String>
) {

    // Renders one of the two layouts into a Column built with columnModifier. The account-choice
    // branch returns early, so the remember calls further down run only while the full form is
    // composed.
    @Composable
    fun Content(columnModifier: Modifier) {
        // Example: with a stored address in accountEmail and connectedState false, the account
        // choice is shown. Pressing the switch-account button sets connectedState to true, this
        // test fails on the next recomposition, and the full form appears. A null accountEmail
        // always goes straight to the form.
        if (accountEmail != null && !connectedState.value) {
            // Non-null local copy that the three CacheStore callbacks below capture.
            val email = accountEmail
            Column(
                modifier = columnModifier,
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Names the stored account that the restore, continue and upload buttons below act
                // on.
                Text(
                    text = "Compte connecté : $email",
                    color = Color(0xFF94A3B8),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // Carries submitFocusRequester in this layout, the same requester the form's
                // submit button uses. A caller that focuses the submit target lands on this button
                // whenever the account choice is showing. It is disabled while busyState is true,
                // so a second request can't start before the first callback.
                Button(
                    onClick = {
                        busyState.value = true
                        errorMessageState.value = null
                        cacheStore.restoreCloudConfig(repository) { success, message ->
                            busyState.value = false
                            // Both outcomes keep their message; isErrorState only picks the colour
                            // the message is drawn in further down.
                            isErrorState.value = !success
                            errorMessageState.value = message
                            // onConnect runs after busy and the message are updated, so the caller
                            // already sees the finished state.
                            if (success) onConnect()
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(submitFocusRequester),
                    enabled = !busyState.value,
                    colors = ButtonDefaults.buttonColors(containerColor = AccentColor)
                ) {
                    Text("Restaurer depuis le Cloud")
                }
                // Calls connectAccount with the stored email and this screen's Context, with the
                // same busy and message handling as the restore button.
                Button(
                    onClick = {
                        busyState.value = true
                        errorMessageState.value = null
                        cacheStore.connectAccount(context, email, repository) { success, message ->
                            busyState.value = false
                            isErrorState.value = !success
                            errorMessageState.value = message
                            if (success) onConnect()
                        }
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !busyState.value,
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF1E293B))
                ) {
                    Text("Continuer avec ce compte")
                }
                // Two-step confirmation. The first press only sets cloudWarningState, which swaps
                // this button for the warning box; nothing is sent until Confirm is pressed.
                if (!cloudWarningState.value) {
                    Button(
                        onClick = { cloudWarningState.value = true },
                        modifier = Modifier.fillMaxWidth(),
                        enabled = !busyState.value,
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFF3B1D1D))
                    ) {
                        Text("Envoyer cette configuration vers le Cloud")
                    }
                } else {
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(10.dp))
                            .background(Color(0x44EF4444))
                            .border(1.dp, Color(0xFFEF4444), RoundedCornerShape(10.dp))
                            .padding(10.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // States that confirming replaces the cloud configuration of every other
                        // device with this device's configuration.
                        Text(
                            text = "⚠️ Vigilance : cette action va écraser la configuration Cloud de tous vos autres appareils avec celle de cet appareil.",
                            color = Color(0xFFFECACA),
                            fontSize = 11.sp
                        )
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Clears the warning before starting, so once the callback runs the
                            // plain upload button is back in place. A successful upload does not
                            // call onConnect: the user stays on this layout and sees the result
                            // message.
                            Button(
                                onClick = {
                                    cloudWarningState.value = false
                                    busyState.value = true
                                    errorMessageState.value = null
                                    cacheStore.uploadCloudConfig(context, repository, email) { success, message ->
                                        busyState.value = false
                                        isErrorState.value = !success
                                        errorMessageState.value = message
                                    }
                                },
                                modifier = Modifier.weight(1f),
                                colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFDC2626))
                            ) {
                                Text("Confirmer")
                            }
                            // Cancel only hides the warning box; busy and message state are left
                            // as they were.
                            TextButton(onClick = { cloudWarningState.value = false }) {
                                Text("Annuler")
                            }
                        }
                    }
                }
                // Read once into a local so the null check smart-casts. The colour comes from
                // isErrorState, set by whichever action last finished.
                val message = errorMessageState.value
                if (message != null) {
                    Text(
                        text = message,
                        color = if (isErrorState.value) Color(0xFFF87171) else Color(0xFF4ADE80),
                        fontSize = 12.sp
                    )
                }
                // Footer with the two ways out of the account choice: switching to the full form,
                // or continuing without an account.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // Setting connectedState to true is all that switches to the form on the next
                    // recomposition. No CacheStore call is made, and errorMessageState is not
                    // cleared, so a message from this layout is still shown in the form.
                    TextButton(onClick = { connectedState.value = true }) {
                        Text("Changer de compte")
                    }
                    // Hands control straight to the caller without touching busy, message or focus
                    // state.
                    TextButton(onClick = onContinueGuest) {
                        Text("Continuer sans compte")
                    }
                }
            }
            // Ends Content here so the full form below is not drawn as well.
            return
        }

        // On TV (not in touch mode) the fields stay read-only until the user starts editing them
        var emailEditing by remember { mutableStateOf(false) }
        // Both flags are remembered only inside this branch. They start false whenever the form
        // enters composition, for example after leaving the account choice. The device-name field
        // keeps its flag in extraFieldEditingState instead, which the caller owns.
        var passwordEditing by remember { mutableStateOf(false) }

        Column(
            modifier = columnModifier,
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            // Email field. Typing clears any shown message, so an old error disappears as soon as
            // the input changes.
            OutlinedTextField(
                value = emailState.value,
                onValueChange = {
                    emailState.value = it
                    errorMessageState.value = null
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(emailFocusRequester)
                    .focusProperties {
                        // Neighbours for focus search. The onKeyEvent handler below also moves to
                        // these same targets itself and consumes the key.
                        up = previousFocusRequester
                        down = passwordFocusRequester
                        left = navigationFocusRequester
                    }
                    .onKeyEvent { event ->
                        if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                        // Only KeyDown reaches this point; KeyUp returned false above, so the
                        // field and the focus system still receive it.
                        when (event.key) {
                            Key.DirectionCenter, Key.Enter -> {
                                // Trace on TV with emailEditing false: the first Center or Enter
                                // press sets the flag, shows the keyboard and consumes the key,
                                // and readOnly turns false on recomposition. A second press
                                // returns false, so the field handles it. In touch mode this test
                                // is false and the key is never consumed.
                                if (!rootView.isInTouchMode && !emailEditing) {
                                    emailEditing = true
                                    keyboardController?.show()
                                    true
                                } else {
                                    false
                                }
                            }
                            // Each way out resets emailEditing, so the field is read-only again
                            // the next time it gains focus on TV. The key is consumed so only this
                            // handler moves focus.
                            Key.DirectionDown -> {
                                emailEditing = false
                                passwordFocusRequester.requestFocus()
                                true
                            }
                            // Up leaves the panel for the control registered as
                            // previousFocusRequester.
                            Key.DirectionUp -> {
                                emailEditing = false
                                previousFocusRequester.requestFocus()
                                true
                            }
                            // Left goes to the navigation target from any field in this column.
                            Key.DirectionLeft -> {
                                emailEditing = false
                                navigationFocusRequester.requestFocus()
                                true
                            }
                            else -> false
                        }
                    },
                readOnly = !rootView.isInTouchMode && !emailEditing,
                label = { Text("Adresse e-mail") },
                placeholder = { Text("vous@domaine.example") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email, imeAction = ImeAction.Next),
                keyboardActions = KeyboardActions(
                    onDone = {
                        emailEditing = false
                        passwordFocusRequester.requestFocus()
                    },
                    onNext = {
                        emailEditing = false
                        passwordFocusRequester.requestFocus()
                    }
                ),
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = Color.White,
                    unfocusedTextColor = Color.White,
                    focusedBorderColor = AccentColor,
                    unfocusedBorderColor = Color(0x44FFFFFF)
                )
            )

            // Same read-only-until-activated pattern as the email field, using passwordEditing.
            // The IME Done action hides the keyboard and moves focus to the submit button but does
            // not submit. The visual transformation and lock glyph follow passwordVisibleState,
            // which the toggle row below flips.
            OutlinedTextField(
                value = passwordState.value,
                onValueChange = {
                    passwordState.value = it
                    errorMessageState.value = null
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(passwordFocusRequester)
                    .focusProperties {
                        // Sits between the email field above and the device-name field below,
                        // matching the key handler.
                        up = emailFocusRequester
                        down = extraFieldFocusRequester
                        left = navigationFocusRequester
                    }
                    .onKeyEvent { event ->
                        if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                        when (event.key) {
                            Key.DirectionCenter, Key.Enter -> {
                                // Example: on TV with passwordEditing false, a Center press sets
                                // the flag, calls show() on the keyboard controller if there is
                                // one, and returns true.
                                if (!rootView.isInTouchMode && !passwordEditing) {
                                    passwordEditing = true
                                    keyboardController?.show()
                                    true
                                } else {
                                    false
                                }
                            }
                            // Down clears passwordEditing before moving to the device-name field,
                            // keeping the field read-only on its next visit.
                            Key.DirectionDown -> {
                                passwordEditing = false
                                extraFieldFocusRequester.requestFocus()
                                true
                            }
                            Key.DirectionUp -> {
                                passwordEditing = false
                                emailFocusRequester.requestFocus()
                                true
                            }
                            Key.DirectionLeft -> {
                                passwordEditing = false
                                navigationFocusRequester.requestFocus()
                                true
                            }
                            else -> false
                        }
                    },
                readOnly = !rootView.isInTouchMode && !passwordEditing,
                label = { Text("Mot de passe") },
                placeholder = { Text("••••••••") },
                trailingIcon = {
                    Text(if (passwordVisibleState.value) "🔓" else "🔒", fontSize = 14.sp)
                },
                visualTransformation = if (passwordVisibleState.value) VisualTransformation.None else PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(
                    onDone = {
                        passwordEditing = false
                        keyboardController?.hide()
                        submitFocusRequester.requestFocus()
                    }
                ),
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = Color.White,
                    unfocusedTextColor = Color.White,
                    focusedBorderColor = AccentColor,
                    unfocusedBorderColor = Color(0x44FFFFFF)
                )
            )

            // Optional device-name field, passed to signIn as its fifth argument. Unlike the email
            // and password fields, edits here do not clear the message. Its editing flag lives in
            // extraFieldEditingState, so it survives this composable leaving composition.
            OutlinedTextField(
                value = extraFieldState.value,
                onValueChange = { extraFieldState.value = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .focusRequester(extraFieldFocusRequester)
                    .focusProperties {
                        up = passwordFocusRequester
                        down = showPasswordFocusRequester
                        left = navigationFocusRequester
                    }
                    .onKeyEvent { event ->
                        if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                        when (event.key) {
                            Key.DirectionCenter, Key.Enter -> {
                                // Same first-press rule as the other fields, but it reads and
                                // writes the caller-owned state.
                                if (!rootView.isInTouchMode && !extraFieldEditingState.value) {
                                    extraFieldEditingState.value = true
                                    keyboardController?.show()
                                    true
                                } else {
                                    false
                                }
                            }
                            // Down leads to the show-password toggle, the first control in the row
                            // below.
                            Key.DirectionDown -> {
                                extraFieldEditingState.value = false
                                showPasswordFocusRequester.requestFocus()
                                true
                            }
                            Key.DirectionUp -> {
                                extraFieldEditingState.value = false
                                passwordFocusRequester.requestFocus()
                                true
                            }
                            Key.DirectionLeft -> {
                                extraFieldEditingState.value = false
                                navigationFocusRequester.requestFocus()
                                true
                            }
                            else -> false
                        }
                    },
                label = { Text("Nom de l'appareil (optionnel)") },
                placeholder = { Text("Ex : Salon") },
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = Color.White,
                    unfocusedTextColor = Color.White,
                    focusedBorderColor = AccentColor,
                    unfocusedBorderColor = Color(0x44FFFFFF)
                )
            )

            // Message area shared with the account layout through errorMessageState. Any sign-in
            // or account result ends up here, green or red according to isErrorState.
            val message = errorMessageState.value
            if (message != null) {
                Text(
                    text = message,
                    modifier = Modifier.fillMaxWidth(),
                    color = if (isErrorState.value) Color(0xFFFF5252) else Color(0xFF00E678),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Start
                )
            }

            // Each custom control has its own interaction source, so its focus flag can restyle
            // only that control.
            val showPasswordInteraction = remember { MutableInteractionSource() }
            // True while the toggle row holds focus; it drives the white background, the border
            // and the dark text.
            val showPasswordFocused by showPasswordInteraction.collectIsFocusedAsState()
            val forgotPasswordInteraction = remember { MutableInteractionSource() }
            val forgotPasswordFocused by forgotPasswordInteraction.collectIsFocusedAsState()

            // Puts the show-password toggle and the forgot-password link on one line, at opposite
            // ends.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both the key handler and the tvClickable block flip passwordVisibleState, so the
                // password field's masking and icon follow on recomposition.
                Row(
                    modifier = Modifier
                        .focusRequester(showPasswordFocusRequester)
                        .focusProperties {
                            // Down goes directly to the submit button, and Right goes to the
                            // forgot-password link beside it.
                            up = extraFieldFocusRequester
                            down = submitFocusRequester
                            right = forgotPasswordFocusRequester
                        }
                        .clip(RoundedCornerShape(8.dp))
                        .background(if (showPasswordFocused) Color.White else Color.Transparent)
                        .border(
                            if (showPasswordFocused) 1.5.dp else 0.dp,
                            if (showPasswordFocused) AccentColor else Color.Transparent,
                            RoundedCornerShape(8.dp)
                        )
                        .onKeyEvent { event ->
                            if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                            when (event.key) {
                                Key.DirectionCenter, Key.Enter -> {
                                    // Each press flips visibility, so two presses bring back the
                                    // mask. The key is consumed here.
                                    passwordVisibleState.value = !passwordVisibleState.value
                                    true
                                }
                                Key.DirectionUp -> {
                                    extraFieldFocusRequester.requestFocus()
                                    true
                                }
                                Key.DirectionDown -> {
                                    submitFocusRequester.requestFocus()
                                    true
                                }
                                Key.DirectionRight -> {
                                    forgotPasswordFocusRequester.requestFocus()
                                    true
                                }
                                else -> false
                            }
                        }
                        .tvClickable(showPasswordInteraction, null) {
                            // Click path, for example a touch, doing the same flip as the Center
                            // or Enter key.
                            passwordVisibleState.value = !passwordVisibleState.value
                        }
                        .padding(horizontal = 8.dp, vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The check glyph and label text both reflect the current visibility, not the
                    // focus.
                    Text(
                        text = if (passwordVisibleState.value) "☑️" else "☐",
                        color = if (showPasswordFocused) Color.Black else AccentColor,
                        fontSize = 12.sp
                    )
                    Text(
                        text = if (passwordVisibleState.value) "Masquer le mot de passe" else "Afficher le mot de passe",
                        color = if (showPasswordFocused) Color.Black else Color(0xFFCBD5E1),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
                // Its focusProperties set right to the navigation target, but its key handler has
                // no Right case. That key therefore returns false and is left to default focus
                // handling, which uses those properties.
                Box(
                    modifier = Modifier
                        .focusRequester(forgotPasswordFocusRequester)
                        .focusProperties {
                            up = passwordFocusRequester
                            down = submitFocusRequester
                            left = showPasswordFocusRequester
                            right = navigationFocusRequester
                        }
                        .clip(RoundedCornerShape(8.dp))
                        .background(if (forgotPasswordFocused) Color.White else Color.Transparent)
                        .border(
                            if (forgotPasswordFocused) 1.5.dp else 0.dp,
                            if (forgotPasswordFocused) AccentColor else Color.Transparent,
                            RoundedCornerShape(8.dp)
                        )
                        .onKeyEvent { event ->
                            if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                            when (event.key) {
                                Key.DirectionCenter, Key.Enter -> {
                                    // Copies whatever email is typed into the reset field, clears
                                    // any earlier reset result, then raises the dialog flag.
                                    // Nothing in this class reads resetDialogState,
                                    // resetEmailState or resetMessageState.
                                    resetEmailState.value = emailState.value
                                    resetMessageState.value = null
                                    resetDialogState.value = true
                                    true
                                }
                                // Up skips the device-name field and returns to the password
                                // field, unlike the toggle beside it.
                                Key.DirectionUp -> {
                                    passwordFocusRequester.requestFocus()
                                    true
                                }
                                Key.DirectionDown -> {
                                    submitFocusRequester.requestFocus()
                                    true
                                }
                                Key.DirectionLeft -> {
                                    showPasswordFocusRequester.requestFocus()
                                    true
                                }
                                else -> false
                            }
                        }
                        .tvClickable(forgotPasswordInteraction, null) {
                            // Click path with the same three assignments in the same order, so
                            // both paths open the dialog the same way.
                            resetEmailState.value = emailState.value
                            resetMessageState.value = null
                            resetDialogState.value = true
                        }
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                ) {
                    Text(
                        text = "Mot de passe oublié ?",
                        color = if (forgotPasswordFocused) Color.Black else AccentColor,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }

            // Shown only after a sign-in callback sets codeRequiredState. While the flag is false,
            // signIn receives null instead of the typed code.
            if (codeRequiredState.value) {
                // Numeric single-line input with no keyboardActions, so its Done key does not
                // submit. Its text stays in codeState between attempts.
                OutlinedTextField(
                    value = codeState.value,
                    onValueChange = { codeState.value = it },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 10.dp),
                    label = { Text("Code de vérification") },
                    placeholder = { Text("123456") },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number, imeAction = ImeAction.Done),
                    singleLine = true,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = Color.White,
                        unfocusedTextColor = Color.White,
                        focusedBorderColor = Color(0xFFFACC15),
                        unfocusedBorderColor = AccentColor.copy(alpha = 0.6f)
                    )
                )
            }

            // Focus state of the submit button, used for its colours, its spinner colour and
            // tvFocusEffect.
            val submitInteraction = remember { MutableInteractionSource() }
            val submitFocused by submitInteraction.collectIsFocusedAsState()
            // onClick returns at once while busy, so presses during a request are ignored. The
            // button stays enabled, which keeps it focusable while the spinner shows. The email is
            // trimmed before sending, but the password is sent exactly as typed.
            Button(
                onClick = {
                    if (busyState.value) return@Button
                    keyboardController?.hide()
                    busyState.value = true
                    errorMessageState.value = null
                    cacheStore.signIn(
                        context,
                        repository,
                        emailState.value.trim(),
                        passwordState.value,
                        extraFieldState.value,
                        if (codeRequiredState.value) codeState.value else null
                    ) { success, resultMessage, codeRequired ->
                        busyState.value = false
                        // A failed result sets isErrorState, which turns the message red.
                        isErrorState.value = !success
                        errorMessageState.value = resultMessage
                        // Replaced on every result. A response that asks for a code reveals the
                        // code field; a later response that does not ask for one hides it again.
                        codeRequiredState.value = codeRequired
                        // Called only after all the states above are set.
                        if (success) onConnect()
                    }
                },
                modifier = Modifier
                    .focusRequester(submitFocusRequester)
                    .focusProperties {
                        // Up returns to the show-password toggle, not to the forgot-password link
                        // or the code field.
                        up = showPasswordFocusRequester
                        down = guestFocusRequester
                        left = navigationFocusRequester
                    }
                    .fillMaxWidth()
                    .height(46.dp)
                    .tvFocusEffect(submitFocused, 1.02f, 12.dp)
                    .onKeyEvent { event ->
                        if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                        // No Center or Enter case, so those keys fall through to the Button and
                        // act as a click.
                        when (event.key) {
                            Key.DirectionUp -> {
                                showPasswordFocusRequester.requestFocus()
                                true
                            }
                            Key.DirectionDown -> {
                                guestFocusRequester.requestFocus()
                                true
                            }
                            Key.DirectionLeft -> {
                                navigationFocusRequester.requestFocus()
                                true
                            }
                            else -> false
                        }
                    },
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (submitFocused) Color.White else AccentColor,
                    contentColor = if (submitFocused) Color.Black else Color.White
                ),
                interactionSource = submitInteraction
            ) {
                // The spinner replaces the label while busy. Its colour follows focus so it stays
                // visible on the white focused background.
                if (busyState.value) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = if (submitFocused) Color.Black else Color.White,
                        strokeWidth = 2.dp
                    )
                } else {
                    Text("Se connecter", fontWeight = FontWeight.Bold)
                }
            }

            val guestInteraction = remember { MutableInteractionSource() }
            val guestFocused by guestInteraction.collectIsFocusedAsState()
            // Last control in the column: neither focusProperties nor the key handler give a Down
            // target, so Down is left to default focus handling.
            Box(
                modifier = Modifier
                    .focusRequester(guestFocusRequester)
                    .focusProperties {
                        up = submitFocusRequester
                        left = navigationFocusRequester
                    }
                    .fillMaxWidth()
                    .tvFocusEffect(guestFocused, 1.02f, 8.dp)
                    .onKeyEvent { event ->
                        if (event.type != KeyEventType.KeyDown) return@onKeyEvent false
                        when (event.key) {
                            Key.DirectionUp -> {
                                submitFocusRequester.requestFocus()
                                true
                            }
                            Key.DirectionLeft -> {
                                navigationFocusRequester.requestFocus()
                                true
                            }
                            else -> false
                        }
                    }
                    .tvClickable(guestInteraction, null) {
                        // Hides the keyboard and drops focus before handing control to
                        // onContinueGuest, so neither the keyboard nor field focus stays active
                        // when it runs.
                        keyboardController?.hide()
                        focusManager.clearFocus()
                        onContinueGuest()
                    }
                    .padding(vertical = 4.dp),
                contentAlignment = Alignment.Center
            ) {
                // The label turns white and bold while focused, and is muted otherwise.
                Text(
                    text = "Continuer sans compte (Mode Gratuit) →",
                    color = if (guestFocused) Color.White else MutedTextColor,
                    fontSize = 11.sp,
                    fontWeight = if (guestFocused) FontWeight.Bold else FontWeight.Normal
                )
            }
        }
    }
}
