/*
 * Bundles five different click actions for series, movie and external-player screens into one
 * no-argument function object, and caseIndex chooses which one runs. Each public constructor fixes
 * caseIndex and stores its arguments in the nine untyped capture fields in its own order. invoke
 * then casts those fields back to the types that same constructor took. The player constructor
 * sets caseIndex 4, which the else branch handles; the other four constructors set 0 to 3. Because
 * the fields are untyped, a slot reordered in a constructor but not in invoke only fails, with
 * ClassCastException, when the action runs.
 */
package app.series

import android.content.Context
import android.content.Intent

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

import com.zenvato.streamtv.data.model.ResumeWatchItem
import com.zenvato.streamtv.data.model.SeriesEpisode
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie

import player.ExternalPlayerOption
import player.ExternalPlayers
import app.playback.PlaybackHelper
import app.playlist.PlaylistRepository
import app.ui3.PlaylistCallbackJob
import app.ui3.PlaylistStateJob

// The case index selects which of the captured actions runs
@Suppress("UNCHECKED_CAST")
class SeriesActionLambda private constructor(
    val caseIndex: Int,
    val primaryCapture: Any?,
    val secondaryCapture: Any?,
    val tertiaryCapture: Any?,
    val stateCapture: MutableState<*>,
    val itemCapture: Any?,
    val textCapture: Any?,
    val stateCapture2: Any?,
    val callbackCapture: Any?
) : () -> Unit {

    /**
     * Case 4 layout: player in primaryCapture, context in secondaryCapture, selectedOption in
     * tertiaryCapture and dialogState in stateCapture. The stream URL and title states go in
     * itemCapture and textCapture, playerStatus in stateCapture2 and launcher in callbackCapture.
     */
    constructor(
        player: ExoPlayer,
        context: Context,
        selectedOption: ExternalPlayerOption,
        dialogState: MutableState<*>,
        streamUrlState: MutableState<*>,
        titleState: MutableState<*>,
        playerStatus: MutableState<*>,
        launcher: d.i_2
    ) : this(4, player, context, selectedOption, dialogState, streamUrlState, titleState, playerStatus, launcher)

    /**
     * Case 3 layout: onMovieClick, resumeList, onSeriesClick, movieState, series, movie,
     * seriesState, onResume. The movie lands in textCapture and the series in itemCapture, the
     * reverse of their parameter order.
     */
    constructor(
        onMovieClick: (VodMovie) -> Unit,
        onSeriesClick: (SeriesItem) -> Unit,
        movie: VodMovie?,
        series: SeriesItem?,
        resumeList: List<ResumeWatchItem>,
        onResume: (String, String) -> Unit,
        movieState: MutableState<*>,
        seriesState: MutableState<*>
    ) : this(3, onMovieClick, resumeList, onSeriesClick, movieState, series, movie, seriesState, onResume)

    /**
     * Case 0 layout: vm, updatedWatchList and episode fill the first three slots and
     * selectedEpisode is the state slot. series, streamUrl, playTitle and onPlay follow.
     */
    constructor(
        vm: PlaylistRepository,
        updatedWatchList: List<VodMovie>,
        episode: SeriesEpisode,
        series: SeriesItem,
        streamUrl: String,
        onPlay: (String, String) -> Unit,
        playTitle: String,
        selectedEpisode: MutableState<*>
    ) : this(0, vm, updatedWatchList, episode, selectedEpisode, series, streamUrl, playTitle, onPlay)

    /**
     * Case 1 stores repository first and scope second even though the parameters start with scope.
     * onDone sits in itemCapture, and statusState and progressState take the last two slots.
     */
    constructor(
        scope: t4.c_2,
        context: Context,
        streamUrl: String,
        repository: PlaylistRepository,
        onDone: () -> Unit,
        firstState: MutableState<*>,
        statusState: MutableState<*>,
        progressState: MutableState<*>
    ) : this(1, repository, scope, context, firstState, onDone, streamUrl, statusState, progressState)

    /**
     * Case 2 uses the same slot layout as case 1, except resultState takes itemCapture where case
     * 1 keeps onDone, so invoke casts that slot to MutableState.
     */
    constructor(
        scope: t4.c_2,
        context: Context,
        repository: PlaylistRepository,
        streamUrl: String,
        firstState: MutableState<*>,
        resultState: MutableState<*>,
        statusState: MutableState<*>,
        progressState: MutableState<*>
    ) : this(2, repository, scope, context, firstState, resultState, streamUrl, statusState, progressState)

    override fun invoke() {
        when (caseIndex) {
            0 -> {
                (stateCapture as MutableState<Any?>).value = null
                val result = tertiaryCapture as SeriesEpisode
                val episodeId = result.id
                val updatedWatchList = secondaryCapture as List<VodMovie>
                val vm = primaryCapture as PlaylistRepository
                // Records the episode id together with updatedWatchList through the repository;
                // this happens before the resume entry is saved.
                vm.setHistory(episodeId, updatedWatchList)
                val series = itemCapture as SeriesItem
                val showTitle = series.name
                // The resume label is built from season and episode number plus the two fixed text
                // pieces; the exact layout is decided by buildResumeTitle.
                val epTitle = PlaybackHelper.buildResumeTitle(
                    result.season,
                    result.episodeNum,
                    "Reprendre - S",
                    ", E"
                )
                // Uses the series cover when the episode has no info or its info has no movie
                // image.
                val movieImage = result.info?.movieImage ?: series.coverUrl
                val streamUrl = textCapture as String
                // The null and the trailing 16 are passed to saveResumeWatchItem as they stand,
                // after showTitle, epTitle, image and URL.
                PlaylistRepository.saveResumeWatchItem(vm, showTitle, epTitle, movieImage, streamUrl, null, series, 16)
                (callbackCapture as (String, String) -> Unit).invoke(stateCapture2 as String, streamUrl)
            }

            1 -> {
                val statusState = stateCapture2 as MutableState<*>
                val progressState = callbackCapture as MutableState<*>
                val context = tertiaryCapture as Context
                val streamUrl = textCapture as String
                val repository = primaryCapture as PlaylistRepository
                val onDone = itemCapture as () -> Unit
                // The job receives firstState, statusState and progressState, so it can report its
                // own status and progress; onDone is handed to it and not called here.
                val job = PlaylistCallbackJob(
                    context,
                    streamUrl,
                    repository,
                    onDone,
                    stateCapture,
                    statusState,
                    progressState,
                    null
                )
                // Cases 1 and 2 differ only in the job type and in whether onDone or resultState
                // goes into it; both hand the job to the same call with the captured scope.
                o4.D_2.A(secondaryCapture as t4.c_2, null, null, job, 3)
            }

            2 -> {
                val statusState = stateCapture2 as MutableState<*>
                val progressState = callbackCapture as MutableState<*>
                val context = tertiaryCapture as Context
                val repository = primaryCapture as PlaylistRepository
                val streamUrl = textCapture as String
                val resultState = itemCapture as MutableState<*>
                val job = PlaylistStateJob(
                    context,
                    repository,
                    streamUrl,
                    stateCapture,
                    resultState,
                    statusState,
                    progressState,
                    null
                )
                o4.D_2.A(secondaryCapture as t4.c_2, null, null, job, 3)
            }

            3 -> {
                val movieState = stateCapture
                val onMovieClick = primaryCapture as (VodMovie) -> Unit
                // Priority order: a movie held in movieState wins, then a series in seriesState,
                // then the movie and the series captured at construction. The resume list is used
                // only when all four are null. Example: movieState is null, seriesState holds a
                // series and the captured movie is non-null; onSeriesClick runs with the state's
                // series and the captured movie is ignored.
                if ((movieState.value as VodMovie?) != null) {
                    onMovieClick((movieState.value as VodMovie?)!!)
                    return
                }
                val seriesState = stateCapture2 as MutableState<*>
                val onSeriesClick = tertiaryCapture as (SeriesItem) -> Unit
                if ((seriesState.value as SeriesItem?) != null) {
                    onSeriesClick((seriesState.value as SeriesItem?)!!)
                    return
                }
                val movie = textCapture as VodMovie?
                if (movie != null) {
                    onMovieClick(movie)
                    return
                }
                val series = itemCapture as SeriesItem?
                if (series != null) {
                    onSeriesClick(series)
                    return
                }
                val resumeList = secondaryCapture as List<ResumeWatchItem>
                // When the resume list is empty and all four sources are null, the click does
                // nothing.
                if (resumeList.isNotEmpty()) {
                    val firstResume = O3.n_2.F0(resumeList) as ResumeWatchItem
                    (callbackCapture as (String, String) -> Unit).invoke(firstResume.title, firstResume.streamUrl)
                }
            }

            else -> {
                val launcher = callbackCapture as d.i_2
                (stateCapture as MutableState<Any?>).value = false
                val player: Player = primaryCapture as ExoPlayer
                // A negative position is clamped to 0 (for example, -1 becomes 0) before it goes
                // into the external player intent.
                val safePosition = player.currentPosition.coerceAtLeast(0L)
                val playerOptions = ExternalPlayers.options
                val streamUrl = (itemCapture as MutableState<String>).value
                val showTitle = (textCapture as MutableState<String>).value
                val context = secondaryCapture as Context
                val selectedOption = tertiaryCapture as ExternalPlayerOption
                val intent: Intent? =
                    ExternalPlayers.buildPlayerIntent(context, selectedOption, streamUrl, showTitle, safePosition)
                val playerStatus = stateCapture2 as MutableState<String>
                val playerName = selectedOption.name
                // A null intent means there is no launchable player. In that case only a status
                // message is set, and the in-app player is neither paused nor handed off.
                if (intent != null) {
                    try {
                        // A failure to pause is caught and passed to t0.c_2.t, so the launch below
                        // is still attempted.
                        player.pause()
                    } catch (e: Throwable) {
                        t0.c_2.t(e)
                    }
                    // The status is set before the launch, so it shows even when launcher.m0
                    // throws; that throwable is caught and passed to t0.c_2.t.
                    playerStatus.value = "\uD83D\uDCFA Ouverture dans $playerName (Bouclier DNS actif)..."
                    try {
                        launcher.m0(intent)
                    } catch (e: Throwable) {
                        t0.c_2.t(e)
                    }
                } else {
                    playerStatus.value = "⬇\uFE0F Ouverture de Google Play pour $playerName..."
                }
            }
        }
    }
}
