/*
 * Draws one channel card for one index of a lazy list or grid, and the mode set by each
 * constructor decides which. Mode 1, from the first constructor, builds a grid cell: a subtitle
 * taken from the item's program list, favorite and selected flags by id, and a ChannelGridCard.
 * Mode 0, from the second constructor, builds a row cell: a ChannelCard, a focus requester on the
 * first card and a RowKeyHandler that is told whether the card is last. Both branches first derive
 * dirty bits from changed and may skip. Otherwise they read a stored value through K and replace
 * it through e0 whenever the inputs tested before it differ or the stored value is Q.l_2.a.
 */
package app.download2

import Q.U_2
import Q.c0_2
import app.actions.ChannelClickAction
import app.grid.ChannelGridCards
import app.playlist.PlaylistRepository
import app.text.TextUtils
import app.ui3.MediaCards
import app.ui3.RowKeyHandler
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem

/**
 * Implements Function4, so an instance can be handed over as item content. invoke receives the
 * scope, the index, the composer and the changed flags as untyped arguments.
 */
class ChannelRowContent : Function4<Any?, Any?, Any?, Any?, Any?> {
    /**
     * 0 selects the row branch and any other value selects the grid branch. The first constructor
     * sets 1 and the second sets 0.
     */
    val mode: Int
    val list: List<*>
    /**
     * In mode 1 this holds the selected MediaItem or null. In mode 0 it holds the list whose
     * lastIndex marks the last card.
     */
    val related: Any?
    val isMobile: Boolean
    val callbacks: PlaylistRepository
    val onChannelClick: Function2<*, *, *>
    /**
     * In mode 1 this is a state whose value is a map from item id to that item's program list. In
     * mode 0 it is the state that the long-click MediaItemAction writes its Favorite into.
     */
    val state: c0_2
    /**
     * In mode 1 this is the state holding the favorites list. In mode 0 it is the focus requester
     * given to the first card.
     */
    val extra: Any?
    val handler: Any?

    constructor(
        list: List<*>,
        selected: MediaItem?,
        isMobile: Boolean,
        callbacks: PlaylistRepository,
        onChannelClick: Function2<*, *, *>,
        epgState: c0_2,
        favoritesState: c0_2,
        selectionState: c0_2
    ) {
        // Mode 1 reuses related, state, extra and handler for the selection, program map,
        // favorites and selection state, so the casts in invoke hold only for this mode's branch.
        mode = 1
        this.list = list
        related = selected
        this.isMobile = isMobile
        this.callbacks = callbacks
        this.onChannelClick = onChannelClick
        state = epgState
        extra = favoritesState
        handler = selectionState
    }

