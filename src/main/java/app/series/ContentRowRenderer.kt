/*
 * Renders one item of a lazy row as Compose content, choosing one of three layouts by the kind
 * fixed in the constructor: a series episode card with an optional download button and a detail
 * dialog, a movie card, or a series card. Each constructor stores its arguments into the same
 * shared fields, so a field's meaning depends on the kind, and each render method casts the fields
 * back to the types its constructor stored. invoke unpacks the item scope, index, composer and
 * change flags and dispatches. Each render method builds its callbacks inside replace groups and
 * caches them in the composer's remembered values, rebuilding them when a compared input changes
 * or nothing is stored yet.
 */
package app.series

import android.content.Context
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.zenvato.streamtv.data.model.SeriesEpisode
import com.zenvato.streamtv.data.model.SeriesInfoDetails
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import kotlinx.coroutines.CoroutineScope
import app.playlist.PlaylistRepository
import app.download.VodDownloadItem
import app.download.VodDownloadManager
import app.widgets.DownloadButton
import app.cards.MediaCard
import app.home.RowFocusHandler
import app.home.MovieClickAction
import app.ui.home2.MoviePlayAction
import app.home.SeriesClickAction
import app.home.SeriesPlayAction
import app.vod.VodFavoriteAction
import app.player.EpisodePlayAction

/**
 * Item content of the lazy rows: kind 0 renders series episodes,
 * kind 1 home movie cards and kind 2 home series cards.
 */
class ContentRowRenderer : Function4<Any?, Any?, Any?, Any?, Unit> {
    /**
     * Selects the layout in invoke: 0 for episodes, 1 for movies, anything else for series. It is
     * set once by whichever constructor is used.
     */
    val kind: Int
    /**
     * Row data indexed by invoke's index. Each render method casts the element to SeriesEpisode,
     * VodMovie or SeriesItem, so the list must hold only the type its kind expects.
     */
    val items: List<*>
    /**
     * Resolves stream URLs and reads playback, progress and watched state for the cards. It is
     * also handed to the click, play, favorite and dialog actions built below.
     */
    val streamRepository: PlaylistRepository
    /**
     * Kind 0 stores the progress-values state here, read as a Map only to trigger recomputing the
     * playback position. Kinds 1 and 2 store the focused key state, compared as a String against
     * the item id and its favorite key.
     */
    val favoriteIds: MutableState<*>
    /**
     * Kind 0 stores the downloads state, read as a list of VodDownloadItem. Kinds 1 and 2 store
     * the pending focus key, compared as a String to the favorite key.
     */
    val favorites: MutableState<*>
    /**
     * Kind 0 stores the full episode list passed to focus, play and dialog code. Kind 1 stores the
     * FocusRequester used to restore focus. Kind 2 stores the movie list, whose emptiness decides
     * first-item focus.
     */
    val episodeList: Any?
    val onSelect: Any?
    val contextHolder: Any?
    val progressMap: MutableState<*>
    /**
     * Kinds 0 and 1 keep the selected state here. Kind 2 keeps the play state given to
     * SeriesPlayAction.
     */
    val selectedEpisode: MutableState<*>
    /**
     * Kind 0 stores the optional SeriesInfoDetails, used as a fallback cover and passed to the
     * dialog and the download action. Kinds 1 and 2 store the click callback, cast to Function1.
     */
    val details: Any?
    val focusedIndex: MutableState<*>
    /**
     * In kind 0 this decides whether the download button is drawn. In kinds 1 and 2 a false value
     * lets index 0 take first-item focus, and the value is passed to RowFocusHandler.
     */
    val showLabels: Boolean
    /**
     * Kinds 0 and 1 keep a focus state here that is passed to the play action. Kind 2 keeps the
     * first-item FocusRequester here.
     */
    val focusState: Any?
    val title: Any?
    val modifierSlot: Any?

