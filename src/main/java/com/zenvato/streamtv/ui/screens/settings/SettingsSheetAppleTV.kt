/*
 * Builds the settings panel that sits over the hub: a half-width column on the right of a dimmed
 * backdrop, whose title, header button and rows change with the selected sub-page. Every dialog is
 * drawn after the panel and is opened by a shared boolean holder. The rows receive these holders
 * and set them, this function reads them on recomposition, and each dialog's dismiss callback
 * clears them again. Back and the header button first return from a sub-page to the root list, and
 * only then dismiss the sheet. Four choices are kept in preferences through two helpers: each
 * reads its preference once and writes it back on every change.
 */
package com.zenvato.streamtv.ui.screens.settings

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import app.update.AppUpdateInfo
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.components.AccountItem
import com.zenvato.streamtv.ui.components.ActiveProfileItem
import com.zenvato.streamtv.ui.components.AdultCategoriesToggleItem
import com.zenvato.streamtv.ui.components.AppearanceItem
import com.zenvato.streamtv.ui.components.AutoPlayPreviewItem
import com.zenvato.streamtv.ui.components.BackupItem
import com.zenvato.streamtv.ui.components.BufferModeItem
import com.zenvato.streamtv.ui.components.BugReportDialog
import com.zenvato.streamtv.ui.components.BugReportItem
import com.zenvato.streamtv.ui.components.CategoryFilterItem
import com.zenvato.streamtv.ui.components.ClearCacheItem
import com.zenvato.streamtv.ui.components.CloudBackupItem
import com.zenvato.streamtv.ui.components.CloudSyncDialog
import com.zenvato.streamtv.ui.components.CloudSyncItem
import com.zenvato.streamtv.ui.components.DnsModeItem
import com.zenvato.streamtv.ui.components.LiveStreamFormatItem
import com.zenvato.streamtv.ui.components.ManagePlaylistsItem
import com.zenvato.streamtv.ui.components.ManualUpdateItem
import com.zenvato.streamtv.ui.components.ParentalPinItem
import com.zenvato.streamtv.ui.components.PlayerEngineItem
import com.zenvato.streamtv.ui.components.PreferencesItem
import com.zenvato.streamtv.ui.components.ProfileSwitchItem
import com.zenvato.streamtv.ui.components.ProfilesItem
import com.zenvato.streamtv.ui.components.ProfilesSourcesItem
import com.zenvato.streamtv.ui.components.QuitAppItem
import com.zenvato.streamtv.ui.components.ResetLicenseItem
import com.zenvato.streamtv.ui.components.RestoreBackupItem
import com.zenvato.streamtv.ui.components.SettingsPillButton
import com.zenvato.streamtv.ui.components.SettingsPillItemContent
import com.zenvato.streamtv.ui.components.SettingsSubCategory
import com.zenvato.streamtv.ui.components.SortModeItem
import com.zenvato.streamtv.ui.components.SyncFrequencyItem
import com.zenvato.streamtv.ui.components.SyncPlaylistItem
import com.zenvato.streamtv.ui.components.UserAgentItem
import com.zenvato.streamtv.ui.components.VideoNetworkItem
import com.zenvato.streamtv.ui.components.downloadManualUpdate
import kotlinx.coroutines.launch
import com.zenvato.streamtv.ui.theme.OrigamiBrandTheme
import com.zenvato.streamtv.ui.theme.SurfaceDark
import com.zenvato.streamtv.ui.theme.TextMutedDark
import com.zenvato.streamtv.ui.theme.TextPrimaryDark

/**
 * Labels for the catalogue sort row; they are passed with the index kept under catalog_sort_mode,
 * which selects one of them.
 */
internal val sortModes = listOf("Par défaut (Serveur)", "Ajouts récents", "Alphabétique (A-Z)", "Alphabétique (Z-A)")
/**
 * Labels for the buffer row; they are passed with the index kept under video_buffer_mode.
 */
internal val bufferModes = listOf("Standard (2 s)", "Confort (8 s)", "Anti-Décrochage 4K (20 s)")
/**
 * Strings for the user-agent row; they are passed with the index kept under player_user_agent.
 */
