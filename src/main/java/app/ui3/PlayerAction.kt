/*
 * Runs one of five click actions, chosen by actionId: sending diagnostics, submitting a selection,
 * cycling the DNS mode, removing a download, or turning off subtitles. The secondary constructors
 * fix the id and route their typed arguments into the eight untyped fields. invoke casts the
 * fields back according to the branch, so each field's meaning depends on the id. Coroutine work
 * is launched on a caller-supplied scope and reports its progress through the given state holders.
 * invoke always returns Unit.
 */
package app.ui3

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import app.dns.BufferInfo
import app.dns.DnsManager
import app.download.VodDownloadItem
import app.download.VodDownloadManager
import app.playlist.PlaylistRepository
import app.ui.SelectionAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PlayerAction(
    val actionId: Int,
    val flagA: Any?,
    val flagB: Any?,
    val flagC: Any?,
    val source: Any?,
    val owner: Any?,
    val extra: Any?,
    val callback: Any?
) : Function0<Any?> {

    /**
     * Action 4 (else branch): owner is the ExoPlayer, source the scope, extra the timestamp state
     * and callback the FocusRequester.
     */
    constructor(
        f: ExoPlayer,
        e: CoroutineScope,
        b: MutableState<*>,
        c: MutableState<*>,
        d: MutableState<*>,
        g: MutableLongState,
        h: FocusRequester
    ) : this(4, b, c, d, e, f, g, h)

    /**
     * The id is given by the caller. It is used for action 1 (owner is a SelectionAction) and
     * action 2 (owner is a scope, callback a PlaylistRepository).
     */
    constructor(
        owner: Any?,
        b: MutableState<*>,
        c: MutableState<*>,
        d: MutableState<*>,
        e: MutableState<*>,
        g: MutableState<*>,
        h: Any?,
        i: Int
    ) : this(i, b, c, d, e, owner, g, h)

    /**
     * Action 0: owner is the scope, extra the Context, callback the repository and source the
     * last-load-times state.
     */
    constructor(
        f: CoroutineScope,
        b: MutableState<*>,
        c: MutableState<*>,
        d: MutableState<*>,
        g: Context,
        h: PlaylistRepository,
        e: MutableState<*>
    ) : this(0, b, c, d, e, f, g, h)

    /**
     * Action 3: owner is the series map, flagC the item list, source the item being removed, extra
     * the Context and callback the focus setter.
     */
    constructor(
        f: Map<*, *>,
        d: List<*>,
        e: VodDownloadItem,
        h: (String?) -> Unit,
        g: Context,
        b: MutableState<*>,
        c: MutableState<*>
    ) : this(3, b, c, d, e, f, g, h)

    override fun invoke(): Any? {
        when (actionId) {
            0 -> {
                // Collecte des diagnostics et envoi
                val isSending = flagA as MutableState<Boolean>
                // The isSending flag blocks a second send while one is running. It is cleared in
                // finally, so it resets on both success and failure.
                if (!isSending.value) {
                    isSending.value = true
                    val statusMsg = flagB as MutableState<String>
                    statusMsg.value = "Collecte des diagnostics et envoi en cours..."
                    val isSuccess = flagC as MutableState<Boolean>
                    isSuccess.value = false

                    val scope = owner as CoroutineScope
                    val playlistRepo = callback as PlaylistRepository
                    val lastLoadTimes = source as MutableState<*>
                    val ctx = extra as Context

                    scope.launch {
                        try {
                            app.reportReportData(playlistRepo, lastLoadTimes.value, ctx)
                            statusMsg.value = "Terminé ! Les logs CrashReport ont été transmis avec succès !"
                            isSuccess.value = true
                        } catch (e: Exception) {
                            statusMsg.value = "Erreur d'envoi : ${e.message}"
                            isSuccess.value = false
                        } finally {
                            isSending.value = false
                        }
                    }
                }
            }
            1 -> {
                // Nothing happens for blank input. Otherwise the URL is trimmed, and the flag,
                // number and three device strings are read from their states and handed to select.
                val text = (flagA as MutableState<String>).value
                if (text.isNotBlank()) {
                    val url = text.trim()
                    val flag = (flagB as MutableState<Boolean>).value
                    val number = (flagC as MutableState<Number>).value.toInt()
                    val deviceMac = (source as MutableState<String>).value
                    val deviceSn = (extra as MutableState<String>).value
                    val deviceId = (callback as MutableState<String>).value
                    (owner as SelectionAction).select(url, flag, number, deviceMac, deviceSn, deviceId)
                }
            }
            2 -> {
                // Sélecteur de protocole DNS sécurisé chiffré
                val isPremium = flagA as MutableState<Boolean>
                val dnsToastMsg = flagB as MutableState<String?>
                val showDnsToast = flagC as MutableState<Boolean>
                val currentDnsMode = source as MutableState<BufferInfo>
                val dnsSnapshot = extra as MutableState<String>
                val activityContext = callback as PlaylistRepository
                val scope = owner as CoroutineScope

                // Non-premium users only get a toast message. The DNS mode is left unchanged.
                if (!isPremium.value) {
                    dnsToastMsg.value = "Le protocole DNS chiffré DoH haute résilience est réservé aux comptes Vireo Premium."
                    showDnsToast.value = true
                } else {
                    val modes = BufferInfo.values()
                    val currentIndex = currentDnsMode.value.ordinal
                    // Steps to the next enum constant and wraps around. For example, with three
                    // modes, ordinal 2 becomes (2+1)%3 = 0.
                    val nextMode = modes[(currentIndex + 1) % modes.size]
                    
                    DnsManager.applyDnsMode(nextMode)
                    
                    // A placeholder label is shown at once. The launched coroutine later replaces
                    // it with the built snapshot.
                    dnsSnapshot.value = "Application DNS ${nextMode.label}..."
                    scope.launch {
                        val snapshot = app.buildDiagnosticLogs(activityContext, nextMode)
                        dnsSnapshot.value = snapshot
                    }
                }
            }
            3 -> {
                // Confirmation de suppression d'un téléchargement
                if ((flagA as MutableState<Boolean>).value) {
                    val series = owner as Map<String, List<VodDownloadItem>>
                    // Rebuilds the visible list order: series keys as "dl_ser_" ids first, then
                    // single items as "dl_" ids. Episodes are located through their series name,
                    // or through their title when the series name is blank.
                    val idsToRemove = series.keys.map { "dl_ser_${it}" } + (flagC as List<VodDownloadItem>).map { "dl_${it.id}" }
                    val vodItem = source as VodDownloadItem
                    val isEp = vodItem.isEpisode
                    val vodId = vodItem.id
                    val vodName = vodItem.title
                    val vodSeries = vodItem.seriesName

                    // Trouver un nouveau focus de télécommande
                    val nextFocus = if (isEp) {
                        val sName = if (vodSeries.isBlank()) vodName else vodSeries
                        idsToRemove.indexOf("dl_ser_$sName")
                    } else {
                        idsToRemove.indexOf("dl_$vodId")
                    }
                    val filtered = idsToRemove.filter { it != if (isEp) "dl_ser_${if (vodSeries.isBlank()) vodName else vodSeries}" else "dl_$vodId" }
                    val nextIdToFocus = if (filtered.isEmpty()) null else {
                        // Focus moves to the row just before the removed one, or to the first
                        // remaining row. Example: with ids [dl_ser_A, dl_5, dl_7], removing 7
                        // focuses dl_5, and removing A (index 0) focuses dl_5 from filtered. An id
                        // that is not found gives -1, which also falls back to filtered.first().
                        if (nextFocus > 0) {
                            idsToRemove.getOrNull(nextFocus - 1) ?: filtered.first()
                        } else {
                            filtered.first()
                        }
                    }

                    (flagB as MutableState<String?>).value = null
                    (callback as (String?) -> Unit).invoke(nextIdToFocus)

                    val context = extra as Context
                    VodDownloadManager.cancel(context, vodId)
                    Toast.makeText(context, "🗑️ Téléchargement supprimé : $vodName", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                // Désactivation des sous-titres
                val exoPlayer = owner as ExoPlayer
                // Turns off every text track through the track selection parameters while keeping
                // the player's other settings.
                exoPlayer.trackSelectionParameters = exoPlayer.trackSelectionParameters
                    .buildUpon()
                    .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                    .build()
                
                (flagA as MutableState<String>).value = "💬 Sous-titres désactivés"
                (flagB as MutableState<Boolean>).value = false
                (flagC as MutableState<Boolean>).value = true
                
                // The timestamp lets PlayerKeyHandler's default branch ignore confirm keys for 350
                // ms afterwards.
                val now = System.currentTimeMillis()
                (extra as MutableLongState).longValue = now
                
                val cScope = source as CoroutineScope
                // Focus is requested from a coroutine rather than directly inside the click.
                cScope.launch {
                    (callback as FocusRequester).requestFocus()
                }
            }
        }
        return Unit
    }
}
