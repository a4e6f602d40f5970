/*
 * Adapts a two-argument callback into one of four behaviours picked by mode. Mode 0 reports sync
 * progress into a state holder. Modes 1 and 2 clear one flag or set two repository flags before
 * forwarding a play request. Any other mode decides whether a play request may proceed on a
 * single-connection subscription. Holder and callback are untyped and cast per mode, so a
 * mismatched pairing fails with ClassCastException only when the handler is invoked.
 */
package app.playback

import Q.c0_2
import Q.f0_2
import android.content.Context
import app.download.DownloadStatus
import app.download.VodDownloadManager
import app.dvr.DvrManager
import app.playlist.PlaylistRepository

class PlaybackRequestHandler(
    val holder: Any,
    val callback: Any,
    val mode: Int,
) : (String?, Any?) -> Unit {
    /**
     * Builds the mode 1 handler; the callback comes first here, but second in the primary
     * constructor.
     */
    constructor(callback: (String, String) -> Unit, holder: c0_2<Boolean>) : this(holder, callback, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(url: String?, extra: Any?) {
        when (mode) {
            // streamStartupFlow uses this mode for sync progress: url is stored in the holder, and
            // extra must be a Float.
            0 -> {
                (holder as c0_2<String?>).value = url
                (callback as f0_2).h(extra as Float)
            }
            // Modes 1 and 2 need a non-null url and a String extra; the flags are already written
            // if either of these throws.
            1 -> {
                (holder as c0_2<Boolean>).value = false
                (callback as (String, String) -> Unit)(url!!, extra as String)
            }
            2 -> {
                (holder as PlaylistRepository).categoryTrimmer.value = true
                (holder as PlaylistRepository).cacheState2.value = false
                (callback as (String, String) -> Unit)(url!!, extra as String)
            }
            else -> {
                // Garde abonnement 1 connexion.
                val isLocalFile = (extra as String).startsWith("file://") ||
                    extra.startsWith("http://127.0.0.1")
                // The checks run in order: an active download blocks first, then a DVR recording.
                // A count of 0 is treated like 1, and file or loopback URLs bypass both checks.
                if (VodDownloadManager.connectionCount <= 1 &&
                    !isLocalFile &&
                    VodDownloadManager.hasActiveDownloads()
                ) {
                    val activeTitle = VodDownloadManager.downloads.value
                        .firstOrNull { it.status == DownloadStatus.DOWNLOADING || it.status == DownloadStatus.QUEUED }
                        ?.title
                    android.widget.Toast.makeText(
                        (holder as Context),
                        "⏳ Téléchargement en cours (« ${activeTitle ?: "VOD"} ») — " +
                            "Abonnement 1 connexion. Patientez ou annulez dans Ma Liste.",
                        android.widget.Toast.LENGTH_LONG,
                    ).show()
                } else {
                    // Bloque aussi si l'URI demandée diffère de celle de l'enregistrement DVR en cours.
                    val activeRec = DvrManager.activeRecording.value
                    // The channel counts as the same only when the trimmed extra equals the
                    // trimmed recording URL; with no recording, this is false.
                    val isSameChannel = activeRec != null && extra.trim() == activeRec.streamUrl.trim()
                    val onPlayUrl = callback as (String, String) -> Unit
                    if (VodDownloadManager.connectionCount <= 1 && !isLocalFile &&
                        activeRec?.isActive == true && !isSameChannel) {
                        android.widget.Toast.makeText(
                            (holder as Context),
                            "🔴 Enregistrement DVR en cours (« ${activeRec.channelName} ») — " +
                                "Abonnement 1 connexion. Arrêtez l'enregistrement avant de lancer un autre flux.",
                            android.widget.Toast.LENGTH_LONG,
                        ).show()
                    } else if (VodDownloadManager.connectionCount <= 1 && !isLocalFile &&
                        activeRec?.isActive == true && isSameChannel) {
                        // Même chaîne → ouvrir la copie NAS si son URI est disponible
                        val localUri = DvrManager.activeRecordingUri()
                        val label = activeRec.channelName
                        // Plays the recording copy labelled with '🔴 ' and the channel name instead
                        // of the requested URL; a null or blank URI only shows a toast.
                        return if (localUri != null && !localUri.isBlank()) {
                            onPlayUrl("🔴 $label", localUri)
                        } else {
                            android.widget.Toast.makeText(
                                (holder as Context),
                                "🔴 Enregistrement DVR en cours sur NAS (« $label ») — " +
                                    "1 connexion IPTV active.",
                                android.widget.Toast.LENGTH_LONG,
                            ).show()
                        }
                    } else onPlayUrl(url!!, extra)
                }
            }
        }
    }
}
