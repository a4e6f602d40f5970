/*
 * ActionTask is one callable that runs one of six UI actions, chosen by the stage each constructor
 * fixes: saving an edited profile, creating a profile, queuing a season's episodes for download,
 * saving and reloading a playlist, checking a new-source form, or switching stream quality. Every
 * constructor fills the same eleven fields, but what each field holds depends on the stage, so
 * invoke casts it back to the type that constructor took. Most fields are c0_2 holders: invoke
 * reads their value as form input and writes results, flags or user messages back into them. After
 * its branch, invoke returns Unit.
 */
package app.events

import Q.c0_2
import Q.h0_2
import android.content.Context
import app.download.VodDownloadManager
import app.dvr.DvrManager
import app.nas.smb.SmbNasManager
import app.playlist.PlaylistRepository
import app.ui3.PlaylistActionCoroutine
import app.tmdb.TmdbMediaMeta
import app.player2.DelayedRefreshTask
import app.player2.MediaHelpers
import app.ui.readInt
import app.ui.unboxBooleanAlt
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.SeriesEpisode
import com.zenvato.streamtv.data.model.SeriesInfoDetails
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.UserProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Every field is a val set once, so invoke can run again and again. Each run rereads the holders'
 * current values rather than values captured at construction.
 */
class ActionTask : Function0<Any?> {
    /**
     * Chooses the branch in invoke. The values 0 to 4 each have their own branch, and 5, set only
     * by the MediaItem constructor, falls to the else branch.
     */
    val stage: Int
    val target: Any?
    val source: Any?
    val extra: Any?
    val stateFlow: c0_2
    val primary: c0_2
    val message: c0_2
    val repository: Any?
    val name: Any?
    val series: Any?
    val result: Any?
    val query: c0_2

    /**
     * Stage 2: source is the season's episode list, extra the season label used in the result
     * message, name the series title and result the optional series details used only for the
     * cover fallback.
     */
    constructor(target: Context, source: List<*>, extra: String, stateFlow: c0_2, primary: c0_2, message: c0_2, repository: PlaylistRepository, name: String, series: SeriesItem, result: SeriesInfoDetails?, query: c0_2) {
        this.stage = 2
        this.target = target
        this.source = source
        this.extra = extra
        this.stateFlow = stateFlow
        this.primary = primary
        this.message = message
        this.repository = repository
        this.name = name
        this.series = series
        this.result = result
        this.query = query
    }

    /**
     * Stage 4: target receives the checked form values, stateFlow holds the chosen source type,
     * and repository, despite its name, holds the path field's holder.
     */
    constructor(target: c4.b_2, stateFlow: c0_2, primary: c0_2, message: c0_2, query: c0_2, source: c0_2, extra: c0_2, name: c0_2, series: c0_2, result: c0_2, repository: c0_2) {
        this.stage = 4
        this.target = target
        this.stateFlow = stateFlow
        this.primary = primary
        this.message = message
        this.query = query
        this.source = source
        this.extra = extra
        this.name = name
        this.series = series
        this.result = result
        this.repository = repository
    }

    /**
     * Stage 5: repository is the stream URL now playing, compared with the item's URL, name is the
     * scope that runs the refresh task, and extra is the quality label shown to the user.
     */
    constructor(target: MediaItem, repository: String, extra: String, name: CoroutineScope, stateFlow: c0_2, primary: c0_2, message: c0_2, query: c0_2, source: c0_2, series: h0_2, result: h0.o_2) {
        this.stage = 5
        this.target = target
        this.repository = repository
        this.extra = extra
        this.name = name
        this.stateFlow = stateFlow
        this.primary = primary
        this.message = message
        this.query = query
        this.source = source
        this.series = series
        this.result = result
    }

    /**
     * Stage 0: target is the profile being edited, and the holders carry the editor's field
     * values; result is cleared once the save is done.
     */
    constructor(target: UserProfile, repository: PlaylistRepository, stateFlow: c0_2, primary: c0_2, message: c0_2, query: c0_2, source: c0_2, extra: c0_2, name: c0_2, series: c0_2, result: c0_2) {
        this.stage = 0
        this.target = target
        this.repository = repository
        this.stateFlow = stateFlow
        this.primary = primary
        this.message = message
        this.query = query
        this.source = source
        this.extra = extra
        this.name = name
        this.series = series
        this.result = result
    }

