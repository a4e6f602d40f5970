/*
 * Shows a scrollable card for editing one profile. Every editable value lives in a MutableState
 * holder passed to the constructor: each control reads its holder to draw itself and writes to it
 * on click or typing, so the caller sees every edit as it happens. Which rows appear also depends
 * on that state. The admin row shows only for non-kids profiles when showAdminSection is set, and
 * the age row shows only for kids profiles. Nothing is handed back until Save copies the current
 * values into the profile for onSave. Close and Cancel call onEditProfile instead, and Delete
 * passes the unchanged profile to onDelete.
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
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.i18n.LanguageSupport
import app.ui.effects.ThemeColors
import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.model.PlaylistSourceType
import com.zenvato.streamtv.data.model.UserProfile

/**
 * Holds the inputs for one render: the profile being edited, the playlists to pick from, flags
 * that gate or restrict controls, callbacks, and one MutableState per editable field.
 * RenderContent never creates these holders. It only reads and writes them, so edits last across
 * recompositions only as long as the caller keeps the same holder instances. The flags isReadOnly,
 * canDelete, showAdminSection and isLastAdmin are only read here, never changed.
 */
class ProfileSettingsScreen2(
    val scrollState: ScrollState,
    val isReadOnly: Boolean,
    val onSetActive: (() -> Unit)?,
    val showAdminSection: Boolean,
    val isLastAdmin: Boolean,
    val playlists: List<PlaylistConfig>,
    val onEditProfile: () -> Unit,
    val nameState: MutableState<String>,
    val colorState: MutableState<String>,
    val kidsState: MutableState<Boolean>,
    val adminState: MutableState<Boolean>,
    val ageState: MutableState<Int>,
    val sourceState: MutableState<String>,
    val serverState: MutableState<String?>,
    val canDelete: Boolean,
    val onDelete: (UserProfile) -> Unit,
    val profile: UserProfile,
    val onSave: (UserProfile) -> Unit,
) {
    /**
     * Builds the whole card top to bottom. The order is: header, name, avatar colour, the optional
     * set-active row, kids toggle, then the admin or age row, the two source pickers and the
     * action buttons. Each focusable row keeps its own remembered MutableInteractionSource, so
     * focus styling is tracked per row. Recomposition is driven by the state holders; no local
     * copies of the values are kept.
     */
    @Composable
    fun RenderContent() {

        // Modifier order matters here. clip comes before background and border so both follow the
        // rounded corners. verticalScroll comes before padding, so the 22 dp inset scrolls with
        // the content rather than staying fixed around it. widthIn is applied first, so the width
        // fraction is resolved inside the 540 to 660 dp bounds.
        Column(
            modifier = Modifier
                .widthIn(min = 540.dp, max = 660.dp)
                .fillMaxWidth(0.72f)
                .fillMaxHeight(0.86f)
                .clip(RoundedCornerShape(22.dp))
                .background(ThemeColors.bgCard)
                .border(1.5.dp, ThemeColors.vibrantRed.copy(alpha = 0.5f), RoundedCornerShape(22.dp))
                .verticalScroll(scrollState)
                .padding(22.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = "Modifier le Profil",
                    color = Color.White,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold,
                )
                // The close control calls the same onEditProfile callback as the Cancel button.
                // Neither builds a profile, so values typed into the state holders are not passed
                // to onSave from here.
                Box(
                    modifier = Modifier
                        .size(28.dp)
                        .clip(CircleShape)
                        .background(Color(0x33FFFFFF))
                        .clickable(onClick = onEditProfile),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.Filled.Close, "Fermer", Modifier.size(16.dp), tint = Color.White)
                }
            }
            Spacer(modifier = Modifier.height(14.dp))

            // The focus manager is read here, in composable scope, because the onDone lambda below
            // is not composable and cannot read a composition local itself.
            val focusManager = LocalFocusManager.current
            // Stores text exactly as typed. Whitespace is trimmed only when Save builds the
            // profile, so "  Alex  " stays untrimmed in nameState but is saved as "Alex". The Done
            // key only clears focus and does not save.
            OutlinedTextField(
                value = nameState.value,
                onValueChange = { newValue -> nameState.value = newValue },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Nom du profil") },
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = Color.White,
                    unfocusedTextColor = Color.White,
                    focusedBorderColor = ThemeColors.vibrantRed,
                    unfocusedBorderColor = Color(0x33FFFFFF),
                ),
            )

            Spacer(modifier = Modifier.height(14.dp))
            Text(
                text = LanguageSupport.localizeUniform("Couleur de l'avatar :", "Avatar color:", "Color del avatar:", "Avatar-Farbe:", "Colore avatar:", "لون الصورة الرمزية:"),
                color = ThemeColors.paleBlue,
                fontSize = 13.sp,
            )
            Spacer(modifier = Modifier.height(6.dp))
            // One circular swatch per entry in the fixed hex list. Clicking a swatch writes that
            // hex string into colorState, and the matching swatch shows a check icon.
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.Top,
            ) {
                val colors = listOf("#E50914", "#0080FF", "#00C853", "#AA00FF", "#FF6D00", "#00E5FF", "#FF2A6D", "#FFD700")
                for (hex in colors) {
                    // The comparison ignores case, so a stored value of "#e50914" still marks the
                    // "#E50914" swatch as selected. A stored colour that matches none of the
                    // entries leaves every swatch unselected.
                    val isSelected = colorState.value.equals(hex, ignoreCase = true)
                    // remember inside the loop ties each interaction source to its loop position.
                    // The colour list is fixed, so each swatch keeps its own source across
                    // recompositions.
                    val interactionSource = remember { MutableInteractionSource() }
                    val isFocused by interactionSource.collectIsFocusedAsState()

                    // Falls back to the accent colour when the hex code cannot be parsed
                    val safeColor = runCatching { Color(AndroidColor.parseColor(hex)) }.getOrDefault(ThemeColors.vibrantRed)
                    // Focus wins over selection. A focused swatch gets 3 dp whether selected or
                    // not, a selected but unfocused one gets 2.5 dp, and any other gets 1 dp. The
                    // border colour follows the same split.
                    val borderWidth = if (isFocused) 3.dp else (if (isSelected) 2.5.dp else 1.dp)
                    val borderColor = if (isFocused || isSelected) Color.White else Color(0x33FFFFFF)

                    Box(
                        modifier = Modifier
                            .size(36.dp)
                            .clip(CircleShape)
                            .background(safeColor)
                            .border(borderWidth, borderColor, CircleShape)
                            .clickable(interactionSource = interactionSource, indication = null) { colorState.value = hex },
                        contentAlignment = Alignment.Center,
                    ) {
                        if (isSelected) {
                            Icon(Icons.Filled.Check, null, Modifier.size(18.dp), tint = Color.White)
                        }
                    }
                }
            }

            // isReadOnly is read only here. It hides this row but leaves every other control
            // editable. The row also needs a non-null onSetActive, since that callback is passed
            // straight to clickable.
            if (!isReadOnly && onSetActive != null) {
                Spacer(modifier = Modifier.height(12.dp))
                // This source is remembered inside the conditional block, so it is dropped and
                // recreated whenever the row leaves and re-enters the composition.
                val interactionSource = remember { MutableInteractionSource() }
                val isFocused by interactionSource.collectIsFocusedAsState()
                // Clicking anywhere on the row calls onSetActive directly. It does not touch any
                // state holder and does not save the pending edits.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(if (isFocused) Color.White else Color(0x18FFFFFF))
                        .border(
                            if (isFocused) 2.dp else 1.dp,
                            if (isFocused) ThemeColors.vibrantRed else Color(0x22FFFFFF),
                            RoundedCornerShape(12.dp),
                        )
                        .clickable(interactionSource = interactionSource, indication = null, onClick = onSetActive)
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column {
                        Text(
                            text = LanguageSupport.localizeUniform("Définir comme profil actif", "Set as active profile", "Establecer como activo", "Als aktives Profil festlegen", "Imposta come attivo", "تعيين كملف شخصي نشط"),
                            color = if (isFocused) Color.Black else Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        Text(
                            text = LanguageSupport.localizeUniform("Bascule l'application sur ce compte", "Switch app to this account", "Cambiar la app a esta cuenta", "App auf dieses Konto umstellen", "Passa l'app a questo account", "تبديل التطبيق إلى هذا الحساب"),
                            color = if (isFocused) Color(0xCC000000) else ThemeColors.paleBlue,
                            fontSize = 11.sp,
                        )
                    }
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .background(ThemeColors.vibrantRed)
                            .padding(horizontal = 10.dp, vertical = 4.dp),
                    ) {
                        Text(
                            text = LanguageSupport.localizeUniform("Activer", "Activate", "Activar", "Aktivieren", "Attiva", "تفعيل"),
                            color = Color.White,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }

            val kidsInteractionSource = remember { MutableInteractionSource() }
            val kidsFocused by kidsInteractionSource.collectIsFocusedAsState()
            // Clicking flips kidsState. That one change also swaps which row follows: true hides
            // the admin row and shows the age row, and false does the reverse.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(if (kidsFocused) 0x33FFFFFF else 0x18FFFFFF))
                    .border(
                        if (kidsFocused) 2.dp else 1.dp,
                        if (kidsFocused) Color.White else Color(0x22FFFFFF),
                        RoundedCornerShape(12.dp),
                    )
                    .clickable(interactionSource = kidsInteractionSource, indication = null) { kidsState.value = !kidsState.value }
                    .padding(horizontal = 14.dp, vertical = 10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column {
                    Text(
                        text = LanguageSupport.localizeUniform("Profil Enfants", "Kids Profile", "Perfil de niños", "Kinderprofil", "Profilo bambini", "ملف أطفال"),
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Text(
                        text = LanguageSupport.localizeUniform("Limite l'accès aux chaînes & films jeunesse", "Restricts access to family & kids content", "Limita el acceso a contenido infantil", "Beschränkt Zugriff auf Kinderinhalte", "Limita l'accesso ai contenuti per bambini", "يقتصر الوصول على محتوى الأطفال"),
                        color = ThemeColors.paleBlue,
                        fontSize = 11.sp,
                    )
                }
                // The badge colour and its "ACTIF"/"NON" text both come from kidsState, so they
                // change together on each toggle.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(10.dp))
                        .background(if (kidsState.value) Color(0xFFE50914) else Color(0x33FFFFFF))
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                ) {
                    Text(
                        text = if (kidsState.value) "ACTIF" else "NON",
                        color = Color.White,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }

            // Turning kids on only hides this row. adminState keeps its value, and Save still
            // copies it into isAdmin, so a profile that was admin and is then switched to kids is
            // saved with both flags true.
            if (!kidsState.value && showAdminSection) {
                Spacer(modifier = Modifier.height(10.dp))
                val adminInteractionSource = remember { MutableInteractionSource() }
                val adminFocused by adminInteractionSource.collectIsFocusedAsState()
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color(if (adminFocused) 0x33FFFFFF else 0x18FFFFFF))
                        .border(
                            if (adminFocused) 2.dp else 1.dp,
                            if (adminFocused) Color.White else Color(0x22FFFFFF),
                            RoundedCornerShape(12.dp),
                        )
                        .clickable(interactionSource = adminInteractionSource, indication = null) {
                            // The last active admin profile cannot be switched off
                            if (!(adminState.value && isLastAdmin)) {
                                // Only the admin-to-standard direction is blocked, and only when
                                // isLastAdmin is set. For example, with adminState true and
                                // isLastAdmin true, a click does nothing. With adminState false, a
                                // click sets it to true even if isLastAdmin is true.
                                adminState.value = !adminState.value
                            }
                        }
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column {
                        Text(
                            text = LanguageSupport.localizeUniform("🛡️ Profil Admin", "🛡️ Admin Profile", "🛡️ Perfil Admin", "🛡️ Admin-Profil", "🛡️ Profilo Admin", "🛡️ ملف المشرف"),
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        // The subtitle follows the same condition as the click guard above, so the
                        // "cannot disable" text shows exactly when a click would be ignored.
                        Text(
                            text = if (adminState.value && isLastAdmin) {
                                LanguageSupport.localizeUniform("Dernier profil Admin actif (non désactivable)", "Last active Admin profile (cannot disable)", "Último perfil Admin activo", "Letztes aktives Admin-Profil", "Ultimo profilo Admin attivo", "آخر ملف مشرف نشط")
                            } else {
                                LanguageSupport.localizeUniform("Accès complet : sources, PIN parental, sauvegardes & profils", "Full access: sources, parental PIN, backups & profiles", "Acceso completo: fuentes, PIN, copias y perfiles", "Vollzugriff: Quellen, PIN, Backups & Profile", "Accesso completo: sorgenti, PIN, backup e profili", "وصول كامل: المصادر، PIN، النسخ والملفات")
                            },
                            color = ThemeColors.paleBlue,
                            fontSize = 11.sp,
                        )
                    }
                    // The badge reflects adminState only. It shows "ADMIN" or "STD" whether or not
                    // the switch is locked by isLastAdmin.
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(10.dp))
                            .background(if (adminState.value) Color(0xFF0EA5E9) else Color(0x33FFFFFF))
                            .padding(horizontal = 10.dp, vertical = 4.dp),
                    ) {
                        Text(
                            text = if (adminState.value) "ADMIN" else "STD",
                            color = Color.White,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }

            // Shown only for kids profiles. The age value itself is not reset when kids is turned
            // off, and Save copies it into maxAge either way.
            if (kidsState.value) {
                Spacer(modifier = Modifier.height(10.dp))
                val ageInteractionSource = remember { MutableInteractionSource() }
                val ageFocused by ageInteractionSource.collectIsFocusedAsState()
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(12.dp))
                        .background(if (ageFocused) Color.White else Color(0x18FFFFFF))
                        .background(if (ageFocused) Color.White else Color(0x18FFFFFF))
                        .border(
                            if (ageFocused) 2.dp else 1.dp,
                            if (ageFocused) ThemeColors.vibrantRed else Color(0x22FFFFFF),
                            RoundedCornerShape(12.dp),
                        )
                        .clickable(interactionSource = ageInteractionSource, indication = null) {
                            // Cycles through the PEGI levels
                            ageState.value = when (ageState.value) {
                                // Each click steps forward 3, 7, 10, 12, 16 and then wraps to 3.
                                // The wrap comes from the else branch, which also catches any
                                // other stored value, so a profile loaded with 5 jumps to 3 on the
                                // first click.
                                3 -> 7
                                7 -> 10
                                10 -> 12
                                12 -> 16
                                else -> 3
                            }
                        }
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column {
                        Text(
                            text = LanguageSupport.localizeUniform("Âge / PEGI Maximum autorisé :", "Max allowed PEGI / Age:", "PEGI / Edad máxima:", "Maximales Alter / PEGI:", "PEGI / Età massima:", "الحد الأقصى للعمر / التصنيف:"),
                            color = if (ageFocused) Color.Black else Color.White,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        // Only 3, 7, 10 and 12 have their own line. Every other value, including
                        // 16, gets the PEGI 16 text.
                        val pegiDesc = when (ageState.value) {
                            3 -> "PEGI 3 : Tout-petits & Éveil uniquement"
                            7 -> "PEGI 7 : Dessins animés, Animation jeunesse"
                            10 -> "PEGI 10 : Famille, Aventure & Comédies"
                            12 -> "PEGI 12 : Super-héros, Aventure & Mangas"
                            else -> "PEGI 16 : Grands Ados & Action"
                        }
                        Text(
                            text = pegiDesc,
                            color = Color(if (ageFocused) 0xFFE65100 else 0xFFFFD180),
                            fontSize = 11.sp,
                        )
                    }
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color(0xFFFFA500))
                            .padding(horizontal = 10.dp, vertical = 5.dp),
                    ) {
                        // The badge prints the raw stored number, so it always shows the exact
                        // value that Save will write to maxAge.
                        Text(
                            text = "PEGI " + ageState.value,
                            color = Color.Black,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.ExtraBold,
                        )
                    }
                }
            }

            Spacer(modifier = Modifier.height(12.dp))
            // Keyed on playlists, so both filters rerun only when a different list is passed, not
            // on every recomposition caused by an edit. The split relies on the two
            // PlaylistSourceType checks. A playlist matching neither check appears in neither
            // picker.
            val iptvSources = remember(playlists) { playlists.filter { PlaylistSourceType.isIptvSource(it.sourceType) } }
            val mediaServerSources = remember(playlists) { playlists.filter { PlaylistSourceType.isMediaServerSource(it.sourceType) } }

            Text(
                text = LanguageSupport.localizeFrEn("📺 Source 1 — IPTV (Xtream / M3U) :", "📺 Source 1 — IPTV (Xtream / M3U):"),
                color = ThemeColors.paleBlue,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(modifier = Modifier.height(6.dp))
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // The literal "NONE" is what this option stores, and it goes to playlistId
                // unchanged on save. If sourceState holds an id that matches no listed IPTV
                // source, no option in this group appears selected.
                RadioOption(
                    title = LanguageSupport.localizeFrEn("Aucune (Mode Media Center pur)", "None (Pure Media Center Mode)"),
                    subtitle = LanguageSupport.localizeFrEn("Masque En direct, Replay et DVR", "Hides Live TV, Replay and DVR"),
                    isSelected = sourceState.value == "NONE",
                    onSelect = { sourceState.value = "NONE" },
                )

                // Selection compares the stored value with each playlist id by equality. The
                // subtitle shows the source type and server URL so entries with the same name can
                // be told apart.
                for (src in iptvSources) {
                    RadioOption(
                        title = "📺 " + src.name,
                        subtitle = "${src.sourceType} • ${src.serverUrl}",
                        isSelected = sourceState.value == src.id,
                        onSelect = { sourceState.value = src.id },
                    )
                }
            }

            Spacer(modifier = Modifier.height(14.dp))
            Text(
                text = LanguageSupport.localizeFrEn("🎬 Source 2 — Media Center (Plex / Jellyfin / NAS SMB) :", "🎬 Source 2 — Media Center (Plex / Jellyfin / SMB NAS):"),
                color = ThemeColors.paleBlue,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
            )
            Spacer(modifier = Modifier.height(6.dp))
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // A null, blank or "NONE" value all mark this option as selected. Clicking it
                // always writes "NONE", so a server value that started as null is saved as "NONE"
                // once this option is clicked.
                val noneServerSelected = serverState.value.isNullOrBlank() || serverState.value == "NONE"
                RadioOption(
                    title = LanguageSupport.localizeFrEn("Aucun serveur Media Center", "No Media Center server"),
                    subtitle = LanguageSupport.localizeFrEn("Uniquement la source IPTV", "IPTV source only"),
                    isSelected = noneServerSelected,
                    onSelect = { serverState.value = "NONE" },
                )

                // trim removes the joining space when one side is empty. For example, a URL with a
                // blank local path shows just the URL, with no trailing space.
                for (src in mediaServerSources) {
                    RadioOption(
                        title = "🎬 ${src.name} (${src.sourceType})",
                        subtitle = (src.serverUrl + " " + src.localPath).trim(),
                        isSelected = serverState.value == src.id,
                        onSelect = { serverState.value = src.id },
                    )
                }
            }

            Spacer(modifier = Modifier.height(18.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The delete button's interaction source is remembered before the canDelete check,
                // so it exists even when no delete button is shown.
                val deleteInteraction = remember { MutableInteractionSource() }
                val deleteFocused by deleteInteraction.collectIsFocusedAsState()
                // The button passes the profile as originally received, not a copy with the
                // pending edits.
                if (canDelete) {
                    Button(
                        onClick = { onDelete(profile) },
                        shape = RoundedCornerShape(18.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = if (deleteFocused) Color(0xFFFF3B30) else Color(0x33FF3B30),
                            contentColor = Color.White,
                        ),
                        interactionSource = deleteInteraction,
                    ) {
                        Text("Supprimer")
                    }
                } else {
                    // With SpaceBetween, this placeholder takes the start slot, so the Cancel and
                    // Save group stays at the end of the row even when there is no delete button.
                    Spacer(modifier = Modifier.width(1.dp))
                }

                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    val cancelInteraction = remember { MutableInteractionSource() }
                    val cancelFocused by cancelInteraction.collectIsFocusedAsState()
                    // Same callback as the header close control. It leaves the state holders as
                    // they are, so any edits remain in them for the caller to keep or discard.
                    Button(
                        onClick = onEditProfile,
                        shape = RoundedCornerShape(18.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = if (cancelFocused) Color.White else Color(0x22FFFFFF),
                            contentColor = if (cancelFocused) Color.Black else Color.White,
                        ),
                        interactionSource = cancelInteraction,
                    ) {
                        Text("Annuler")
                    }

                    val saveInteraction = remember { MutableInteractionSource() }
                    val saveFocused by saveInteraction.collectIsFocusedAsState()
                    // Save is the only place the state values are gathered into a profile. copy
                    // keeps every other field of the original profile. Only the name is
                    // normalised, by trimming. Colour, flags, age and both source values are
                    // passed through as stored, including "NONE" or a null server value.
                    Button(
                        onClick = {
                            onSave(
                                profile.copy(
                                    name = nameState.value.trim(),
                                    avatarColor = colorState.value,
                                    isKids = kidsState.value,
                                    isAdmin = adminState.value,
                                    maxAge = ageState.value,
                                    playlistId = sourceState.value,
                                    mediaServerId = serverState.value,
                                ),
                            )
                        },
                        shape = RoundedCornerShape(18.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = if (saveFocused) ThemeColors.vibrantRed else Color(0x33FFFFFF),
                            contentColor = if (saveFocused) Color.Black else Color.White,
                        ),
                        interactionSource = saveInteraction,
                    ) {
                        Text("Enregistrer")
                    }
                }
            }
        }
    }
}