    /**
     * Every argument is cast, so a caller passing another scope, a non-number index or flags, or
     * another composer type makes invoke throw.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        when (mode) {
            0 -> {
                val lazyItemScope = p1 as A.c_2
                val index = (p2 as Number).toInt()
                val composer = p3 as Q.m_2
                val changed = (p4 as Number).toInt()
                // When changed has neither bit of mask 6 set, dirty gains 4 if f(scope) is true
                // and 2 otherwise. For example, changed 0 with f false gives 2.
                var dirty = if ((changed and 6) == 0) {
                    (if ((composer as Q.q_2).f(lazyItemScope)) 4 else 2) or changed
                } else {
                    changed
                }
                // Bits 0x30 are filled the same way, with 32 or 16 from d(index). For example,
                // changed 128 with both tests false gives 128|2|16 = 146. Since 146 & 0x93 is 146,
                // the branch below calls O() whenever B() is true.
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if ((composer as Q.q_2).d(index)) 32 else 16)
                }
                // Skip when the arguments are unchanged and the composer allows it
                if ((dirty and 0x93) == 146 && (composer as Q.q_2).B()) {
                    (composer as Q.q_2).O()
                } else {
                    val item = list[index] as MediaItem
                    val composerImpl = composer as Q.q_2
                    composerImpl.U(-462527305)
                    val isMobile = this.isMobile
                    var isLast = true
                    // Only index 0 on a non-mobile device counts as first, so on mobile no card
                    // receives the focus requester.
                    val isFirst = index == 0 && !isMobile
                    // ChannelRowLambda passes the same channels list as both list and related, so
                    // this marks the final item indexed. With a single item, index 0 is both first
                    // and last.
                    if (index != (related as List<*>).lastIndex) {
                        isLast = false
                    }
                    val name = item.name
                    val iconUrl = item.iconUrl
                    val currentProgram = item.currentProgram
                    val nextProgram = item.nextProgram
                    var modifier: c0.o_2 = c0.l_2.a
                    // Only the first card of the row takes the focus requester
                    if (isFirst) {
                        modifier = androidx.compose.ui.focus.a_2.b(modifier, extra as h0.o_2)
                    }
                    composerImpl.U(-291992487)
                    // The key handler is rebuilt when isLast, isMobile or the edge callback
                    // differs, or when the stored value is still Q.l_2.a.
                    val keysChanged = composerImpl.g(isLast) or composerImpl.g(isMobile)
                    val onEdgeKey = handler as Function0<*>
                    val handlerChanged = keysChanged or composerImpl.f(onEdgeKey)
                    var keyHandler = composerImpl.K()
                    val empty: U_2 = Q.l_2.a
                    if (handlerChanged || keyHandler === empty) {
                        keyHandler = RowKeyHandler(isLast, isMobile, onEdgeKey, 1)
                        composerImpl.e0(keyHandler)
                    }
                    val cardModifier = org.bouncycastle.jcajce.provider.digest.a_2.h(
                        composerImpl,
                        false,
                        modifier,
                        keyHandler as Function1<*, *>,
                        -291967136
                    )
                    val itemChanged = composerImpl.f(item)
                    val onChannelClick = this.onChannelClick
                    val clickChanged = itemChanged or composerImpl.f(onChannelClick)
                    val callbacks = this.callbacks
                    val menuChanged = clickChanged or composerImpl.h(callbacks)
                    var onLongClick = composerImpl.K()
                    if (menuChanged || onLongClick === empty) {
                        val menuState = state
                        // The long-click action gets mode 0 of MediaItemAction, which builds a
                        // Favorite for this channel and writes it into the menu state.
                        onLongClick = MediaItemAction(item, onChannelClick, callbacks, menuState)
                        composerImpl.e0(onLongClick)
                    }
                    val longClickAction = onLongClick as Function0<*>
                    composerImpl.p(false)
                    composerImpl.U(-291971212)
                    val playChanged = composerImpl.f(onChannelClick) or composerImpl.f(item)
                    var onClick = composerImpl.K()
                    if (playChanged || onClick === empty) {
                        // ChannelPlayAction is built here with mode 1 from onChannelClick and the
                        // item. MediaItemAction builds the same class with mode 0 for the
                        // Favorite.
                        onClick = ChannelPlayAction(onChannelClick, item, 1)
                        composerImpl.e0(onClick)
                    }
                    val clickAction = onClick as Function0<*>
                    composerImpl.p(false)
                    // The card gets the name, the icon and the current and next program strings.
                    // longClickAction and clickAction are passed as the two lambdas just before
                    // the composer.
                    MediaCards.ChannelCard(
                        name,
                        iconUrl,
                        currentProgram,
                        nextProgram,
                        true,
                        cardModifier,
                        null,
                        0.0f,
                        0.0f,
                        null,
                        longClickAction,
                        clickAction,
                        composerImpl,
                        24576,
                        0,
                        960
                    )
                    composerImpl.p(false)
                }
                return Unit
            }
            else -> {
                val lazyGridItemScope = p1 as B.m_2
                val index = (p2 as Number).toInt()
                val composer = p3 as Q.m_2
                val changed = (p4 as Number).toInt()
                var dirty = if ((changed and 6) == 0) {
                    (if ((composer as Q.q_2).f(lazyGridItemScope)) 4 else 2) or changed
                } else {
                    changed
                }
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if ((composer as Q.q_2).d(index)) 32 else 16)
                }
                // Skip when the arguments are unchanged and the composer allows it
                if ((dirty and 0x93) == 146 && (composer as Q.q_2).B()) {
                    (composer as Q.q_2).O()
                } else {
                    val item = list[index] as MediaItem
                    val composerImpl = composer as Q.q_2
                    composerImpl.U(-1004288280)
                    var program: ChannelEpgProgram? = null
                    // Selection compares ids, so any MediaItem instance sharing the selected
                    // item's id is shown as selected.
                    val selected = related as MediaItem?
                    val isSelected = selected?.id == item.id
                    // An item id missing from the map leaves program null. The cast throws if
                    // state does not hold a Map, which the mode 1 constructor provides through
                    // epgState.
                    val programs = (state.getValue() as Map<*, *>)[item.id] as List<*>?
                    if (programs != null) {
                        program = O3.n_2.H0(programs) as ChannelEpgProgram?
                    }
                    // The subtitle is chosen in this order: the formatted title of the chosen
                    // program, then item.currentProgram, then "Direct 4K". For example, an id with
                    // no map entry and a null currentProgram gives "Direct 4K".
                    val subtitle = if (program != null) {
                        TextUtils.formatTitle(program.title)
                    } else {
                        item.currentProgram ?: "Direct 4K"
                    }
                    val favorites = (extra as c0_2).getValue() as List<*>
                    // Membership is decided by id, and each favorites element is cast to
                    // MediaItem, so a list holding any other type throws here.
                    val isFavorite = favorites.any { (it as MediaItem).id == item.id }
                    val isTv = !isMobile
                    composerImpl.U(-863656633)
                    val callbacks = this.callbacks
                    val longClickChanged = composerImpl.h(callbacks) or composerImpl.f(item)
                    var onLongClick = composerImpl.K()
                    val empty: U_2 = Q.l_2.a
                    if (longClickChanged || onLongClick === empty) {
                        // The long click runs ChannelRepositoryAction with mode 2 on callbacks and
                        // the item. It is rebuilt only when either of those changes.
                        onLongClick = ChannelRepositoryAction(callbacks, item, 2)
                        composerImpl.e0(onLongClick)
                    }
                    val longClickAction = onLongClick as Function0<*>
                    composerImpl.p(false)
                    composerImpl.U(-863652108)
                    // isSelected is part of this check because ChannelClickAction captures its
                    // value at construction. Without it, the stored action would keep the old flag
                    // after the selection moved.
                    val clickChanged = composerImpl.h(callbacks) or composerImpl.f(item) or
                        composerImpl.g(isSelected) or composerImpl.f(this.onChannelClick)
                    var onClick = composerImpl.K()
                    if (clickChanged || onClick === empty) {
                        val selectionState = handler as c0_2
                        val action = ChannelClickAction(this.callbacks, item, isSelected, this.onChannelClick, selectionState)
                        composerImpl.e0(action)
                        onClick = action
                    }
                    val clickAction = onClick as Function0<*>
                    composerImpl.p(false)
                    ChannelGridCards.ChannelGridCard(
                        item,
                        subtitle,
                        isSelected,
                        isFavorite,
                        isTv,
                        longClickAction,
                        clickAction,
                        null,
                        composerImpl,
                        0
                    )
                    composerImpl.p(false)
                }
                return Unit
            }
        }
    }

    constructor(
        list: List<*>,
        isMobile: Boolean,
        channels: List<*>,
        focusRequester: h0.o_2,
        onEdgeKey: Function0<*>,
        onChannelClick: Function2<*, *, *>,
        callbacks: PlaylistRepository,
        menuState: c0_2
    ) {
        mode = 0
        this.list = list
        this.isMobile = isMobile
        related = channels
        extra = focusRequester
        handler = onEdgeKey
        this.onChannelClick = onChannelClick
        this.callbacks = callbacks
        state = menuState
    }
}
