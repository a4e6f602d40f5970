/*
 * Fills the receiver passed to invoke with the home screen's sections, one A.j.c0 call per
 * section, each section object wrapped by Y.b_2 with its own fixed numeric key. Sections are
 * emitted in the order of the calls. The MediaDetailsItem comes first and is always emitted. Each
 * later section is emitted only when its item lists are non-empty, and four of them also require
 * the premium-or-beta check read from LicenseManager. All sections receive the same navigation,
 * selection, focus and list state objects, the same PlaylistRepository and the same
 * CoroutineScope.
 */
package app.ui.home2

import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import kotlinx.coroutines.CoroutineScope

/**
 * Holds every list, state holder and callback the sections need. invoke changes none of them and
 * only forwards subsets of them to the section constructors.
 */
class HomeContent(
    private val featuredItems: List<Any>,
    private val premiumItems: List<Any>,
    private val trendingItems: List<Any>,
    private val newReleaseItems: List<Any>,
    private val continueWatchingItems: List<Any>,
    private val favoriteItems: List<Any>,
    private val recommendedItems: List<Any>,
    private val genreItems: List<Any>,
    private val topRatedItems: List<Any>,
    private val historyItems: List<Any>,
    private val downloadItems: List<Any>,
    private val navigationState: A.H_2,
    private val stateItems: List<Any?>,
    private val pagingState: Q.c0_2<Any?>,
    private val onItemClick: (Any?) -> Any?,
    private val onItemLongClick: Q.c0_2<Any?>,
    private val onSectionClick: (Any?) -> Any?,
    private val vodMovie: VodMovie,
    private val seriesItem: SeriesItem,
    private val onFocusChange: (Any?, Any?) -> Any?,
    private val onScroll: () -> Any?,
    private val isLoggedIn: Boolean,
    private val playerState: CoroutineScope,
    private val listState: h0.o_2,
    private val featuredState: Q.c0_2<Any?>,
    private val premiumState: Q.c0_2<Any?>,
    private val trendingState: Q.c0_2<Any?>,
    private val genresMap: Map<Any?, Any?>,
    private val newReleaseState: Q.c0_2<Any?>,
    private val continueWatchingState: Q.c0_2<Any?>,
    private val favoriteState: Q.c0_2<Any?>,
    private val recommendedState: Q.c0_2<Any?>,
    private val topRatedState: Q.c0_2<Any?>,
    private val historyState: Q.c0_2<Any?>,
    private val downloadState: Q.c0_2<Any?>,
    private val genreState: Q.c0_2<Any?>,
    private val primaryFocus: h0.o_2,
    private val secondaryFocus: h0.o_2,
    private val selectedState: Q.c0_2<Any?>,
    private val playlistRepository: PlaylistRepository,
    private val focusedState: Q.c0_2<Any?>,
    private val pressedState: Q.c0_2<Any?>,
    private val hoveredState: Q.c0_2<Any?>,
    private val isCompact: Boolean,
    private val isEditMode: Boolean,
    private val onRemoveFocus: h0.o_2,
    private val onLongPressFocus: h0.o_2,
    private val dragState: Q.c0_2<Any?>,
    private val isSelectable: Boolean,
    private val scrollState: Q.c0_2<Any?>,
    private val filterState: Q.c0_2<Any?>,
    private val lazyFocus: h0.o_2,
    private val isSelectedLive: Boolean,
    private val hasFocus: Boolean,
    private val isEnabled: Boolean,
    private val isPinned: Boolean,
    private val isSwiped: Boolean,
    private val isVisible: Boolean
) : Function1<A.j, Unit> {
    // Emits up to ten sections in a fixed order: MediaDetailsItem, ResumeWatchSectionContent,
    // FavoritesSection, WatchlistSection, FavoritesSection2, RecentChannelsSection, a genre
    // ContentRowsLambda, a top-rated SeriesMoviesRowItem, a history ContentRowsLambda and a
    // download SeriesMoviesRowItem.
    public override fun invoke(lazyListScope: A.j) {
        // This call is unconditional, so the receiver gets at least this entry even when every
        // item list is empty. It is the only section given genresMap, vodMovie and seriesItem.
        A.j.c0(lazyListScope, null, Y.b_2(-5580393, MediaDetailsItem(navigationState, stateItems, pagingState, onItemClick, onItemLongClick, onSectionClick, vodMovie, seriesItem, featuredItems, onFocusChange, onScroll, isLoggedIn, playerState, listState, featuredState, premiumState, trendingState, genresMap, newReleaseState, continueWatchingState, favoriteState, recommendedState, topRatedState, historyState, downloadState, genreState, primaryFocus, secondaryFocus), true), 3)
        // value is the premium flag at this moment. Combined with the beta check, it forms the
        // same condition that premiumEnabled recomputes below.
        val value = LicenseManager.isPremium().value
        if (value || LicenseManager.isBetaFlavor()) {
            // true xor isEmpty() is the negation of isEmpty(). With an empty featuredItems, true
            // xor true is false and the section is skipped. With three items, true xor false is
            // true and the section is emitted.
            if (true xor featuredItems.isEmpty()) {
                A.j.c0(lazyListScope, null, Y.b_2(-1178487822, ResumeWatchSectionContent(navigationState, selectedState, focusedState, pressedState, hoveredState, onItemClick, onSectionClick, onFocusChange, listState, primaryFocus, secondaryFocus, featuredItems, continueWatchingItems, favoriteItems, playlistRepository, playerState), true), 3)
            }
        }
        // Premium rows are shown to premium users and in beta builds
        val premiumEnabled = LicenseManager.isPremium().value || LicenseManager.isBetaFlavor()
        // premiumItems feeds only this section, so a premium user with no premium items gets no
        // FavoritesSection.
        if (premiumEnabled && !premiumItems.isEmpty()) {
            A.j.c0(lazyListScope, null, Y.b_2(1384717673, FavoritesSection(navigationState, selectedState, focusedState, pressedState, hoveredState, onFocusChange, listState, onRemoveFocus, primaryFocus, secondaryFocus, onLongPressFocus, premiumItems, playlistRepository, playerState, isCompact, isEditMode), true), 3)
        }
        // Either list being non-empty is enough. For example, zero trending items and two new
        // releases still emits WatchlistSection, and the premiumEnabled it receives is always true
        // at this point.
        if (premiumEnabled && (!trendingItems.isEmpty() || !newReleaseItems.isEmpty())) {
            A.j.c0(lazyListScope, null, Y.b_2(-479499158, WatchlistSection(navigationState, selectedState, dragState, scrollState, filterState, hoveredState, focusedState, pressedState, onItemClick, onSectionClick, listState, onLongPressFocus, primaryFocus, secondaryFocus, onRemoveFocus, lazyFocus, trendingItems, newReleaseItems, continueWatchingItems, favoriteItems, recommendedItems, playlistRepository, playerState, isCompact, isSelectable, premiumEnabled), true), 3)
        }
        // This check is not gated by the license. The section is emitted for every user when
        // continueWatchingItems or favoriteItems has an entry.
        if (!continueWatchingItems.isEmpty() || !favoriteItems.isEmpty()) {
            A.j.c0(lazyListScope, null, Y.b_2(1951251307, FavoritesSection2(navigationState, dragState, selectedState, scrollState, filterState, hoveredState, focusedState, pressedState, onItemClick, onSectionClick, listState, secondaryFocus, primaryFocus, continueWatchingItems, favoriteItems, playlistRepository, playerState, isCompact, isSelectable, isEditMode), true), 3)
        }
        // Only premiumEnabled and recommendedItems are checked here, although
        // RecentChannelsSection also receives continueWatchingItems and favoriteItems, which may
        // be empty.
        if(premiumEnabled && (!recommendedItems.isEmpty())) {
            A.j.c0(lazyListScope, null, Y.b_2(87034476, RecentChannelsSection(navigationState, selectedState, focusedState, pressedState, onFocusChange, listState, lazyFocus, primaryFocus, secondaryFocus, onLongPressFocus, recommendedItems, continueWatchingItems, favoriteItems, playlistRepository, playerState, isSelectedLive, isEditMode), true), 3)
        }
        // From here on no section checks the license, and each one depends only on its own list
        // being non-empty.
        if(!genreItems.isEmpty()) {
            // Only genreItems is checked, yet this section also receives continueWatchingItems and
            // trendingItems, either of which may be empty.
            A.j.c0(lazyListScope, null, Y.b_2(-1777182355, ContentRowsLambda(hasFocus, isEnabled, genreItems, dragState, selectedState, continueWatchingItems, trendingItems, scrollState, playlistRepository, listState, premiumState, trendingState, newReleaseState, continueWatchingState, favoriteState, pagingState, onItemLongClick, navigationState, onItemClick, primaryFocus, secondaryFocus, focusedState, pressedState), true), 3)
        }
        if(!topRatedItems.isEmpty()) {
            // The leading 1 sets this call apart from the download row below, which passes 0.
            A.j.c0(lazyListScope, null, Y.b_2(653568110, SeriesMoviesRowItem(1, navigationState, dragState, selectedState, premiumState, trendingState, newReleaseState, continueWatchingState, favoriteState, pagingState, onItemLongClick, focusedState, pressedState, onItemClick, listState, primaryFocus, secondaryFocus, topRatedItems, continueWatchingItems, trendingItems, playlistRepository, playerState, isPinned), true), 3)
        }
        if(!historyItems.isEmpty()) {
            // This uses the same ContentRowsLambda class as the genre row, but its parameters come
            // in a different order. It takes historyItems, isSwiped, favoriteItems and
            // newReleaseItems where the genre row takes genreItems, isEnabled,
            // continueWatchingItems and trendingItems.
            A.j.c0(lazyListScope, null, Y.b_2(-1210648721, ContentRowsLambda(hasFocus, historyItems, isSwiped, filterState, selectedState, favoriteItems, newReleaseItems, playerState, navigationState, listState, playlistRepository, premiumState, trendingState, newReleaseState, continueWatchingState, favoriteState, onItemLongClick, pagingState, onSectionClick, primaryFocus, secondaryFocus, focusedState, pressedState), true), 3)
        }
        if(!downloadItems.isEmpty()) {
            // This is the last section emitted. It passes filterState, onSectionClick and
            // isVisible where the top-rated row passes dragState, onItemClick and isPinned.
            A.j.c0(lazyListScope, null, Y.b_2(1220101744, SeriesMoviesRowItem(0, navigationState, filterState, selectedState, premiumState, trendingState, newReleaseState, continueWatchingState, favoriteState, onItemLongClick, pagingState, focusedState, pressedState, onSectionClick, listState, primaryFocus, secondaryFocus, downloadItems, favoriteItems, newReleaseItems, playlistRepository, playerState, isVisible), true), 3)
        }
    }
}
