package app.player2

import androidx.media3.exoplayer.ExoPlayer

/**
 * Maneja la instancia única de ExoPlayer, su streamUrl asociado y su liberación.
 */
object PlayerHolder {

    private var player: ExoPlayer? = null
    private var streamUrl: String? = null

    /**
     * Devuelve el reproductor guardado y lo quita del holder. Devuelve null, sin liberarlo,
     * si no hay ninguno o si la URL no coincide y la comprobación sobre requestedUrl lo descarta.
     */
    @Synchronized
    fun takeMatchingPlayer(requestedUrl: String, adaptedUrl: String): ExoPlayer? {
        val current = player ?: return null
        val currentUrl = streamUrl.orEmpty()
        // A player whose URL matches neither form is still handed over unless z0 returns true for
        // requestedUrl.
        if (currentUrl != requestedUrl && currentUrl != adaptedUrl && l4.p_2.z0(requestedUrl)) {
            return null
        }
        // Clearing both fields passes ownership to the caller, so a second call returns null.
        player = null
        streamUrl = null
        return current
    }

    /** Sustituye el reproductor actual por uno nuevo, liberando el viejo si es distinto. */
    @Synchronized
    fun replacePlayer(newPlayer: ExoPlayer, streamUrl: String) {
        val oldPlayer = player
        // Passing the held instance again skips release, so the same player can be kept under a
        // new URL.
        if (oldPlayer != null && oldPlayer !== newPlayer) {
            try {
                oldPlayer.stop()
                oldPlayer.clearMediaItems()
                oldPlayer.release()
            } catch (e: Exception) {
            }
        }
        newPlayer.volume = 1f
        newPlayer.playWhenReady = true
        player = newPlayer
        this.streamUrl = streamUrl
    }

    /** Libera el reproductor compartido si existe. */
    @Synchronized
    fun releasePlayer() {
        val current = player ?: return
        player = null
        streamUrl = null
        // The fields are already cleared, so a failing teardown still leaves the holder empty.
        try {
            current.stop()
            current.clearMediaItems()
            current.clearVideoSurface()
            current.release()
        } catch (e: Exception) {
        }
    }
}
