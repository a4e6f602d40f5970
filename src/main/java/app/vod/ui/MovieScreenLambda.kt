/*
 * Implements one callback type for three uses, picked by which secondary constructor builds it.
 * Each constructor fixes the kind tag and packs its arguments into the shared untyped fields, and
 * invoke casts them back according to that tag. Kind 0 takes a chosen quality entry and then plays
 * a movie, raises the player flag or saves a resume entry. Kinds 1 and 2 take a list or grid scope
 * and add items to it. The field names fit kind 0, and the other kinds reuse the same slots for
 * different values, so constructor argument order must match the casts in invoke.
 */
package app.vod.ui

import android.content.Context
import app.playlist.AppRepository
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.VodMovie

/**
 * Shared body of three lambdas: kind 0 handles a chosen quality entry,
 * kind 1 fills a LazyColumn, kind 2 fills a LazyVerticalGrid.
 */
@Suppress("UNCHECKED_CAST")
class MovieScreenLambda private constructor(
    private val kind: Int,
    private val isRestricted: Boolean,
    private val dialogVisible: Q.c0_2,
    private val playerVisible: Q.c0_2,
    private val moviesState: Q.c0_2,
    private val item: Any?,
    private val viewModel: Any?,
    private val subtitle: Any?,
    private val onPlay: Function<*>
) : (Any?) -> Any? {

    /**
     * For kind 1, the context travels in the item slot, restrictedState in the viewModel slot and
     * lastState in the subtitle slot.
     */
    constructor(
        dialogVisible: Q.c0_2,
        playerVisible: Q.c0_2,
        moviesState: Q.c0_2,
        restrictedState: Q.c0_2,
        lastState: Q.c0_2,
        context: Context,
        onPlay: () -> Unit,
        isRestricted: Boolean
    ) : this(1, isRestricted, dialogVisible, playerVisible, moviesState, context, restrictedState, lastState, onPlay)

    /**
     * For kind 2, dialogVisible carries the movie list that invoke reads as List<*> to size the
     * grid.
     */
    constructor(
        dialogVisible: Q.c0_2,
        item: MediaItem,
        isRestricted: Boolean,
        viewModel: AppRepository,
        onPlay: (Any?, Any?) -> Any?,
        playerVisible: Q.c0_2,
        moviesState: Q.c0_2,
        subtitle: Q.c0_2
    ) : this(2, isRestricted, dialogVisible, playerVisible, moviesState, item, viewModel, subtitle, onPlay)

    /**
     * For kind 0, the movie is the one whose quality dialog was shown, and subtitle is a plain
     * String label.
     */
    constructor(
        item: VodMovie,
        isRestricted: Boolean,
        viewModel: AppRepository,
        subtitle: String,
        onPlay: (Any?, Any?) -> Any?,
        dialogVisible: Q.c0_2,
        playerVisible: Q.c0_2,
        moviesState: Q.c0_2
    ) : this(0, isRestricted, dialogVisible, playerVisible, moviesState, item, viewModel, subtitle, onPlay)

    /**
     * Always returns Unit, and an argument of the wrong type for the kind throws
     * ClassCastException at the first cast.
     */
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val chosen = p1 as QualityChoiceItem
                // The dialog is hidden before any branch, so it closes even when the chosen id
                // matches no loaded movie.
                dialogVisible.value = false
                val movie = item as VodMovie
                val chosenId = chosen.itemId
                val repository = viewModel as AppRepository
                val label = subtitle as String
                val play = onPlay as (Any?, Any?) -> Any?
                if (chosenId != movie.id) {
                    val found = (moviesState.value as List<VodMovie>).firstOrNull { it.id == chosenId }
                    if (found != null) {
                        // Example: position 45000 and duration 100000 give a limit of 90000, so
                        // hasResume is true, while position 95000 or 20000 gives false.
                        val resume = repository.getResumeProgress(found.streamUrl)
                        // Resume only after 30 s of playback and before 90 % of the duration.
                        val hasResume = resume != null && resume.first > 30_000L && resume.second > 0L &&
                            resume.first < (resume.second.toFloat() * 0.9f).toLong()
                        // The variant's own poster is used first, and the original movie's poster
                        // is used when it is null.
                        val posterUrl = found.posterUrl
                        // The resume entry is saved before the branch, so it is recorded whether
                        // the player flag is raised or play is called.
                        repository.saveResumeWatchItem(
                            found.name,
                            S4.p_2.A("Film • ", label),
                            posterUrl ?: movie.posterUrl,
                            found.streamUrl,
                            found
                        )
                        // With usable resume progress, play is not called here and only the player
                        // flag changes.
                        if (hasResume) {
                            MovieDialogs.setBooleanState(playerVisible, true)
                            return Unit
                        }
                        play(found.name, found.streamUrl)
                    }
                    return Unit
                }
                // When the same movie is chosen and it is restricted, only the player flag is
                // raised and no resume entry is saved.
                if (isRestricted) {
                    MovieDialogs.setBooleanState(playerVisible, true)
                } else {
                    repository.saveResumeWatchItem(
                        movie.name,
                        S4.p_2.A("Film • ", label),
                        movie.posterUrl,
                        movie.streamUrl,
                        movie
                    )
                    // A non-null value from the download manager replaces the stream URL passed to
                    // play, and null falls back to movie.streamUrl.
                    val localFile = app.download.VodDownloadManager.json(movie.streamUrl)
                    play(movie.name, localFile ?: movie.streamUrl)
                }
            }
            1 -> {
                val listScope = p1 as A.j
                // Items are added in a fixed order: the header first and the block built from
                // onPlay last.
                A.j.c0(listScope, null, ToggleKeys.header, 3)

                A.j.c0(listScope, null, Y.b_2(-915398390, CategoryContent(dialogVisible, playerVisible, moviesState, 9), true), 3)

                val context = item as Context
                // Each settings entry gets its own state and a distinct index from 0 to 4 as the
                // last argument.
                A.j.c0(listScope, null, Y.b_2(1423421993, SettingsItemContent2(context, dialogVisible, 0), true), 3)

                A.j.c0(listScope, null, Y.b_2(-532724920, SettingsItemContent2(context, playerVisible, 1), true), 3)

                A.j.c0(listScope, null, Y.b_2(1806095463, SettingsItemContent2(context, moviesState, 2), true), 3)

                // The entry with index 3 is added only for restricted items, and its state arrives
                // through the viewModel slot.
                if (isRestricted) {
                    A.j.c0(
                        listScope,
                        null,
                        Y.b_2(-1296654490, SettingsItemContent2(context, viewModel as Q.c0_2, 3), true),
                        3
                    )
                }

                A.j.c0(
                    listScope,
                    null,
                    Y.b_2(-150051450, SettingsItemContent2(context, subtitle as Q.c0_2, 4), true),
                    3
                )

                A.j.c0(listScope, null, Y.b_2(-2106198363, ComposableSlotLambda(3, onPlay as () -> Unit), true), 3)
            }
            else -> {
                val gridScope = p1 as B.j
                // Here dialogVisible holds the movie list rather than a flag, and its size is the
                // grid's item count.
                val movies = dialogVisible.value as List<*>
                val size = movies.size
                val indexAccessor = ItemIndexAccessor(movies, 11)
                // A single ChannelRowContent, given the whole list and the remaining captured
                // values, serves every grid cell.
                val rowContent = ChannelRowContent(
                    movies,
                    item as MediaItem,
                    isRestricted,
                    viewModel as AppRepository,
                    onPlay as (Any?, Any?) -> Any?,
                    playerVisible,
                    moviesState,
                    subtitle as Q.c0_2
                )
                gridScope.c0(size, null, null, indexAccessor, Y.b_2(699646206, rowContent, true))
            }
        }
        return Unit
    }
}
