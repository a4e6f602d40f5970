/*
 * Renders a settings side panel over a dimmed backdrop and shows either a main list or one
 * sub-page at a time, with a set of dialogs layered on top. Nearly all state lives in remembered
 * flags and values created at the top of SettingsScreen. These holders are handed to list builders
 * and helper actions, which flip them, and each flag that becomes true makes its matching dialog
 * block at the bottom compose. Repository and LicenseManager flows are collected as Compose state,
 * so the panel recomposes when they emit. A derived anyDialogOpen value gates back, Escape and
 * focus restoration, so the panel only reacts to navigation while no dialog is showing.
 */
package settings

import android.app.UiModeManager
import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.model.UserProfile
import activation.LicenseActivationDialog
import components.AppLogo
import components.focusGlow
import components.remoteClickable
import device.currentDeviceType
import extras.DevicesDialog
import extras.UpdateDialog
import i18n.AppLanguage
import parental.PinDialog
import repository.AppRepository
import theme.AppTheme
import theme.DeviceType
import theme.themeDialogChrome
import tools.CacheDialog
import tools.NetworkTestDialog
import tools.RemoteGuideDialog
import tools.ShortcutsDialog
import update.UpdateInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Hosts the whole settings overlay. onDismiss closes the panel. onLogout is called only after the
 * account dialog's logout path has already closed that dialog and the panel. onAction is forwarded
 * unchanged to the main list builder and may be null.
 */