internal val userAgents = listOf("StreamTV Android", "VLC/3.0.20 LibVLC/3.0.20", "Mozilla/5.0 (Linux; Android 14) Chrome")

/** An index kept in the repository's preferences under [key]: read once, written on every change. */
@Composable
private fun rememberPrefIndex(repository: PlaylistRepository, key: String): MutableIntState {
    // remember keeps the value first read, so a later change to this key made elsewhere is not
    // seen while the sheet stays composed. A key that was never stored reads as 0, the first entry
    // of the list the index is used with.
    val state = remember { mutableIntStateOf(repository.prefs.getInt(key, 0)) }
    // snapshotFlow emits the current value first, so the stored value is written back once at
    // start and then once for each new distinct value. apply() saves asynchronously. The key is
    // the state object, which never changes, so the collector runs as long as the sheet is
    // composed.
    LaunchedEffect(state) { snapshotFlow { state.intValue }.collect { repository.prefs.edit().putInt(key, it).apply() } }
    return state
}

/**
 * Boolean counterpart of rememberPrefIndex. The default is used only while the key has never been
 * stored, and each change is written back the same way.
 */
@Composable
private fun rememberPrefFlag(repository: PlaylistRepository, key: String, default: Boolean): MutableState<Boolean> {
    val state = remember { mutableStateOf(repository.prefs.getBoolean(key, default)) }
    LaunchedEffect(state) { snapshotFlow { state.value }.collect { repository.prefs.edit().putBoolean(key, it).apply() } }
    return state
}

/**
 * The hub's settings sheet (the top bar's settings button): a list of category pills and maintenance rows;
 * a category pill opens its sub-page, back returns to the list and then closes the sheet ([onDismiss]).
 * [onProfileChange] leaves the hub for profile selection; [onQuitApp] ends the app.
 */
