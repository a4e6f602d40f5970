/*
 * Renders one poster card of a home rail for one lazy-list index. The mode picks series or movie
 * data and recommended or trending keys. The fields set by either constructor hold the state
 * shared with the rest of the screen: the list state, the repository, the focus requesters and a
 * set of key holders. invoke reads some of these holders and passes them on to the press, focus
 * and click actions it builds. On each pass invoke first folds its two inputs into the changed
 * mask and may return early. Otherwise it computes the item key, focus modifiers and flag state,
 * reuses or rebuilds each handler, and hands everything to PosterCard.
 */
package app.ui.home2

import app.playlist.PlaylistRepository
import app.recordings.ui.KeyHandlerLambda
import app.ui3.PosterCard
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import kotlin.jvm.internal.Lambda

/**
 * Item content for the home rails. [mode] selects the rail: 0 recommended series,
 * 1 recommended movies, 2 trending series, anything else trending movies.
 */
class HomeSectionItemContent : Lambda<Unit>, (A.c_2, Int, Q.m_2, Int) -> Unit {
    /**
     * Chosen by the first constructor's argument; the second constructor always sets 3, which
     * lands in the final branch of invoke.
     */
    @JvmField val mode: Int
    /**
     * Read by position with items[index] and cast per mode, so modes 0 and 2 need SeriesItem
     * elements and the other modes need VodMovie elements; an index outside the list throws before
     * anything is built.
     */
    @JvmField val items: List<*>
    /**
     * When false, the card at index 0 takes recommendedCategoryFocusRequester; the value is also
     * given to the press or key handler and checked for changes before that handler is rebuilt.
     */
    @JvmField val recordingsHeaderHidden: Boolean
    /**
     * An item is flagged when its id appears here or in extraFlaggedItems; elements are cast to
     * the same type as items, and two empty lists leave every card unflagged.
     */
    @JvmField val flaggedItems: List<*>
    @JvmField val extraFlaggedItems: List<*>
    @JvmField val recommendedCategoryFocusRequester: h0.o_2
    /**
     * Attached to a card whose id matches the hero loading key or whose item key matches the hero
     * backdrop key, independently of the index 0 rule.
     */
    @JvmField val recommendedHeaderHiddenCategoryFocusRequester: h0.o_2

    // Modes 0 to 2 hold the scope handed to the press handler, mode 3 a state handed to the click action.
    @JvmField val extra: Any
    /**
     * Given to the press handler and to every click action, and checked for changes before either
     * is rebuilt.
     */
    @JvmField val listState: A.H_2
    @JvmField val recommendedCategoryItemFocusRequester: h0.o_2
    @JvmField val playlistRepository: PlaylistRepository
    /**
     * This holder and the five after it describe per-item interaction state; all six go unchanged
     * into each focus action and are checked for changes before it is rebuilt.
     */
    @JvmField val activeItemKey: Q.c0_2
    @JvmField val focusedItemKey: Q.c0_2
    @JvmField val hoveredItemKey: Q.c0_2
    @JvmField val pressedItemKey: Q.c0_2
    @JvmField val dragPreviewItemKey: Q.c0_2
    @JvmField val contextMenuItemKey: Q.c0_2
    /**
     * Passed to the focus action together with the six item keys above.
     */
    @JvmField val heroInfoLastLoadedRowKey: Q.c0_2
    @JvmField val onCategoryDisplayItemClick: (Any?) -> Unit
    /**
     * Its value is compared, as a nullable String, with "home_rec_<id>" or "home_trend_<id>",
     * which carry no series or movie letter.
     */
    @JvmField val heroInfoLoadingRowKey: Q.c0_2
    /**
     * Its value is compared with the full item key, such as "home_rec_s_42".
     */
    @JvmField val heroBackdropByRowKey: Q.c0_2
    /**
     * Given to the click action in modes 0 to 2; the final branch instead reads its value as a Map
     * and uses it as a change key for watch progress.
     */
    @JvmField val heroCoverByRowKey: Q.c0_2
    @JvmField val heroPrefetchedRowKeys: Q.c0_2

