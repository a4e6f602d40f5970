/*
 * Implements a one-argument function whose behaviour is picked by kind, with its inputs read from
 * four untyped slots and one MutableState fixed at construction. Kinds 0 and 7 run inside a
 * disposable effect: each attaches a lifecycle observer to the owner and returns a dispose action.
 * Kind 1 turns a series into a details model stored in state, and kinds 2 to 6 add item blocks to
 * a lazy list. Any other kind handles an activity result that carries a playback position. Each
 * branch casts the slots to the types it expects, so callers must fill them in the layout that
 * kind reads.
 */
package app.catchup

import androidx.activity.result.ActivityResult
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.lifecycle.LifecycleOwner
import app.events.ContentTypeSelector
import app.playback2.ResumeObserver
import app.series.ResumeWatchAction
import app.series.SeriesItemAction
import app.ui.actions.ActionLambda
import app.ui.home2.ItemIndexAccessor
import app.ui3.ListIndexLambda
import app.ui3.MediaItem2
import app.ui3.PlaylistRowContent
import app.ui3.ScreenRowLambda
import app.util.PositionUtils
import app.watch.WatchLifecycleObserver
import com.zenvato.streamtv.data.model.PlaylistConfig
import com.zenvato.streamtv.data.model.ResumeWatchItem
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.UserProfile

/**
 * One-argument lambda bodies selected by [kind]: lifecycle effects, the series
 * details sheet, the items of the list screens and the player result handler.
 */
class ContentLambda : (Any?) -> Any? {
    @JvmField val kind: Int
    @JvmField val primary: Any?
    @JvmField val secondary: Any?
    @JvmField val state: MutableState<Any?>
    @JvmField val tertiary: Any?
    @JvmField val extra: Any?

    constructor(
        primary: Any?,
        secondary: Any?,
        state: MutableState<Any?>,
        tertiary: MutableState<Any?>,
        extra: MutableState<Any?>,
        kind: Int
    ) {
        // Every constructor sets the same six fields. They differ only in where the MutableState
        // sits among the parameters, and this first one also requires tertiary and extra to be
        // states.
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.state = state
        this.tertiary = tertiary
        this.extra = extra
    }

