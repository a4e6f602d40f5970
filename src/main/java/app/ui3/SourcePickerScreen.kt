/*
 * Renders a form for adding a media source, built from state objects and focus requesters that the
 * caller passes in; the form keeps only remembered interaction sources and click handlers of its
 * own. A row of chips, one per entry of sourceTypes, shows which type is selected. The value in
 * selectedSourceType decides which text fields appear below the shared name field and the optional
 * secondary name field. Each field links D-pad Up and Down, plus Enter and its IME action, to
 * explicit FocusRequesters, so focus moves down a fixed chain that ends on the Save button, and
 * Save sits next to Cancel. Edits are written straight into the caller's MutableState objects, and
 * most of them clear errorMessage. Save builds an ActionTask from onSave and the same state
 * objects.
 */
package app.ui3

import android.view.View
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
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import app.events.ActionTask
import app.movies.VodUiUtils
import app.nas.smb.SmbNasManager
import app.series.ActionLambda
import app.series.FocusPropertiesLambda
import app.series.FocusPropertiesSetter
import app.ui.effects.ThemeColors
import app.ui.modifiers.FocusEffects
import app.vod.ui.SettingsFieldContent

/**
 * Every constructor property is supplied by the caller, so one set of states and requesters serves
 * every source type. Several states are shared between types: url, username, password, token and
 * path each back fields in more than one form. nameNextFocus and secondaryNextFocus are the only
 * links out of the common fields, so the caller decides which requester the first type-specific
 * field must own. onSave is typed as the generic Kotlin Function<Unit> and is handed to ActionTask
 * unchanged.
 */