    /**
     * Accepts any mode and stores coroutineScope in extra, where modes 0 to 2 read it back as
     * o4.B_2. super(4) gives the Lambda base an arity of four, matching the four parameters of
     * invoke.
     */
    constructor(
        mode: Int,
        listState: A.H_2,
        activeItemKey: Q.c0_2,
        focusedItemKey: Q.c0_2,
        hoveredItemKey: Q.c0_2,
        pressedItemKey: Q.c0_2,
        dragPreviewItemKey: Q.c0_2,
        contextMenuItemKey: Q.c0_2,
        heroInfoLastLoadedRowKey: Q.c0_2,
        heroInfoLoadingRowKey: Q.c0_2,
        heroBackdropByRowKey: Q.c0_2,
        heroCoverByRowKey: Q.c0_2,
        heroPrefetchedRowKeys: Q.c0_2,
        onCategoryDisplayItemClick: (Any?) -> Unit,
        recommendedCategoryFocusRequester: h0.o_2,
        recommendedHeaderHiddenCategoryFocusRequester: h0.o_2,
        recommendedCategoryItemFocusRequester: h0.o_2,
        items: List<*>,
        flaggedItems: List<*>,
        extraFlaggedItems: List<*>,
        playlistRepository: PlaylistRepository,
        coroutineScope: o4.B_2,
        recordingsHeaderHidden: Boolean
    ) : super(4) {
        this.mode = mode
        this.items = items
        this.recordingsHeaderHidden = recordingsHeaderHidden
        this.flaggedItems = flaggedItems
        this.extraFlaggedItems = extraFlaggedItems
        this.recommendedCategoryFocusRequester = recommendedCategoryFocusRequester
        this.recommendedHeaderHiddenCategoryFocusRequester = recommendedHeaderHiddenCategoryFocusRequester
        // The scope is kept in the shared extra field, not a field of its own, because the mode 3
        // constructor stores a different kind of value there.
        this.extra = coroutineScope
        this.listState = listState
        this.recommendedCategoryItemFocusRequester = recommendedCategoryItemFocusRequester
        this.playlistRepository = playlistRepository
        this.activeItemKey = activeItemKey
        this.focusedItemKey = focusedItemKey
        this.hoveredItemKey = hoveredItemKey
        this.pressedItemKey = pressedItemKey
        this.dragPreviewItemKey = dragPreviewItemKey
        this.contextMenuItemKey = contextMenuItemKey
        this.heroInfoLastLoadedRowKey = heroInfoLastLoadedRowKey
        this.onCategoryDisplayItemClick = onCategoryDisplayItemClick
        this.heroInfoLoadingRowKey = heroInfoLoadingRowKey
        this.heroBackdropByRowKey = heroBackdropByRowKey
        this.heroCoverByRowKey = heroCoverByRowKey
        this.heroPrefetchedRowKeys = heroPrefetchedRowKeys
    }

