package app.login

import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.repository.PlaylistManager

/**
 * The login coroutines' name for PlaylistManager.addOrUpdatePlaylist: baseUrl is the server URL,
 * plexToken the API token (Plex or Jellyfin) and type the source type; a null field is stored blank.
 */
internal fun PlaylistManager.upsertPlaylist(
    name: String,
    baseUrl: String,
    username: String,
    password: String,
    m3uUrlOrContent: String?,
    isM3u: Boolean,
    type: String,
    plexToken: String?,
    localPath: String?
): PlaylistConfig = addOrUpdatePlaylist(
    name, baseUrl, username, password, m3uUrlOrContent.orEmpty(), isM3u, null, type, plexToken.orEmpty(), localPath.orEmpty()
)