class SourcePickerScreen(
    val nameNextFocus: FocusRequester,
    val nameFieldFocus: FocusRequester,
    val keyboardController: SoftwareKeyboardController?,
    val view: View,
    val secondaryFieldCount: Int,
    val secondaryNextFocus: FocusRequester,
    val secondaryFieldFocus: FocusRequester,
    val urlFocus: FocusRequester,
    val usernameFocus: FocusRequester,
    val passwordFocus: FocusRequester,
    val m3uFocus: FocusRequester,
    val tokenFocus: FocusRequester,
    val pathFocus: FocusRequester,
    val sourceTypes: List<Pair<String, String>>,
    val firstChipFocus: FocusRequester,
    val selectedSourceType: MutableState<String>,
    val errorMessage: MutableState<String?>,
    val url: MutableState<String>,
    val name: MutableState<String>,
    val secondaryName: MutableState<String>,
    val username: MutableState<String>,
    val password: MutableState<String>,
    val passwordVisible: MutableState<Boolean>,
    val saveFocus: FocusRequester,
    val m3uUrl: MutableState<String>,
    val token: MutableState<String>,
    val path: MutableState<String>,
    val cancelFocus: FocusRequester,
    val onCancel: () -> Unit,
    val onSave: Function<Unit>
) {

    /**
     * Builds the whole form in one scrollable Column. Because it reads the values of the caller's
     * MutableState objects during composition, any change to them recomposes the form. For
     * example, when selectedSourceType changes from "XTREAM" to "M3U", the three Xtream fields are
     * replaced by the single M3U field, and the requesters that belonged to the removed fields
     * stop being attached.
     */
    @Composable
    fun Content() {
        // Width is clamped between 680dp and 840dp, and height is 75% of the available height. The
        // clip comes before background and border so that both are drawn inside the returned
        // shape. verticalScroll is placed before padding, so the 24dp padding belongs to the
        // scrolled content instead of staying fixed around it. This lets long forms such as XTREAM
        // or SMB_NAS scroll inside the fixed height.
        Column(
            modifier = Modifier
                .widthIn(680.dp, 840.dp)
                .fillMaxHeight(0.75f)
                .clip(ThemeColors.getSurfaceColor())
                .background(ThemeColors.getPrimaryColor())
                .border(1.5.dp, ThemeColors.getAccentColor().copy(alpha = 0.5f), ThemeColors.getSurfaceColor())
                .verticalScroll(rememberScrollState())
                .padding(24.dp)
        ) {
            // The title is fixed white, bold and 20sp, and it does not change with the selected
            // type.
            Text(
                "Ajouter une Source Multimédia",
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold
            )

            // A 4dp gap keeps the title and the hint text together as one header block.
            Spacer(Modifier.height(4.dp))

            // The hint names the Left and Right arrows because the chips sit side by side in one
            // Row, so horizontal D-pad moves are how the user goes from one type to the next.
            Text(
                "Sélectionnez le type de source à connecter avec les flèches Gauche / Droite :",
                color = ThemeColors.getDarkColor(),
                fontSize = 12.sp
            )

            // A 12dp gap separates the header from the chip row.
            Spacer(Modifier.height(12.dp))

            // One selectable chip per source type
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each Pair is split into key and label. key is compared with
                // selectedSourceType.value to mark the selected chip and is passed to the click
                // handler. label is the only text the chip shows. Exactly one chip appears
                // selected when the current value matches one key, and none when it matches no
                // key.
                sourceTypes.forEachIndexed { index, (key, label) ->
                    val isSelected = selectedSourceType.value == key
                    // The interaction source is remembered by its position inside the loop. Each
                    // chip therefore keeps its own focus tracking across recompositions for as
                    // long as the list keeps the same order and size.
                    val interactionSource = remember { MutableInteractionSource() }
                    // Reading isFocused through the delegate subscribes this chip to focus
                    // changes, so moving focus recomposes only what depends on it: background,
                    // border, scale and text colour.
                    val isFocused by interactionSource.collectIsFocusedAsState()

                    // The FocusPropertiesSetter is keyed on index and sourceTypes, so it is
                    // rebuilt only when the chip's position or the list changes. It receives
                    // nameFieldFocus together with the chip's index and the full list.
                    val chipFocusProperties = remember(index, sourceTypes) {
                        FocusPropertiesSetter(nameFieldFocus, index, sourceTypes)
                    }
                    // The key handler is remembered with the same keys as the focus properties. It
                    // receives the index, the list, nameFieldFocus and the literal 1, and it is
                    // attached through onKeyEvent.
                    val chipKeyHandler = remember(index, sourceTypes) {
                        FocusPropertiesLambda(index, sourceTypes, nameFieldFocus, 1)
                    }
                    // weight(1f) splits the row width equally among the chips. For example, five
                    // types share the width that is left after four 8dp gaps. Only the chip at
                    // index 0 owns firstChipFocus, which is the target of Up from the name field.
                    // Up from the name field therefore always lands on the first chip, whichever
                    // chip is selected.
                    val chipModifier = Modifier
                        .weight(1f)
                        .then(if (index == 0) Modifier.focusRequester(firstChipFocus) else Modifier)
                        .focusProperties(chipFocusProperties)
                        .onKeyEvent(chipKeyHandler)

                    // The background follows a fixed priority: focused comes first, then selected,
                    // then idle. A chip that is both focused and selected is drawn white, so its
                    // accent colour only shows once focus leaves it.
                    val background = if (isFocused) {
                        Color.White
                    } else if (isSelected) {
                        // The accent fill marks the selected type while the chip is not focused.
                        ThemeColors.getAccentColor()
                    } else {
                        // Idle chips get a faint translucent white fill on top of the dialog
                        // background.
                        Color(0x26FFFFFF)
                    }
                    // Only chips that are idle, meaning neither focused nor selected, get the
                    // thinner 1dp border. Focused or selected chips get 1.5dp.
                    val borderWidth = if (!isFocused && !isSelected) 1.dp else 1.5.dp
                    // The border colour follows the same priority as the background. On a focused
                    // chip, the accent border is what separates the white fill from the white text
                    // area around it.
                    val borderColor = if (isFocused) {
                        ThemeColors.getAccentColor()
                    } else if (isSelected) {
                        // A selected chip that is not focused gets a mostly opaque white border
                        // over its accent fill.
                        Color.White.copy(alpha = 0.7f)
                    } else {
                        // The idle border is a faint translucent white, slightly stronger than the
                        // idle fill.
                        Color(0x33FFFFFF)
                    }
                    // FocusEffects.focusScale wraps chipModifier first, receiving the focus flag,
                    // a 1.05 scale and 14dp. Clip, background and border are chained after it with
                    // the same 14dp rounded shape, so the fill and the outline follow one outline.
                    val styledModifier = FocusEffects.focusScale(chipModifier, isFocused, 1.05f, 14.dp)
                        .clip(ThemeColors.roundedShape(14.dp))
                        .background(background)
                        .border(borderWidth, borderColor, ThemeColors.roundedShape(14.dp))

                    // ActionLambda is keyed only on key. It receives the type key,
                    // selectedSourceType, errorMessage, url and the literal 5. Because only key is
                    // used as the remember key, the handler is built once per chip key and keeps
                    // the state objects it was created with.
                    val chipClick = remember(key) {
                        ActionLambda(key, selectedSourceType, errorMessage, url, 5)
                    }

                    // tvClickable receives the same interactionSource that feeds isFocused, so the
                    // focus it reports drives this chip's styling. The padding comes after the
                    // clickable and styled modifiers, which puts the 4dp by 10dp spacing inside
                    // the border.
                    Box(
                        modifier = FocusEffects.tvClickable(styledModifier, interactionSource, onClick = chipClick)
                            .padding(horizontal = 4.dp, vertical = 10.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        // The text turns black on the white focused background and stays white
                        // otherwise. maxLines = 1 keeps every chip to one line, so the row keeps a
                        // single height even with long labels.
                        Text(
                            label,
                            color = if (isFocused) Color.Black else Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1
                        )
                    }
                }
            }

            // A 14dp gap separates the chip row from the form fields.
            Spacer(Modifier.height(14.dp))

            // The name field is always shown, whatever the type. Each keystroke writes name and
            // clears errorMessage, so an earlier validation message disappears as soon as the user
            // edits.
            OutlinedTextField(
                value = name.value,
                onValueChange = {
                    name.value = it
                    errorMessage.value = null
                },
                modifier = VodUiUtils.dpadTextInput(
                    Modifier
                        .fillMaxWidth()
                        .focusRequester(nameFieldFocus)
                        .focusProperties {
                            // Up always returns to the first chip, because only that chip owns
                            // firstChipFocus.
                            up = firstChipFocus
                            // Down, Enter and the IME Next action all go to nameNextFocus, so that
                            // one requester decides the first field reached after the name.
                            down = nameNextFocus
                        },
                    keyboardController,
                    view,
                    onEnter = { nameNextFocus.requestFocus() }
                ),
                label = { SettingsFieldContent.NameLabel(selectedSourceType) },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                keyboardActions = VodUiUtils.keyboardActionsFor { nameNextFocus.requestFocus() },
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = Color.White,
                    unfocusedTextColor = Color.White
                )
            )

            // The secondary field is shown whenever secondaryFieldCount is 1 or more. A count of 2
            // or more still shows only this one field, and zero or a negative count hides it.
            if (secondaryFieldCount >= 1) {
                // The 10dp gap sits inside the condition, so it disappears together with the
                // field.
                Spacer(Modifier.height(10.dp))

                // Unlike every other field here, editing the secondary name does not clear
                // errorMessage. Its placeholder receives the name state, so it can reflect what
                // was typed in the name field above it.
                OutlinedTextField(
                    value = secondaryName.value,
                    onValueChange = { secondaryName.value = it },
                    modifier = VodUiUtils.dpadTextInput(
                        Modifier
                            .fillMaxWidth()
                            .focusRequester(secondaryFieldFocus)
                            .focusProperties {
                                // Up goes back to the name field, and Down, Enter and IME Next go
                                // to secondaryNextFocus.
                                up = nameFieldFocus
                                down = secondaryNextFocus
                            },
                        keyboardController,
                        view,
                        onEnter = { secondaryNextFocus.requestFocus() }
                    ),
                    label = OptionComponents.secondaryNameLabel,
                    placeholder = { SettingsFieldContent.SecondaryPlaceholder(name) },
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                    keyboardActions = VodUiUtils.keyboardActionsFor { secondaryNextFocus.requestFocus() },
                    singleLine = true,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = Color.White,
                        unfocusedTextColor = Color.White,
                        focusedBorderColor = ThemeColors.getAccentColor()
                    )
                )
            }

            // A 10dp gap separates the common fields from the type-specific fields.
            Spacer(Modifier.height(10.dp))

            // The first field of each source form goes back up to the last visible common field
            val previousFocus = if (secondaryFieldCount < 1) nameFieldFocus else secondaryFieldFocus

            // Chooses the field block by exact string match on selectedSourceType. Any other
            // value, including one that matches no chip, takes the empty else branch. In that case
            // only the common fields, any error and the buttons are shown.
            when (selectedSourceType.value) {
                "XTREAM" -> {
                    // XTREAM shows three fields, and focus runs from url to username to password
                    // to Save. The Uri keyboard type is requested for the server address field.
                    OutlinedTextField(
                        value = url.value,
                        onValueChange = {
                            url.value = it
                            errorMessage.value = null
                        },
                        modifier = VodUiUtils.dpadTextInput(
                            Modifier
                                .fillMaxWidth()
                                .focusRequester(urlFocus)
                                .focusProperties {
                                    // Up uses previousFocus, so with the secondary field hidden it
                                    // goes to the name field, and with the field shown it goes to
                                    // the secondary field.
                                    up = previousFocus
                                    down = usernameFocus
                                },
                            keyboardController,
                            view,
                            onEnter = { usernameFocus.requestFocus() }
                        ),
                        label = OptionComponents.xtreamUrlLabel,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri, imeAction = ImeAction.Next),
                        keyboardActions = VodUiUtils.keyboardActionsFor { usernameFocus.requestFocus() },
                        singleLine = true,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = Color.White,
                            unfocusedTextColor = Color.White
                        )
                    )

                    // The same 10dp gap is used between each pair of Xtream fields.
                    Spacer(Modifier.height(10.dp))

                    // The username state is shared with the SMB_NAS and JELLYFIN forms, so text
                    // typed here is still present after switching to either of those types.
                    OutlinedTextField(
                        value = username.value,
                        onValueChange = {
                            username.value = it
                            errorMessage.value = null
                        },
                        modifier = VodUiUtils.dpadTextInput(
                            Modifier
                                .fillMaxWidth()
                                .focusRequester(usernameFocus)
                                .focusProperties {
                                    // Up and Down link this field to its neighbours in the Xtream
                                    // chain, url above and password below.
                                    up = urlFocus
                                    down = passwordFocus
                                },
                            keyboardController,
                            view,
                            onEnter = { passwordFocus.requestFocus() }
                        ),
                        label = OptionComponents.xtreamUsernameLabel,
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                        keyboardActions = VodUiUtils.keyboardActionsFor { passwordFocus.requestFocus() },
                        singleLine = true,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = Color.White,
                            unfocusedTextColor = Color.White
                        )
                    )

                    // Another 10dp gap comes before the password field.
                    Spacer(Modifier.height(10.dp))

                    // The last Xtream field uses the Done IME action, and both Enter and Done move
                    // focus to Save instead of submitting directly.
                    OutlinedTextField(
                        value = password.value,
                        onValueChange = {
                            password.value = it
                            errorMessage.value = null
                        },
                        modifier = VodUiUtils.dpadTextInput(
                            Modifier
                                .fillMaxWidth()
                                .focusRequester(passwordFocus)
                                .focusProperties {
                                    // Down goes to saveFocus, which skips Cancel, so the default
                                    // D-pad path leads to Save.
                                    up = usernameFocus
                                    down = saveFocus
                                },
                            keyboardController,
                            view,
                            onEnter = { saveFocus.requestFocus() }
                        ),
                        label = OptionComponents.xtreamPasswordLabel,
                        trailingIcon = { SettingsFieldContent.PasswordToggle(passwordVisible) },
                        visualTransformation = if (passwordVisible.value) {
                            // passwordVisible is toggled by the trailing icon and is shared with
                            // the SMB_NAS password field, so the visibility choice carries over
                            // between the two forms.
                            VisualTransformation.None
                        } else {
                            // When visibility is off, every character is masked.
                            PasswordVisualTransformation()
                        },
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
                        keyboardActions = VodUiUtils.keyboardActionsFor { saveFocus.requestFocus() },
                        singleLine = true,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = Color.White,
                            unfocusedTextColor = Color.White
                        )
                    )
                }

                "SMB_NAS" -> {
                    // Prefill the form from the saved NAS configuration while the URL is still empty
                    val config = SmbNasManager.config.value
                    if (config.isConfigured() && (url.value == "http://" || url.value.isBlank())) {
                        // The stored host is written into the shared url state, which is the state
                        // the host field below displays.
                        url.value = config.host
                        // shareName is read once so that the blank check and the path both use the
                        // same value.
                        val share = config.shareName
                        // A blank share name falls back to "MediaVault".
                        val shareName = if (share.isBlank()) "MediaVault" else share
                        // The path is the base path, a slash and the share name. For example,
                        // basePath "/media" with a blank share gives "/media/MediaVault", and with
                        // share "Films" it gives "/media/Films". An empty basePath gives a path
                        // that starts with "/".
                        path.value = config.basePath + "/" + shareName
                        // The stored credentials fill the shared username and password states, so
                        // the fields below show them right away.
                        username.value = config.username
                        password.value = config.password
                    }

                    // The SMB host field has no keyboardOptions or keyboardActions. The only
                    // next-field link it sets is the onEnter passed to VodUiUtils.dpadTextInput,
                    // which moves focus to the path field.
                    OutlinedTextField(
                        value = url.value,
                        onValueChange = {
                            url.value = it
                            errorMessage.value = null
                        },
                        modifier = VodUiUtils.dpadTextInput(
                            Modifier
                                .fillMaxWidth()
                                .focusRequester(urlFocus)
                                .focusProperties {
                                    // Up follows the same previousFocus rule as the first field of
                                    // every other type.
                                    up = previousFocus
                                    down = pathFocus
                                },
                            keyboardController,
                            view,
                            onEnter = { pathFocus.requestFocus() }
                        ),
                        label = OptionComponents.smbHostLabel,
                        singleLine = true,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = Color.White,
                            unfocusedTextColor = Color.White
                        )
                    )

                    // The SMB_NAS fields use 8dp gaps, slightly tighter than the 10dp gaps in the
                    // other forms.
                    Spacer(Modifier.height(8.dp))

                    // The path field edits the same path state that the prefill writes, and that
                    // LOCAL_USB also uses.
                    OutlinedTextField(
                        value = path.value,
                        onValueChange = {
                            path.value = it
                            errorMessage.value = null
                        },
                        modifier = VodUiUtils.dpadTextInput(
                            Modifier
                                .fillMaxWidth()
                                .focusRequester(pathFocus)
                                .focusProperties {
                                    // The SMB chain runs from host to path to username to password
                                    // to Save.
                                    up = urlFocus
                                    down = usernameFocus
                                },
                            keyboardController,
                            view,
                            onEnter = { usernameFocus.requestFocus() }
                        ),
                        label = OptionComponents.smbPathLabel,
                        singleLine = true,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = Color.White,
                            unfocusedTextColor = Color.White
                        )
                    )

                    // An 8dp gap comes before the username field.
                    Spacer(Modifier.height(8.dp))

                    // Up goes back to the path field rather than the host field, which matches the
                    // visual order.
                    OutlinedTextField(
                        value = username.value,
                        onValueChange = {
                            username.value = it
                            errorMessage.value = null
                        },
                        modifier = VodUiUtils.dpadTextInput(
                            Modifier
                                .fillMaxWidth()
                                .focusRequester(usernameFocus)
                                .focusProperties {
                                    // Up and Down link the username field between path and
                                    // password.
                                    up = pathFocus
                                    down = passwordFocus
                                },
                            keyboardController,
                            view,
                            onEnter = { passwordFocus.requestFocus() }
                        ),
                        label = OptionComponents.smbUsernameLabel,
                        singleLine = true,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = Color.White,
                            unfocusedTextColor = Color.White
                        )
                    )

                    // An 8dp gap comes before the password field.
                    Spacer(Modifier.height(8.dp))

                    // The SMB password field shares both the password state and passwordVisible
                    // with the Xtream form. Only the onEnter passed to VodUiUtils.dpadTextInput
                    // moves focus on to Save.
                    OutlinedTextField(
                        value = password.value,
                        onValueChange = {
                            password.value = it
                            errorMessage.value = null
                        },
                        modifier = VodUiUtils.dpadTextInput(
                            Modifier
                                .fillMaxWidth()
                                .focusRequester(passwordFocus)
                                .focusProperties {
                                    // Down from the last SMB field goes straight to Save.
                                    up = usernameFocus
                                    down = saveFocus
                                },
                            keyboardController,
                            view,
                            onEnter = { saveFocus.requestFocus() }
                        ),
                        label = OptionComponents.smbPasswordLabel,
                        trailingIcon = { SettingsFieldContent.PasswordToggle(passwordVisible) },
                        visualTransformation = if (passwordVisible.value) {
                            // Visibility on shows the password in plain text.
                            VisualTransformation.None
                        } else {
                            // Visibility off masks every character.
                            PasswordVisualTransformation()
                        },
                        singleLine = true,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = Color.White,
                            unfocusedTextColor = Color.White
                        )
                    )
                }

                "JELLYFIN" -> {
                    // JELLYFIN runs from url to token to username to Save. It reuses the url
                    // state, so an address typed for XTREAM, PLEX or the SMB host is still shown
                    // here.
                    OutlinedTextField(
                        value = url.value,
                        onValueChange = {
                            url.value = it
                            errorMessage.value = null
                        },
                        modifier = VodUiUtils.dpadTextInput(
                            Modifier
                                .fillMaxWidth()
                                .focusRequester(urlFocus)
                                .focusProperties {
                                    // Up from the first Jellyfin field uses previousFocus.
                                    up = previousFocus
                                    down = tokenFocus
                                },
                            keyboardController,
                            view,
                            onEnter = { tokenFocus.requestFocus() }
                        ),
                        label = OptionComponents.jellyfinUrlLabel,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri, imeAction = ImeAction.Next),
                        keyboardActions = VodUiUtils.keyboardActionsFor { tokenFocus.requestFocus() },
                        singleLine = true,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = Color.White,
                            unfocusedTextColor = Color.White
                        )
                    )

                    // A 10dp gap comes before the token field.
                    Spacer(Modifier.height(10.dp))

                    // The token state is shared with PLEX, so switching between the two keeps what
                    // was typed.
                    OutlinedTextField(
                        value = token.value,
                        onValueChange = {
                            token.value = it
                            errorMessage.value = null
                        },
                        modifier = VodUiUtils.dpadTextInput(
                            Modifier
                                .fillMaxWidth()
                                .focusRequester(tokenFocus)
                                .focusProperties {
                                    // Down from the token goes to the username, not to Save,
                                    // because Jellyfin has one more field.
                                    up = urlFocus
                                    down = usernameFocus
                                },
                            keyboardController,
                            view,
                            onEnter = { usernameFocus.requestFocus() }
                        ),
                        label = OptionComponents.jellyfinTokenLabel,
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
                        keyboardActions = VodUiUtils.keyboardActionsFor { usernameFocus.requestFocus() },
                        singleLine = true,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = Color.White,
                            unfocusedTextColor = Color.White
                        )
                    )

                    // A 10dp gap comes before the username field.
                    Spacer(Modifier.height(10.dp))

                    // The username is the last Jellyfin field, so its Done action and Enter both
                    // move focus to Save.
                    OutlinedTextField(
                        value = username.value,
                        onValueChange = {
                            username.value = it
                            errorMessage.value = null
                        },
                        modifier = VodUiUtils.dpadTextInput(
                            Modifier
                                .fillMaxWidth()
                                .focusRequester(usernameFocus)
                                .focusProperties {
                                    // Up goes back to the token field.
                                    up = tokenFocus
                                    down = saveFocus
                                },
                            keyboardController,
                            view,
                            onEnter = { saveFocus.requestFocus() }
                        ),
                        label = OptionComponents.jellyfinUsernameLabel,
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                        keyboardActions = VodUiUtils.keyboardActionsFor { saveFocus.requestFocus() },
                        singleLine = true,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = Color.White,
                            unfocusedTextColor = Color.White
                        )
                    )
                }

                "M3U" -> {
                    // M3U writes its own m3uUrl state instead of the shared url, so a playlist
                    // address is kept apart from the server addresses used by the other types. It
                    // is the only field for this type, so Up uses previousFocus and Down goes
                    // straight to Save.
                    OutlinedTextField(
                        value = m3uUrl.value,
                        onValueChange = {
                            m3uUrl.value = it
                            errorMessage.value = null
                        },
                        modifier = VodUiUtils.dpadTextInput(
                            Modifier
                                .fillMaxWidth()
                                .focusRequester(m3uFocus)
                                .focusProperties {
                                    // Both Up and Down are set here, because a single field has no
                                    // neighbour inside its own form.
                                    up = previousFocus
                                    down = saveFocus
                                },
                            keyboardController,
                            view,
                            onEnter = { saveFocus.requestFocus() }
                        ),
                        label = OptionComponents.m3uUrlLabel,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri, imeAction = ImeAction.Done),
                        keyboardActions = VodUiUtils.keyboardActionsFor { saveFocus.requestFocus() },
                        singleLine = true,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = Color.White,
                            unfocusedTextColor = Color.White
                        )
                    )
                }

                "PLEX" -> {
                    // PLEX runs from url to token to Save. It shares both url and token with
                    // JELLYFIN.
                    OutlinedTextField(
                        value = url.value,
                        onValueChange = {
                            url.value = it
                            errorMessage.value = null
                        },
                        modifier = VodUiUtils.dpadTextInput(
                            Modifier
                                .fillMaxWidth()
                                .focusRequester(urlFocus)
                                .focusProperties {
                                    // Up from the first Plex field uses previousFocus.
                                    up = previousFocus
                                    down = tokenFocus
                                },
                            keyboardController,
                            view,
                            onEnter = { tokenFocus.requestFocus() }
                        ),
                        label = OptionComponents.plexUrlLabel,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri, imeAction = ImeAction.Next),
                        keyboardActions = VodUiUtils.keyboardActionsFor { tokenFocus.requestFocus() },
                        singleLine = true,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = Color.White,
                            unfocusedTextColor = Color.White
                        )
                    )

                    // A 10dp gap comes before the token field.
                    Spacer(Modifier.height(10.dp))

                    // The token is the last Plex field and uses the Done IME action.
                    OutlinedTextField(
                        value = token.value,
                        onValueChange = {
                            token.value = it
                            errorMessage.value = null
                        },
                        modifier = VodUiUtils.dpadTextInput(
                            Modifier
                                .fillMaxWidth()
                                .focusRequester(tokenFocus)
                                .focusProperties {
                                    // Down goes straight to Save because Plex has no username
                                    // field.
                                    up = urlFocus
                                    down = saveFocus
                                },
                            keyboardController,
                            view,
                            onEnter = { saveFocus.requestFocus() }
                        ),
                        label = OptionComponents.plexTokenLabel,
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                        keyboardActions = VodUiUtils.keyboardActionsFor { saveFocus.requestFocus() },
                        singleLine = true,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = Color.White,
                            unfocusedTextColor = Color.White
                        )
                    )
                }

                "LOCAL_USB" -> {
                    // LOCAL_USB has one field bound to the path state it shares with SMB_NAS. A
                    // path prefilled from the NAS configuration is therefore what appears here
                    // unless something else changes path.
                    OutlinedTextField(
                        value = path.value,
                        onValueChange = {
                            path.value = it
                            errorMessage.value = null
                        },
                        modifier = VodUiUtils.dpadTextInput(
                            Modifier
                                .fillMaxWidth()
                                .focusRequester(pathFocus)
                                .focusProperties {
                                    // Up and Down link this single field to previousFocus and
                                    // Save.
                                    up = previousFocus
                                    down = saveFocus
                                },
                            keyboardController,
                            view,
                            onEnter = { saveFocus.requestFocus() }
                        ),
                        label = OptionComponents.usbPathLabel,
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                        keyboardActions = VodUiUtils.keyboardActionsFor { saveFocus.requestFocus() },
                        singleLine = true,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = Color.White,
                            unfocusedTextColor = Color.White
                        )
                    )
                }

                else -> {
                }
            }

            // The error line is composed only while errorMessage is non-null. Almost every field
            // clears it when edited, so the message stays until the user types again. The !! below
            // relies on this check, which is made within the same composition pass.
            if (errorMessage.value != null) {
                Spacer(Modifier.height(8.dp))
                // The error text is drawn in a fixed opaque red at 12sp.
                Text(
                    errorMessage.value!!,
                    color = Color(0xFFFF5252),
                    fontSize = 12.sp
                )
            }

            // A 20dp gap separates the form from the buttons.
            Spacer(Modifier.height(20.dp))

            // Arrangement.End pushes both buttons to the right edge, with Cancel placed before
            // Save.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Cancel keeps its own interaction source so that its colours can follow its focus
                // independently of Save.
                val cancelInteraction = remember { MutableInteractionSource() }
                // The State is kept without delegation, so its value is read in the colour
                // expressions and passed on to CancelButtonContent.
                val cancelFocused = cancelInteraction.collectIsFocusedAsState()

                // onCancel is passed straight through. Right moves to Save, and
                // KeyEventFilter.cancelButtonKeys sees key events before they reach the button.
                // Nothing sets Up here, so leaving the button row upward relies on default focus
                // search.
                Button(
                    onClick = onCancel,
                    modifier = Modifier
                        .focusRequester(cancelFocus)
                        .focusProperties { right = saveFocus }
                        .onKeyEvent(KeyEventFilter.cancelButtonKeys),
                    shape = ThemeColors.roundedShape(20.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (cancelFocused.value) Color.White else Color(0x33FFFFFF),
                        contentColor = if (cancelFocused.value) Color.Black else Color.White
                    ),
                    interactionSource = cancelInteraction
                ) {
                    // CancelButtonContent receives the focus state so its content can match the
                    // white-when-focused styling of the button.
                    CancelButtonContent(cancelFocused)
                }

                // A 12dp gap separates Cancel from Save.
                Spacer(Modifier.width(12.dp))

                // Save keeps its own interaction source, so its focus styling is independent of
                // Cancel.
                val saveInteraction = remember { MutableInteractionSource() }
                // The focus state drives the Save colours and is passed on to SaveButtonContent.
                val saveFocused = saveInteraction.collectIsFocusedAsState()

                // ActionTask is rebuilt only when onSave changes. It receives the MutableState
                // objects themselves rather than their current values, so at click time it can
                // read whatever the fields hold. It also receives errorMessage, through which a
                // message can be shown in the error line above.
                val saveAction = remember(onSave) {
                    ActionTask(
                        onSave,
                        selectedSourceType,
                        name,
                        secondaryName,
                        url,
                        username,
                        errorMessage,
                        password,
                        m3uUrl,
                        token,
                        path
                    )
                }

                // Save is the target of Down from the last field of every form. Left returns to
                // Cancel, and KeyEventFilter.saveButtonKeys handles key events first. When
                // unfocused it uses the accent fill, and when focused it turns white with black
                // content.
                Button(
                    onClick = saveAction,
                    modifier = Modifier
                        .focusRequester(saveFocus)
                        .focusProperties { left = cancelFocus }
                        .onKeyEvent(KeyEventFilter.saveButtonKeys),
                    shape = ThemeColors.roundedShape(20.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (saveFocused.value) Color.White else ThemeColors.getAccentColor(),
                        contentColor = if (saveFocused.value) Color.Black else Color.White
                    ),
                    interactionSource = saveInteraction
                ) {
                    // SaveButtonContent receives the focus state so its content can follow the
                    // button's focused styling.
                    SaveButtonContent(saveFocused)
                }
            }
        }
    }

    /**
     * The invoke operator lets a caller use an instance as if it were a composable function call.
     * It simply delegates to Content.
     */
    @Composable
    operator fun invoke() {
        Content()
    }
}
