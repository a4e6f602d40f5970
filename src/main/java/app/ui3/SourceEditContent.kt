/*
 * Draws a modal source editor: a dimmed full-screen backdrop with a scrollable card in its centre.
 * The card holds a title field and either one firstState field or three fields (thirdState,
 * fourthState and a maskable fifthState), depending on showEpisodes. All field text and the
 * message text live in MutableState holders owned by the caller, so the class keeps no state of
 * its own and reads them on each recomposition. Editing any field except the title resets
 * secondState to null. A non-null secondState appears as red text above the buttons. Cancel, the
 * close icon and the backdrop all call onClose. Save hands the same state holders to a remembered
 * SaveSourceClick.
 */
package app.ui3

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.AccentColor
import app.theme.CardBackground
import app.theme.CardShape
import com.zenvato.streamtv.data.model.PlaylistConfig

/**
 * fieldColors and labelColors go to every field as keyboardOptions and keyboardActions. A null
 * secondState means no message row is drawn.
 */
class SourceEditContent(  
    private val onClose: () -> Unit,  
    private val fieldColors: KeyboardOptions,  
    private val labelColors: KeyboardActions,  
    private val showEpisodes: Boolean,  
    private val titleState: MutableState<String>,  
    private val firstState: MutableState<String>,  
    private val secondState: MutableState<String?>,  
    private val thirdState: MutableState<String>,  
    private val fourthState: MutableState<String>,  
    private val fifthState: MutableState<String>,  
    private val passwordVisibleState: MutableState<Boolean>,  
    private val playlistConfig: PlaylistConfig,  
    private val onPlaylistSelected: (Any?) -> Unit  
) {  
    @Composable
    operator fun invoke() {  
        // One white is shared by the header text, the close icon, every field's text and the
        // button contents.
        val color = Color.White  
        // Dimmed backdrop; clicking outside the card closes the editor
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.85f))
                .clickable(onClick = onClose),
            contentAlignment = Alignment.Center
        ) {
            // fillMaxWidth(0.85f) works inside the bounds set by widthIn. On a 1000 dp screen,
            // widthIn caps the width at 640, so the card is 0.85 × 640 = 544 dp. On a 500 dp
            // screen the cap is 500, and 0.85 × 500 = 425 is raised to the 480 minimum. padding
            // comes after verticalScroll, so the 24 dp inset scrolls with the content.
            val modifier = Modifier
                .widthIn(480.dp, 640.dp)
                .fillMaxWidth(0.85f)
                .clip(CardShape)
                .background(CardBackground)
                .border(1.5.dp, AccentColor.copy(alpha = 0.5f), CardShape)
                .clickable(enabled = false, onClick = remember { {} })
                .verticalScroll(rememberScrollState())
                .padding(24.dp)
            Column(modifier = modifier) {  
                // SpaceBetween pins the heading to the left edge and the close button to the
                // right.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = "Modifier la source", color = color, fontSize = 20.sp, fontWeight = FontWeight.Bold)  
                    // The 28 dp translucent circle is the close button. It calls onClose, just
                    // like the backdrop and Cancel.
                    Box(
                        modifier = Modifier
                            .size(28.dp)
                            .clip(CircleShape)
                            .background(Color(0x33FFFFFF))
                            .clickable(onClick = onClose),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.Default.Close,
                            contentDescription = "Fermer",
                            modifier = Modifier.size(16.dp),
                            tint = color
                        )
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))  
                // Unlike the other fields, editing the title leaves secondState alone, so a
                // message stays visible while only the title changes.
                OutlinedTextField(  
                    value = titleState.value,  
                    onValueChange = { titleState.value = it },  
                    modifier = Modifier.fillMaxWidth(),
                    label = SourceEditSlots.titleLabel,
                    keyboardOptions = fieldColors,
                    keyboardActions = labelColors,
                    singleLine = true,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = color,
                        unfocusedTextColor = color,
                        focusedBorderColor = AccentColor,
                        unfocusedBorderColor = Color(0x33FFFFFF)
                    )
                )  
                Spacer(modifier = Modifier.height(12.dp))  
                // showEpisodes picks the layout: true shows only the firstState field, false shows
                // the thirdState, fourthState and fifthState fields. The hidden branch's states
                // keep their values but are not drawn.
                if (showEpisodes) {  
                    // Writing null to secondState on each keystroke hides any message as soon as
                    // the user edits this field.
                    OutlinedTextField(  
                        value = firstState.value,  
                        onValueChange = {
                            firstState.value = it
                            secondState.value = null
                        },  
                        modifier = Modifier.fillMaxWidth(),
                        label = SourceEditSlots.firstLabel,
                        keyboardOptions = fieldColors,
                        keyboardActions = labelColors,
                        singleLine = true,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = color,
                            unfocusedTextColor = color,
                            focusedBorderColor = AccentColor,
                            unfocusedBorderColor = Color(0x33FFFFFF)
                        )
                    )  
                } else {  
                    // This and the next two fields clear secondState the same way, so any edit in
                    // the false branch hides the message.
                    OutlinedTextField(  
                        value = thirdState.value,  
                        onValueChange = {
                            thirdState.value = it
                            secondState.value = null
                        },  
                        modifier = Modifier.fillMaxWidth(),
                        label = SourceEditSlots.thirdLabel,
                        keyboardOptions = fieldColors,
                        keyboardActions = labelColors,
                        singleLine = true,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = color,
                            unfocusedTextColor = color,
                            focusedBorderColor = AccentColor,
                            unfocusedBorderColor = Color(0x33FFFFFF)
                        )
                    )  
                    Spacer(modifier = Modifier.height(12.dp))  
                    OutlinedTextField(  
                        value = fourthState.value,  
                        onValueChange = {
                            fourthState.value = it
                            secondState.value = null
                        },  
                        modifier = Modifier.fillMaxWidth(),
                        label = SourceEditSlots.fourthLabel,
                        keyboardOptions = fieldColors,
                        keyboardActions = labelColors,
                        singleLine = true,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = color,
                            unfocusedTextColor = color,
                            focusedBorderColor = AccentColor,
                            unfocusedBorderColor = Color(0x33FFFFFF)
                        )
                    )  
                    Spacer(modifier = Modifier.height(12.dp))  
                    // This is recomputed on each recomposition from passwordVisibleState. When the
                    // flag is false, PasswordVisualTransformation masks every character of
                    // fifthState. When it is true, the text is shown as typed.
                    val transformation = if (passwordVisibleState.value) {  
                        VisualTransformation.None  
                    } else {  
                        PasswordVisualTransformation()  
                    }  
                    OutlinedTextField(  
                        value = fifthState.value,  
                        onValueChange = {
                            fifthState.value = it
                            secondState.value = null
                        },  
                        modifier = Modifier.fillMaxWidth(),
                        label = SourceEditSlots.fifthLabel,
                        trailingIcon = {
                            IconButton(onClick = { passwordVisibleState.value = !passwordVisibleState.value }) {
                                // The icon shows the action the button will take: VisibilityOff
                                // while the text is visible, Visibility while it is masked. Each
                                // tap flips passwordVisibleState, which recomposes both the icon
                                // and the transformation above.
                                Icon(
                                    imageVector = if (passwordVisibleState.value) Icons.Default.VisibilityOff else Icons.Default.Visibility,
                                    contentDescription = null
                                )
                            }
                        },
                        visualTransformation = transformation,
                        keyboardOptions = fieldColors,
                        keyboardActions = labelColors,
                        singleLine = true,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = color,
                            unfocusedTextColor = color,
                            focusedBorderColor = AccentColor,
                            unfocusedBorderColor = Color(0x33FFFFFF)
                        )
                    )  
                }  
                // Any non-null value is shown, including an empty string, which still adds the 10
                // dp spacer above a blank line.
                if (secondState.value != null) {  
                    Spacer(modifier = Modifier.height(10.dp))  
                    // secondState.value is a property of MutableState, so it cannot be smart-cast
                    // after the null check above. The elvis operator supplies a non-null String
                    // for Text.
                    val safeError = secondState.value ?: ""  
                    Text(text = safeError, color = Color(0xFFFF453A), fontSize = 12.sp, fontWeight = FontWeight.Medium)  
                }  
                Spacer(modifier = Modifier.height(20.dp))  
                // Arrangement.End groups Cancel and Save against the right edge, with a 12 dp gap
                // between them.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {  
                    // Cancel only calls onClose and does not touch any field state or secondState.
                    Button(
                        onClick = onClose,
                        shape = RoundedCornerShape(16.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0x33FFFFFF), contentColor = color),
                        content = SourceEditSlots.cancelContent
                    )
                    Spacer(modifier = Modifier.width(12.dp))  
                    // A new SaveSourceClick is built only when playlistConfig, showEpisodes or
                    // onPlaylistSelected changes. It receives the MutableState holders themselves,
                    // not the text they hold at this point.
                    val onSave = remember(playlistConfig, showEpisodes, onPlaylistSelected) {
                        SaveSourceClick(
                            showEpisodes,
                            playlistConfig,
                            onPlaylistSelected,
                            titleState,
                            thirdState,
                            secondState,
                            firstState,
                            fourthState,
                            fifthState
                        )
                    }
                    // onSave is passed as onClick, so tapping Save invokes the remembered
                    // SaveSourceClick.
                    Button(
                        onClick = onSave,
                        shape = RoundedCornerShape(16.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = AccentColor, contentColor = color),
                        content = SourceEditSlots.saveContent
                    )
                }  
            }  
        }
    }  
}