    /**
     * Stage 1: target is the callback run only when the created profile is the first one, after
     * switching to it.
     */
    constructor(repository: PlaylistRepository, stateFlow: c0_2, primary: c0_2, message: c0_2, query: c0_2, source: c0_2, extra: c0_2, name: c0_2, series: c0_2, result: c0_2, target: Function0<Unit>) {
        this.stage = 1
        this.repository = repository
        this.stateFlow = stateFlow
        this.primary = primary
        this.message = message
        this.query = query
        this.source = source
        this.extra = extra
        this.name = name
        this.series = series
        this.result = result
        this.target = target
    }

    /**
     * Stage 3: target is the scope that launches the reload, result is its completion callback,
     * and stateFlow is the flag raised at the start of the save.
     */
    constructor(repository: PlaylistRepository, target: CoroutineScope, stateFlow: c0_2, primary: c0_2, message: c0_2, query: c0_2, source: c0_2, extra: c0_2, name: c0_2, result: Function0<Unit>, series: c0_2) {
        this.stage = 3
        this.repository = repository
        this.target = target
        this.stateFlow = stateFlow
        this.primary = primary
        this.message = message
        this.query = query
        this.source = source
        this.extra = extra
        this.name = name
        this.result = result
        this.series = series
    }

    override fun invoke(): Any? {
        val unit = Unit
        when (this.stage) {
            // Save the edited profile
            0 -> {
                // A blank or whitespace-only name keeps the profile's current name instead of
                // clearing it.
                val trimmedName = (stateFlow.value as String).trim()
                val nameBlank = trimmedName.isBlank()
                val param = this.target as UserProfile
                val profileName = if (nameBlank) {
                    param.name
                } else {
                    trimmedName
                }
                val avatar = primary.value as String?
                val language = message.value as String?
                val pinInput = (query.value as String).trim()
                // The PIN is kept only if it is exactly four characters after trimming. For
                // example, " 1234 " gives "1234", while "123" or an empty field gives null, and
                // that null is written into the copy.
                val pin = if (pinInput.length == 4) {
                    pinInput
                } else {
                    null
                }
                val color = (source as c0_2).value as String?
                val kidsState = extra as c0_2
                // When unboxBooleanAlt reports the kids holder as set, adult content is forced off
                // whatever the separate flag says.
                val showAdult = if (unboxBooleanAlt(kidsState)) {
                    false
                } else {
                    ProfileEditorContent.isFlagSet(this.name as c0_2)
                }
                // copy changes only the listed fields, so the profile's other properties, such as
                // its id, carry over to the saved profile.
                val param2 = param.copy(
                    name = profileName,
                    avatar = avatar,
                    color = color,
                    isKids = kidsState.value as Boolean?,
                    maxAge = readInt(series as c0_2),
                    pin = pin,
                    language = language,
                    showAdult = showAdult
                )

                val repo = repository as PlaylistRepository
                // The result holder is set to null only after the update call returns.
                repo.updateProfile(param2)
                (result as c0_2).value = null
            }
            // Create a new profile
            1 -> {
                // With a blank name the branch does nothing, so no profile is created and the
                // holders stay as they are.
                if (!(stateFlow.value as String).isBlank()) {
                    // The emptiness test runs before the profile is created, so it reflects the
                    // list as it was. Only the first profile ever created is switched to below.
                    val noProfiles = (primary.value as List<*>).isEmpty()
                    val profileName = (stateFlow.value as String).trim()
                    val avatar = message.value as String?
                    val color = query.value as String?
                    val isKids = unboxBooleanAlt(source as c0_2)
                    val maxAge = readInt(extra as c0_2)
                    val repo = repository as PlaylistRepository
                    // createParam builds the profile from the basic fields; the PIN, under the
                    // same four-character rule as stage 0, and the language are added by copy
                    // before the single updateProfile call.
                    val param = repo.createParam(profileName, avatar, color, isKids, maxAge)

                    val language = (this.name as c0_2).value as String?
                    val pinInput = ((series as c0_2).value as String).trim()
                    val pin = if (pinInput.length == 4) {
                        pinInput
                    } else {
                        null
                    }
                    val profileWithPin = param.copy(pin = pin, language = language)
                    repo.updateProfile(profileWithPin)
                    (result as c0_2).value = false

                    // When the profile list was empty beforehand, the new profile becomes the
                    // active one, and the callback is wrapped in RefreshFavoritesTask with mode 2
                    // before being passed to switchProfile.
                    if (noProfiles) {
                        val onDone = this.target as Function0<Unit>
                        val cb = RefreshFavoritesTask(onDone, 2)
                        repo.switchProfile(profileWithPin, cb)
                    }
                }
            }
            // Queue every episode of a season for offline download
            2 -> {
                // Acts only when the stateFlow value is true. primary is cleared first, so that
                // holder is reset even when the download is then refused.
                if (stateFlow.value as Boolean) {
                    primary.value = null
                    // Offline download is allowed for premium users or on the beta flavor. Anyone
                    // else only gets the message in the else branch.
                    if (LicenseManager.isPremium().value as Boolean || LicenseManager.isBetaFlavor()) {
                        val mainRoot = this.target as Context
                        // The manager is initialized with the context before the loop, since each
                        // enqueue call below uses it.
                        VodDownloadManager.initialize(mainRoot)
                        var added = 0
                        val episodes = source as List<*>
                        val iterator = episodes.iterator()
                        while (iterator.hasNext()) {
                            val item = iterator.next() as SeriesEpisode
                            val episodeId = item.id
                            val extension = item.containerExtension
                            val repo = repository as PlaylistRepository
                            val streamUrl = repo.buildSeriesStreamUrl(episodeId, extension)
                            // Season and episode are padded to two digits. Season 3, episode 12 of
                            // "Show" gives "Show - S03E12", and a three-digit number such as 123
                            // stays unpadded.
                            val season = item.season.toString().padStart(2, '0')
                            val episode = item.episodeNum.toString().padStart(2, '0')
                            val seriesName = this.name as String
                            val title = seriesName + " - S" + season + "E" + episode
                            val meta = query.value as TmdbMediaMeta?
                            val posterCover = if (meta != null) {
                                val cover = meta.posterUrl
                                if (cover != null) {
                                    if (cover.isBlank()) {
                                        null
                                    } else {
                                        cover
                                    }
                                } else {
                                    null
                                }
                            } else {
                                null
                            }

                            // The series cover is looked up only when the metadata poster is
                            // missing or blank.
                            var seriesCover: String? = null
                            if (posterCover == null) {
                                val coverUrl = (series as SeriesItem).coverUrl
                                seriesCover = if (coverUrl != null) {
                                    if (coverUrl.isBlank()) {
                                        null
                                    } else {
                                        coverUrl
                                    }
                                } else {
                                    null
                                }
                            }

                            // Cover fallback: TMDB poster, series cover, series details cover, episode image
                            val coverToUse = if (posterCover != null) {
                                posterCover
                            } else if (seriesCover != null) {
                                seriesCover
                            } else {
                                val coverUrl = (result as SeriesInfoDetails?)?.coverUrl

                                val isBlankAlt = if (coverUrl != null) {
                                    if (coverUrl.isBlank()) null else coverUrl
                                } else {
                                    null
                                }

                                if (isBlankAlt != null) {
                                    isBlankAlt
                                } else {
                                    item.info?.movieImage ?: ""
                                }
                            }

                            // enqueue reports success as a boolean, and only successful entries
                            // add to the count. A failed episode does not stop the loop.
                            val enqueued = VodDownloadManager.enqueue(mainRoot, title, streamUrl, coverToUse, true, seriesName, item.season, item.episodeNum)
                            if (enqueued) {
                                added = added + 1
                            }
                        }
                        // With at least one episode added, the message shows the season label and
                        // the count; with none, it shows the failure text.
                        message.value = if (added > 0) "\u2b07\ufe0f Saison ${extra as String} ($added ép.) ajoutée aux téléchargements" else "\u26a0\ufe0f Impossible (espace insuffisant ou 1 connexion active)"
                    } else {
                        message.value = "\ud83d\udc51 Téléchargement hors-ligne réservé aux membres Premium"
                    }
                }
            }
            // Save the edited playlist and reload it
            3 -> {
                // The flag is raised before the store is touched and is passed on to
                // PlaylistActionCoroutine below.
                val flag = stateFlow
                flag.value = true
                val repo = repository as PlaylistRepository
                val entryPointStore = repo.playlistStore

                // Without a playlist store nothing is saved, no profile is assigned and no reload
                // is launched.
                val playlist = if (entryPointStore != null) {
                    val typedName = primary.value as String
                    // A blank typed name falls back to the message holder's value, which is also
                    // passed as the server URL. The URL, username and password are trimmed, and
                    // the playlist is always saved as non-M3U.
                    entryPointStore.upsertPlaylist(
                        name = if (typedName.isBlank()) message.value as String? else typedName,
                        streamUrl = (query.value as String).trim(),
                        username = ((source as c0_2).value as String).trim(),
                        password = ((extra as c0_2).value as String).trim(),
                        isM3U = false,
                        serverUrl = message.value as String?
                    )
                } else {
                    null
                }

                if (playlist != null) {
                    // The saved playlist is tied to the profile id held in name, the resulting
                    // profile is switched to, and then the reload coroutine runs in the given
                    // scope with the completion callback.
                    val assignResult = repo.assignProfileToPlaylist(playlist, (this.name as c0_2).value as String?)
                    repo.switchProfile(assignResult, io.ktor.util.c_2(9))

                    val onDone = result as Function0<Unit>
                    val coroutine = PlaylistActionCoroutine(repo, playlist, onDone, series as c0_2, flag, null)
                    (this.target as CoroutineScope).launch(block = coroutine)
                }
            }
            // Validate the new source form and hand the values to the save callback
            4 -> {
                val sourceValue = stateFlow.value as String
                // The default name depends on the source type; any type not listed, including
                // XTREAM and SMB_NAS, gets the generic remote-server label.
                val baseName = when (sourceValue) {
                    "JELLYFIN" -> "Serveur Jellyfin"
                    "M3U" -> "Playlist M3U"
                    "PLEX" -> "Serveur Plex"
                    "LOCAL_USB" -> "Clé USB / Local"
                    else -> "Serveur distant"
                }

                val trimmedName = (primary.value as String).trim()
                // A typed name wins over the default. For example, a blank name with type PLEX
                // gives "Serveur Plex", and a blank group then takes that same value.
                val playlistName = if (!trimmedName.isBlank()) {
                    trimmedName
                } else {
                    baseName
                }

                val groupName = (message.value as String).trim()
                val playlistGroup = if (groupName.isBlank()) {
                    playlistName
                } else {
                    groupName
                }

                val sel = stateFlow.value as String
                val closure = this.target as c4.b_2
                val userState = source as c0_2
                val errorHolder = extra as c0_2
                val passwordState = this.name as c0_2
                val tokenState = result as c0_2
                val pathState = repository as c0_2

                // Each known type checks its required fields and either calls closure.c with ten
                // values or puts an error message in errorHolder. An unknown type does neither.
                when (sel) {
                    "XTREAM" -> {
                        val isBlankUrl = (query.value as String).isBlank()
                        // XTREAM needs both a server URL and a username; the password may be
                        // blank.
                        if (!isBlankUrl && !(userState.value as String).isBlank()) {
                            val urlToUse = (query.value as String).trim()
                            val userToUse = (userState.value as String).trim()
                            val passToUse = (passwordState.value as String).trim()
                            closure.c(
                                playlistName,
                                urlToUse,
                                userToUse,
                                passToUse,
                                false,
                                "",
                                stateFlow.value as String,
                                "",
                                "",
                                playlistGroup
                            )
                        } else {
                            errorHolder.value = "Veuillez renseigner l'URL du serveur et l'identifiant Xtream."
                        }
                    }
                    "SMB_NAS" -> {
                        val settingsValue = SmbNasManager.settingsState.value

                        var hostTrimmed = (query.value as String).trim()
                        hostTrimmed = hostTrimmed.removePrefix("http://")
                        hostTrimmed = hostTrimmed.removePrefix("https://")

                        val hostToUse = if (hostTrimmed.isBlank()) {
                            settingsValue.host
                        } else {
                            hostTrimmed
                        }

                        val pathBlank = (pathState.value as String).trim()
                        // A blank path is built from the saved settings. Share "Media" with a
                        // blank subfolder gives "Media/MediaShare", and a blank share name gives
                        // an empty path, which fails the check below.
                        val pathToUse = if (pathBlank.isBlank()) {
                            if (settingsValue.shareName.isBlank()) {
                                ""
                            } else {
                                val subFolder = settingsValue.subFolder
                                val subBlank = if (subFolder.isBlank()) {
                                    "MediaShare"
                                } else {
                                    subFolder
                                }
                                settingsValue.shareName + "/" + subBlank
                            }
                        } else {
                            pathBlank
                        }

                        val usernameTrimmed = (userState.value as String).trim()
                        val usernameToUse = if (usernameTrimmed.isBlank()) {
                            settingsValue.username
                        } else {
                            usernameTrimmed
                        }

                        // Unlike the username, the password is not trimmed, so a typed password
                        // with surrounding spaces is passed on as is.
                        val passwordTrimmed = passwordState.value as String
                        val passwordToUse = if (passwordTrimmed.isBlank()) {
                            settingsValue.password
                        } else {
                            passwordTrimmed
                        }

                        // Host and path are both required here, whether typed or taken from the
                        // settings; the credentials may still be blank.
                        if (!hostToUse.isBlank() && !pathToUse.isBlank()) {
                            closure.c(
                                if (playlistName.isBlank()) "NAS SMB (" + hostToUse + ")" else playlistName,
                                hostToUse,
                                usernameToUse,
                                passwordToUse,
                                false,
                                "",
                                stateFlow.value as String,
                                "",
                                pathToUse,
                                playlistGroup
                            )
                        } else {
                            errorHolder.value = "Configurez d'abord votre NAS SMB dans Stockage ou renseignez l'IP + Partage."
                        }
                    }
                    "JELLYFIN" -> {
                        // Jellyfin needs only the URL. The username, password and token are passed
                        // through trimmed, even when blank.
                        if ((query.value as String).isBlank()) {
                            errorHolder.value = "Veuillez renseigner l'URL du serveur Jellyfin."
                        } else {
                            closure.c(
                                playlistName,
                                (query.value as String).trim(),
                                (userState.value as String).trim(),
                                (passwordState.value as String).trim(),
                                false,
                                "",
                                stateFlow.value as String,
                                (tokenState.value as String).trim(),
                                "",
                                playlistGroup
                            )
                        }
                    }
                    "M3U" -> {
                        // For M3U the URL comes from the series holder and is passed in two
                        // places, along with true for the M3U flag.
                        val m3uUrlState = series as c0_2
                        if ((m3uUrlState.value as String).isBlank()) {
                            errorHolder.value = "Veuillez renseigner l'URL M3U."
                        } else {
                            closure.c(
                                playlistName,
                                (m3uUrlState.value as String).trim(),
                                "",
                                "",
                                true,
                                (m3uUrlState.value as String).trim(),
                                stateFlow.value as String,
                                "",
                                "",
                                playlistGroup
                            )
                        }
                    }
                    "PLEX" -> {
                        val isBlankUrl = (query.value as String).isBlank()
                        // Plex needs both a URL and a token; the username and password may be
                        // blank.
                        if (!isBlankUrl && !(tokenState.value as String).isBlank()) {
                            val urlToUse = (query.value as String).trim()
                            val userToUse = (userState.value as String).trim()
                            val passToUse = (passwordState.value as String).trim()
                            val tokenToUse = (tokenState.value as String).trim()
                            closure.c(
                                playlistName,
                                urlToUse,
                                userToUse,
                                passToUse,
                                false,
                                "",
                                stateFlow.value as String,
                                tokenToUse,
                                "",
                                playlistGroup
                            )
                        } else {
                            errorHolder.value = "Veuillez renseigner l'URL du serveur Plex et le X-Plex-Token."
                        }
                    }
                    "LOCAL_USB" -> {
                        val rawPath = (pathState.value as String).trim()
                        val pathToUse = if (rawPath.isBlank()) {
                            "/storage"
                        } else {
                            rawPath
                        }
                        closure.c(
                            playlistName,
                            "file://local",
                            "",
                            "",
                            false,
                            "",
                            stateFlow.value as String,
                            "",
                            pathToUse,
                            playlistGroup
                        )
                    }
                }
            }
            // Switch the playing stream to another quality, unless a DVR recording is running
            else -> {
                // A missing recording state counts as no active recording.
                val recordingState = DvrManager.recordingState.value
                val isRecordingActive = if (recordingState != null && recordingState.isActive) {
                    true
                } else {
                    false
                }

                // While a recording is active the stream is left alone, and only a warning is
                // written to stateFlow.
                if (isRecordingActive) {
                    stateFlow.value = "\ud83d\udd34 Enregistrement DVR actif : arrêtez le DVR pour changer de qualité"
                } else {
                    val mainRoot = this.target as MediaItem
                    // The name and URL holders are updated, and the quality message shown, only if
                    // the item's URL differs from the current one or its name differs from the
                    // shown name. Picking the same item again changes nothing here.
                    if (mainRoot.streamUrl != this.repository || mainRoot.name != primary.value as String?) {
                        primary.value = mainRoot.name
                        message.value = mainRoot.streamUrl
                        stateFlow.value = "\u26a1 Qualité : ${this.extra as String}"
                    }
                }

                // The steps from here run whether or not the switch went through: query is
                // cleared, source is raised, the current wall-clock time in milliseconds goes to
                // setPosition, and DelayedRefreshTask is launched in the given scope.
                query.value = false
                val variableFlag = source as c0_2
                variableFlag.value = true
                val nowMs = System.currentTimeMillis()
                MediaHelpers.setPosition(series as h0_2, nowMs)

                val scope = this.name as CoroutineScope
                val task = DelayedRefreshTask(result as h0.o_2, null)
                scope.launch(block = task)
            }
        }
        return unit
    }
}
