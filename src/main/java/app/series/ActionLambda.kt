/*
 * Bundles the click handlers of several screens into one callable object. Each instance holds four
 * untyped slots and a selector, and invoke casts the slots to the types that selector expects
 * before acting. Most handlers write Compose state holders passed in as slots, persist choices to
 * shared preferences or the playlist repository, or start coroutines on the supplied scope. A slot
 * means something different for each selector, so callers must pass objects of exactly the cast
 * types, or invoke throws a ClassCastException. The secondary constructors only reorder the slots,
 * and the four-argument one fixes selector 19.
 */
package app.series

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.playback2.RetryBackoffJob
import app.dvr.DvrManager
import app.dvr.StorageRootOption
import app.download.DownloadStatus
import app.download.VodDownloadItem
import app.download.VodDownloadManager
import app.download.VodStorageOption
import app.epg.EpgManager
import app.epg.EpgSourceMode
import app.favorites.FavoritesRepository
import app.playlist.PlaylistRepository
import app.ui3.ForgotPasswordRequest
import app.ui3.HomeSection
import app.ui3.LicenseVerifier
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.VodMovie
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ActionLambda(
    private val receiver: Any?,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val selector: Int
) : () -> Unit {

    // The secondary constructors take the same slots in other orders; the upcasts make them delegate to the primary one.
    constructor(receiver: Any?, second: Any?, first: MutableState<*>, third: MutableState<*>, selector: Int) :
        this(receiver, first as Any?, second, third as Any?, selector)

    /**
     * Argument order here is receiver, second, third, first, and only the last one is typed as a
     * state holder.
     */
    constructor(receiver: Any?, second: Any?, third: Any?, first: MutableState<*>, selector: Int) :
        this(receiver, first as Any?, second, third, selector)

    /**
     * Selector 19 has no branch of its own, so invoke runs the final else branch. That branch
     * expects first to be the repository, second a fallback requester and third the requester map.
     */
    constructor(first: PlaylistRepository, third: Map<*, *>, second: FocusRequester, receiver: CoroutineScope) :
        this(receiver, first, second, third, 19)

    override fun invoke() {
        when (selector) {
            // Clears the state slot, then requests focus inside a coroutine. If the primary
            // requester throws, the second one is asked instead, and a failure there is not
            // caught.
            0 -> {
                (first as MutableState<Any?>).value = null
                val primaryRequester = second as FocusRequester
                val fallbackRequester = third as FocusRequester
                (receiver as CoroutineScope).launch {
                    runCatching {
                        primaryRequester.requestFocus()
                    }.getOrElse {
                        fallbackRequester.requestFocus()
                    }
                }
            }
            1 -> {
                // Offline downloads are open to premium users and to the beta build. Everyone else
                // only gets a notice in the state slot.
                if (LicenseManager.isPremium.value || LicenseManager.isBetaFlavor) {
                    // enqueue returns true when the download is accepted, and false is reported as
                    // low free space. A missing poster URL is passed as an empty string.
                    val msg = VodDownloadManager.enqueue(
                        context  = receiver as Context,
                        title    = second as String,
                        url      = (third as VodMovie).streamUrl,
                        poster   = (third as VodMovie).posterUrl ?: "",
                        false
                    )
                    (first as MutableState<String>).value = if (msg)
                        "⬇️ Téléchargement lancé (hors-ligne)"
                    else
                        "⚠️ Espace libre insuffisant (< 1 Go)"
                } else {
                    (first as MutableState<String>).value =
                        "👑 Téléchargement hors-ligne réservé aux membres Premium"
                }
            }
            2 -> {
                val email = first as MutableState<String>
                val message = second as MutableState<String>
                // An address counts as valid when it is non-blank and contains an '@'. No further
                // format check is made.
                if (email.value.isNotBlank() && email.value.contains("@")) {
                    val sending = third as MutableState<Boolean>
                    // The sending flag and progress text are set before the coroutine starts, so
                    // the UI reflects the request at once. The request itself receives the same
                    // three states and works on the IO dispatcher.
                    sending.value = true
                    message.value = "Envoi du mot de passe en cours..."
                    (receiver as CoroutineScope).launch(Dispatchers.IO) {
                        ForgotPasswordRequest(email, sending, message)
                    }
                } else {
                    message.value = "Veuillez saisir une adresse email valide."
                }
            }
            3 -> {
                // A download that is running, queued or finished passes its id to the second
                // callback. A null item or any other status runs the third callback instead.
                val item = receiver as VodDownloadItem?
                if (item != null && (first as DownloadStatus).let { it == DownloadStatus.DOWNLOADING || it == DownloadStatus.QUEUED || it == DownloadStatus.COMPLETED }) {
                    (second as (String) -> Unit).invoke(item.id)
                } else {
                    (third as () -> Unit).invoke()
                }
            }
            // Handles one key of a code pad. The selected state is cleared first, then the key is
            // applied to the code held in the third slot.
            4 -> {
                first as MutableState<String?>
                first.value = null
                val key = receiver as String
                when (key) {
                    "Annuler" -> (second as () -> Unit).invoke()
                    "Effacer" -> {
                        val code = third as MutableState<String>
                        // Deleting from an empty code does nothing.
                        if (code.value.isNotEmpty()) code.value = code.value.dropLast(1)
                    }
                    else -> {
                        val code = third as MutableState<String>
                        // Keys stop being appended at four characters. For example, code "123"
                        // plus "7" gives "1237", and any further key is ignored.
                        if (code.value.length < 4) code.value += key
                    }
                }
            }
            // Stores the chosen server type and clears the second state. The address is pre-filled
            // only when it is blank or still the bare scheme prefix, so an address the user typed
            // is kept.
            5 -> {
                first as MutableState<String>
                val selectedType = receiver as String
                first.value = selectedType
                second as MutableState<Any?>
                second.value = null
                third as MutableState<String>
                if (selectedType == "PLEX" && (third.value == "http://" || third.value.isBlank())) {
                    third.value = "http://192.168.1.57:32400"
                } else if (selectedType == "JELLYFIN" && (third.value == "http://" || third.value.isBlank())) {
                    third.value = "http://192.168.1.57:8096"
                }
            }
            6 -> {
                (first as MutableState<String>).value = "leaderboard"
                // Records a usage heartbeat and launches license verification without waiting for
                // it. As a result, the flag in the third slot is raised before verification
                // finishes.
                LicenseManager.recordUsageHeartbeat()
                val context = second as Context
                (receiver as CoroutineScope).launch { LicenseVerifier.verify(context) }
                (third as MutableState<Boolean>).value = true
            }
            7 -> {
                val viewModel = receiver as PlaylistRepository
                val state = first as MutableState<Int>
                val label = second as MutableState<String>
                val result = third as MutableState<String?>
                // Cycles the mode 0 → 1 → 2 → 0; for example, state 2 gives (2+1)%3 = 0. A
                // negative state such as -2 gives -1, which coerceIn turns into 0.
                val next = (state.value + 1) % 3
                val mode = next.coerceIn(0, 2)
                viewModel.lastRefreshTime = System.currentTimeMillis()
                viewModel.selectedIds.value = mode
                // Any mode above 0 turns duplicate merging on. Both values are saved under the
                // profile id, so each profile keeps its own setting.
                viewModel.mergedIds.value = mode > 0
                val profileId = viewModel.getProfileId()
                viewModel.prefs?.edit()
                    ?.putInt("channel_quality_mode_" + profileId, mode)
                    ?.putBoolean("merge_quality_dupes_" + profileId, mode > 0)
                    ?.apply()
                val currentCategory = viewModel.selectedCategoryId.value
                // A blank selection and the special favorites and radio categories are left as
                // they are. For a normal category, the visible channels are recomputed with the
                // new setting.
                if (currentCategory.isNotBlank() && currentCategory != "__FAVORITES__" && currentCategory != "__RADIO__") {
                    viewModel.channelsByCategory[currentCategory]?.let { viewModel.extraChannels.value = viewModel.filterChannels(it) }
                }
                // After the filters change, a backup is exported and setReady(false) is called,
                // the same sequence the quality handler below uses.
                viewModel.exportBackup()
                viewModel.setReady(false)
                result.value = when (mode) {
                    // Mode 1 names the preferred quality, read from the label state, in its
                    // message.
                    1 -> "✨ Regroupement Auto (${label.value} prioritaire)"
                    2 -> "✨ Regroupement + Choix de qualité au clic"
                    else -> "✨ Toutes les qualités affichées séparément"
                }
            }
            8 -> {
                val qualities = receiver as List<String>
                val viewModel = second as PlaylistRepository
                val current = first as MutableState<String>
                val result = third as MutableState<String?>
                // Advances to the next quality in the list and wraps at the end. A value not in
                // the list gives indexOf -1, so index 0 is chosen. Example: list [SD, HD, FHD]
                // with current FHD gives (2+1)%3 = 0, i.e. SD.
                val nextQuality = qualities[(qualities.indexOf(current.value) + 1) % qualities.size]
                val normalized = nextQuality.uppercase().trim()
                // Anything outside the six accepted tags is stored as FHD. The result message
                // shows the list entry as picked, before normalizing.
                val newQuality = if (normalized == "HDR" || normalized == "H265" || normalized == "FHD" || normalized == "HD" || normalized == "SD" || normalized == "4K") normalized else "FHD"
                viewModel.lastRefreshTime = System.currentTimeMillis()
                viewModel.playbackLatencies.value = newQuality
                val profileId = viewModel.getProfileId()
                viewModel.prefs?.edit()?.putString("preferred_quality_" + profileId, newQuality)?.apply()
                val currentCategory = viewModel.selectedCategoryId.value
                if (currentCategory.isNotBlank() && currentCategory != "__FAVORITES__" && currentCategory != "__RADIO__") {
                    viewModel.channelsByCategory[currentCategory]?.let { viewModel.extraChannels.value = viewModel.filterChannels(it) }
                }
                viewModel.exportBackup()
                viewModel.setReady(false)
                result.value = "🎯 Qualité privilégiée : $nextQuality"
            }
            9 -> {
                // Persists the EPG source mode, then clears the cached guide so it is rebuilt
                // under the new mode.
                EpgManager.setSourceMode(receiver as Context, second as EpgSourceMode)
                (third as PlaylistRepository).clearEpgCache()
                (first as MutableState<String>).value = "✅ Mode EPG mis à jour"
            }
            // Resets the custom EPG URL in both the text field state and the stored setting, then
            // drops the cached guide.
            10 -> {
                (first as MutableState<String>).value = ""
                EpgManager.setCustomUrl(receiver as Context, "")
                (second as PlaylistRepository).clearEpgCache()
                (third as MutableState<String>).value = "URL EPG personnalisée effacée"
            }
            11 -> {
                // The chosen DVR path is written with apply(), which saves in the background. It
                // is also mirrored in state, so the screen shows it without reading the
                // preferences back.
                val option = second as StorageRootOption
                (receiver as Context).getSharedPreferences("monkizz_dvr_prefs", Context.MODE_PRIVATE)
                    .edit().putString("dvr_storage_path", option.path).apply()
                (first as MutableState<String>).value = option.path
                (third as MutableState<String>).value = "✅ DVR : " + option.label
            }
            12 -> {
                // Same pattern as the DVR option, but with the download preferences file and key.
                val option = second as VodStorageOption
                (receiver as Context).getSharedPreferences("monkizz_vod_downloads_prefs", Context.MODE_PRIVATE)
                    .edit().putString("vod_storage_dir_path", option.path).apply()
                (first as MutableState<String>).value = option.path
                (third as MutableState<String>).value = "✅ VOD : " + option.label
            }
            13 -> {
                val section = receiver as HomeSection
                val active = first as HomeSection
                // Choosing a different section reports the active one through the second callback.
                // Choosing the one already active runs the optional third callback, if one is
                // given.
                if (active != section) {
                    (second as (HomeSection) -> Unit).invoke(active)
                } else {
                    (third as (() -> Unit)?)?.invoke()
                }
            }
            14 -> {
                // Saves the DVR path as the DVR option handler above does. Instead of displaying
                // it, this handler increments a counter in the third slot so readers of that
                // counter can react, and clears the flag in the first slot.
                val option = second as StorageRootOption
                (receiver as Context).getSharedPreferences("monkizz_dvr_prefs", Context.MODE_PRIVATE)
                    .edit().putString("dvr_storage_path", option.path).apply()
                (third as MutableIntState).intValue += 1
                (first as MutableState<Boolean>).value = false
            }
            15 -> {
                // Does nothing unless the flag in the first slot is set. The third state is
                // cleared before the retry is started and announced.
                if ((first as MutableState<Boolean>).value) {
                    (third as MutableState<Any?>).value = null
                    val item = second as VodDownloadItem
                    VodDownloadManager.retry(receiver as Context, item.id)
                    android.widget.Toast.makeText(receiver as Context, "🔄 Relance du téléchargement : ${item.title}", android.widget.Toast.LENGTH_SHORT).show()
                }
            }
            16 -> {
                val favoritesRepository = receiver as FavoritesRepository
                val viewModel = second as PlaylistRepository
                val list = first as MutableState<Int>
                val row = third as MutableState<Int>
                // Copies the two selected indices from the favorites repository into the local
                // states, then writes them onto the playlist repository.
                list.value = favoritesRepository.selectedChannelIndex.value
                row.value = favoritesRepository.selectedGroupIndex.value
                viewModel.selectedGroupIndex = list.value
                viewModel.selectedChannelIndex = row.value
            }
            17 -> {
                // Recording is gated the same way as offline downloads, and the pending item state
                // is cleared in both outcomes.
                val isAllowed = LicenseManager.isPremium.value || LicenseManager.isBetaFlavor
                val record = first as MutableState<Any?>
                if (!isAllowed) {
                    android.widget.Toast.makeText(receiver as Context, "👑 Enregistrement DVR réservé aux membres Premium", android.widget.Toast.LENGTH_SHORT).show()
                    record.value = null
                } else {
                    val item = second as MediaItem
                    val recording = DvrManager.startRecording(receiver as Context, item.name, item.streamUrl)
                    record.value = null
                    // Playback follows the recording's URI when one is active and otherwise uses
                    // the channel's own URL. The title gets the red-dot prefix only when
                    // startRecording returned a non-null result.
                    val streamUrl = DvrManager.activeRecordingUri() ?: item.streamUrl
                    val title = if (recording != null) "🔴 " + item.name else item.name
                    (third as (String, String) -> Unit).invoke(title, streamUrl)
                }
            }
            18 -> {
                // When the first state's list is empty and no server URL is configured, the
                // activity is closed if one was given. Otherwise the second callback runs.
                if ((first as MutableState<List<Any>>).value.isEmpty() && (receiver as PlaylistRepository).serverUrl.isBlank()) {
                    (third as Activity?)?.finish()
                } else {
                    (second as () -> Unit).invoke()
                }
            }
            else -> {
                // Reached through the four-argument constructor (selector 19) and any other
                // unlisted selector. The repository's epgCache value must hold a HomeSection here.
                val target = (first as PlaylistRepository).epgCache.value as HomeSection
                // Focus goes to the requester mapped to that section, or to the fallback when the
                // map has none.
                val targetRequester = (third as Map<HomeSection, FocusRequester>)[target] ?: (second as FocusRequester)
                // A failed immediate request is ignored, and the launched job receives the same
                // requester.
                try {
                    targetRequester.requestFocus()
                } catch (e: Exception) {
                }
                (receiver as CoroutineScope).launch { RetryBackoffJob(targetRequester) }
            }
        }
    }
}
