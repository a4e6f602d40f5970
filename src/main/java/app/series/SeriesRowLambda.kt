/*
 * One function class does two unrelated jobs, chosen by the private tag. Tag 0 handles a pick from
 * a quality or series chooser and starts or queues playback, while tag 1 fills a lazy row with
 * items. Each public constructor fixes the tag and stores its arguments in shared untyped fields.
 * invoke then casts those fields back to the types that constructor accepted, so each field's
 * meaning depends on the tag. Both branches return Unit to satisfy the (Any?) -> Any signature.
 */
package app.series

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.runtime.MutableState
import com.zenvato.streamtv.data.model.SeriesEpisode
import com.zenvato.streamtv.data.model.SeriesItem
import app.playlist.PlaylistRepository
import app.ui3.ListIndexLambda
import app.ui3.QualityChoiceItem
import app.ui3.SeriesRowContent
import app.ui3.CacheKeyMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.util.StringUtils
import app.focus.FocusAnchor
import app.platform.KeyboardHandle
import app.view.walk.ItemKeyFactory
import app.view.walk.PlaybackOption
import app.view.walk.EpisodePlayRequest
import app.view.walk.LazyRowScope
import app.view.walk.ComposableBlock

/**
 * The fields are typed Any? so that both constructors can share them. The unchecked casts in
 * invoke hold only while the constructor and the branch agree on the tag.
 */
