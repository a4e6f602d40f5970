/*
 * Renders a scrollable modal panel for editing a profile's name, avatar color, kids restriction,
 * age rating, an IPTV source and a media-center source. All of these live in MutableState objects
 * passed in by the caller, so the caller owns the draft and sees every change as it happens. Each
 * control writes straight into those states, and recomposition reads them back to draw selection
 * and focus. Nothing is stored here: the save button hands the six current values to onSave, while
 * the close icon and the cancel button only call onClose and leave the states as they are.
 */
package app.ui3

import android.graphics.Color as AndroidColor
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.model.PlaylistSourceType
import app.i18n.LanguageSupport
import app.ui3.OptionComponents
import app.ui.effects.ThemeColors
import app.ui.focus.tvClickable

/**
 * The constructor parameters are the whole contract: scrollState drives the panel's vertical
 * scroll, the MutableState fields are both read and written by Content, and onSave receives (name,
 * kids flag, age rating, IPTV selection, color hex, media-center selection). In that argument
 * order the color comes after the IPTV selection, unlike the order the fields are declared in, so
 * a caller binding onSave must follow the argument order.
 */
class ProfileSettingsScreen(
    private val scrollState: ScrollState,
    private val playlists: List<PlaylistConfig>,
    private val onClose: () -> Unit,
    private val nameInput: androidx.compose.runtime.MutableState<String>,
    private val selectedColor: androidx.compose.runtime.MutableState<String>,
    private val parentalEnabled: androidx.compose.runtime.MutableState<Boolean>,
    private val ageRating: androidx.compose.runtime.MutableState<Int>,
    private val sourceSelection: androidx.compose.runtime.MutableState<String>,
    private val mediaCenterSelection: androidx.compose.runtime.MutableState<String?>,
    private val onSave: (String, Boolean, Int, String, String, String?) -> Unit
) {

    /**
     * Builds the whole panel in one Column. The remember calls below keep their interaction
     * sources across recompositions only while Content keeps the same position in the caller's
     * composition.
     */
    @Composable
    fun Content() {

        // Modifier order matters: clip comes before background so the fill is rounded, and
        // verticalScroll comes before padding so the padding scrolls with the content. heightIn
        // caps the panel at 500dp, and anything taller scrolls instead of growing the panel.
        Column(
            modifier = Modifier
                .width(520.dp)
                .heightIn(max = 500.dp)
                .clip(RoundedCornerShape(22.dp))
                .background(ThemeColors.surface)
                .border(1.5.dp, ThemeColors.accent.copy(alpha = 0.5f), RoundedCornerShape(22.dp))
                .verticalScroll(scrollState)
                .padding(20.dp)
        ) {

            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Ajouter un Profil",
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
                // A 28dp circle that calls onClose directly, the same as the cancel button. It
                // discards nothing itself, because edits already sit in the caller's states.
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
                        tint = Color.White
                    )
                }
            }
            Spacer(modifier = Modifier.height(16.dp))

            // Every keystroke is written to nameInput with no trimming or validation, so an empty
            // or whitespace-only name reaches onSave unchanged.
            OutlinedTextField(
                value = nameInput.value,
                onValueChange = { nameInput.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Nom du profil") },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = Color.White,
                    unfocusedTextColor = Color.White,
                    focusedBorderColor = ThemeColors.accent,
                    unfocusedBorderColor = Color(0x33FFFFFF)
                )
            )
            Spacer(modifier = Modifier.height(14.dp))

            // LanguageSupport.tr gets six variants in the same order each time it is used in this
            // file: French, English, Spanish, German, Italian, then one more. Which one is shown
            // is decided inside tr.
            Text(
                text = LanguageSupport.tr(
                    "Couleur de l'avatar :",
                    "Avatar color:",
                    "Color del avatar:",
                    "Avatar-Farbe:",
                    "Colore avatar:",
                    "\u0644\u0648\u0646 \u0627\u0644\u0635\u0648\u0631\u0629 \u0627\u0644\u0631\u0645\u0632\u064a\u0629:"
                ),
                color = ThemeColors.textSecondary,
                fontSize = 13.sp
            )
            Spacer(modifier = Modifier.height(6.dp))
            // The fixed palette of eight hex strings. selectedColor stores one of these exact
            // strings, and that string is what onSave later receives.
            val colorOptions = listOf(
                "#E50914",
                "#0080FF",
                "#00C853",
                "#AA00FF",
                "#FF6D00",
                "#00E5FF",
                "#FF2A6D",
                "#FFD700"
            )
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                colorOptions.forEach { hex ->
                    val isSelected = selectedColor.value.equals(hex, ignoreCase = true)
                    // remember inside forEach is keyed by the loop position. Because the palette
                    // never changes length or order, each swatch keeps its own interaction source
                    // across recompositions.
                    val interactionSource = remember { MutableInteractionSource() }
                    val isFocused by interactionSource.collectIsFocusedAsState()
                    // parseColor throws on a malformed string, and the swatch then falls back to
                    // the accent color instead of failing the composition. All eight current
                    // entries parse, so the fallback only matters if the palette is edited.
                    val parsed = try {
                        Color(AndroidColor.parseColor(hex))
                    } catch (e: Throwable) {
                        ThemeColors.accent
                    }

                    // The border width follows a priority: focus (3dp) beats selection (2.5dp),
                    // which beats the 1dp default. For example, a swatch that is both focused and
                    // selected gets a 3dp white border.
                    Box(
                        modifier = Modifier
                            .size(36.dp)
                            .clip(CircleShape)
                            .background(parsed)
                            .border(
                                if (isFocused) 3.dp else if (isSelected) 2.5.dp else 1.dp,
                                if (isFocused || isSelected) Color.White else Color(0x33FFFFFF),
                                CircleShape
                            )
                            .tvClickable(
                                interactionSource = interactionSource,
                                onClick = { selectedColor.value = hex }
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // The check mark shows selection on its own terms, separate from focus, so
                        // the chosen color stays visible while the focus moves to another swatch.
                        if (isSelected) {
                            Icon(
                                imageVector = Icons.Default.Check,
                                contentDescription = null,
                                modifier = Modifier.size(18.dp),
                                tint = Color.White
                            )
                        }
                    }
                }
            }
            Spacer(modifier = Modifier.height(12.dp))

            // The whole row is one focus and click target, and each press flips parentalEnabled.
            // Turning it off does not reset ageRating, so the last rating is still passed to
            // onSave even when the flag is false.
            val kidsInteraction = remember { MutableInteractionSource() }
            val kidsFocused by kidsInteraction.collectIsFocusedAsState()
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(if (kidsFocused) Color(0x33FFFFFF) else Color(0x18FFFFFF))
                    .border(
                        if (kidsFocused) 2.dp else 1.dp,
                        if (kidsFocused) Color.White else Color(0x22FFFFFF),
                        RoundedCornerShape(12.dp)
                    )
                    .tvClickable(
                        interactionSource = kidsInteraction,
                        onClick = { parentalEnabled.value = !parentalEnabled.value }
                    )
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    Text(
                        text = LanguageSupport.tr(
                            "Profil Enfants",
                            "Kids Profile",
                            "Perfil de ni\u00f1os",
                            "Kinderprofil",
                            "Profilo bambini",
                            "\u0645\u0644\u0641 \u0623\u0637\u0641\u0627\u0644"
                        ),
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                    Text(
                        text = LanguageSupport.tr(
                            "Limite l'acc\u00e8s aux cha\u00eenes & films jeunesse",
                            "Restricts access to family & kids content",
                            "Limita el acceso a contenido infantil",
                            "Beschr\u00e4nkt Zugriff auf Kinderinhalte",
                            "Limita l'accesso ai contenuti per bambini",
                            "\u064a\u0642\u062a\u0635\u0631 \u0627\u0644\u0648\u0635\u0648\u0644 \u0639\u0644\u0649 \u0645\u062d\u062a\u0648\u0649 \u0627\u0644\u0623\u0637\u0641\u0627\u0644"
                        ),
                        color = ThemeColors.textSecondary,
                        fontSize = 11.sp
                    )
                }
                // A status badge driven only by parentalEnabled: a red fill with OUI when on, a
                // translucent fill with NON when off.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .background(if (parentalEnabled.value) Color(0xFFE50914) else Color(0x33FFFFFF))
                        .padding(horizontal = 10.dp, vertical = 4.dp)
                ) {
                    Text(
                        text = if (parentalEnabled.value) "OUI" else "NON",
                        color = Color.White,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // The rating row is composed only while the kids flag is on. When the row is hidden,
            // its remembered interaction source is dropped, and a new one is created when the row
            // comes back.
            if (parentalEnabled.value) {
                Spacer(modifier = Modifier.height(10.dp))
                val ratingInteraction = remember { MutableInteractionSource() }
                val ratingFocused by ratingInteraction.collectIsFocusedAsState()
                // When focused, the row switches to a white background, which is why the text
                // colors below flip to black and dark orange.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(if (ratingFocused) Color.White else Color(0x18FFFFFF))
                        .border(
                            if (ratingFocused) 2.dp else 1.dp,
                            if (ratingFocused) ThemeColors.accent else Color(0x22FFFFFF),
                            RoundedCornerShape(12.dp)
                        )
                        .tvClickable(
                            interactionSource = ratingInteraction,
                            // Steps to the next PEGI level
                            onClick = {
                                ageRating.value = when (ageRating.value) {
                                    // The cycle is 3→7→10→12→16→3. The else branch catches 16 and
                                    // any other value, so a stored 0 or 18 becomes 3 on the first
                                    // press.
                                    3 -> 7
                                    7 -> 10
                                    10 -> 12
                                    12 -> 16
                                    else -> 3
                                }
                            }
                        )
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Column {
                        Text(
                            text = LanguageSupport.tr(
                                "\u00c2ge / PEGI Maximum autoris\u00e9 :",
                                "Max allowed PEGI / Age:",
                                "PEGI / Edad m\u00e1xima:",
                                "Maximales Alter / PEGI:",
                                "PEGI / Et\u00e0 massima:",
                                "\u0627\u0644\u062d\u062f \u0627\u0644\u0623\u0642\u0635\u0649 \u0644\u0644\u0639\u0645\u0631 / \u0627\u0644\u062a\u0635\u0646\u064a\u0641:"
                            ),
                            color = if (ratingFocused) Color.Black else Color.White,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold
                        )
                        // This description uses the same four explicit cases as the click handler,
                        // and every other value gets the PEGI 16 text.
                        Text(
                            text = when (ageRating.value) {
                                3 -> "PEGI 3 : Tout-petits & \u00c9veil uniquement"
                                7 -> "PEGI 7 : Dessins anim\u00e9s, Animation jeunesse"
                                10 -> "PEGI 10 : Famille, Aventure & Com\u00e9dies"
                                12 -> "PEGI 12 : Super-h\u00e9ros, Aventure & Mangas"
                                else -> "PEGI 16 : Ados & Jeunes adultes"
                            },
                            color = Color(if (ratingFocused) 0xFFE65100 else 0xFFFFD580),
                            fontSize = 11.sp
                        )
                    }
                    // The badge color runs from green at 3 through yellow and orange to red. It
                    // uses the same else fallback as the description, while the label shows the
                    // raw stored number.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(
                                when (ageRating.value) {
                                    3 -> Color(0xFF4CAF50)
                                    7 -> Color(0xFF8BC34A)
                                    10 -> Color(0xFFFFC107)
                                    12 -> Color(0xFFFF9800)
                                    else -> Color(0xFFF44336)
                                }
                            )
                            .padding(horizontal = 8.dp, vertical = 4.dp)
                    ) {
                        Text(
                            text = "PEGI ${ageRating.value}",
                            color = Color.Black,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.ExtraBold
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.height(12.dp))

            // Both lists are recomputed only when a playlists value that is not equal to the
            // previous one arrives. A playlist that matches neither predicate appears in neither
            // section and cannot be chosen here.
            val getPlaylistsOfIptv = remember(playlists) {
                playlists.filter { PlaylistSourceType.isIptvSource(it.sourceType) }
            }
            val getPlaylistsOfMediaServer = remember(playlists) {
                playlists.filter { PlaylistSourceType.isMediaServerSource(it.sourceType) }
            }

            Text(
                text = LanguageSupport.trFrEn(
                    "\ud83d\udcfa Source 1 \u2014 IPTV (Xtream / M3U) :",
                    "\ud83d\udcfa Source 1 \u2014 IPTV (Xtream / M3U):"
                ),
                color = ThemeColors.textSecondary,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(6.dp))
            // IPTV choices use the literal "NONE" as a sentinel next to playlist ids. If
            // sourceSelection holds an id that is not in the filtered list, no option looks
            // selected, yet that id is still what onSave receives.
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                OptionComponents.showRadioOption(
                    LanguageSupport.trFrEn("Aucune (Mode Media Center pur)", "None (Pure Media Center Mode)"),
                    LanguageSupport.trFrEn("Masque En direct, Replay et DVR", "Hides Live TV, Replay and DVR"),
                    sourceSelection.value == "NONE",
                    onClick = { sourceSelection.value = "NONE" }
                )
                // One option per IPTV playlist. The second line shows its sourceType and
                // serverUrl, and a click stores the playlist id.
                for (playlist in getPlaylistsOfIptv) {
                    OptionComponents.showRadioOption(
                        "\ud83d\udcfa ${playlist.name}",
                        "${playlist.sourceType} \u2022 ${playlist.serverUrl}",
                        sourceSelection.value == playlist.id,
                        onClick = { sourceSelection.value = playlist.id }
                    )
                }
            }
            Spacer(modifier = Modifier.height(14.dp))

            Text(
                text = LanguageSupport.trFrEn(
                    "\ud83c\udfac Source 2 \u2014 Media Center (Plex / Jellyfin / NAS SMB) :",
                    "\ud83c\udfac Source 2 \u2014 Media Center (Plex / Jellyfin / SMB NAS):"
                ),
                color = ThemeColors.textSecondary,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(6.dp))
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // Null, blank and "NONE" all mark the "no server" option as selected. Clicking
                // that option writes the literal "NONE", so onSave may receive either null or
                // "NONE" for the same visible choice, depending on whether the user touched it.
                val mediaSelection = mediaCenterSelection.value
                OptionComponents.showRadioOption(
                    LanguageSupport.trFrEn("Aucun serveur Media Center", "No Media Center server"),
                    LanguageSupport.trFrEn("Uniquement la source IPTV", "IPTV source only"),
                    mediaSelection.isNullOrBlank() || mediaCenterSelection.value == "NONE",
                    onClick = { mediaCenterSelection.value = "NONE" }
                )
                for (playlist in getPlaylistsOfMediaServer) {
                    // Joining the two parts with a space and then trimming removes the stray space
                    // when either part is empty. For example, an empty serverUrl and "/share" give
                    // "/share".
                    OptionComponents.showRadioOption(
                        "\ud83c\udfac ${playlist.name} (${playlist.sourceType})",
                        "${playlist.serverUrl} ${playlist.localPath}".trim(),
                        mediaCenterSelection.value == playlist.id,
                        onClick = { mediaCenterSelection.value = playlist.id }
                    )
                }
            }

            Spacer(modifier = Modifier.height(18.dp))
            // The action row. Because edits are already live in the caller's states, cancel only
            // signals onClose, and the caller decides whether to roll back.
            Row {
                val cancelInteraction = remember { MutableInteractionSource() }
                val cancelFocused by cancelInteraction.collectIsFocusedAsState()
                // Passing cancelInteraction as the interactionSource makes the Button report its
                // own focus into it. The colors then invert on focus, to white with black text.
                Button(
                    onClick = onClose,
                    shape = RoundedCornerShape(18.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (cancelFocused) Color.White else Color(0x22FFFFFF),
                        contentColor = if (cancelFocused) Color.Black else Color.White
                    ),
                    interactionSource = cancelInteraction
                ) {
                    Text("Annuler")
                }
                Spacer(modifier = Modifier.width(12.dp))
                val saveInteraction = remember { MutableInteractionSource() }
                val saveFocused by saveInteraction.collectIsFocusedAsState()
                // Reads all six states at the moment of the click and passes them in onSave's
                // argument order, with selectedColor fifth. No check of the name, the source or
                // the media selection happens here first.
                Button(
                    onClick = {
                        onSave(
                            nameInput.value,
                            parentalEnabled.value,
                            ageRating.value,
                            sourceSelection.value,
                            selectedColor.value,
                            mediaCenterSelection.value
                        )
                    },
                    shape = RoundedCornerShape(18.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (saveFocused) Color.White else ThemeColors.accent,
                        contentColor = if (saveFocused) Color.Black else Color.White
                    ),
                    interactionSource = saveInteraction
                ) {
                    Text("Enregistrer")
                }
            }

        }

    }

}