    /**
     * Fixes mode to 3 and stores clickState in extra, because the final branch of invoke casts
     * extra to Q.c0_2 and passes it to the movie click action.
     */
    constructor(
        listState: A.H_2,
        activeItemKey: Q.c0_2,
        focusedItemKey: Q.c0_2,
        hoveredItemKey: Q.c0_2,
        pressedItemKey: Q.c0_2,
        dragPreviewItemKey: Q.c0_2,
        contextMenuItemKey: Q.c0_2,
        heroInfoLastLoadedRowKey: Q.c0_2,
        heroInfoLoadingRowKey: Q.c0_2,
        heroBackdropByRowKey: Q.c0_2,
        heroCoverByRowKey: Q.c0_2,
        heroPrefetchedRowKeys: Q.c0_2,
        clickState: Q.c0_2,
        onCategoryDisplayItemClick: (Any?) -> Unit,
        recommendedCategoryFocusRequester: h0.o_2,
        recommendedHeaderHiddenCategoryFocusRequester: h0.o_2,
        recommendedCategoryItemFocusRequester: h0.o_2,
        items: List<*>,
        flaggedItems: List<*>,
        extraFlaggedItems: List<*>,
        playlistRepository: PlaylistRepository,
        recordingsHeaderHidden: Boolean
    ) : super(4) {
        this.mode = 3
        this.items = items
        this.recordingsHeaderHidden = recordingsHeaderHidden
        this.flaggedItems = flaggedItems
        this.extraFlaggedItems = extraFlaggedItems
        this.playlistRepository = playlistRepository
        this.recommendedCategoryFocusRequester = recommendedCategoryFocusRequester
        this.recommendedHeaderHiddenCategoryFocusRequester = recommendedHeaderHiddenCategoryFocusRequester
        this.recommendedCategoryItemFocusRequester = recommendedCategoryItemFocusRequester
        this.activeItemKey = activeItemKey
        this.focusedItemKey = focusedItemKey
        this.hoveredItemKey = hoveredItemKey
        this.pressedItemKey = pressedItemKey
        this.dragPreviewItemKey = dragPreviewItemKey
        this.contextMenuItemKey = contextMenuItemKey
        this.heroInfoLastLoadedRowKey = heroInfoLastLoadedRowKey
        this.listState = listState
        this.onCategoryDisplayItemClick = onCategoryDisplayItemClick
        this.heroInfoLoadingRowKey = heroInfoLoadingRowKey
        this.heroBackdropByRowKey = heroBackdropByRowKey
        this.heroCoverByRowKey = heroCoverByRowKey
        this.heroPrefetchedRowKeys = heroPrefetchedRowKeys
        this.extra = clickState
    }