@Composable
fun SettingsScreen(
    repository: AppRepository,
    onDismiss: () -> Unit,
    onLogout: () -> Unit,
    onAction: (() -> Unit)?
) {
    // Collected here so the account dialog reads status and connection limit from the latest auth
    // response whenever it opens.
    val authResponse = repository.authResponse.collectAsState()
    // When playlistStore() or its flow is null, the elvis branch supplies a remembered empty-list
    // state. The dialogs below therefore always read a non-null list; the add-playlist dialog, for
    // example, then receives a count of 0.
    val playlists = repository.playlistStore()?.playlists()?.collectAsState()
        ?: remember { mutableStateOf(emptyList<PlaylistConfig>()) }
    // Same fallback for the active playlist, except the remembered state holds null. The account
    // dialog then uses repository.username and repository.serverUrl instead.
    val activePlaylist = repository.playlistStore()?.activePlaylist()?.collectAsState()
        ?: remember { mutableStateOf<PlaylistConfig?>(null) }
    val profiles = repository.profiles.collectAsState()
    // The current profile id keys parentalUnlocked below, so switching profiles discards any
    // earlier unlock.
    val currentProfile = repository.currentProfile().collectAsState()

    // Each show flag is owned here. Builders and helpers receive the MutableState itself and set
    // it to true, and the matching block after the panel composes the dialog for as long as the
    // flag stays true.
    val showPlaylistManager = remember { mutableStateOf(false) }
    val showAccountInfo = remember { mutableStateOf(false) }
    val showAddPlaylist = remember { mutableStateOf(false) }
    val showProfileManager = remember { mutableStateOf(false) }
    val showProfileSwitcher = remember { mutableStateOf(false) }
    val showBackup = remember { mutableStateOf(false) }
    val showDefaultCategoryPicker = remember { mutableStateOf(false) }
    val showStartSectionPicker = remember { mutableStateOf(false) }
    // A non-null value both opens the profile options dialog and names the profile being edited.
    // Setting it back to null closes that dialog.
    val editingProfile = remember { mutableStateOf<UserProfile?>(null) }
    val showCreateProfile = remember { mutableStateOf(false) }
    val inputText = remember { mutableStateOf("") }
    val isBusy = remember { mutableStateOf(false) }
    val pendingSelection = remember { mutableStateOf<String?>(null) }
    val showPinDialog = remember { mutableStateOf(false) }
    // Unlock state is reset whenever the active profile changes
    val parentalUnlocked = remember(currentProfile.value?.id) { mutableStateOf(false) }
    val isSettingPin = remember { mutableStateOf(false) }
    // Title, message, set-or-enter mode and deferred action for the shared PIN dialog. Callers
    // fill these in before raising showPinDialog, and the dialog's callbacks reset them.
    val pinTitle = remember { mutableStateOf("Code Parental Requis") }
    val pinMessage = remember { mutableStateOf<String?>(null) }
    // Holds the action that a PIN prompt guards. It runs only from the PIN dialog's success
    // callback, never from dismiss.
    val pendingPinAction = remember { mutableStateOf<(() -> Unit)?>(null) }
    val showStorage = remember { mutableStateOf(false) }
    val showLicenseActivation = remember { mutableStateOf(false) }
    val showReport = remember { mutableStateOf(false) }
    val showPremium = remember { mutableStateOf(false) }
    val showDevices = remember { mutableStateOf(false) }
    val showLeaderboard = remember { mutableStateOf(false) }
    // Passed to PremiumDialog together with the current premium flag. Profile and feature gates
    // write it before raising showPremium.
    val premiumFeature = remember { mutableStateOf<String?>(null) }

    // LicenseManager flows drive the plan badge, premium gating, device counts and the leaderboard
    // dialog. Collecting them here makes the panel recompose whenever they emit.
    val isPremium = LicenseManager.isPremium.collectAsState()
    val planIcon = LicenseManager.planIcon.collectAsState()
    val accountPlan = LicenseManager.accountPlan.collectAsState()
    val usageMinutes = LicenseManager.usageMinutes.collectAsState()
    val usageRank = LicenseManager.usageRank.collectAsState()
    val usageTotalParticipants = LicenseManager.usageTotalParticipants.collectAsState()
    val leaderboardItems = LicenseManager.leaderboardItems.collectAsState()

    val context = LocalContext.current
    // Keyed on Unit, so the license status is refreshed once when the panel enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        refreshLicenseStatus(context)
    }
    val maxDevices = LicenseManager.maxDevicesFlow.collectAsState()
    val deviceCount = LicenseManager.deviceCount.collectAsState()
    val language = AppLanguage.language.collectAsState()

    // userAgentIndex indexes into this list. With four entries it ranges from 0 to 3 and starts at
    // the first entry.
    val userAgents = listOf(
        "SampleTV/2.13 (Android TV)", "VLC/3.0.20 LibVLC", "ExoPlayer/2.19",
        "Mozilla/5.0 (Linux; Android 13)"
    )
    val userAgentIndex = remember { mutableIntStateOf(0) }
    val dnsOptions = listOf(
        "DNS Chiffr\u00e9 DoH (Recommand\u00e9)", "DNS Public Google",
        "DNS Filtr\u00e9 Quad9", "Automatique FAI"
    )
    val dnsIndex = remember { mutableIntStateOf(0) }
    // Sort labels for the sub-page builder. The selected value comes from repository.sortOrder
    // rather than a local index, so the choice outlives this panel.
    val sortOptions = listOf(
        "Par d\u00e9faut (Serveur)", "Ajout\u00e9s r\u00e9cemment",
        "Note IMDb d\u00e9croissante", "Ordre alphab\u00e9tique A-Z"
    )
    val sortOrder = repository.sortOrder.collectAsState()
    // Passed to BufferDialog. The mode in effect is read back from repository.bufferMode rather
    // than kept locally.
    val bufferOptions = listOf(
        "Ultra-rapide (1s)", "\u00c9quilibr\u00e9 (2.5s)",
        "Haute stabilit\u00e9 4K (5s)"
    )
    val bufferMode = repository.bufferMode.collectAsState()
    val autoPlay = remember { mutableStateOf(true) }
    val autoResume = remember { mutableStateOf(true) }
    val toastMessage = remember { mutableStateOf<String?>(null) }

    val localContext = LocalContext.current
    // Remembered without a key, so detection runs once while the panel stays composed. A device
    // language change made during that time is not picked up.
    val systemLanguage = remember { AppLanguage.detectLanguage(localContext) }
    val checkingUpdate = remember { mutableStateOf(false) }
    // A non-null UpdateInfo both opens UpdateDialog and supplies the data it shows. Dismissing the
    // dialog sets it back to null.
    val availableUpdate = remember { mutableStateOf<UpdateInfo?>(null) }
    val isDownloadingUpdate = remember { mutableStateOf(false) }
    // Progress value read by UpdateDialog through floatValue. It is handed to the download helper
    // together with isDownloadingUpdate.
    val downloadProgress = remember { mutableFloatStateOf(0.0f) }
    // Null shows the main list, and a SettingsPage value shows that sub-page with its title in the
    // header. Back, Escape and both back buttons reset it to null.
    val subPage = remember { mutableStateOf<SettingsPage?>(null) }

    val listState = rememberLazyListState()
    // These two hold which row should regain focus after a sub-page closes or a dialog is
    // dismissed. The two focus-restoring effects below read them.
    val lastFocusedKey = remember { mutableStateOf<String?>(null) }
    val pendingFocus = remember { mutableStateOf<String?>(null) }
    // One FocusRequester per target: the two header buttons, the first row, each section entry of
    // the main list, and the first item of an open sub-page.
    val subPageFocus = remember { FocusRequester() }
    val profileFocus = remember { FocusRequester() }
    val closeFocus = remember { FocusRequester() }
    val firstItemFocus = remember { FocusRequester() }
    val accountFocus = remember { FocusRequester() }
    val profilesFocus = remember { FocusRequester() }
    val playbackFocus = remember { FocusRequester() }
    val displayFocus = remember { FocusRequester() }
    val languageFocus = remember { FocusRequester() }
    val parentalFocus = remember { FocusRequester() }
    val networkFocus = remember { FocusRequester() }
    val storageFocus = remember { FocusRequester() }
    val updateFocus = remember { FocusRequester() }
    val aboutFocus = remember { FocusRequester() }
    val licenseFocus = remember { FocusRequester() }
    val showChangelog = remember { mutableStateOf(false) }
    val showNetworkTest = remember { mutableStateOf(false) }
    val showRemoteGuide = remember { mutableStateOf(false) }
    val showShortcuts = remember { mutableStateOf(false) }
    val showCache = remember { mutableStateOf(false) }
    val showBufferDialog = remember { mutableStateOf(false) }

    // Computed on each composition. isTv is forwarded to the sub-page builder.
    val deviceType = currentDeviceType()
    val isTv = deviceType == DeviceType.TV
    // Any coroutines that helpers launch in this scope are cancelled when SettingsScreen leaves
    // composition.
    val scope = rememberCoroutineScope()

    // True while any show flag is set, or while editingProfile or availableUpdate is non-null.
    // Opening the buffer dialog, for example, makes it true; that disables both BackHandlers and
    // the Escape handling, so back reaches the dialog instead of closing the panel.
    val anyDialogOpen = showPlaylistManager.value || showAccountInfo.value || showAddPlaylist.value ||
        showProfileManager.value || showProfileSwitcher.value || showBackup.value ||
        showDefaultCategoryPicker.value || showStartSectionPicker.value || showPinDialog.value ||
        showStorage.value || showLicenseActivation.value || showPremium.value || showDevices.value ||
        showLeaderboard.value || editingProfile.value != null || showCreateProfile.value ||
        availableUpdate.value != null || showNetworkTest.value || showRemoteGuide.value ||
        showShortcuts.value || showCache.value || showBufferDialog.value || showReport.value

    // The two handlers have mutually exclusive enabled conditions. On a sub-page, back returns to
    // the main list; on the main list, back dismisses the panel; with a dialog open, neither
    // handler is active.
    BackHandler(enabled = subPage.value != null && !anyDialogOpen) { subPage.value = null }
    BackHandler(enabled = subPage.value == null && !anyDialogOpen) { onDismiss() }

    // Re-runs whenever subPage changes, so entering a sub-page or returning from one moves focus
    // using the requesters and lastFocusedKey.
    LaunchedEffect(subPage.value) {
        restoreSubPageFocus(
            subPageFocus, playbackFocus, displayFocus, languageFocus, parentalFocus, networkFocus,
            storageFocus, firstItemFocus, subPage, lastFocusedKey
        )
    }
    // Keyed on the boolean, so it runs when the first dialog opens and again when the last one
    // closes. Swapping one dialog for another in a single callback, as premium to license
    // activation does, keeps the value true and does not re-run it.
    LaunchedEffect(anyDialogOpen) {
        restoreDialogFocus(
            anyDialogOpen, firstItemFocus, accountFocus, profilesFocus, aboutFocus, storageFocus,
            playbackFocus, displayFocus, languageFocus, parentalFocus, networkFocus, firstItemFocus,
            subPage, pendingFocus, lastFocusedKey
        )
    }

    // The full-screen layer dims the content behind with translucent black and pins the panel to
    // the right edge.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0x88000000))
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                onDismiss()
            }
            .onPreviewKeyEvent { event ->
                if (!anyDialogOpen && event.type == KeyEventType.KeyUp && event.key == Key.Escape) {
                    if (subPage.value != null) subPage.value = null else onDismiss()
                    true
                } else {
                    false
                }
            },
        contentAlignment = Alignment.CenterEnd
    ) {
        // A fixed-width panel. clip comes before background so the fill follows the dialog shape.
        // The empty tap detector consumes taps inside the panel, so they never reach the
        // backdrop's dismiss click.
        Column(
            modifier = Modifier
                .width(490.dp)
                .fillMaxHeight()
                .padding(horizontal = 24.dp, vertical = 20.dp)
                .clip(AppTheme.dialogShape)
                .pointerInput(Unit) { detectTapGestures(onTap = {}) }
                .background(AppTheme.panel.copy(alpha = 0.96f))
                .themeDialogChrome()
                .padding(22.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // On a sub-page the logo is replaced by a back button, and clicking it returns
                    // to the main list. On the main list the logo is shown instead.
                    if (subPage.value != null) {
                        val backInteraction = remember { MutableInteractionSource() }
                        val backFocused by backInteraction.collectIsFocusedAsState()
                        Row(
                            modifier = Modifier
                                .clip(AppTheme.roundedShape(12.dp))
                                .background(if (backFocused) AppTheme.accent else Color.White.copy(alpha = 0.12f))
                                .border(
                                    1.dp,
                                    if (backFocused) Color.White else Color.White.copy(alpha = 0.25f),
                                    AppTheme.roundedShape(12.dp)
                                )
                                .clickable { subPage.value = null }
                                .padding(horizontal = 10.dp, vertical = 6.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Icon(
                                Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = "Retour",
                                modifier = Modifier.size(16.dp),
                                tint = if (backFocused) Color.Black else Color.White
                            )
                            Spacer(Modifier.width(6.dp))
                            Text(
                                "Retour",
                                color = if (backFocused) Color.Black else Color.White,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                        Spacer(Modifier.width(12.dp))
                    } else {
                        AppLogo(26, false)
                        Spacer(Modifier.width(10.dp))
                    }
                    Column {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                subPage.value?.title ?: AppLanguage.tr(
                                    "Param\u00e8tres", "Settings", "Ajustes", "Einstellungen", "Impostazioni",
                                    "\u0627\u0644\u0625\u0639\u062f\u0627\u062f\u0627\u062a"
                                ),
                                color = Color.White,
                                fontSize = 21.sp,
                                fontWeight = FontWeight.Bold
                            )
                            Spacer(Modifier.width(8.dp))
                            Box(
                                Modifier
                                    .size(8.dp)
                                    .clip(CircleShape)
                                    .background(AppTheme.accent)
                            )
                        }
                        // Remembered per language, so the date and time are formatted when the
                        // header first composes and again only when the language changes. The
                        // shown time does not advance while the panel stays open. The Locale is
                        // built from language.value, and any formatting exception falls back to a
                        // fixed French label.
                        val dateText = remember(language.value) {
                            try {
                                SimpleDateFormat("EEEE d MMMM yyyy \u2022 HH'h'mm", Locale(language.value))
                                    .format(Date())
                            } catch (e: Exception) {
                                "Horloge syst\u00e8me"
                            }
                        }
                        Text(
                            dateText,
                            color = AppTheme.mutedText,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }
                }
                // The right side of the header holds the plan badge and the close button. They
                // link to each other horizontally and both send down-focus to the first list row.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    val profileInteraction = remember { MutableInteractionSource() }
                    val profileFocused by profileInteraction.collectIsFocusedAsState()
                    // The badge displays planIcon text and highlights in amber while focused.
                    // Activating it calls openProfileMenu, which is handed the premium and PIN
                    // state holders.
                    Box(
                        modifier = Modifier
                            .focusRequester(profileFocus)
                            .focusProperties {
                                right = closeFocus
                                down = firstItemFocus
                            }
                            .size(34.dp)
                            .clip(CircleShape)
                            .background(if (profileFocused) Color(0xFFFFB703) else Color(0x33FFB703))
                            .border(
                                if (profileFocused) 2.dp else 1.dp,
                                if (profileFocused) Color.White else Color(0xFFFFB703).copy(alpha = 0.6f),
                                CircleShape
                            )
                            .focusGlow(profileFocused, 1.15f, 17.dp)
                            .remoteClickable(profileInteraction) {
                                openProfileMenu(
                                    repository, isPremium, planIcon, accountPlan, premiumFeature, showPremium,
                                    currentProfile, pinTitle, pinMessage, isSettingPin, pendingPinAction,
                                    showPinDialog
                                )
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(planIcon.value, fontSize = 16.sp)
                    }
                    val closeInteraction = remember { MutableInteractionSource() }
                    val closeFocused by closeInteraction.collectIsFocusedAsState()
                    // remoteClickable calls onDismiss directly. From a sub-page this closes the
                    // whole panel rather than stepping back the way back and Escape do.
                    Box(
                        modifier = Modifier
                            .focusRequester(closeFocus)
                            .focusProperties {
                                left = profileFocus
                                down = firstItemFocus
                            }
                            .size(34.dp)
                            .clip(CircleShape)
                            .background(if (closeFocused) AppTheme.accent else Color(0x33FFFFFF))
                            .border(
                                if (closeFocused) 2.dp else 0.dp,
                                if (closeFocused) Color.White else Color.Transparent,
                                CircleShape
                            )
                            .focusGlow(closeFocused, 1.15f, 17.dp)
                            .remoteClickable(closeInteraction, onClick = onDismiss),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            Icons.Filled.Close,
                            contentDescription = "Fermer",
                            modifier = Modifier.size(16.dp),
                            tint = Color.White
                        )
                    }
                }
            }
            // Inline banner shown while toastMessage is non-null. The buffer, report, category and
            // profile callbacks write their text into it.
            if (toastMessage.value != null) {
                Spacer(Modifier.height(10.dp))
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(AppTheme.roundedShape(12.dp))
                        .background(AppTheme.accent.copy(alpha = 0.22f))
                        .border(1.dp, AppTheme.accent, AppTheme.roundedShape(12.dp))
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                    contentAlignment = Alignment.TopStart
                ) {
                    Text(
                        toastMessage.value!!,
                        color = Color.White,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold
                    )
                }
            }
            Spacer(Modifier.height(14.dp))
            // Only one LazyColumn exists at a time. listState belongs to the main list and is
            // remembered above this branch, so its scroll position survives a visit to a sub-page.
            if (subPage.value == null) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .focusProperties { left = FocusRequester.Cancel },
                    state = listState,
                    contentPadding = PaddingValues(bottom = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    // Builds the main rows. It receives the holders it may change, including
                    // subPage to open a section, the show flags for dialogs it raises, and
                    // lastFocusedKey, which the focus effects read.
                    mainSettingsItems(
                        currentProfile, parentalUnlocked, repository, pinTitle, pinMessage, isSettingPin,
                        pendingPinAction, showPinDialog, toastMessage, firstItemFocus, profileFocus, pendingFocus,
                        showProfileSwitcher, accountFocus, scope, localContext, usageMinutes, usageRank, planIcon,
                        deviceCount, maxDevices, showLeaderboard, profilesFocus, playbackFocus, lastFocusedKey,
                        subPage, displayFocus, isPremium, premiumFeature, showPremium, languageFocus, language,
                        parentalFocus, networkFocus, storageFocus, updateFocus, checkingUpdate, availableUpdate,
                        aboutFocus, showChangelog, showDevices, licenseFocus, onAction
                    )
                }
            } else {
                // The sub-page layout is a title row followed by a list whose rows come from
                // subPageSettingsItems.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .focusProperties { left = FocusRequester.Cancel }
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 4.dp, vertical = 4.dp),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            subPage.value!!.title,
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // Context read for the touch check. isTvLike queries system services each
                        // time this header recomposes.
                        val headerContext = LocalContext.current
                        // Touch-only devices get an on-screen back button
                        if (!isTvLike(headerContext)) {
                            Box(
                                modifier = Modifier
                                    .size(32.dp)
                                    .clip(CircleShape)
                                    .background(Color(0x33FFFFFF))
                                    .clickable { subPage.value = null },
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                    Icons.AutoMirrored.Filled.ArrowBack,
                                    contentDescription = "Retour",
                                    modifier = Modifier.size(18.dp),
                                    tint = Color.White
                                )
                            }
                        }
                    }
                    Spacer(Modifier.height(8.dp))
                    LazyColumn(
                        modifier = Modifier
                            .fillMaxSize()
                            .focusProperties { left = FocusRequester.Cancel },
                        contentPadding = PaddingValues(bottom = 24.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp)
                    ) {
                        // Builds the rows of the current sub-page. subPageFocus is also handed to
                        // restoreSubPageFocus, which places focus inside this list.
                        subPageSettingsItems(
                            isTv, subPage, subPageFocus, currentProfile, showProfileSwitcher, profiles,
                            showProfileManager, playlists, showPlaylistManager, repository, toastMessage,
                            showStartSectionPicker, localContext, language, sortOptions, sortOrder, autoResume,
                            isPremium, premiumFeature, showPremium, pinTitle, pinMessage, isSettingPin,
                            pendingPinAction, showPinDialog, showBackup, showNetworkTest, showCache,
                            showDefaultCategoryPicker, showStorage, bufferMode, showBufferDialog, userAgents,
                            userAgentIndex, scope, showShortcuts, showRemoteGuide, activePlaylist, showAccountInfo,
                            showLicenseActivation, showReport
                        )
                    }
                }
            }
        }
    }

    // The PIN prompt is shared by every guarded action. When no message was set, the text depends
    // on whether a PIN is being set or entered.
    if (showPinDialog.value) {
        // On success the dialog hides first, then the deferred action runs, and only afterwards
        // are action, message and mode cleared, so the next prompt starts from defaults. On
        // dismiss the action is dropped without running.
        PinDialog(
            repository,
            pinTitle.value,
            pinMessage.value ?: if (isSettingPin.value) {
                "D\u00e9finissez votre code PIN \u00e0 4 chiffres."
            } else {
                "Saisissez votre code PIN \u00e0 4 chiffres."
            },
            isSettingPin.value,
            onSuccess = {
                showPinDialog.value = false
                pendingPinAction.value?.invoke()
                pendingPinAction.value = null
                pinMessage.value = null
                isSettingPin.value = false
            },
            onDismiss = {
                showPinDialog.value = false
                pendingPinAction.value = null
                pinMessage.value = null
                isSettingPin.value = false
            }
        )
    }
    if (showStorage.value) {
        StorageDialog(repository) { showStorage.value = false }
    }
    if (showBufferDialog.value) {
        // BufferDialog receives the option labels, a callback that writes the banner, and a close
        // callback.
        BufferDialog(
            repository,
            bufferOptions,
            { message -> toastMessage.value = message },
            { showBufferDialog.value = false }
        )
    }
    if (showPlaylistManager.value) {
        // Choosing a playlist goes through selectPlaylist, which gets onDismiss and the manager
        // flag. Delete and save call the repository directly. Add raises showAddPlaylist without
        // closing the manager, so both dialogs are composed at once.
        PlaylistManagerDialog(
            playlists.value,
            activePlaylist.value,
            { playlist -> selectPlaylist(playlist, scope, repository, onDismiss, showPlaylistManager) },
            { showAddPlaylist.value = true },
            { playlist -> repository.deletePlaylist(playlist) },
            { playlist -> repository.savePlaylist(playlist) },
            { showPlaylistManager.value = false }
        )
    }
    if (showAddPlaylist.value) {
        // Receives the current playlist count and hands the four form fields to addPlaylist
        // together with both dialog flags.
        AddPlaylistDialog(
            playlists.value.size,
            { name, serverUrl, username, password ->
                addPlaylist(
                    repository, scope, onDismiss, showAddPlaylist, showPlaylistManager,
                    name, serverUrl, username, password
                )
            },
            { showAddPlaylist.value = false }
        )
    }
    if (showAccountInfo.value) {
        // Active playlist credentials take priority, and repository values are used when no
        // playlist is active. Status and connection limit default to fixed text when the auth
        // response or its userInfo is missing.
        val username = activePlaylist.value?.username ?: repository.username
        val serverUrl = activePlaylist.value?.serverUrl ?: repository.serverUrl
        val status = authResponse.value?.userInfo?.status ?: "Active"
        val maxConnections = authResponse.value?.userInfo?.maxConnections ?: "1"
        AccountInfoDialog(
            username,
            serverUrl,
            status,
            maxConnections,
            {
                // Logout closes this dialog and the panel before calling onLogout.
                showAccountInfo.value = false
                onDismiss()
                onLogout()
            },
            { showAccountInfo.value = false }
        )
    }
    if (showProfileSwitcher.value) {
        // Profile selection goes through selectProfile, which gets the premium flag and the
        // profile list for its checks.
        ProfileSwitcherDialog(
            profiles.value,
            currentProfile.value,
            { profile ->
                selectProfile(
                    profile, onDismiss, repository, isPremium, profiles, showProfileSwitcher, showPremium,
                    toastMessage
                )
            },
            { showProfileSwitcher.value = false }
        )
    }
    if (showProfileManager.value) {
        ProfileManagerDialog(
            profiles.value,
            currentProfile.value,
            playlists.value,
            { profile ->
                if (!isPremium.value && profiles.value.size > 1) {
                    showPremium.value = true
                } else {
                    editingProfile.value = profile
                }
            },
            { profile ->
                if (!isPremium.value && profiles.value.size > 1) {
                    showPremium.value = true
                } else {
                    editingProfile.value = profile
                }
            },
            {
                // Creating a profile requires premium in every case; otherwise the premium dialog
                // opens.
                if (isPremium.value) {
                    showCreateProfile.value = true
                } else {
                    showPremium.value = true
                }
            },
            { showProfileManager.value = false }
        )
    }
    if (editingProfile.value != null) {
        // The non-null assertion holds because this block only composes while editingProfile is
        // non-null. The callbacks capture this profile.
        val profile = editingProfile.value!!
        val isCurrent = profile.id == currentProfile.value?.id
        // Deletion needs at least two profiles and the repository's approval for this profile id.
        // With a single profile, canDelete is false regardless.
        val canDelete = profiles.value.size > 1 && repository.canDeleteProfile(profile.id)
        val hasParentalPin = repository.hasParentalPin()
        val isProtected = repository.isProfileProtected(profile.id)
        ProfileOptionsDialog(
            profile,
            playlists.value,
            canDelete,
            hasParentalPin,
            isProtected,
            isCurrent,
            if (!isCurrent) {
                {
                    // Only a profile other than the current one gets a switch callback; for the
                    // current profile, null is passed instead.
                    switchToProfile(
                        onDismiss, repository, profile, editingProfile, showProfileManager, toastMessage
                    )
                }
            } else {
                null
            },
            { value -> updateEditedProfile(repository, editingProfile, toastMessage, value) },
            { value -> deleteEditedProfile(repository, editingProfile, toastMessage, value) },
            { editingProfile.value = null }
        )
    }
    if (showCreateProfile.value) {
        // The form's name, avatar and playlist id are forwarded to createProfile along with the
        // dialog flag and the banner.
        CreateProfileDialog(
            playlists.value,
            { name, avatar, playlistId ->
                createProfile(repository, showCreateProfile, toastMessage, name, avatar, playlistId)
            },
            { showCreateProfile.value = false }
        )
    }
    if (showNetworkTest.value) {
        NetworkTestDialog(repository) { showNetworkTest.value = false }
    }
    if (showRemoteGuide.value) {
        // The guide and shortcuts dialogs are told whether the device is remote-driven.
        RemoteGuideDialog(isTvLike(localContext)) { showRemoteGuide.value = false }
    }
    if (showShortcuts.value) {
        ShortcutsDialog(isTvLike(localContext)) { showShortcuts.value = false }
    }
    if (showCache.value) {
        CacheDialog(repository) { showCache.value = false }
    }
    if (showBackup.value) {
        BackupDialog(repository) { showBackup.value = false }
    }
    if (showStartSectionPicker.value) {
        // Collected only while the picker is shown. A click stores the section but leaves the
        // dialog open, and the highlight moves because startSection emits the new value.
        val startSection = repository.startSection.collectAsState()
        // Fixed order of selectable sections. Each one is displayed by its enum name.
        val sections = listOf(HomeSection.LIVE, HomeSection.REPLAY, HomeSection.MOVIES, HomeSection.SERIES, HomeSection.FAVORITES)
        AlertDialog(
            onDismissRequest = { showStartSectionPicker.value = false },
            confirmButton = {
                TextButton(onClick = { showStartSectionPicker.value = false }) { Text("Fermer") }
            },
            title = { Text("Section de d\u00e9marrage", color = Color.White) },
            text = {
                Column {
                    sections.forEach { section ->
                        Text(
                            section.name,
                            color = if (section == startSection.value) AppTheme.accent else Color.White,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { repository.setStartSection(section) }
                                .padding(vertical = 8.dp)
                        )
                    }
                }
            },
            containerColor = Color(0xFF141824)
        )
    }
    if (showDefaultCategoryPicker.value) {
        // Both flows are collected only while the picker is open.
        val categories = repository.categories.collectAsState()
        val defaultCategory = repository.defaultCategory().collectAsState()
        // Real categories only; internal ids start with "__"
        val categoryOptions = remember(categories.value) {
            // A recent-additions entry always comes first. Categories with ids __FAV__, 12 and 15,
            // for example, yield three options: that entry, then 12 and 15.
            listOf("__RECENT_ADDITIONS__" to "Ajouts r\u00e9cents (D\u00e9faut)") +
                categories.value.filter { !it.id.startsWith("__") }.map { it.id to it.name }
        }
        AlertDialog(
            onDismissRequest = { showDefaultCategoryPicker.value = false },
            confirmButton = {
                TextButton(onClick = { showDefaultCategoryPicker.value = false }) { Text("Fermer") }
            },
            title = { Text("Cat\u00e9gorie par d\u00e9faut", color = Color.White) },
            text = {
                LazyColumn {
                    // Each option is destructured into id and name. The row matching the stored
                    // default is tinted with the accent colour.
                    items(categoryOptions) { (id, name) ->
                        Text(
                            name,
                            color = if (id == defaultCategory.value) AppTheme.accent else Color.White,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // Selecting stores the id, puts the category name in the
                                    // banner and closes the picker in one step.
                                    repository.setDefaultCategory(id)
                                    toastMessage.value = name
                                    showDefaultCategoryPicker.value = false
                                }
                                .padding(vertical = 8.dp)
                        )
                    }
                }
            },
            containerColor = Color(0xFF141824)
        )
    }
    if (showLicenseActivation.value) {
        // onLicenseActivated is given the dialog flag and the banner to update once activation
        // succeeds.
        LicenseActivationDialog(
            repository,
            { onLicenseActivated(repository, showLicenseActivation, toastMessage) },
            { showLicenseActivation.value = false }
        )
    }
    if (showReport.value) {
        // The report dialog only needs a close callback and a way to write the banner.
        ReportDialog(
            { showReport.value = false },
            { message -> toastMessage.value = message }
        )
    }
    if (showDevices.value) {
        DevicesDialog(repository) { showDevices.value = false }
    }
    if (showLeaderboard.value) {
        // Receives the leaderboard state values as they stand in this composition.
        LeaderboardDialog(
            usageMinutes.value,
            usageRank.value,
            usageTotalParticipants.value,
            planIcon.value,
            accountPlan.value,
            leaderboardItems.value,
            { showLeaderboard.value = false }
        )
    }
    if (showPremium.value) {
        PremiumDialog(
            { showPremium.value = false },
            {
                // Hiding the premium dialog and opening activation in the same callback keeps
                // anyDialogOpen true throughout, so the dialog focus effect does not fire between
                // the two.
                showPremium.value = false
                showLicenseActivation.value = true
            },
            { openPremiumPage(localContext) },
            premiumFeature.value,
            isPremium.value
        )
    }
    // Shown while an update is known. Clearing availableUpdate on dismiss closes it and can turn
    // anyDialogOpen false.
    if (availableUpdate.value != null) {
        UpdateDialog(
            availableUpdate.value!!,
            isDownloadingUpdate.value,
            downloadProgress.floatValue,
            {
                // The download helper receives the state holders it updates: update info, busy
                // flag, progress and banner.
                downloadAndInstallUpdate(
                    localContext, scope, availableUpdate, isDownloadingUpdate, downloadProgress, toastMessage
                )
            },
            { availableUpdate.value = null }
        )
    }
}

// TV mode, leanback support or the lack of a touchscreen all count as a remote-driven device
private fun isTvLike(context: Context): Boolean {
    // Looks the service up by its name string. The as? cast yields null when the service is
    // missing or of another type, which leaves isTelevision false.
    val uiModeManager = context.getSystemService("uimode") as? UiModeManager
    // The null check short-circuits, so currentModeType is only read when a manager exists.
    val isTelevision = uiModeManager != null && uiModeManager.currentModeType == 4
    // Feature checks go through the package manager. Either feature string may be absent on a
    // device, and hasSystemFeature then returns false.
    val hasLeanback = context.packageManager.hasSystemFeature("android.software.leanback")
    val hasTouchscreen = context.packageManager.hasSystemFeature("android.hardware.touchscreen")
    // Any one signal is enough. A phone with a touchscreen and no leanback returns false, while a
    // device lacking a touchscreen returns true even outside television mode.
    return isTelevision || hasLeanback || !hasTouchscreen
}