    constructor(episodes: List<*>, repository: PlaylistRepository, seriesTitle: String?, progressValues: MutableState<*>, downloads: MutableState<*>, allEpisodes: List<*>, onPlay: Function2<*, *, *>, context: Context, downloadStates: MutableState<*>, selected: MutableState<*>, item: SeriesItem, seriesDetails: SeriesInfoDetails?, focused: MutableState<*>, showDownloads: Boolean, focus: MutableState<*>) : super() {
        // Episode row: only this constructor stores a Context, a SeriesItem and an optional
        // details object, which renderEpisodes casts back from the shared fields.
        this.kind = 0
        this.items = episodes
        this.streamRepository = repository
        this.title = seriesTitle
        this.favoriteIds = progressValues
        this.favorites = downloads
        this.episodeList = allEpisodes
        this.onSelect = onPlay
        this.contextHolder = context
        this.progressMap = downloadStates
        this.selectedEpisode = selected
        this.modifierSlot = item
        this.details = seriesDetails
        this.focusedIndex = focused
        this.showLabels = showDownloads
        this.focusState = focus
    }

    /**
     * Movie row: the focus requesters, the coroutine scope and the list state land in fields that
     * kind 0 uses for other values, and renderMovies casts them back to these types.
     */
    constructor(movies: List<*>, showLabels: Boolean, repository: PlaylistRepository, restoreFocus: FocusRequester, firstItemFocus: FocusRequester, scope: CoroutineScope, listState: LazyListState, rowFocus: FocusRequester, onMovieClick: Function1<*, *>, focusedKey: MutableState<*>, pendingFocusKey: MutableState<*>, progressValues: MutableState<*>, selected: MutableState<*>, focused: MutableState<*>, focus: MutableState<*>) : super() {
        this.kind = 1
        this.items = movies
        this.showLabels = showLabels
        this.streamRepository = repository
        this.episodeList = restoreFocus
        this.title = firstItemFocus
        this.onSelect = scope
        this.contextHolder = listState
        this.modifierSlot = rowFocus
        this.details = onMovieClick
        this.favoriteIds = focusedKey
        this.favorites = pendingFocusKey
        this.progressMap = progressValues
        this.selectedEpisode = selected
        this.focusedIndex = focused
        this.focusState = focus
    }

    /**
     * Series row: restoreFocus goes to title and firstItemFocus goes to focusState. The movie
     * constructor uses episodeList and title instead, so each render method reads its requesters
     * from different fields.
     */
    constructor(series: List<*>, showLabels: Boolean, movies: List<*>, restoreFocus: FocusRequester, firstItemFocus: FocusRequester, scope: CoroutineScope, listState: LazyListState, rowFocus: FocusRequester, repository: PlaylistRepository, onSeriesClick: Function1<*, *>, focusedKey: MutableState<*>, pendingFocusKey: MutableState<*>, selected: MutableState<*>, playState: MutableState<*>, focused: MutableState<*>) : super() {
        this.kind = 2
        this.items = series
        this.showLabels = showLabels
        this.episodeList = movies
        this.title = restoreFocus
        this.focusState = firstItemFocus
        this.onSelect = scope
        this.contextHolder = listState
        this.modifierSlot = rowFocus
        this.streamRepository = repository
        this.details = onSeriesClick
        this.favoriteIds = focusedKey
        this.favorites = pendingFocusKey
        this.progressMap = selected
        this.selectedEpisode = playState
        this.focusedIndex = focused
    }