    /**
     * Draws the card for items[index]. It reuses the previous press, focus and click handlers
     * unless one of their inputs reports a change, then passes them with the item data to
     * PosterCard.
     */
    override fun invoke(
        lazyItems: A.c_2,
        index: Int,
        composer: Q.m_2,
        changed: Int
    ) {
        val composerImpl = composer as Q.q_2
        // Copied into a var so the change bits found below can be added before the skip test.
        var changed = changed
        // The two low bits track lazyItems: when neither 2 nor 4 is already set, f(lazyItems)
        // decides between adding 4 (true) and 2 (false).
        if ((changed and 6) == 0) {
            changed = changed or if (composerImpl.f(lazyItems)) 4 else 2
        }
        // Bits 16 and 32 do the same for index through d(index). For example, an incoming 0 with f
        // false and d true becomes 2 or 32, which is 34.
        if ((changed and 48) == 0) {
            changed = changed or if (composerImpl.d(index)) 32 else 16
        }
        // Nothing changed and the composer may skip this item.
        if ((changed and 147) == 146 && composerImpl.B()) {
            // The skip test needs exactly bits 2, 16 and 128 of mask 147, that is 146. For
            // example, an incoming 128 with both checks false becomes 128 + 2 + 16 = 146. B() then
            // decides, and returning here produces no handler or card on this pass.
            composerImpl.O()
            return
        }
        // In every branch each U call is followed later in the same branch by a p(false), in
        // nested order. Steps added inside a branch must keep this pairing.
        when (mode) {
            0 -> {
                // Throws ClassCastException if the element at this index is not a SeriesItem.
                val item = items[index] as SeriesItem
                composerImpl.U(1950144668)
                // For id 42 this gives "home_rec_s_42", the key compared with the hero backdrop
                // key and passed to the focus and click actions.
                val itemKey = "home_rec_s_${item.id}"
                val takesLeftFocus =
                    !recordingsHeaderHidden && index == 0
                // With id 42 this is true when the loading key equals "home_rec_42" or the
                // backdrop key equals "home_rec_s_42".
                val takesRightFocus =
                    heroInfoLoadingRowKey.value as String? == "home_rec_${item.id}" ||
                        heroBackdropByRowKey.value as String? == itemKey
                // Both lists are scanned with any, stopping at the first id match; their elements
                // are cast to SeriesItem, so both lists must hold series here.
                val isFlagged =
                    flaggedItems.any { (it as SeriesItem).id == item.id } ||
                        extraFlaggedItems.any { (it as SeriesItem).id == item.id }
                val name = item.name
                val coverUrl = item.coverUrl
                val rating = item.rating
                val emptyModifier: c0.o_2 = c0.l_2.a
                // Each flag either wraps the empty modifier with its requester through a_2.b or
                // leaves it empty, and the two results are chained with then. A card can carry
                // both requesters when both flags hold.
                val itemModifier =
                    (if (takesLeftFocus) androidx.compose.ui.focus.a_2.b(emptyModifier, recommendedCategoryFocusRequester) else emptyModifier)
                        .then(if (takesRightFocus) androidx.compose.ui.focus.a_2.b(emptyModifier, recommendedHeaderHiddenCategoryFocusRequester) else emptyModifier)
                composerImpl.U(-1461084836)
                // Valid only when the first constructor built this object, since that is the one
                // that puts a coroutine scope into extra.
                val coroutineScope = extra as o4.B_2
                // Boolean or does not short-circuit, so all four checks run on every pass even
                // after one reports a change.
                val pressChanged = composerImpl.g(recordingsHeaderHidden) or
                    composerImpl.h(coroutineScope) or
                    composerImpl.f(listState) or
                    composerImpl.f(recommendedCategoryItemFocusRequester)
                var pressHandler = composerImpl.K()
                val empty = Q.l_2.a
                // The stored value is reused unless a check reported a change or it is the
                // sentinel Q.l_2.a. A new handler is handed to e0 and used in place of the stored
                // one.
                if (pressChanged || pressHandler === empty) {
                    val handler = ItemPressHandler(
                        recordingsHeaderHidden,
                        coroutineScope,
                        listState,
                        recommendedCategoryItemFocusRequester,
                        0
                    )
                    composerImpl.e0(handler)
                    pressHandler = handler
                }
                // The card modifier is derived from itemModifier and the press handler, so focus
                // requesters and press handling travel together into PosterCard.
                val cardModifier = org.bouncycastle.jcajce.provider.digest.a_2.h(
                    composerImpl,
                    false,
                    itemModifier,
                    pressHandler as (Any?) -> Any?,
                    -1461062229
                )
                // The focus action is rebuilt when any of these ten inputs changes, including the
                // item and its key.
                val focusChanged = composerImpl.h(playlistRepository) or composerImpl.f(item) or
                    composerImpl.f(itemKey) or composerImpl.f(activeItemKey) or
                    composerImpl.f(focusedItemKey) or composerImpl.f(hoveredItemKey) or
                    composerImpl.f(pressedItemKey) or composerImpl.f(dragPreviewItemKey) or
                    composerImpl.f(contextMenuItemKey) or composerImpl.f(heroInfoLastLoadedRowKey)
                var onFocused = composerImpl.K()
                if (focusChanged || onFocused === empty) {
                    val action = SeriesCardFocusAction(
                        playlistRepository,
                        item,
                        itemKey,
                        activeItemKey,
                        focusedItemKey,
                        hoveredItemKey,
                        pressedItemKey,
                        dragPreviewItemKey,
                        contextMenuItemKey,
                        heroInfoLastLoadedRowKey,
                        0
                    )
                    composerImpl.e0(action)
                    onFocused = action
                }
                composerImpl.p(false)
                composerImpl.U(-1461000974)
                // heroCoverByRowKey and heroPrefetchedRowKeys go into the click action but are not
                // among these checks, so a change to those holders alone reuses the old action.
                val clickChanged = composerImpl.f(listState) or composerImpl.h(playlistRepository) or
                    composerImpl.f(item) or composerImpl.f(itemKey) or
                    composerImpl.f(onCategoryDisplayItemClick)
                var onClick = composerImpl.K()
                if (clickChanged || onClick === empty) {
                    val action = SeriesCardClickAction(
                        listState,
                        playlistRepository,
                        item,
                        itemKey,
                        onCategoryDisplayItemClick,
                        heroCoverByRowKey,
                        heroPrefetchedRowKeys,
                        0
                    )
                    composerImpl.e0(action)
                    onClick = action
                }
                composerImpl.p(false)
                // Modes 0 and 1 pass no rank, false for watched and no progress, so recommended
                // cards show neither a position nor a progress bar.
                PosterCard(
                    name, coverUrl, rating, null, isFlagged, false, null, 0.0f, 0.0f,
                    cardModifier, onFocused as () -> Unit, null, onClick as () -> Unit,
                    composerImpl, 0, 0, 2536
                )
                composerImpl.p(false)
            }

            // Same steps as mode 0, with VodMovie elements, posterUrl and movie-specific press,
            // focus and click variants.
            1 -> {
                val item = items[index] as VodMovie
                composerImpl.U(1939259328)
                // For id 7 this gives "home_rec_m_7", while the loading key test uses
                // "home_rec_7", the same form that series use.
                val itemKey = "home_rec_m_${item.id}"
                val takesLeftFocus =
                    !recordingsHeaderHidden && index == 0
                val takesRightFocus =
                    heroInfoLoadingRowKey.value as String? == "home_rec_${item.id}" ||
                        heroBackdropByRowKey.value as String? == itemKey
                val isFlagged =
                    flaggedItems.any { (it as VodMovie).id == item.id } ||
                        extraFlaggedItems.any { (it as VodMovie).id == item.id }
                val name = item.name
                val posterUrl = item.posterUrl
                val rating = item.rating
                val emptyModifier: c0.o_2 = c0.l_2.a
                val itemModifier =
                    (if (takesLeftFocus) androidx.compose.ui.focus.a_2.b(emptyModifier, recommendedCategoryFocusRequester) else emptyModifier)
                        .then(if (takesRightFocus) androidx.compose.ui.focus.a_2.b(emptyModifier, recommendedHeaderHiddenCategoryFocusRequester) else emptyModifier)
                composerImpl.U(-1461435972)
                val coroutineScope = extra as o4.B_2
                val pressChanged = composerImpl.g(recordingsHeaderHidden) or
                    composerImpl.h(coroutineScope) or
                    composerImpl.f(listState) or
                    composerImpl.f(recommendedCategoryItemFocusRequester)
                var pressHandler = composerImpl.K()
                val empty = Q.l_2.a
                if (pressChanged || pressHandler === empty) {
                    val handler = ItemPressHandler(
                        recordingsHeaderHidden,
                        coroutineScope,
                        listState,
                        recommendedCategoryItemFocusRequester,
                        5
                    )
                    composerImpl.e0(handler)
                    pressHandler = handler
                }
                val cardModifier = org.bouncycastle.jcajce.provider.digest.a_2.h(
                    composerImpl,
                    false,
                    itemModifier,
                    pressHandler as (Any?) -> Any?,
                    -1461413582
                )
                val focusChanged = composerImpl.h(playlistRepository) or composerImpl.f(item) or
                    composerImpl.f(itemKey) or composerImpl.f(activeItemKey) or
                    composerImpl.f(focusedItemKey) or composerImpl.f(hoveredItemKey) or
                    composerImpl.f(pressedItemKey) or composerImpl.f(dragPreviewItemKey) or
                    composerImpl.f(contextMenuItemKey) or composerImpl.f(heroInfoLastLoadedRowKey)
                var onFocused = composerImpl.K()
                if (focusChanged || onFocused === empty) {
                    val action = MovieCardFocusAction(
                        playlistRepository,
                        item,
                        itemKey,
                        activeItemKey,
                        focusedItemKey,
                        hoveredItemKey,
                        pressedItemKey,
                        dragPreviewItemKey,
                        contextMenuItemKey,
                        heroInfoLastLoadedRowKey,
                        1
                    )
                    composerImpl.e0(action)
                    onFocused = action
                }
                composerImpl.p(false)
                composerImpl.U(-1461359058)
                val clickChanged = composerImpl.f(listState) or composerImpl.h(playlistRepository) or
                    composerImpl.f(item) or composerImpl.f(itemKey) or
                    composerImpl.f(onCategoryDisplayItemClick)
                var onClick = composerImpl.K()
                if (clickChanged || onClick === empty) {
                    val action = MovieCardClickAction(
                        listState,
                        playlistRepository,
                        item,
                        itemKey,
                        onCategoryDisplayItemClick,
                        heroCoverByRowKey,
                        heroPrefetchedRowKeys,
                        3
                    )
                    composerImpl.e0(action)
                    onClick = action
                }
                composerImpl.p(false)
                PosterCard(
                    name, posterUrl, rating, null, isFlagged, false, null, 0.0f, 0.0f,
                    cardModifier, onFocused as () -> Unit, null, onClick as () -> Unit,
                    composerImpl, 0, 0, 2536
                )
                composerImpl.p(false)
            }

            // Same steps as mode 0 with trending keys, plus a rank shown on the card.
            2 -> {
                val item = items[index] as SeriesItem
                composerImpl.U(1944483851)
                // For id 42 this gives "home_trend_s_42", and the loading key test uses
                // "home_trend_42".
                val itemKey = "home_trend_s_${item.id}"
                val takesLeftFocus =
                    !recordingsHeaderHidden && index == 0
                val takesRightFocus =
                    heroInfoLoadingRowKey.value as String? == "home_trend_${item.id}" ||
                        heroBackdropByRowKey.value as String? == itemKey
                val isFlagged =
                    flaggedItems.any { (it as SeriesItem).id == item.id } ||
                        extraFlaggedItems.any { (it as SeriesItem).id == item.id }
                val name = item.name
                val coverUrl = item.coverUrl
                val rating = item.rating
                // The rank is one-based: index 0 shows 1 and index 9 shows 10.
                val rank: Int? = index + 1
                val emptyModifier: c0.o_2 = c0.l_2.a
                val itemModifier =
                    (if (takesLeftFocus) androidx.compose.ui.focus.a_2.b(emptyModifier, recommendedCategoryFocusRequester) else emptyModifier)
                        .then(if (takesRightFocus) androidx.compose.ui.focus.a_2.b(emptyModifier, recommendedHeaderHiddenCategoryFocusRequester) else emptyModifier)
                composerImpl.U(-1461265930)
                val coroutineScope = extra as o4.B_2
                val pressChanged = composerImpl.g(recordingsHeaderHidden) or
                    composerImpl.h(coroutineScope) or
                    composerImpl.f(listState) or
                    composerImpl.f(recommendedCategoryItemFocusRequester)
                var pressHandler = composerImpl.K()
                val empty = Q.l_2.a
                if (pressChanged || pressHandler === empty) {
                    val handler = ItemPressHandler(
                        recordingsHeaderHidden,
                        coroutineScope,
                        listState,
                        recommendedCategoryItemFocusRequester,
                        6
                    )
                    composerImpl.e0(handler)
                    pressHandler = handler
                }
                val cardModifier = org.bouncycastle.jcajce.provider.digest.a_2.h(
                    composerImpl,
                    false,
                    itemModifier,
                    pressHandler as (Any?) -> Any?,
                    -1461243350
                )
                val focusChanged = composerImpl.h(playlistRepository) or composerImpl.f(item) or
                    composerImpl.f(itemKey) or composerImpl.f(activeItemKey) or
                    composerImpl.f(focusedItemKey) or composerImpl.f(hoveredItemKey) or
                    composerImpl.f(pressedItemKey) or composerImpl.f(dragPreviewItemKey) or
                    composerImpl.f(contextMenuItemKey) or composerImpl.f(heroInfoLastLoadedRowKey)
                var onFocused = composerImpl.K()
                if (focusChanged || onFocused === empty) {
                    val action = SeriesCardFocusAction(
                        playlistRepository,
                        item,
                        itemKey,
                        activeItemKey,
                        focusedItemKey,
                        hoveredItemKey,
                        pressedItemKey,
                        dragPreviewItemKey,
                        contextMenuItemKey,
                        heroInfoLastLoadedRowKey,
                        1
                    )
                    composerImpl.e0(action)
                    onFocused = action
                }
                composerImpl.p(false)
                composerImpl.U(-1461177164)
                val clickChanged = composerImpl.f(listState) or composerImpl.h(playlistRepository) or
                    composerImpl.f(item) or composerImpl.f(itemKey) or
                    composerImpl.f(onCategoryDisplayItemClick)
                var onClick = composerImpl.K()
                if (clickChanged || onClick === empty) {
                    val action = SeriesCardClickAction(
                        listState,
                        playlistRepository,
                        item,
                        itemKey,
                        onCategoryDisplayItemClick,
                        heroCoverByRowKey,
                        heroPrefetchedRowKeys,
                        3
                    )
                    composerImpl.e0(action)
                    onClick = action
                }
                composerImpl.p(false)
                PosterCard(
                    name, coverUrl, rating, rank, isFlagged, false, null, 0.0f, 0.0f,
                    cardModifier, onFocused as () -> Unit, null, onClick as () -> Unit,
                    composerImpl, 0, 0, 2528
                )
                composerImpl.p(false)
            }

            else -> {
                // The final branch also covers any mode above 3 given to the first constructor.
                // Every path here reads VodMovie elements and casts extra to Q.c0_2.
                val item = items[index] as VodMovie
                composerImpl.U(1933742382)
                val takesLeftFocus =
                    !recordingsHeaderHidden && index == 0
                // For id 7 this gives "home_trend_m_7", and the loading key test uses
                // "home_trend_7".
                val itemKey = "home_trend_m_${item.id}"
                val takesRightFocus =
                    heroInfoLoadingRowKey.value as String? == "home_trend_${item.id}" ||
                        heroBackdropByRowKey.value as String? == itemKey
                val isFlagged =
                    flaggedItems.any { (it as VodMovie).id == item.id } ||
                        extraFlaggedItems.any { (it as VodMovie).id == item.id }
                val streamUrl = item.streamUrl
                // The cast requires the holder to contain a Map at this point; the map is used
                // only as a change key for the progress below.
                val heroCovers = heroCoverByRowKey.value as Map<*, *>
                composerImpl.U(-1461632883)
                // Progress is fetched again only when the stream URL or the hero cover map
                // changes, or when nothing is stored yet.
                val progressChanged = composerImpl.f(streamUrl) or composerImpl.f(heroCovers)
                var progress = composerImpl.K()
                val empty = Q.l_2.a
                if (progressChanged || progress === empty) {
                    // The repository result is stored through e0 and must be a Number, because it
                    // is converted to Float right after.
                    progress = playlistRepository.getWatchProgress(item.streamUrl)
                    composerImpl.e0(progress)
                }
                // With progress 0.92 the card counts as watched and isWatched is never called,
                // since the or short-circuits. With 0.4 the result comes from
                // isWatched(streamUrl).
                val watchProgress = (progress as Number).toFloat()
                composerImpl.p(false)
                // Nearly finished counts as watched.
                val isWatched = watchProgress >= 0.9f || playlistRepository.isWatched(item.streamUrl)
                val name = item.name
                val posterUrl = item.posterUrl
                val rating = item.rating
                val rank: Int? = index + 1
                // Always non-null here, so only this branch gives PosterCard a progress value.
                val progressValue: Float? = watchProgress
                val emptyModifier: c0.o_2 = c0.l_2.a
                val itemModifier =
                    (if (takesLeftFocus) androidx.compose.ui.focus.a_2.b(emptyModifier, recommendedCategoryFocusRequester) else emptyModifier)
                        .then(if (takesRightFocus) androidx.compose.ui.focus.a_2.b(emptyModifier, recommendedHeaderHiddenCategoryFocusRequester) else emptyModifier)
                composerImpl.U(-1461600521)
                // This branch uses KeyHandlerLambda, which is built from just two inputs and
                // receives no coroutine scope or list state, so only these two are checked.
                val keyChanged = composerImpl.g(recordingsHeaderHidden) or
                    composerImpl.f(recommendedCategoryItemFocusRequester)
                var keyHandler = composerImpl.K()
                if (keyChanged || keyHandler === empty) {
                    keyHandler = KeyHandlerLambda(
                        recordingsHeaderHidden,
                        recommendedCategoryItemFocusRequester,
                        2
                    )
                    composerImpl.e0(keyHandler)
                }
                // Built the same way as in the other branches, but from the key handler.
                val cardModifier = org.bouncycastle.jcajce.provider.digest.a_2.h(
                    composerImpl,
                    false,
                    itemModifier,
                    keyHandler as (Any?) -> Any?,
                    -1461585133
                )
                // The same ten inputs as the other branches decide whether the movie focus action
                // is rebuilt.
                val focusChanged = composerImpl.h(playlistRepository) or composerImpl.f(item) or
                    composerImpl.f(itemKey) or composerImpl.f(activeItemKey) or
                    composerImpl.f(focusedItemKey) or composerImpl.f(hoveredItemKey) or
                    composerImpl.f(pressedItemKey) or composerImpl.f(dragPreviewItemKey) or
                    composerImpl.f(contextMenuItemKey) or composerImpl.f(heroInfoLastLoadedRowKey)
                var onFocused = composerImpl.K()
                if (focusChanged || onFocused === empty) {
                    val action = MovieCardFocusAction(
                        playlistRepository,
                        item,
                        itemKey,
                        activeItemKey,
                        focusedItemKey,
                        hoveredItemKey,
                        pressedItemKey,
                        dragPreviewItemKey,
                        contextMenuItemKey,
                        heroInfoLastLoadedRowKey,
                        0
                    )
                    composerImpl.e0(action)
                    onFocused = action
                }
                composerImpl.p(false)
                composerImpl.U(-1461527600)
                val clickChanged = composerImpl.f(listState) or composerImpl.h(playlistRepository) or
                    composerImpl.f(item) or composerImpl.f(itemKey) or
                    composerImpl.f(onCategoryDisplayItemClick)
                var onClick = composerImpl.K()
                if (clickChanged || onClick === empty) {
                    // Unlike the other click actions, this one receives heroPrefetchedRowKeys
                    // followed by extra cast to Q.c0_2, the clickState stored only by the second
                    // constructor, in place of heroCoverByRowKey.
                    onClick = MovieCardClickAction(
                        listState,
                        playlistRepository,
                        item,
                        itemKey,
                        onCategoryDisplayItemClick,
                        heroPrefetchedRowKeys,
                        extra as Q.c0_2,
                        2
                    )
                    composerImpl.e0(onClick)
                }
                composerImpl.p(false)
                // This is the only call that passes a rank, the watched state and the progress
                // together.
                PosterCard(
                    name, posterUrl, rating, rank, isFlagged, isWatched, progressValue, 0.0f, 0.0f,
                    cardModifier, onFocused as () -> Unit, null, onClick as () -> Unit,
                    composerImpl, 0, 0, 2432
                )
                composerImpl.p(false)
            }
        }
    }
}
