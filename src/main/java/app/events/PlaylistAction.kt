/*
 * Runs one of three actions over a shared set of Compose states: preparing the profile form,
 * opening account access behind an optional parental PIN, and switching playback to a pending
 * episode. The states arrive untyped and are cast inside each branch, so one constructor slot
 * carries a different type per branch. For example, languageState is a String in branch 0, a
 * UserProfile in branch 1 and a Boolean in branch 2. Branch 2 also recomputes the repository's
 * nextEpisode after the switch.
 */
package app.events

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import app.i18n.LanguageSupport
import app.player.setPlaybackPosition
import app.playlist.PlaylistRepository
import app.ui3.AccountPassAction
import app.ui3.setPinDialogVisible
import app.ui3.setPinError
import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.model.SeriesEpisode
import com.zenvato.streamtv.data.model.UserProfile

// One class backs three actions; stateIndex picks the action, and each branch reads the captured states in its own way.
@Suppress("UNCHECKED_CAST")
internal class PlaylistAction(
    private val stateIndex: Int,
    private val loadingState: MutableState<*>,
    private val playlistsState: MutableState<*>,
    private val showPlaylistsState: MutableState<*>,
    private val usernameState: MutableState<*>,
    private val passwordState: MutableState<*>,
    private val languageState: MutableState<*>,
    private val playlistListState: MutableState<*>,
    private val selectedIdState: Any?,
    private val accentColorState: MutableState<*>,
    private val expandedState: MutableState<*>,
    private val maxItemsState: MutableState<*>,
    private val pendingState: Any?
) : () -> Unit {
    override fun invoke() {
        when (stateIndex) {
            0 -> {
                // When nothing is loading and at least one playlist exists, only the list is
                // shown. Otherwise, including while loading, every form state is reset to a
                // default and the pending flag is raised.
                if (!(loadingState.value as Boolean) && (playlistsState.value as List<*>).isNotEmpty()) {
                    app.ui.setToggle(showPlaylistsState as MutableState<Boolean>, true)
                } else {
                    (usernameState as MutableState<String>).value = ""
                    (passwordState as MutableState<String>).value = ""
                    (languageState as MutableState<String>).value = "fr"
                    (selectedIdState as MutableState<String?>).value =
                        (playlistListState.value as List<PlaylistConfig>).firstOrNull()?.id
                    // On each reset the accent colour is drawn at random from these six hex
                    // values. The selected id set just above becomes null when playlistListState
                    // holds no configs.
                    val colors = listOf("#E50914", "#1D70B8", "#10B981", "#F59E0B", "#8B5CF6", "#EC4899")
                    (accentColorState as MutableState<String>).value = colors.random()
                    (expandedState as MutableState<Boolean>).value = false
                    (maxItemsState as MutableState<Int>).value = 10
                    app.ui.setFlag(pendingState as MutableState<Boolean>, true)
                }
            }
            1 -> {
                // The account action is built up front so it can either run at once or be stored
                // as the PIN dialog's deferred action.
                val openAccount = AccountPassAction(
                    loadingState,
                    playlistsState,
                    showPlaylistsState,
                    usernameState,
                    passwordState,
                    0
                )
                // In this branch languageState holds the active UserProfile and pendingState the
                // repository. A null or non-kids profile skips the PIN check and opens the account
                // directly.
                val activeProfile = languageState.value as UserProfile?
                if (activeProfile?.isKids == true && (pendingState as PlaylistRepository).hasParentalPin()) {
                    (playlistListState as MutableState<String>).value = LanguageSupport.localize(
                        "Accès Compte & Pass",
                        "Account & Pass Access",
                        "Acceso Cuenta y Pase",
                        "Konto & Pass Zugriff",
                        "Accesso Account & Pass",
                        "الوصول إلى الحساب"
                    )
                    val message = LanguageSupport.localize(
                        "Saisissez le Code PIN Parental.",
                        "Enter Parental PIN.",
                        "Introduce el PIN parental.",
                        "Eltern-PIN eingeben.",
                        "Inserisci il PIN parentale.",
                        "أدخل رمز PIN."
                    )
                    (selectedIdState as MutableState<String>).value = message
                    // The dialog's title, prompt and cleared error are set first, then the
                    // deferred action is stored, and visibility is raised last.
                    setPinError(accentColorState, false)
                    (expandedState as MutableState<() -> Unit>).value = openAccount
                    setPinDialogVisible(maxItemsState, true)
                } else {
                    openAccount.invoke()
                }
            }
            else -> {
                val now = System.currentTimeMillis()
                // The first string of the pair goes to showPlaylistsState and the second, the
                // stream URL, to usernameState. A null pair does nothing.
                val pendingEpisode = loadingState.value as Pair<String, String>?
                if (pendingEpisode != null) {
                    val lastSwitchTime = accentColorState as MutableLongState
                    // Ignore repeated triggers within two seconds.
                    if (now - lastSwitchTime.longValue > 2000L) {
                        // With a stored time of 10000, a trigger at 12000 is dropped because the
                        // difference 2000 is not greater than 2000, while a trigger at 12001
                        // passes.
                        lastSwitchTime.longValue = now
                        (playlistsState as MutableState<Boolean>).value = true
                        (showPlaylistsState as MutableState<String>).value = pendingEpisode.first
                        val currentUrl = pendingEpisode.second
                        (usernameState as MutableState<String>).value = currentUrl
                        setPlaybackPosition(expandedState as MutableLongState, 0L)
                        (maxItemsState as MutableLongState).longValue = 0L
                        (passwordState as MutableState<Boolean>).value = false
                        (languageState as MutableState<Boolean>).value = false
                        (playlistListState as MutableState<Boolean>).value = false
                        (pendingState as MutableIntState).intValue = 10
                        val viewModel = selectedIdState as PlaylistRepository?
                        if (viewModel != null) {
                            // With no repository or no loaded episodes, nextEpisode keeps its
                            // previous value instead of being cleared.
                            val episodes: List<SeriesEpisode> = viewModel.seriesEpisodes.value
                            if (episodes.isNotEmpty()) {
                                // Locate the playing episode from its stream URL, then queue the one after it.
                                val fileId = currentUrl.substringAfterLast("/").substringBeforeLast(".").trim()
                                // For a URL ending in /1234.mkv, fileId is 1234 and matches an
                                // episode whose id prints as 1234. The other tests find the id
                                // followed by a dot or slash, or at the very end. The first match
                                // wins.
                                val currentIndex = episodes.indexOfFirst { episode ->
                                    episode.id.toString() == fileId ||
                                        currentUrl.contains("/" + episode.id + ".") ||
                                        currentUrl.contains("/" + episode.id + "/") ||
                                        currentUrl.endsWith("/" + episode.id)
                                }
                                // A match on the last episode, or no match at all, sets
                                // nextEpisode to null.
                                if (currentIndex != -1 && currentIndex < episodes.size - 1) {
                                    val episode = episodes[currentIndex + 1]
                                    val season = episode.season.toString().padStart(2, '0')
                                    val number = episode.episodeNum.toString().padStart(2, '0')
                                    val title = episode.title
                                    val displayTitle = if (title.isBlank()) "Épisode " + episode.episodeNum else title
                                    // Season 1, episode 3 with a blank title gives S01E03 •
                                    // Épisode 3. Numbers above 99 keep all their digits, since
                                    // padStart only adds zeros.
                                    val label = "S" + season + "E" + number + " • " + displayTitle
                                    val containerExtension = episode.containerExtension
                                    // A blank container extension falls back to mp4 when the URL
                                    // is built from the repository's server and credentials.
                                    val extension = if (containerExtension.isBlank()) "mp4" else containerExtension
                                    val streamUrl = viewModel.xtreamClient.buildSeriesUrl(
                                        viewModel.serverUrl,
                                        viewModel.username,
                                        viewModel.password,
                                        episode.id,
                                        extension
                                    )
                                    viewModel.nextEpisode.value = Pair(label, streamUrl)
                                } else {
                                    viewModel.nextEpisode.value = null
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