    /**
     * Called by the lazy list with the item scope, item index, composer and change flags as
     * untyped values. Any kind other than 0 or 1 renders series cards, and a value of the wrong
     * type fails with a ClassCastException.
     */
    override fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?): Unit {
        when (this.kind) {
            0 -> this.renderEpisodes(scope as LazyItemScope, (index as Number).toInt(), composer as Composer, (changed as Number).toInt())
            1 -> this.renderMovies(scope as LazyItemScope, (index as Number).toInt(), composer as Composer, (changed as Number).toInt())
            else -> this.renderSeries(scope as LazyItemScope, (index as Number).toInt(), composer as Composer, (changed as Number).toInt())
        }
    }

    /**
     * Renders one episode card inside a Box, with an optional download button and a detail dialog
     * shown while an episode is picked. The stream URL, playback position and matching download
     * are cached and recomputed when their inputs change.
     */
    private fun renderEpisodes(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        // When the caller gives no information in the scope bits, this asks the composer and
        // records 4 for changed or 2 for unchanged. The index gets 32 or 16 the same way below.
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.changed(scope)) 4 else 2)
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The whole item is skipped only when all of these hold: the scope bits read 2, the index
        // bits read 16, bit 0x80 is set, bit 1 is clear, and the composer allows skipping. All
        // three render methods share this test.
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // Throws if index is out of range or if the element is not a SeriesEpisode.
        val episode = items[index] as SeriesEpisode
        // Outer replace group for the whole item, closed by the last endReplaceGroup of this
        // method.
        composer.startReplaceGroup(-819495232)
        val episodeId = episode.id
        composer.startReplaceGroup(1220477742)
        val idChanged = composer.changed(episodeId)
        // Remember pattern: the stored value is reused unless its key changed or nothing was
        // stored yet (Composer.Empty). Here the URL is resolved again only when the episode id
        // changes.
        var streamUrlValue = composer.rememberedValue()
        if (idChanged || streamUrlValue === Composer.Empty) {
            streamUrlValue = streamRepository.resolveStreamUrl(episode.id, episode.containerExtension)
            composer.updateRememberedValue(streamUrlValue)
        }
        val streamUrl = streamUrlValue as String
        composer.endReplaceGroup()

        // The map is never looked into. It serves only as a key, so a change in stored progress
        // recomputes the position below.
        val progressValues = favoriteIds.value as Map<*, *>
        composer.startReplaceGroup(1220481668)
        val urlChanged = composer.changed(streamUrl)
        val playbackChanged = composer.changed(progressValues) or urlChanged
        var playbackValue = composer.rememberedValue()
        if (playbackChanged || playbackValue === Composer.Empty) {
            // May yield null when no position is stored. In that case finished and resumable are
            // false and progress is 0.
            playbackValue = streamRepository.getPlaybackPosition(streamUrl)
            composer.updateRememberedValue(playbackValue)
        }
        // position and duration in milliseconds
        val playback = playbackValue as Pair<*, *>?
        composer.endReplaceGroup()

        // An episode counts as finished from 92% of its duration.
        val finished = playback != null && (playback.second as Number).toLong() > 0L &&
            (playback.first as Number).toLong() >= ((playback.second as Number).toFloat() * 0.92f).toLong()
        // An episode is resumable when more than 30000 ms have been watched, the duration is known
        // and the episode is not finished. For example, 45000 of 1200000 ms is resumable, while
        // 20000 ms is not.
        val resumable = playback != null && (playback.first as Number).toLong() > 30000L &&
            (playback.second as Number).toLong() > 0L && !finished
        // Bar fill is 1 when finished, otherwise position over duration clamped to 0..1, otherwise
        // 0. For example, 300000 of 1200000 ms gives 0.25, and a zero duration gives 0.
        val progress = if (finished) {
            1.0f
        } else if (playback != null) {
            if ((playback.second as Number).toLong() > 0L) {
                ((playback.first as Number).toLong().toFloat() / (playback.second as Number).toLong()).coerceIn(0.0f, 1.0f)
            } else {
                0.0f
            }
        } else {
            0.0f
        }

        // The matching download is cached on the downloads list and the URL. URLs are compared
        // after trimming, so whitespace around a stored URL still matches, and no match leaves
        // null.
        val downloads = favorites.value as List<*>
        composer.startReplaceGroup(1220502106)
        val downloadsChanged = composer.changed(downloads) or composer.changed(streamUrl)
        var downloadValue = composer.rememberedValue()
        if (downloadsChanged || downloadValue === Composer.Empty) {
            downloadValue = (favorites.value as List<*>).firstOrNull { download ->
                (download as VodDownloadItem).url.trim() == streamUrl.trim()
            } as VodDownloadItem?
            composer.updateRememberedValue(downloadValue)
        }
        val download = downloadValue as VodDownloadItem?
        composer.endReplaceGroup()

        composer.startReplaceGroup(1220508947)
        // Holds the episode whose detail dialog is open, with null meaning closed. It is
        // remembered without keys, so it survives recomposition of this item.
        var dialogValue = composer.rememberedValue()
        if (dialogValue === Composer.Empty) {
            dialogValue = mutableStateOf<SeriesEpisode?>(null)
            composer.updateRememberedValue(dialogValue)
        }
        val dialogEpisode = dialogValue as MutableState<SeriesEpisode?>
        composer.endReplaceGroup()

        composer.startReplaceGroup(1220518127)
        // The values captured here are shared by the dialog and by the card below.
        val episodes = episodeList as List<*>
        val selected = selectedEpisode
        val item = modifierSlot as SeriesItem
        val seriesTitle = title as String?
        if (dialogEpisode.value != null) {
            // While the dialog is open, its values are computed on every recomposition rather than
            // remembered.
            val current = dialogEpisode.value!!
            val currentUrl = streamRepository.resolveStreamUrl(current.id, current.containerExtension)
            // Builds a label such as the title followed by " - S03E07" for season 3, episode 7.
            // padStart pads only numbers shorter than two digits.
            val label = seriesTitle + " - S" + current.season.toString().padStart(2, '0') + "E" +
                current.episodeNum.toString().padStart(2, '0')
            // Looks up the download for the dialog episode through VodDownloadManager directly,
            // not through the downloads state used for the card.
            val currentDownload = VodDownloadManager.findByUrl(currentUrl)
            // The episode counts as watched if the repository marks it or stored progress reaches
            // 0.9. This is a lower bar than the 0.92 finished rule used on the card.
            val watched = streamRepository.isWatched(currentUrl) || streamRepository.getWatchProgress(currentUrl) >= 0.9f

            composer.startReplaceGroup(1220527199)
            var focusValue = composer.rememberedValue()
            if (focusValue === Composer.Empty) {
                // Remembered without keys, so the same requester serves every dialog episode shown
                // by this item.
                focusValue = FocusRequester()
                composer.updateRememberedValue(focusValue)
            }
            val dialogFocus = focusValue as FocusRequester
            composer.endReplaceGroup()

            composer.startReplaceGroup(1220529092)
            var readyValue = composer.rememberedValue()
            if (readyValue === Composer.Empty) {
                // Focus readiness flag, shared between DialogFocusEffect and the dialog content.
                readyValue = mutableStateOf(false)
                composer.updateRememberedValue(readyValue)
            }
            val focusReady = readyValue as MutableState<Boolean>
            composer.endReplaceGroup()

            val currentId = current.id
            composer.startReplaceGroup(1220531316)
            var effectValue = composer.rememberedValue()
            if (effectValue === Composer.Empty) {
                effectValue = DialogFocusEffect(focusReady, null, dialogFocus)
                composer.updateRememberedValue(effectValue)
            }
            val focusEffect = effectValue as suspend CoroutineScope.() -> Unit
            composer.endReplaceGroup()
            // Keyed by the dialog episode id, so the effect starts when the dialog enters
            // composition and restarts when it switches to another episode. It is cancelled when
            // the dialog leaves composition.
            LaunchedEffect(currentId, focusEffect, composer, 0)

            composer.startReplaceGroup(1220537889)
            var dismissValue = composer.rememberedValue()
            if (dismissValue === Composer.Empty) {
                // The dismiss action gets dialogEpisode, the state whose null value keeps the
                // dialog out of composition.
                dismissValue = DismissEpisodeDialog(dialogEpisode, 0)
                composer.updateRememberedValue(dismissValue)
            }
            val onDismiss = dismissValue as () -> Unit
            composer.endReplaceGroup()

            val seriesDetails = details as SeriesInfoDetails?
            val dialogTitle = title as String?
            val repository = streamRepository
            val onPlay = onSelect as Function2<*, *, *>
            val context = contextHolder as Context
            val downloadStates = progressMap
            // Emitted only while dialogEpisode holds a value. The content lambda is remembered
            // under a fixed key and captures every value it needs, including the dialog state, the
            // focus requester and the readiness flag.
            Dialog(
                onDismiss,
                null,
                rememberComposableLambda(
                    -2016267000,
                    true,
                    EpisodeDetailContent(label, currentUrl, repository, episodes, current, onPlay, currentDownload, context, downloadStates, selected, item, seriesDetails, dialogTitle, watched, dialogEpisode, dialogFocus, focusReady),
                    composer
                ),
                composer,
                390,
                2
            )
        }
        // Closes the dialog group on both paths, so the group structure stays balanced whether or
        // not the dialog was emitted.
        composer.endReplaceGroup()

        // Box with the default alignment, emitted inline.
        val measurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
        val compositeKeyHash = composer.compoundKeyHash
        val localMap = composer.currentCompositionLocalMap
        val materialized = composer.materializeModifier(Modifier)
        val factory = ComposeUiNode.Constructor
        // Reuses the existing layout node when recomposing and creates one only on first
        // insertion. endNode near the end closes it, so everything emitted in between becomes a
        // child of this Box.
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(factory)
        } else {
            composer.useNode()
        }
        // The measure policy and composition locals are set before the modifier. Updater.set
        // applies a value only when inserting or when the value differs from the last one.
        Updater<ComposeUiNode>(composer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
        Updater<ComposeUiNode>(composer).set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
        val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
        // The key hash is written to the node only when inserting or when it differs from the
        // stored hash, which avoids a redundant update on each recomposition.
        if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
            composer.updateRememberedValue(compositeKeyHash)
            composer.apply(compositeKeyHash, setCompositeKeyHash)
        }
        Updater<ComposeUiNode>(composer).set(materialized, ComposeUiNode.SetModifier)
        // Gives access to align for the download button.
        val boxScope = BoxScopeInstance

        // The cover is the item's own cover, otherwise the details cover, otherwise null.
        var coverUrl = item.coverUrl
        val seriesDetails = details as SeriesInfoDetails?
        if (coverUrl == null) {
            coverUrl = seriesDetails?.coverUrl
        }

        composer.startReplaceGroup(1905224717)
        val focused = focusedIndex
        val focusedChanged = composer.changed(focused)
        // The index counts as changed when its bits read 32. When the bits read none of 16, 32 or
        // 48, the composer is asked instead. With the usual 16 the result is false without any
        // call, and with 32 it is true.
        val indexChanged = (((dirty and 0x70) xor 0x30) > 32 && composer.changed(index)) || (dirty and 0x30) == 32
        val focusHandlerChanged = indexChanged or focusedChanged or composer.changedInstance(episodes)
        var focusHandlerValue = composer.rememberedValue()
        if (focusHandlerChanged || focusHandlerValue === Composer.Empty) {
            // Rebuilt when the index, the focused state or the episode list instance changes, so
            // the handler reports this card's current position.
            focusHandlerValue = EpisodeFocusHandler(index, episodes, focused, 0)
            composer.updateRememberedValue(focusHandlerValue)
        }
        val focusHandler = focusHandlerValue as (FocusState) -> Unit
        composer.endReplaceGroup()
        // Only the focus handler is applied here; no focusRequester is attached to episode cards.
        val cardModifier = Modifier.onFocusChanged(focusHandler)

        composer.startReplaceGroup(1905236702)
        val episodeChanged = composer.changed(episode)
        var showDialogValue = composer.rememberedValue()
        // Rebuilt when the episode changes. It gets both this card's episode and the dialog state
        // that decides whether the dialog is emitted.
        if (episodeChanged || showDialogValue === Composer.Empty) {
            showDialogValue = ShowEpisodeDialog(episode, dialogEpisode, 0)
            composer.updateRememberedValue(showDialogValue)
        }
        val onShowDialog = showDialogValue as () -> Unit
        composer.endReplaceGroup()

        composer.startReplaceGroup(1905240672)
        // The play action depends on many inputs, including resumable and the playback pair. A new
        // position or a change in finished state therefore yields a fresh action holding the
        // current values.
        val playInputsChanged = composer.changedInstance(streamRepository) or composer.changed(episode) or
            composer.changed(seriesTitle) or composer.changed(resumable) or composer.changed(playback) or
            composer.changedInstance(episodes) or composer.changed(item)
        val playChanged = composer.changed(onSelect as Function2<*, *, *>) or playInputsChanged
        var playValue = composer.rememberedValue()
        if (playChanged || playValue === Composer.Empty) {
            val onPlay = onSelect as Function2<*, *, *>
            val focus = focusState as MutableState<*>
            val repository = streamRepository
            val playTitle = title as String?
            playValue = EpisodePlayAction(repository, episode, playTitle, resumable, playback, episodes, item, onPlay, focus)
            composer.updateRememberedValue(playValue)
        }
        val onPlayEpisode = playValue as () -> Unit
        composer.endReplaceGroup()

        // The card is emitted first, so the download button below is drawn over its top-end
        // corner.
        EpisodeCard(episode, coverUrl, progress, cardModifier, onShowDialog, onPlayEpisode, composer, 0)

        composer.startReplaceGroup(1905297296)
        // The download button appears only when showLabels is true for the episode row.
        if (this.showLabels) {
            val buttonSize = 30.dp
            // Aligned to the top end of the Box with a 6 dp inset.
            val buttonModifier = with(boxScope) { Modifier.align(Alignment.TopEnd) }.padding(6.dp)
            composer.startReplaceGroup(1905312116)
            val downloadStates = progressMap
            // Rebuilt when any captured input changes. The context and details are compared by
            // instance and the rest by equality.
            val downloadInputsChanged = composer.changed(downloadStates) or composer.changed(seriesTitle) or composer.changed(episode)
            val context = contextHolder as Context
            val downloadChanged = downloadInputsChanged or composer.changedInstance(context) or composer.changed(streamUrl) or
                composer.changed(selected) or composer.changed(item) or composer.changedInstance(seriesDetails)
            var downloadActionValue = composer.rememberedValue()
            if (downloadChanged || downloadActionValue === Composer.Empty) {
                val states = progressMap
                val downloadTitle = title as String?
                val downloadContext = contextHolder as Context
                val downloadDetails = details as SeriesInfoDetails?
                downloadActionValue = EpisodeDownloadAction(downloadTitle, episode, downloadContext, streamUrl, item, downloadDetails, states, selected)
                composer.updateRememberedValue(downloadActionValue)
            }
            val onDownload = downloadActionValue as () -> Unit
            composer.endReplaceGroup()

            composer.startReplaceGroup(1905366509)
            val removeChanged = composer.changedInstance(context) or composer.changed(downloadStates)
            var removeValue = composer.rememberedValue()
            if (removeChanged || removeValue === Composer.Empty) {
                // The remove action depends only on the context and the download states, not on
                // the episode.
                removeValue = DownloadRemoveAction(context, downloadStates, 0)
                composer.updateRememberedValue(removeValue)
            }
            val onRemove = removeValue as Function1<*, *>
            composer.endReplaceGroup()
            // download is null when no stored item matches this URL. The button is given a 30 dp
            // size.
            DownloadButton(download, buttonSize, onDownload, onRemove, buttonModifier, composer, 48, 0)
        }
        composer.endReplaceGroup()
        // Closes the Box node, and the next line closes the item's outer replace group.
        composer.endNode()
        composer.endReplaceGroup()
    }

    /**
     * Renders one home movie card with focus restoration, watch progress, and favorite, click and
     * play actions.
     */
    private fun renderMovies(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.changed(scope)) 4 else 2)
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val movie = items[index] as VodMovie
        composer.startReplaceGroup(1922208894)
        // The favorite key is, for example, "home_fav_m_42" for id 42. It is also used to match
        // saved focus keys.
        val favoriteKey = "home_fav_m_" + movie.id
        // Focus is restored when the focused key equals either the raw id or the favorite key, or
        // when the pending key equals the favorite key. For id 42, a focused key of "42" matches.
        val restoreFocus = (favoriteIds.value as String?) == movie.id ||
            (favoriteIds.value as String?) == favoriteKey ||
            (favorites.value as String?) == favoriteKey
        // Only index 0 of a row without labels is a candidate for first-item focus.
        val isFirstItem = !showLabels && index == 0
        val streamUrl = movie.streamUrl
        // Read only as a key, so a change in stored progress recomputes the value below.
        val progressValues = progressMap.value as Map<*, *>
        composer.startReplaceGroup(-1462007699)
        val progressChanged = composer.changed(streamUrl) or composer.changed(progressValues)
        var progressValue = composer.rememberedValue()
        if (progressChanged || progressValue === Composer.Empty) {
            progressValue = streamRepository.getWatchProgress(movie.streamUrl)
            composer.updateRememberedValue(progressValue)
        }
        val progress = (progressValue as Number).toFloat()
        composer.endReplaceGroup()
        // The movie counts as watched at 0.9 progress or when the repository flags the stream.
        val watched = progress >= 0.9f || streamRepository.isWatched(movie.streamUrl)
        val name = movie.name
        val posterUrl = movie.posterUrl
        val rating = movie.rating
        var cardModifier: Modifier = Modifier
        // Restore focus takes priority over first-item focus, and at most one requester is
        // attached.
        if (restoreFocus) {
            cardModifier = Modifier.focusRequester(episodeList as FocusRequester)
        } else if (isFirstItem) {
            cardModifier = Modifier.focusRequester(title as FocusRequester)
        }

        composer.startReplaceGroup(-1461978605)
        val showChanged = composer.changed(showLabels)
        // The row focus handler is rebuilt when showLabels, the scope, the list state or the row
        // requester changes.
        val scrollScope = onSelect as CoroutineScope
        val scopeChanged = showChanged or composer.changedInstance(scrollScope)
        val listState = contextHolder as LazyListState
        val listChanged = scopeChanged or composer.changed(listState)
        val rowFocus = modifierSlot as FocusRequester
        val focusChanged = listChanged or composer.changed(rowFocus)
        var focusHandlerValue = composer.rememberedValue()
        if (focusChanged || focusHandlerValue === Composer.Empty) {
            focusHandlerValue = RowFocusHandler(showLabels, scrollScope, listState, rowFocus, 2)
            composer.updateRememberedValue(focusHandlerValue)
        }
        composer.endReplaceGroup()
        // The focus handler is chained after any focusRequester, so both apply to the same card.
        val focusModifier = cardModifier.onFocusChanged(focusHandlerValue as (FocusState) -> Unit)

        composer.startReplaceGroup(-1461957991)
        // The favorite toggle is cached on the repository instance, the movie and its key.
        val favoriteChanged = composer.changedInstance(streamRepository) or composer.changed(movie) or composer.changed(favoriteKey)
        var favoriteValue = composer.rememberedValue()
        if (favoriteChanged || favoriteValue === Composer.Empty) {
            favoriteValue = VodFavoriteAction(streamRepository, movie, favoriteKey, 2)
            composer.updateRememberedValue(favoriteValue)
        }
        val onFavorite = favoriteValue as () -> Unit
        composer.endReplaceGroup()

        composer.startReplaceGroup(-1461949632)
        val movieChanged = composer.changed(movie)
        val onMovieClick = details as Function1<*, *>
        val clickChanged = movieChanged or composer.changed(onMovieClick) or composer.changedInstance(streamRepository)
        var clickValue = composer.rememberedValue()
        if (clickChanged || clickValue === Composer.Empty) {
            val selected = selectedEpisode
            clickValue = MovieClickAction(movie, onMovieClick, streamRepository, selected, 1)
            composer.updateRememberedValue(clickValue)
        }
        val onClick = clickValue as () -> Unit
        composer.endReplaceGroup()

        composer.startReplaceGroup(-1461929408)
        // The play action is rebuilt on a change of list state, repository, movie, key or
        // callback. The focused and focus states are captured when it is built.
        val playChanged = composer.changed(listState) or composer.changedInstance(streamRepository) or
            composer.changed(movie) or composer.changed(favoriteKey) or composer.changed(onMovieClick)
        var playValue = composer.rememberedValue()
        if (playChanged || playValue === Composer.Empty) {
            val focused = focusedIndex
            val focus = focusState as MutableState<*>
            val state = contextHolder as LazyListState
            val repository = streamRepository
            val onDetails = details as Function1<*, *>
            playValue = MoviePlayAction(state, repository, movie, favoriteKey, onDetails, focused, focus, 1)
            composer.updateRememberedValue(playValue)
        }
        val onPlay = playValue as () -> Unit
        composer.endReplaceGroup()

        // Movie cards pass the watched flag and the progress value computed above.
        MediaCard(name, posterUrl, rating, null, true, watched, progress, 0.0f, 0.0f, focusModifier, onFavorite, onClick, onPlay, composer, 24576, 0, 392)
        composer.endReplaceGroup()
    }

    /**
     * Renders one home series card. It follows renderMovies but uses the series favorite key,
     * computes no progress, and allows first-item focus only when the movie list is empty.
     */
    private fun renderSeries(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = changed or (if (composer.changed(scope)) 4 else 2)
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        if ((dirty and 0x93) == 146 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        val series = items[index] as SeriesItem
        composer.startReplaceGroup(1925558847)
        // The key is, for example, "home_fav_s_7" for id 7. Its prefix differs from the movie
        // prefix, so both rows can share the focus key states.
        val favoriteKey = "home_fav_s_" + series.id
        val restoreFocus = (favoriteIds.value as String?) == series.id ||
            (favoriteIds.value as String?) == favoriteKey ||
            (favorites.value as String?) == favoriteKey
        // Besides index 0 in a row without labels, the movie list must be empty. If any movies are
        // present, no series card is a first-item candidate.
        val isFirstItem = !showLabels && (episodeList as List<*>).isEmpty() && index == 0
        val name = series.name
        val coverUrl = series.coverUrl
        val rating = series.rating
        var cardModifier: Modifier = Modifier
        if (restoreFocus) {
            // The restore requester is read from title and the first-item requester from
            // focusState, matching this kind's constructor.
            cardModifier = Modifier.focusRequester(title as FocusRequester)
        } else if (isFirstItem) {
            cardModifier = Modifier.focusRequester(focusState as FocusRequester)
        }

        composer.startReplaceGroup(-1461880973)
        val showChanged = composer.changed(showLabels)
        val scrollScope = onSelect as CoroutineScope
        val scopeChanged = showChanged or composer.changedInstance(scrollScope)
        val listState = contextHolder as LazyListState
        val listChanged = scopeChanged or composer.changed(listState)
        val rowFocus = modifierSlot as FocusRequester
        val focusChanged = listChanged or composer.changed(rowFocus)
        var focusHandlerValue = composer.rememberedValue()
        if (focusChanged || focusHandlerValue === Composer.Empty) {
            focusHandlerValue = RowFocusHandler(showLabels, scrollScope, listState, rowFocus, 3)
            composer.updateRememberedValue(focusHandlerValue)
        }
        composer.endReplaceGroup()
        val focusModifier = cardModifier.onFocusChanged(focusHandlerValue as (FocusState) -> Unit)

        composer.startReplaceGroup(-1461860357)
        val favoriteChanged = composer.changedInstance(streamRepository) or composer.changed(series) or composer.changed(favoriteKey)
        var favoriteValue = composer.rememberedValue()
        if (favoriteChanged || favoriteValue === Composer.Empty) {
            favoriteValue = SeriesFavoriteAction(streamRepository, series, favoriteKey, 2)
            composer.updateRememberedValue(favoriteValue)
        }
        val onFavorite = favoriteValue as () -> Unit
        composer.endReplaceGroup()

        composer.startReplaceGroup(-1461851927)
        val seriesChanged = composer.changed(series)
        val onSeriesClick = details as Function1<*, *>
        val clickChanged = seriesChanged or composer.changed(onSeriesClick) or composer.changedInstance(streamRepository)
        var clickValue = composer.rememberedValue()
        if (clickChanged || clickValue === Composer.Empty) {
            // In this kind progressMap holds the selected state.
            val selected = progressMap
            clickValue = SeriesClickAction(series, onSeriesClick, streamRepository, selected, 1)
            composer.updateRememberedValue(clickValue)
        }
        val onClick = clickValue as () -> Unit
        composer.endReplaceGroup()

        composer.startReplaceGroup(-1461831420)
        val listStateChanged = composer.changed(listState)
        val playChanged = composer.changedInstance(streamRepository) or listStateChanged or composer.changed(series) or
            composer.changed(favoriteKey) or composer.changed(onSeriesClick)
        var playValue = composer.rememberedValue()
        if (playChanged || playValue === Composer.Empty) {
            // In this kind selectedEpisode holds the play state.
            val playState = selectedEpisode
            val focused = focusedIndex
            val state = contextHolder as LazyListState
            val repository = streamRepository
            val onDetails = details as Function1<*, *>
            playValue = SeriesPlayAction(state, repository, series, favoriteKey, onDetails, playState, focused, 2)
            composer.updateRememberedValue(playValue)
        }
        val onPlay = playValue as () -> Unit
        composer.endReplaceGroup()

        // Series cards pass false for watched and null for progress, so no watched mark or
        // progress value is computed for them.
        MediaCard(name, coverUrl, rating, null, true, false, null, 0.0f, 0.0f, focusModifier, onFavorite, onClick, onPlay, composer, 24576, 0, 488)
        composer.endReplaceGroup()
    }
}
