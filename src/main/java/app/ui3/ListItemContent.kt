/*
 * Builds the rows of a lazy list for three kinds of entries: playlist sources, user profiles and
 * interface languages. Each public constructor fixes a kind code and packs its arguments into
 * seven untyped private fields. `content` casts those fields back according to that code, so the
 * same field holds different things for each kind. A lazy list calls `content` with an item index.
 * The row is drawn from `items[index]`, and clicks go back out through the callbacks and
 * MutableState objects given to the constructor. Premium and beta status are read from
 * LicenseManager during composition, to lock sources and to mark profiles.
 */
package app.ui3

import android.content.Context
import android.graphics.Color as AndroidColor
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.i18n.LanguageSupport
import app.i18n.SupportedLanguage
import app.ui.effects.ThemeColors
import app.ui.tv.tvClickable
import app.ui.tv.tvFocusScale
import app.viewmodel.SettingsViewModel
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.model.UserProfile

/**
 * Lazy list item content for playlist sources (kind 0), user profiles (kind 1)
 * and interface languages (kind 2).
 */
@Suppress("UNCHECKED_CAST")
class ListItemContent private constructor(
    private val kind: Int,
    private val items: List<Any?>,
    private val extra: Any?,
    private val list: Any?,
    private val onClick: Any?,
    private val state: Any?,
    private val onSecondaryClick: Any?
) {

    /**
     * Kind 0 stores activePlaylist in extra, allPlaylists in list, onSelect in onClick,
     * editingPlaylist in state and onDelete in onSecondaryClick. Locking is decided by position in
     * allPlaylists, not in items. An entry missing from allPlaylists gets indexOf -1 and is never
     * locked.
     */
    constructor(
        items: List<PlaylistConfig>,
        activePlaylist: PlaylistConfig?,
        allPlaylists: List<PlaylistConfig>,
        onSelect: (PlaylistConfig) -> Unit,
        editingPlaylist: MutableState<PlaylistConfig?>,
        onDelete: (PlaylistConfig) -> Unit
    ) : this(0, items, activePlaylist, allPlaylists, onSelect, editingPlaylist, onDelete)

    /**
     * Kind 1 stores focusRequesters in state and onEdit in onSecondaryClick. The playlists
     * argument is only used to turn assigned ids into source names.
     */
    constructor(
        items: List<UserProfile>,
        activeProfile: UserProfile?,
        playlists: List<PlaylistConfig>,
        focusRequesters: List<FocusRequester>,
        onSelect: (UserProfile) -> Unit,
        onEdit: (UserProfile) -> Unit
    ) : this(1, items, activeProfile, playlists, onSelect, focusRequesters, onEdit)

    /**
     * Kind 2 passes its arguments out of order: context goes to extra, the focus requester to
     * list, the view model to onClick, selectedLanguage to state and languageChanged to
     * onSecondaryClick. The language branch of content casts them back by these same positions, so
     * a change on one side must be made on the other too.
     */
    constructor(
        items: List<SupportedLanguage>,
        firstItemFocusRequester: FocusRequester,
        context: Context,
        viewModel: SettingsViewModel,
        selectedLanguage: MutableState<String>,
        languageChanged: MutableState<Boolean>
    ) : this(2, items, context, firstItemFocusRequester, viewModel, selectedLanguage, languageChanged)

    /**
     * The lambda takes an index into items, and an index outside items throws. Kinds 0 and 1 have
     * their own branches, and any other kind, not only 2, falls into the language branch. The
     * remember calls sit inside the branches, so each item keeps its own interaction sources and
     * dialog flag across recompositions.
     */
    val content: @Composable LazyItemScope.(Int) -> Unit = { index ->
        when (kind) {
            0 -> {
                val playlist = items[index] as PlaylistConfig
                // Selection compares ids, so a row is marked active even when extra is another
                // instance with the same id. A null extra marks no row.
                val isSelected = playlist.id == (extra as PlaylistConfig?)?.id
                // Every source after the first is locked without premium or the beta flavor
                val isLocked = !LicenseManager.isPremium.value && !LicenseManager.isBetaFlavor &&
                    (list as List<PlaylistConfig>).indexOf(playlist) > 0
                // Only the text column is focusable, but its focus state drives the colour, scale
                // and border of the whole row. The edit and delete buttons track their own focus
                // separately.
                val interactionSource = remember { MutableInteractionSource() }
                val isFocused by interactionSource.collectIsFocusedAsState()
                // This flag belongs to one row and only the delete button sets it to true. The
                // dialog's dismiss, cancel and confirm paths all set it back to false.
                val showDeleteDialog = remember { mutableStateOf(false) }
                val deleteInteractionSource = remember { MutableInteractionSource() }
                val isDeleteFocused by deleteInteractionSource.collectIsFocusedAsState()

                // The border width shows three states: 2.5 dp when focused, 1.5 dp when selected
                // but not focused, and 1 dp otherwise. Focus wins over selection, so a focused
                // active row differs from other focused rows only by its ACTIF badge.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .tvFocusScale(isFocused, 1.03f, 16.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(if (isFocused) Color.White else Color(0x22FFFFFF))
                        .border(
                            (if (isFocused) 2.5f else if (!isSelected) 1f else 1.5f).dp,
                            if (isFocused) {
                                ThemeColors.accent
                            } else if (isSelected) {
                                ThemeColors.accent.copy(alpha = 0.5f)
                            } else {
                                Color(0x22FFFFFF)
                            },
                            RoundedCornerShape(16.dp)
                        )
                        .padding(14.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the text column all the width left after the two 38 dp
                    // buttons and the spacers. focusable and clickable share interactionSource,
                    // which is what isFocused reads.
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .focusable(interactionSource = interactionSource)
                            .clickable(interactionSource = interactionSource, indication = null) {
                                // The lock only blocks selection; the edit and delete buttons
                                // beside a locked entry still respond. Example: without premium
                                // and without the beta flavor, the entry at index 1 of
                                // allPlaylists is locked and the one at index 0 is not.
                                if (!isLocked) {
                                    (onClick as (PlaylistConfig) -> Unit)(playlist)
                                }
                            }
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                playlist.name,
                                color = if (isFocused) Color.Black else Color.White,
                                fontSize = 15.sp,
                                fontWeight = FontWeight.Bold
                            )
                            // The ACTIF badge appears only on the entry whose id matches
                            // activePlaylist.
                            if (isSelected) {
                                Spacer(Modifier.width(8.dp))
                                Box(
                                    Modifier
                                        .clip(RoundedCornerShape(8.dp))
                                        .background(ThemeColors.accent)
                                        .padding(horizontal = 8.dp, vertical = 2.dp)
                                ) {
                                    Text(
                                        "ACTIF",
                                        color = Color.White,
                                        fontSize = 10.sp,
                                        fontWeight = FontWeight.Bold,
                                        maxLines = 1
                                    )
                                }
                            }
                        }
                        Spacer(Modifier.height(3.dp))
                        val serverUrl = playlist.serverUrl
                        // sourceType is matched against exact strings. Any other value falls back
                        // to the isM3u flag, which gives either an M3U line with m3uUrl or an
                        // Xtream line with the server and username. Example: sourceType "XTREAM",
                        // isM3u false, serverUrl "srv" and username "u1" give "📺 Xtream : srv
                        // (u1)".
                        val sourceLabel = when (playlist.sourceType) {
                            "SMB_NAS" -> "🗄️ NAS SMB : $serverUrl/${playlist.localPath}"
                            "JELLYFIN" -> "🪼 Serveur Jellyfin : $serverUrl"
                            "M3U" -> "🔗 M3U : ${playlist.m3uUrl}"
                            "PLEX" -> "🎬 Serveur Plex : $serverUrl"
                            "LOCAL_USB" -> {
                                // A blank local path is shown as /storage, so the label never ends
                                // with an empty path.
                                val localPath = playlist.localPath
                                "💾 Stockage Local / USB : ${if (localPath.isBlank()) "/storage" else localPath}"
                            }
                            else -> if (playlist.isM3u) {
                                "🔗 M3U : ${playlist.m3uUrl}"
                            } else {
                                "📺 Xtream : $serverUrl (${playlist.username})"
                            }
                        }
                        // Limited to one line, so a long URL or path cannot add height to the row.
                        Text(
                            sourceLabel,
                            color = if (isFocused) Color(0xCC000000) else ThemeColors.textSecondary,
                            fontSize = 12.sp,
                            maxLines = 1
                        )
                    }
                    Spacer(Modifier.width(12.dp))
                    // The edit button gets its own remembered source, so focusing it scales and
                    // colours only the button and not the row.
                    val editInteractionSource = remember { MutableInteractionSource() }
                    val isEditFocused by editInteractionSource.collectIsFocusedAsState()
                    // The edit button only writes this playlist into the editingPlaylist state it
                    // was given. Nothing else happens in this code when it is clicked.
                    Box(
                        modifier = Modifier
                            .size(38.dp)
                            .tvFocusScale(isEditFocused, 1.15f, 19.dp, Color(0xFFFFB300))
                            .clip(CircleShape)
                            .background(if (isEditFocused) Color(0xFFFFB300) else Color(0x33FFB300))
                            .tvClickable(editInteractionSource, onClick = {
                                (state as MutableState<PlaylistConfig?>).value = playlist
                            }),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            Icons.Default.Edit,
                            "Modifier cette source",
                            Modifier.size(18.dp),
                            tint = if (isEditFocused) Color.Black else Color(0xFFFFB300)
                        )
                    }
                    Spacer(Modifier.width(10.dp))
                    // Deleting takes two steps: this button only raises showDeleteDialog, and
                    // onDelete runs from the dialog's confirm button.
                    Box(
                        modifier = Modifier
                            .size(38.dp)
                            .tvFocusScale(isDeleteFocused, 1.15f, 19.dp, Color(0xFFFF453A))
                            .clip(CircleShape)
                            .background(if (isDeleteFocused) Color(0xFFFF453A) else Color(0x33FF3B30))
                            .tvClickable(deleteInteractionSource, onClick = { showDeleteDialog.value = true }),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            Icons.Default.Delete,
                            "Supprimer cet abonnement",
                            Modifier.size(18.dp),
                            tint = if (isDeleteFocused) Color.White else Color(0xFFFF453A)
                        )
                    }
                    if (showDeleteDialog.value) {
                        // Confirm calls onDelete and then closes the dialog. A dismiss request or
                        // "Annuler" only closes it, without calling anything.
                        AlertDialog(
                            onDismissRequest = { showDeleteDialog.value = false },
                            confirmButton = {
                                TextButton(onClick = {
                                    (onSecondaryClick as (PlaylistConfig) -> Unit)(playlist)
                                    showDeleteDialog.value = false
                                }) {
                                    Text("Supprimer", color = Color(0xFFFF453A))
                                }
                            },
                            dismissButton = {
                                TextButton(onClick = { showDeleteDialog.value = false }) {
                                    Text("Annuler")
                                }
                            },
                            title = { Text("Supprimer cet abonnement ?") },
                            text = { Text("« ${playlist.name} » sera supprimé.") },
                            shape = RoundedCornerShape(20.dp),
                            containerColor = Color(0xFF1C1D26)
                        )
                    }
                }
            }
            1 -> {
                val profile = items[index] as UserProfile
                // Same id-based selection as for playlists; a null activeProfile marks no row.
                val isSelected = profile.id == (extra as UserProfile?)?.id
                val interactionSource = remember { MutableInteractionSource() }
                val isFocused by interactionSource.collectIsFocusedAsState()

                // Any exception from parsing avatarColorHex falls back to the theme accent, so a
                // malformed stored colour still draws an avatar.
                val avatarColor = try {
                    Color(AndroidColor.parseColor(profile.avatarColorHex))
                } catch (e: Exception) {
                    ThemeColors.accent
                }

                val playlists = list as List<PlaylistConfig>
                // The IPTV part has three cases. The literal "NONE" means media center only. Any
                // other non-null id is looked up in playlists, and "IPTV dédié" is shown if no
                // playlist has that id. Null means the default IPTV.
                val ipTvName = if (profile.assignedPlaylistId == "NONE") {
                    "Sans IPTV (Media Center)"
                } else if (profile.assignedPlaylistId != null) {
                    val playlist = playlists.firstOrNull { it.id == profile.assignedPlaylistId }
                    playlist?.name ?: "IPTV dédié"
                } else {
                    "IPTV par défaut"
                }
                // A blank id or "NONE" means no media server is assigned
                val mediaServerId = profile.assignedMediaServerId?.takeIf { !(it.isBlank() || it == "NONE") }
                // A media server id that matches no playlist gives null here, and the tag then
                // shows only the IPTV part.
                val assignedSourceName = if (mediaServerId != null) {
                    playlists.firstOrNull { it.id == mediaServerId }?.name
                } else null

                // Example: assignedPlaylistId null and a media server id matching a playlist named
                // "Salon" give "IPTV par défaut + 🎬 Salon".
                val tagText = if (assignedSourceName != null) "$ipTvName + 🎬 $assignedSourceName" else ipTvName

                val focusRequesters = state as List<FocusRequester>
                // The whole row is clickable through tvClickable and calls onSelect with the
                // profile. The edit circle inside it has its own click handler.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .then(
                            if (index >= 0 && index < focusRequesters.size) {
                                Modifier.focusRequester(focusRequesters[index])
                            } else {
                                Modifier
                            }
                        )
                        .tvFocusScale(isFocused, 1.02f, 16.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .background(if (isFocused) Color.White else Color(0x22FFFFFF))
                        .border(
                            (if (isFocused) 2.5f else if (!isSelected) 1f else 1.5f).dp,
                            if (isFocused) {
                                ThemeColors.accent
                            } else if (isSelected) {
                                ThemeColors.accent.copy(alpha = 0.5f)
                            } else {
                                Color(0x22FFFFFF)
                            },
                            RoundedCornerShape(16.dp)
                        )
                        .tvClickable(interactionSource, onClick = { (onClick as (UserProfile) -> Unit)(profile) })
                        .padding(14.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        modifier = Modifier.weight(1f),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(
                            modifier = Modifier
                                .size(40.dp)
                                .clip(CircleShape)
                                .background(avatarColor),
                            contentAlignment = Alignment.Center
                        ) {
                            // take(1) gives an empty string for an empty name, so the avatar is
                            // then left blank rather than failing.
                            Text(
                                profile.name.take(1).uppercase(),
                                color = Color.White,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                        Spacer(Modifier.width(12.dp))
                        Column {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                Text(
                                    profile.name,
                                    color = if (isFocused) Color.Black else Color.White,
                                    fontSize = 15.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                // The kids badge comes before the ACTIF badge when a profile has
                                // both.
                                if (profile.isKids) {
                                    Spacer(Modifier.width(6.dp))
                                    Box(
                                        Modifier
                                            .clip(RoundedCornerShape(6.dp))
                                            .background(Color(0xFFE50914))
                                            .padding(horizontal = 6.dp, vertical = 2.dp)
                                    ) {
                                        Text(
                                            "ENFANTS",
                                            color = Color.White,
                                            fontSize = 9.sp,
                                            fontWeight = FontWeight.Bold
                                        )
                                    }
                                }
                                if (isSelected) {
                                    Spacer(Modifier.width(6.dp))
                                    Box(
                                        Modifier
                                            .clip(RoundedCornerShape(6.dp))
                                            .background(ThemeColors.accent)
                                            .padding(horizontal = 6.dp, vertical = 2.dp)
                                    ) {
                                        Text(
                                            "ACTIF",
                                            color = Color.White,
                                            fontSize = 9.sp,
                                            fontWeight = FontWeight.Bold
                                        )
                                    }
                                }
                                // The check uses the position in items. Without premium and
                                // without the beta flavor, every profile except the first shows
                                // the crown. The crown is only a marker and does not stop the row
                                // from being selected.
                                val hasPremiumAccess = LicenseManager.isPremium.value || LicenseManager.isBetaFlavor
                                // Crown on every profile after the first without premium or the beta flavor
                                if (!hasPremiumAccess && index > 0) {
                                    Spacer(Modifier.width(6.dp))
                                    Text("👑", fontSize = 14.sp)
                                }
                            }
                            Spacer(Modifier.height(2.dp))
                            Text(
                                tagText,
                                color = if (isFocused) Color(0xCC000000) else ThemeColors.textSecondary,
                                fontSize = 12.sp
                            )
                        }
                    }
                    // This uses plain clickable with no interaction source of its own, so the edit
                    // circle gets no focus scaling or colour change.
                    Box(
                        modifier = Modifier
                            .size(34.dp)
                            .clip(CircleShape)
                            .background(Color(0x33FFFFFF))
                            .clickable { (onSecondaryClick as (UserProfile) -> Unit)(profile) },
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(Icons.Default.Edit, "Modifier", Modifier.size(16.dp), tint = Color.White)
                    }
                }
            }
            else -> {
                val language = items[index] as SupportedLanguage
                // Selection compares the current value of selectedLanguage with the language code.
                // This branch only reads that state and never writes it.
                val isSelected = (state as MutableState<String>).value == language.code
                val langName = "${language.flag}  ${language.nativeName}"
                // language.name is shown as the subtitle unless it equals nativeName. In that case
                // it is replaced by a translated "translated interface" text, so the card does not
                // show the same word twice.
                var langDisplayCode = language.name
                if (language.nativeName == langDisplayCode) {
                    langDisplayCode = LanguageSupport.tr(
                        "Interface traduite",
                        "Translated interface",
                        "Interfaz traducida",
                        "Übersetzte Oberfläche",
                        "Interfaccia tradotta",
                        "واجهة مترجمة"
                    )
                }
                // The button label follows the selection, with six translations passed to
                // LanguageSupport.tr for each label.
                val buttonText = if (isSelected) {
                    LanguageSupport.tr("ACTIVE", "ACTIVE", "ACTIVA", "AKTIV", "ATTIVA", "نشط")
                } else {
                    LanguageSupport.tr("Sélectionner", "Select", "Seleccionar", "Auswählen", "Seleziona", "تحديد")
                }

                var alphaModifier: Modifier = Modifier
                // The focus requester is attached by comparing with the first entry of
                // LanguageSupport.supportedLanguages, not with items[0]. It goes on that language
                // wherever it sits in items, and on no row if items does not contain it.
                if (language == LanguageSupport.supportedLanguages.first()) {
                    alphaModifier = alphaModifier.focusRequester(list as FocusRequester)
                }

                val context = extra as Context
                val viewModel = onClick as SettingsViewModel
                val languageChanged = onSecondaryClick as MutableState<Boolean>
                // Clicking the language that is already selected does nothing. Otherwise the view
                // model gets the context and the code, and languageChanged is set to true. This
                // lambda does not change selectedLanguage.
                val onItemClick = {
                    if (!isSelected) {
                        viewModel.setLanguage(context, language.code)
                        languageChanged.value = true
                    }
                }

                // The first four arguments are positional: the flag and native name, the subtitle,
                // the button label and the selection flag.
                SelectableOptionCard(
                    langName,
                    langDisplayCode,
                    buttonText,
                    isSelected,
                    modifier = alphaModifier,
                    onClick = onItemClick
                )
            }
        }
    }
}
