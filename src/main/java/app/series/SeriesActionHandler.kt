/*
 * Runs one of three click behaviors chosen by a mode that each public constructor fixes. All three
 * share viewModel, state and two untyped slots, payload and extra, which invoke casts back
 * according to the mode. The constructors differ only in parameter types and order. Each one
 * places its arguments into payload and extra in a fixed way, so the casts in invoke depend on
 * mode and slot contents staying matched.
 */
package app.series

import android.content.Context
import androidx.compose.runtime.MutableState
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.UserProfile
import app.i18n.LanguageSupport
import app.i18n.SupportedLanguage
import app.playlist.PlaylistRepository
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Click action shared by the series screens: mode 0 toggles the watched mark of an episode,
 * mode 1 applies a UI language to the current profile, mode 2 selects or plays a media item.
 */
class SeriesActionHandler private constructor(
    private val mode: Int,
    private val flag: Boolean,
    private val viewModel: PlaylistRepository,
    private val state: MutableState<Any?>,
    private val payload: Any,
    private val extra: Any?
) : () -> Unit {

    /**
     * Mode 2: the item becomes payload and onPlay becomes extra.
     */
    constructor(
        viewModel: PlaylistRepository,
        item: MediaItem,
        flag: Boolean,
        onPlay: (String, String) -> Unit,
        state: MutableState<Any?>,
    ) : this(2, flag, viewModel, state, item, onPlay)

    /**
     * Mode 1: context becomes payload and language becomes extra.
     */
    constructor(
        flag: Boolean,
        context: Context,
        language: SupportedLanguage,
        viewModel: PlaylistRepository,
        state: MutableState<Any?>,
    ) : this(1, flag, viewModel, state, context, language)

    /**
     * Mode 0: episodeId becomes payload and message becomes extra. state is the value cleared on
     * click.
     */
    constructor(
        flag: Boolean,
        viewModel: PlaylistRepository,
        episodeId: String,
        state: MutableState<Any?>,
        message: MutableState<Any?>,
    ) : this(0, flag, viewModel, state, episodeId, message)

    override fun invoke() {
        when (mode) {
            0 -> {
                // state is cleared before either branch runs, whatever flag is.
                state.value = null
                val message = extra as MutableState<String>
                val episodeId = payload as String
                if (flag) {
                    // Callers such as EpisodeActionsContent pass the current watched value as
                    // flag. True records position and duration 0.
                    viewModel.recordPlayback(episodeId, 0L, 0L)
                    message.value = "Marqué comme non vu"
                } else {
                    // A position close to the duration marks the episode as watched.
                    viewModel.recordPlayback(episodeId, 99000L, 100000L)
                    message.value = "✅ Marqué comme vu"
                }
            }

            1 -> {
                // When flag is true, mode 1 does nothing at all, not even the message.
                if (!flag) {
                    val language = extra as SupportedLanguage
                    val code = language.code
                    LanguageSupport.setLanguage(payload as Context, code)
                    // Without a current profile, only the language switch and the message run. The
                    // profile list and the preferences are left unchanged.
                    val current = viewModel.currentProfile.value
                    if (current != null) {
                        val profileId = current.id
                        val profilesState = viewModel.profiles
                        val profiles = profilesState.value as Iterable<UserProfile>
                        // Capacity is the collection's size when it is known and 10 otherwise.
                        // Order is kept, and every entry with the current profile's id gets the
                        // new code, duplicates included.
                        val list = ArrayList<UserProfile>(if (profiles is Collection<*>) profiles.size else 10)
                        for (profile in profiles) {
                            var p = profile
                            if (p.id == profileId) {
                                p = p.copy(language = code)
                            }
                            list.add(p)
                        }
                        profilesState.value = list
                        val activeState = viewModel.activeProfile
                        // activeProfile is replaced only when its id matches the current profile's
                        // id. An active profile with any other id keeps its language.
                        val value2 = activeState.value as UserProfile?
                        if ((value2?.id) == profileId) {
                            val value3 = activeState.value as UserProfile?
                            val updated: UserProfile? = value3?.copy(language = code)
                            activeState.value = updated
                        }
                        val prefs = viewModel.prefs
                        if (prefs != null) {
                            val editor = prefs.edit()
                            if (editor != null) {
                                val json: Json = viewModel.json
                                json.serializersModule
                                // The rebuilt list, not the original, is serialized and stored
                                // under user_profiles. A null prefs or editor skips saving, but
                                // commitProfileChanges and setShowDownloadsInMylist(false) still
                                // run afterwards.
                                val editor1 = editor.putString(
                                    "user_profiles",
                                    json.encodeToString(ListSerializer(UserProfile.serializer()), list)
                                )
                                editor1?.commit()
                            }
                        }
                        viewModel.commitProfileChanges()
                        viewModel.setShowDownloadsInMylist(false)
                    }
                    // The message shows nativeName, while the profiles store the code.
                    state.value = "Langue appliquée : " + language.nativeName
                }
            }

            else -> {
                val queue = viewModel.downloadsFlow
                val item = payload as MediaItem
                // downloadsFlow receives the item id in both branches, before playback or
                // selection.
                queue.value = item.id
                // With flag true, onPlay is called with name and streamUrl. With flag false, the
                // item is only stored in state.
                if (flag) {
                    val name = item.name
                    val streamUrl = item.streamUrl
                    (extra as (String, String) -> Unit).invoke(name, streamUrl)
                } else {
                    state.value = item
                }
            }
        }
    }
}