@Composable
fun SettingsSheetAppleTV(
    repository: PlaylistRepository,
    onDismiss: () -> Unit,
    onProfileChange: () -> Unit,
    onQuitApp: (() -> Unit)? = null
) {
    // Used to finish the activity when no onQuitApp is given, and handed to the update download.
    val context = LocalContext.current
    // Scope bound to this sheet's composition. It is handed to rows that start background work and
    // to the update download, and its coroutines are cancelled when the sheet leaves composition.
    val scope = rememberCoroutineScope()
    // null means the root list. Rows that receive this holder set it to open their sub-page, which
    // changes the title, the header button and the list below.
    val activeSubCategory = remember { mutableStateOf<SettingsSubCategory?>(null) }
    // Shared status line. Rows and dialogs write into it, and it is shown under the header only
    // while it is not empty.
    val statusMessage = remember { mutableStateOf("") }
    // These flows are collected as state, so the rows and dialogs that read them redraw when the
    // license, profiles or playlists change.
    val isPremiumUser = LicenseManager.isPremium.collectAsState()
    val activeProfile = repository.activeProfile.collectAsState()
    val userProfiles = repository.userProfiles.collectAsState()
    val playlists = repository.playlistManager.playlists.collectAsState()
    val activePlaylist = repository.playlistManager.activePlaylist.collectAsState()

    // Attached to the root list's first row, which the page-change effect focuses on opening and
    // on returning from a sub-page.
    val firstItemFocusRequester = remember { FocusRequester() }
    // Attached to the header's Close/Back button and also handed to the first root row.
    val starFocusRequester = remember { FocusRequester() }
    // On every sub-page, the first row receives this requester so the page-change effect can focus
    // it.
    val subCategoryFirstItemRequester = remember { FocusRequester() }
    // Attached by the bug report row, so focus can return to it after the bug report dialog
    // closes.
    val bugReportButtonRequester = remember { FocusRequester() }

    // Dialog flags: rows set them to true, the matching dialog below is drawn while a flag is
    // true, and that dialog's dismiss callback sets it back.
    val showProfileSwitchDialog = remember { mutableStateOf(false) }
    val showProfileManageDialog = remember { mutableStateOf(false) }
    val showPlaylistDialog = remember { mutableStateOf(false) }
    val showParentalPinDialog = remember { mutableStateOf(false) }
    // The PIN row and the adult-categories row share these holders. The row that opens the PIN
    // dialog fills in its title, subtitle, mode and the action to run once the PIN is accepted.
    val pinDialogTitle = remember { mutableStateOf("") }
    val pinDialogSubtitle = remember { mutableStateOf("") }
    val isPinCreationMode = remember { mutableStateOf(false) }
    val onPinSuccessAction = remember { mutableStateOf<() -> Unit>({}) }
    val showCategoryFilterDialog = remember { mutableStateOf(false) }
    val showPlayerEngineDialog = remember { mutableStateOf(false) }
    val showCloudSyncDialog = remember { mutableStateOf(false) }
    val showAccountDialog = remember { mutableStateOf(false) }
    // Premium-gated rows set this flag together with premiumTriggerReason, the text that the
    // upgrade dialog shows.
    val showPremiumUpgradeDialog = remember { mutableStateOf(false) }
    val premiumTriggerReason = remember { mutableStateOf("") }
    val showBugReportDialog = remember { mutableStateOf(false) }
    val wasBugReportOpen = remember { mutableStateOf(false) }
    val isCheckingManualUpdate = remember { mutableStateOf(false) }
    // A non-null value shows the update dialog; clearing it hides that dialog.
    val manualUpdateInfo = remember { mutableStateOf<AppUpdateInfo?>(null) }
    val isDownloadingManualUpdate = remember { mutableStateOf(false) }
    // A fraction from 0 to 1 that the update dialog shows as a percentage.
    val manualDownloadProgress = remember { mutableFloatStateOf(0f) }

    // The preference keys under which these choices persist; renaming a key starts that choice
    // again from index 0 or from its default.
    val selectedSortIndex = rememberPrefIndex(repository, "catalog_sort_mode")
    val selectedBufferIndex = rememberPrefIndex(repository, "video_buffer_mode")
    val selectedUserAgentIndex = rememberPrefIndex(repository, "player_user_agent")
    val autoPlayPreview = rememberPrefFlag(repository, "auto_play_preview", true)

    // Back for the whole sheet: from a sub-page it returns to the root list, and only at the root
    // does it dismiss. The header button below follows the same rule.
    BackHandler {
        if (activeSubCategory.value != null) activeSubCategory.value = null else onDismiss()
    }
    // Runs on first composition and on every page change, moving focus to the first row of the
    // page now shown. runCatching absorbs the exception that requestFocus throws when the
    // requester is not yet attached to a composed row.
    LaunchedEffect(activeSubCategory.value) {
        runCatching {
            if (activeSubCategory.value == null) firstItemFocusRequester.requestFocus()
            else subCategoryFirstItemRequester.requestFocus()
        }
    }

    // Full-screen dimmed backdrop at 60 % black, with the panel aligned to the right edge. The
    // backdrop has no click handler of its own.
    Box(Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.6f)), contentAlignment = Alignment.CenterEnd) {
        // Half the screen wide and full height. Only the left corners are rounded, since the right
        // side meets the screen edge.
        Column(
            Modifier.fillMaxHeight().fillMaxWidth(0.5f).background(SurfaceDark, RoundedCornerShape(topStart = 20.dp, bottomStart = 20.dp))
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Title for each page. This when is an expression over the nullable enum, so a new
                // SettingsSubCategory value needs a branch here before the code compiles.
                Text(
                    when (activeSubCategory.value) {
                        null -> "Réglages"
                        SettingsSubCategory.PROFILES_SOURCES -> "Profils & Sources"
                        SettingsSubCategory.VIDEO_NETWORK -> "Moteur Vidéo & Réseau"
                        SettingsSubCategory.PREFERENCES_PARENTAL -> "Préférences & Contrôle Parental"
                        SettingsSubCategory.APPEARANCE_THEMES -> "Apparence & Thèmes"
                        SettingsSubCategory.CLOUD_BACKUP -> "Sauvegarde & Cloud Sync"
                    },
                    color = TextPrimaryDark, fontSize = 24.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f)
                )
                // Reads "Fermer" at the root and "Retour" on a sub-page; its click follows the
                // same two-step rule as the back handler.
                SettingsPillButton(
                    title = if (activeSubCategory.value == null) "Fermer" else "Retour",
                    modifier = Modifier.fillMaxWidth(0.3f).focusRequester(starFocusRequester),
                    onClick = { if (activeSubCategory.value != null) activeSubCategory.value = null else onDismiss() }
                )
            }
            // Hidden entirely while the message is empty, so the list moves up.
            if (statusMessage.value.isNotEmpty()) Text(statusMessage.value, color = TextMutedDark, fontSize = 14.sp)
            // Each branch fills the list with one page's rows. Rows receive the state holders they
            // change rather than callbacks.
            LazyColumn(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                when (activeSubCategory.value) {
                    null -> {
                        // The first root row holds firstItemFocusRequester and is also given the
                        // header button's requester.
                        item { ActiveProfileItem(firstItemFocusRequester, activeProfile, starFocusRequester, showProfileSwitchDialog) }
                        // The category rows, down to the cloud backup row, each receive
                        // activeSubCategory, through which they open their page.
                        item { with(ProfilesSourcesItem(activeSubCategory)) { Content() } }
                        item { with(VideoNetworkItem(activeSubCategory)) { Content() } }
                        item { with(PreferencesItem(repository, activeSubCategory)) { Content() } }
                        item { with(AppearanceItem(activeSubCategory)) { Content() } }
                        item { CloudBackupItem(activeSubCategory)(this) }
                        // Maintenance rows: they receive the scope, repository and status line,
                        // and report through statusMessage.
                        item { with(ClearCacheItem(scope, repository, statusMessage)) { invoke() } }
                        item { ManualUpdateItem(scope, isCheckingManualUpdate, statusMessage, manualUpdateInfo)(this) }
                        item { BugReportItem(bugReportButtonRequester, wasBugReportOpen, showBugReportDialog)(this) }
                        item { ResetLicenseItem(statusMessage) }
                        // Without an onQuitApp, quitting finishes this activity and the activities
                        // below it in the task that share its affinity. If the context is not an
                        // Activity, nothing happens.
                        item { with(QuitAppItem(onQuitApp ?: { (context as? Activity)?.finishAffinity(); Unit })) { Content() } }
                    }
                    // Profiles and sources page; the first row takes
                    // subCategoryFirstItemRequester, as on every page.
                    SettingsSubCategory.PROFILES_SOURCES -> {
                        item { ProfileSwitchItem(subCategoryFirstItemRequester, activeProfile, showProfileSwitchDialog)(this) }
                        item { with(ProfilesItem(userProfiles, showProfileManageDialog)) { invoke() } }
                        item { ManagePlaylistsItem(playlists, showPlaylistDialog) }
                        item { with(SyncPlaylistItem(scope, repository, statusMessage)) { Content() } }
                        item { with(SyncFrequencyItem(repository, statusMessage)) { invoke() } }
                    }
                    SettingsSubCategory.VIDEO_NETWORK -> {
                        item { PlayerEngineItem(repository, subCategoryFirstItemRequester, showPlayerEngineDialog)(this) }
                        item { LiveStreamFormatItem(repository, statusMessage)(this) }
                        item { BufferModeItem(bufferModes, selectedBufferIndex, statusMessage)(this) }
                        item { UserAgentItem(userAgents, selectedUserAgentIndex, statusMessage)(this) }
                        // The DNS row gets the premium state, the reason holder and the upgrade
                        // flag, so it can open the upgrade dialog instead of applying a choice.
                        item { DnsModeItem(isPremiumUser, scope, repository, premiumTriggerReason, showPremiumUpgradeDialog, statusMessage)(this) }
                    }
                    SettingsSubCategory.PREFERENCES_PARENTAL -> {
                        item { SortModeItem(sortModes, subCategoryFirstItemRequester, selectedSortIndex, statusMessage) }
                        item { AutoPlayPreviewItem(autoPlayPreview, statusMessage) }
                        // The PIN row and the adult-categories row receive the same PIN holders,
                        // so whichever one is clicked last decides what the PIN dialog shows and
                        // runs.
                        item { ParentalPinItem(repository, pinDialogTitle, pinDialogSubtitle, isPinCreationMode, statusMessage, onPinSuccessAction, showParentalPinDialog)(this) }
                        item { AdultCategoriesToggleItem(repository, pinDialogTitle, pinDialogSubtitle, isPinCreationMode, statusMessage, onPinSuccessAction, showParentalPinDialog)(this) }
                        item { CategoryFilterItem(repository, showCategoryFilterDialog)(this) }
                    }
                    SettingsSubCategory.APPEARANCE_THEMES -> {
                        // One row per theme value, in declaration order; each row receives the
                        // whole list and its own index.
                        val themes = OrigamiBrandTheme.values().toList()
                        items(themes.size) { index -> SettingsPillItemContent(themes, subCategoryFirstItemRequester, repository, statusMessage)(this, index) }
                    }
                    SettingsSubCategory.CLOUD_BACKUP -> {
                        item { with(AccountItem(repository, subCategoryFirstItemRequester, activePlaylist, showAccountDialog)) { invoke() } }
                        item { with(CloudSyncItem(isPremiumUser, showCloudSyncDialog, premiumTriggerReason, showPremiumUpgradeDialog)) { invoke() } }
                        item { with(BackupItem(repository, statusMessage)) { invoke() } }
                        item { RestoreBackupItem(repository, statusMessage) }
                    }
                }
            }
        }
    }

    // Both profile flags open the same dialog, and its dismiss clears both flags.
    if (showProfileSwitchDialog.value || showProfileManageDialog.value) {
        ProfileSwitchDialog(repository, userProfiles.value, activeProfile.value, isPremiumUser, showAccountDialog, onProfileChange) {
            showProfileSwitchDialog.value = false
            showProfileManageDialog.value = false
        }
    }
    // The playlist dialog gets the sheet's onDismiss, so activating a source can close the whole
    // sheet.
    if (showPlaylistDialog.value) ManagePlaylistsDialog(repository, playlists.value, activePlaylist.value, statusMessage, showPlaylistDialog, onDismiss)
    // Reads the holders filled by the row that opened it. onSuccess reads onPinSuccessAction.value
    // at click time, so it runs the action that was stored last.
    if (showParentalPinDialog.value) {
        ParentalPinDialog(repository, pinDialogTitle.value, pinDialogSubtitle.value, isPinCreationMode.value,
            onSuccess = { onPinSuccessAction.value() }, onDismiss = { showParentalPinDialog.value = false })
    }
    if (showCategoryFilterDialog.value) CategoryFilterDialog(repository) { showCategoryFilterDialog.value = false }
    if (showPlayerEngineDialog.value) PlayerEngineDialog(repository, statusMessage) { showPlayerEngineDialog.value = false }
    // Shows whatever reason the gated row stored just before raising the flag.
    if (showPremiumUpgradeDialog.value) PremiumUpgradeDialog(premiumTriggerReason.value) { showPremiumUpgradeDialog.value = false }
    // The cloud sync and account flags share one dialog; confirming or dismissing it clears both
    // flags.
    if (showCloudSyncDialog.value || showAccountDialog.value) {
        CloudSyncDialog(repository, onConfirm = { showCloudSyncDialog.value = false; showAccountDialog.value = false }) {
            showCloudSyncDialog.value = false
            showAccountDialog.value = false
        }
    }
    // When the dialog closes, focus goes back to the bug report row. runCatching covers the case
    // where that row is not attached at that moment.
    if (showBugReportDialog.value) {
        BugReportDialog(repository) {
            showBugReportDialog.value = false
            runCatching { bugReportButtonRequester.requestFocus() }
        }
    }
    // The dialog stays up while update info is held. Download sets the downloading flag and resets
    // progress before launching, so the dialog disables its buttons at once; the download receives
    // the holders through which it reports progress and status. Dismissal is ignored while a
    // download runs.
    manualUpdateInfo.value?.let { info ->
        ManualUpdateDialog(info, isDownloadingManualUpdate.value, manualDownloadProgress.floatValue,
            onDownload = {
                isDownloadingManualUpdate.value = true
                manualDownloadProgress.floatValue = 0f
                scope.launch { downloadManualUpdate(context, manualUpdateInfo, manualDownloadProgress, isDownloadingManualUpdate, statusMessage) }
            },
            onDismiss = { if (!isDownloadingManualUpdate.value) manualUpdateInfo.value = null })
    }
}