    /**
     * Overload with state fourth, for callers whose tertiary and extra slots are plain values.
     */
    constructor(
        primary: Any?,
        secondary: Any?,
        tertiary: Any?,
        state: MutableState<Any?>,
        extra: Any?,
        kind: Int
    ) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
        this.state = state
        this.extra = extra
    }

    constructor(
        primary: Any?,
        secondary: Any?,
        tertiary: Any?,
        extra: Any?,
        state: MutableState<Any?>,
        kind: Int
    ) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
        this.extra = extra
        this.state = state
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?): Any? {
        // Kind 0: the effect scope is only type-checked, and the observer gets the scope, two
        // holders and the state.
        if (kind == 0) {
            p as DisposableEffectScope
            val observer = ContentLifecycleObserver(secondary as o4.B_2, tertiary as h0.o_2, extra as h0.o_2, state)
            val owner = primary as LifecycleOwner
            owner.lifecycle.addObserver(observer)
            // Returned as the effect's result, carrying the owner and observer it was registered
            // with.
            return DisposeAction(owner, observer, 0)
        }
        if (kind == 1) {
            val item = p as SeriesItem
            val episodes = primary as List<SeriesItem>
            // Membership is decided by id alone, so a copy of the series with other fields still
            // counts as present.
            val isEpisodes = episodes.any { it.id == item.id }
            val isInWatchlist = secondary as List<SeriesItem>
            val isInWatchlistResult = isInWatchlist.any { it.id == item.id }
            val deleteMessages = tertiary as List<ResumeWatchItem>
            // Takes the first resume entry, in list order, that matches by nested series id, by
            // its own id, or by the title/name check. With no match the resume action below stays
            // null.
            val resumeWatchItem = deleteMessages.firstOrNull { resumeItem ->
                resumeItem.series?.id == item.id ||
                    resumeItem.id == item.id ||
                    l4.w_2.Z(resumeItem.title, item.name, true)
            }
            val id = item.id
            val name = item.name
            val subtitle = item.rating
            // When the rating is null the label falls back to a fixed value: null gives "Série •
            // Note IMDb 8.2", and "7.5" gives "Série • Note IMDb 7.5".
            val rating = "Série • Note IMDb " + (subtitle ?: "8.2")
            val imageUrl = item.coverUrl
            val resumeObserver = extra as ResumeObserver
            // Three actions share one observer and item and differ only by codes 0, 1 and 2.
            val viewModel = SeriesItemAction(resumeObserver, item, 0)
            val viewModel2 = SeriesItemAction(resumeObserver, item, 1)
            val viewModel3 = SeriesItemAction(resumeObserver, item, 2)
            val resumeWatchAction = if (resumeWatchItem != null) ResumeWatchAction(resumeObserver, resumeWatchItem, 0) else null
            val details = MediaItem2(id, name, rating, imageUrl, isEpisodes, isInWatchlistResult, viewModel, viewModel2, viewModel3, resumeWatchAction, null)
            // Publishing the model through state is the branch's only effect; it returns Unit.
            state.value = details
            return Unit
        }
        if (kind == 2) {
            val lazyListScope = p as LazyListScope
            val list = primary as List<*>
            val size = list.size
            val contentTypeSelector = ContentTypeSelector(list, 28)
            val onItemClick = extra as (Any?) -> Any?
            val playlistConfig = secondary as PlaylistConfig
            val onItemAction = tertiary as (Any?) -> Any?
            val rowContent = PlaylistRowContent(list, playlistConfig, list, onItemAction, state, onItemClick)
            // A null key leaves the lazy list keying items by position. Content types come from
            // the selector over the same list.
            lazyListScope.items(size, null, contentTypeSelector, Y.b_2(-632812321, rowContent, true))
            return Unit
        }
        if (kind == 3) {
            val lazyListScope2 = p as LazyListScope
            val keyFactory = ItemKeyFactory(28)
            val list2 = primary as List<*>
            val size2 = list2.size
            // Item keys come through ItemKeyFactory kind 28, which maps an index and a UserProfile
            // to that profile's id. Every element must therefore be a UserProfile.
            val itemKey = K1.v_2(keyFactory, list2, 21)
            val itemContent = ListIndexLambda(list2, 0)
            val onProfileClick = extra as (Any?) -> Any?
            val profile = secondary as UserProfile
            val profiles = tertiary as List<*>
            val screenRowLambda = ScreenRowLambda(list2, profile, profiles, onProfileClick, state)
            lazyListScope2.items(size2, itemKey, itemContent, Y.b_2(-1091073711, screenRowLambda, true))
            return Unit
        }
        if (kind == 4) {
            val lazyListScope3 = p as LazyListScope
            val actionLambda = ActionLambda(28)
            val list3 = primary as List<*>
            val size3 = list3.size
            val itemKey = K1.v_2(actionLambda, list3, 22)
            val itemContent = ListIndexLambda(list3, 1)
            // Kind 4: the row receives the observer and three states: the primary state plus the
            // tertiary and extra holders.
            val tertiaryState = tertiary as MutableState<Any?>
            val extraState = extra as MutableState<Any?>
            val resumeObserver = secondary as ResumeObserver
            val screenRowLambda2 = ScreenRowLambda(list3, resumeObserver, state, tertiaryState, extraState, 3)
            lazyListScope3.items(size3, itemKey, itemContent, Y.b_2(-632812321, screenRowLambda2, true))
            return Unit
        }
        if (kind == 5) {
            val lazyListScope4 = p as LazyListScope
            val list4 = primary as List<*>
            val size4 = list4.size
            // Kinds 5 and 6 pass no key, so items are keyed by position, and they take content
            // types from ItemIndexAccessor with codes 3 and 8.
            val itemIndexAccessor = ItemIndexAccessor(list4, 3)
            val tertiaryState = tertiary as MutableState<Any?>
            val extraState = extra as MutableState<Any?>
            val onItemSelected = secondary as (Any?, Any?) -> Any?
            val screenRowLambda3 = ScreenRowLambda(list4, onItemSelected, state, tertiaryState, extraState, 5)
            lazyListScope4.items(size4, null, itemIndexAccessor, Y.b_2(-1091073711, screenRowLambda3, true))
            return Unit
        }
        if (kind == 6) {
            val lazyListScope5 = p as LazyListScope
            val list5 = primary as List<*>
            val size5 = list5.size
            val itemIndexAccessor2 = ItemIndexAccessor(list5, 8)
            val extraState = extra as MutableState<Any?>
            val scope = secondary as o4.B_2
            val resumeObserver = tertiary as ResumeObserver
            val screenRowLambda4 = ScreenRowLambda(list5, scope, resumeObserver, state, extraState, 6)
            lazyListScope5.items(size5, null, itemIndexAccessor2, Y.b_2(-632812321, screenRowLambda4, true))
            return Unit
        }
        if (kind == 7) {
            p as DisposableEffectScope
            // Kind 7: a fresh reference object is created on each effect run and handed to the
            // observer along with both states. Dispose code 13 separates it from kind 0.
            val ref = kotlin.jvm.internal.B_2()
            val extraState = extra as MutableState<Any?>
            val resumeObserver = secondary as ResumeObserver
            val onResume = tertiary as () -> Any?
            val observer = WatchLifecycleObserver(ref, resumeObserver, onResume, state, extraState)
            val owner = primary as LifecycleOwner
            owner.lifecycle.addObserver(observer)
            return DisposeAction(owner, observer, 13)
        }
        // Player result: the position may come back as a long or an int extra.
        val activityResult = p as ActivityResult
        // -1 marks "no position". Only values above zero are applied, so a zero, negative or
        // missing extra leaves everything unchanged.
        var longExtra = -1L
        val data = activityResult.data
        if (data != null) {
            // Android returns the default when the extra was stored as an int, hence the int
            // fallback. For example, an int extra of 90000 yields 90000L here.
            val longExtra2 = data.getLongExtra("position", -1L)
            if (longExtra2 > 0) {
                longExtra = longExtra2
            } else {
                val intExtra = data.getIntExtra("position", -1)
                if (intExtra > 0) {
                    longExtra = intExtra.toLong()
                }
            }
        }
        if (longExtra > 0) {
            // The position is applied before the optional observer call, so it is set even when
            // primary is null.
            PositionUtils.setPosition(secondary as Q.h0_2, longExtra)
            val resumeObserver = primary as ResumeObserver?
            if (resumeObserver != null) {
                // Requires state to hold a String at this point; any other value fails the cast.
                resumeObserver.recordPlayback(state.value as String, longExtra, (tertiary as Q.h0_2).g())
            }
            (extra as MutableState<Any?>).value = "⏩ Reprise synchronisée (" + PositionUtils.formatPosition(longExtra) + ")"
        }
        return Unit
    }
}