@Suppress("UNCHECKED_CAST")
class SeriesRowLambda private constructor(
    val tag: Int,
    val showDialog: MutableState<Any?>,
    val seriesName: String,
    val allowPlayback: Boolean,
    val pendingEpisode: MutableState<Any?>,
    val seriesList: MutableState<Any?>,
    val series: Any?,
    val episode: Any?,
    val repository: Any?,
    val view: Any?,
    val dialog: Any?,
    val episodeList: Any?,
    val onPlay: Any?,
    val scope: Any?
) : (Any?) -> Any {

    /**
     * Builds the tag 0 handler. The String parameter named tag is stored in view, not in the tag
     * field, and later goes to recordPlayback as its second argument.
     */
    constructor(
        series: SeriesItem,
        episode: SeriesEpisode?,
        repository: PlaylistRepository,
        seriesName: String,
        allowPlayback: Boolean,
        dialog: PlaybackOption?,
        episodeList: List<SeriesEpisode>,
        tag: String,
        onPlay: (String, String) -> Unit,
        scope: CoroutineScope,
        showDialog: MutableState<Boolean>,
        pendingEpisode: MutableState<EpisodePlayRequest?>,
        seriesList: MutableState<List<SeriesItem>>
    ) : this(
        tag = 0,
        showDialog = showDialog as MutableState<Any?>,
        seriesName = seriesName,
        allowPlayback = allowPlayback,
        pendingEpisode = pendingEpisode as MutableState<Any?>,
        seriesList = seriesList as MutableState<Any?>,
        series = series,
        episode = episode,
        repository = repository,
        view = tag,
        dialog = dialog,
        episodeList = episodeList,
        onPlay = onPlay,
        scope = scope
    )

    /**
     * Builds the tag 1 row filler. In this form showDialog holds the list of row items rather than
     * a Boolean flag.
     */
    constructor(
        showDialog: MutableState<Any?>,
        seriesName: String,
        series: FocusAnchor,
        allowPlayback: Boolean,
        episode: KeyboardHandle?,
        repository: InputMethodManager,
        view: View,
        dialog: (Any?) -> Any?,
        pendingEpisode: MutableState<Any?>,
        seriesList: MutableState<Any?>,
        episodeList: MutableState<Any?>,
        onPlay: MutableState<Any?>,
        scope: FocusAnchor
    ) : this(
        tag = 1,
        showDialog = showDialog,
        seriesName = seriesName,
        allowPlayback = allowPlayback,
        pendingEpisode = pendingEpisode,
        seriesList = seriesList,
        series = series,
        episode = episode,
        repository = repository,
        view = view,
        dialog = dialog,
        episodeList = episodeList,
        onPlay = onPlay,
        scope = scope
    )

    override fun invoke(p1: Any?): Any {
        when (tag) {
            0 -> {
                val chosen = p1 as QualityChoiceItem
                // The chooser closes before any branch runs. It therefore stays hidden even when
                // nothing matches or no episode is set.
                showDialog.value = false
                val item = series as SeriesItem
                val id = item.id
                val chosenId = chosen.itemId
                val same = (chosenId == id)
                val ep = episode as SeriesEpisode?
                val repo = repository as PlaylistRepository
                val onPlayFn = onPlay as (String, String) -> Unit
                if (!same) {
                    // Another series was picked: play it from that series instead
                    val match = (seriesList.value as List<SeriesItem>).firstOrNull { it.id == chosenId }
                    // With no matching id, the call ends without playing. A match is played by
                    // PlaySeriesEpisode launched in scope, which receives the episode, onPlay,
                    // pendingEpisode and a null last argument.
                    if (match != null) {
                        (scope as CoroutineScope).launch(
                            block = PlaySeriesEpisode(repo, match, ep, onPlayFn, pendingEpisode, null)
                        )
                    }
                    return Unit
                }
                // If the same series was chosen but the episode is null, nothing happens beyond
                // closing the chooser.
                if (ep != null) {
                    val url = repo.getEpisodeUrl(ep.id, ep.containerExtension)
                    val season = StringUtils.leftPad(2, ep.season.toString())
                    val episodeNumber = StringUtils.leftPad(2, ep.episodeNum.toString())
                    // The title is seriesName, then " - S", the padded season, "E" and the padded
                    // episode number. For seriesName "Show" it reads "Show - S" + season + "E" +
                    // episode.
                    val title = StringBuilder().apply {
                        append(seriesName)
                        append(" - S")
                        append(season)
                        append("E")
                        append(episodeNumber)
                    }.toString()
                    // When allowPlayback is true and an option exists, the request is stored in
                    // pendingEpisode and nothing plays here. Any other case, including
                    // allowPlayback true with a null option, falls through to immediate playback.
                    if (allowPlayback) {
                        val k = dialog as PlaybackOption?
                        if (k != null) {
                            pendingEpisode.value = EpisodePlayRequest(ep, title, k)
                            return Unit
                        }
                    }
                    // The queue is set from episodeList and the playback recorded before onPlay
                    // receives the title and URL.
                    repo.setEpisodeQueue(ep.id, episodeList as List<SeriesEpisode>)
                    repo.recordPlayback(
                        item.name,
                        view as String,
                        item.coverUrl,
                        url,
                        series = item
                    )
                    onPlayFn.invoke(title, url)
                }
                return Unit
            }
            else -> {
                val lazyRow = p1 as LazyRowScope
                // Here showDialog's value must be a List. Its size is the row's item count, so an
                // empty list emits no items.
                val value = showDialog.value as List<Any?>
                val size = value.size
                val keyFactory = CacheKeyMapper(2)
                // Keys and content types come from the same list that drives the item content, so
                // all three index the same entries.
                val itemKey = ItemKeyFactory(keyFactory, value, 26)
                val itemContent = ListIndexLambda(value, 10)
                // Every tag 1 field is passed on, plus showDialog again at the end, so each row
                // item reads the same list holder used for the count.
                val row = SeriesRowContent(
                    value,
                    seriesName,
                    series as FocusAnchor,
                    allowPlayback,
                    episode as KeyboardHandle?,
                    repository as InputMethodManager,
                    view as View,
                    dialog as (Any?) -> Any?,
                    pendingEpisode,
                    seriesList,
                    episodeList as MutableState<Any?>,
                    onPlay as MutableState<Any?>,
                    scope as FocusAnchor,
                    showDialog
                )
                // The item content wraps SeriesRowContent in a ComposableBlock, so each index
                // renders through that one row object.
                lazyRow.items(
                    count = size,
                    key = itemKey,
                    contentType = itemContent,
                    itemContent = ComposableBlock(-1091073711, row, true)
                )
                return Unit
            }
        }
    }
}
