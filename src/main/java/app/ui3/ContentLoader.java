/*
 * Runs one search pass over the repository's live items, movies and series, and writes the hits
 * into three output states. The ContentType held in the movies field chooses which catalogs are
 * searched and with what limit. filterItems, filterMovies and filterSeries each walk their catalog
 * in order and keep entries that match the query and pass the category and restriction rules. Each
 * one stops at its limit. invoke creates a fresh loader and runs the pass at once, without
 * suspending.
 */
package app.ui3;

import app.parcel.ParcelException;
import app.playlist.PlaylistRepository;
import com.zenvato.streamtv.data.model.MediaItem;
import com.zenvato.streamtv.data.model.SeriesItem;
import com.zenvato.streamtv.data.model.VodMovie;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

/**
 * Source-specific search loader.
 *
 * Filters the repository's live, movie and series catalogs by the query and
 * writes the results into state.
 */
public final class ContentLoader extends SuspendLambda implements Function2 {
    /**
     * This field holds the ContentType whose ordinal selects the branch in invokeSuspend; it is
     * only read.
     */
    public final Q.c0_2 movies;
    /**
     * This field is read through SearchScreenUtils.readFlagOrFalse and only matters on the
     * all-types pass.
     */
    public final Q.c0_2 series;
    public final PlaylistRepository repository;
    public final String query;
    /**
     * When this set of live categories is non-empty, live hits are limited to items whose category
     * id is in the set.
     */
    public final Set categories;
    /**
     * Only whether this value is null is read: when it is non-null, every hit must also pass the
     * repository's kids or title check.
     */
    public final Integer categoryId;
    /**
     * This field holds a Set of category ids. When no category is selected, items whose id passes
     * O3.n_2.z0 against this set are dropped.
     */
    public final Q.c0_2 genres;
    /**
     * This field holds a Boolean. When it is true and no category is selected, items in a category
     * whose name isAdultContent flags are dropped.
     */
    public final Q.c0_2 sortOrder;
    public final Q.c0_2 liveItems;
    public final Set movieCategories;
    public final Q.c0_2 movieResults;
    public final Set seriesCategories;
    public final Q.c0_2 seriesResults;

    public ContentLoader(Q.c0_2 mutableState, Q.c0_2 mutableState2, PlaylistRepository playlistRepository, String str, Set set, Integer num, Q.c0_2 mutableState3, Q.c0_2 mutableState4, Q.c0_2 mutableState5, Set set2, Q.c0_2 mutableState6, Set set3, Q.c0_2 mutableState7, Continuation continuation) {
        super(2, continuation);
        this.movies = mutableState;
        this.series = mutableState2;
        this.repository = playlistRepository;
        this.query = str;
        this.categories = set;
        this.categoryId = num;
        this.genres = mutableState3;
        this.sortOrder = mutableState4;
        this.liveItems = mutableState5;
        this.movieCategories = set2;
        this.movieResults = mutableState6;
        this.seriesCategories = set3;
        this.seriesResults = mutableState7;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new ContentLoader(this.movies, this.series, this.repository, this.query, this.categories, this.categoryId, this.genres, this.sortOrder, this.liveItems, this.movieCategories, this.movieResults, this.seriesCategories, this.seriesResults, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ContentLoader continuationImpl = (ContentLoader) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuationImpl.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        t0.c_2.L(obj);
        l4.m_2 searchContent = SearchScreenUtils.SearchContent;
        // Ordinal 0 searches every catalog with a limit of 30. Ordinals 1, 2 and 3 search only
        // live items, movies or series with a limit of 60, and set the other two outputs to
        // O3.v_2.a. Ordinal 4 leaves all outputs as they were, and any other ordinal throws
        // ParcelException.
        int ordinal = ((ContentType) this.movies.getValue()).ordinal();
        // This is the shared value given to outputs that are not searched on this pass.
        Object obj2 = O3.v_2.a;
        if (ordinal != 0) {
            Q.c0_2 mutableState = this.movieResults;
            Q.c0_2 mutableState2 = this.seriesResults;
            Q.c0_2 mutableState3 = this.liveItems;
            if (ordinal == 1) {
                mutableState3.setValue(ContentLoader.filterItems(this.repository, this.query, this.categories, this.categoryId, this.genres, this.sortOrder, 60));
                mutableState.setValue(obj2);
                mutableState2.setValue(obj2);
            } else if (ordinal == 2) {
                mutableState3.setValue(obj2);
                mutableState.setValue(ContentLoader.filterMovies(this.repository, this.query, this.movieCategories, this.categoryId, this.genres, this.sortOrder, 60));
                mutableState2.setValue(obj2);
            } else if (ordinal != 3) {
                if (ordinal != 4) {
                    throw new ParcelException(0);
                }
            } else {
                mutableState3.setValue(obj2);
                mutableState.setValue(obj2);
                mutableState2.setValue(ContentLoader.filterSeries(this.repository, this.query, this.seriesCategories, this.categoryId, this.genres, this.sortOrder, 60));
            }
        } else {
            // On the all-types pass, live search is skipped when the flag reads true, and the live
            // output then takes O3.v_2.a.
            if (!SearchScreenUtils.readFlagOrFalse(this.series)) {
                obj2 = ContentLoader.filterItems(this.repository, this.query, this.categories, this.categoryId, this.genres, this.sortOrder, 30);
            }
            // All three outputs are written on this path, so results left over from an earlier
            // single-type pass are replaced.
            this.liveItems.setValue(obj2);
            this.movieResults.setValue(ContentLoader.filterMovies(this.repository, this.query, this.movieCategories, this.categoryId, this.genres, this.sortOrder, 30));
            this.seriesResults.setValue(ContentLoader.filterSeries(this.repository, this.query, this.seriesCategories, this.categoryId, this.genres, this.sortOrder, 30));
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns at most i live items, in catalog order. An item matches when l4.p_2.l0 holds for the
     * query against its name, or against its current program when that is present; the category
     * rules and the num check are then applied. Example: with i of 30 and 50 matching items, the
     * loop breaks after the 30th add and the rest of the catalog is never read.
     */
    public static final ArrayList filterItems(PlaylistRepository playlistRepository, String str, Set set, Integer num, Q.c0_2 mutableState, Q.c0_2 mutableState2, int i) {
        ArrayList uniqueMediaItems = playlistRepository.getUniqueMediaItems();
        ArrayList arrayList = new ArrayList(i);
        Iterator it = uniqueMediaItems.iterator();
        while (it.hasNext()) {
            MediaItem mediaItem = (MediaItem) it.next();
            boolean nameMatches = l4.p_2.l0(mediaItem.getName(), str, true);
            String currentProgram = mediaItem.getCurrentProgram();
            boolean programMatches = currentProgram != null && l4.p_2.l0(currentProgram, str, true);
            if (!nameMatches && !programMatches) {
                continue;
            }
            // A non-empty selection replaces the hidden-set and adult-category checks: only
            // membership in the selection counts, and items with no category id are dropped.
            if (!set.isEmpty()) {
                if (mediaItem.getCategoryId() == null || !set.contains(mediaItem.getCategoryId())) {
                    continue;
                }
            } else {
                l4.m_2 searchContent = SearchScreenUtils.SearchContent;
                if (O3.n_2.z0((Iterable) (Set) mutableState.getValue(), mediaItem.getCategoryId())) {
                    continue;
                }
                // A null category id is looked up as the empty string when fetching the category
                // name.
                if (((Boolean) mutableState2.getValue()).booleanValue() && PlaylistRepository.isAdultContent(playlistRepository.getCategoryName(mediaItem.getCategoryId() != null ? mediaItem.getCategoryId() : ""))) {
                    continue;
                }
            }
            // With num set, an item is kept only if the repository marks it as a kids item and
            // isAdultContent does not flag its own name. The limit is checked only after an add,
            // so rejected items never end the loop.
            if (num == null || (playlistRepository.isKidsItem(mediaItem) && !PlaylistRepository.isAdultContent(mediaItem.getName()))) {
                arrayList.add(mediaItem);
                if (arrayList.size() >= i) {
                    break;
                }
            }
        }
        return arrayList;
    }

    /**
     * Uses the same category rules as filterItems, but matches on name or genre and uses
     * isBlockedTitle as the num check. When the bookmarkFlow value is true, the collected list
     * goes through dedupeSeries before O3.n_2.Y0 with i. Otherwise the raw list goes to O3.n_2.Y0
     * with i.
     */
    public static final List filterSeries(PlaylistRepository playlistRepository, String str, Set set, Integer num, Q.c0_2 mutableState, Q.c0_2 mutableState2, int i) {
        ArrayList uniqueSeries = playlistRepository.getUniqueSeries();
        r4.E_2 readOnlyState = playlistRepository.bookmarkFlow;
        // Collects extra candidates when the results are deduplicated afterwards.
        int max = i;
        if (((Boolean) ((r4.U_2) readOnlyState.a).getValue()).booleanValue()) {
            // Example: i of 30 gives 90 and i of 60 gives 180, while i of 20 gives 80 because 60
            // is below the floor.
            max = Math.max(i * 3, 80);
        }
        ArrayList arrayList = new ArrayList(max);
        Iterator it = uniqueSeries.iterator();
        while (it.hasNext()) {
            SeriesItem seriesItem = (SeriesItem) it.next();
            boolean nameMatches = l4.p_2.l0(seriesItem.getName(), str, true);
            String genre = seriesItem.getGenre();
            boolean genreMatches = genre != null && l4.p_2.l0(genre, str, true);
            if (!nameMatches && !genreMatches) {
                continue;
            }
            if (!set.isEmpty()) {
                if (seriesItem.getCategoryId() == null || !set.contains(seriesItem.getCategoryId())) {
                    continue;
                }
            } else {
                l4.m_2 searchContent = SearchScreenUtils.SearchContent;
                // Unlike in filterItems, a null category id is passed to getCategoryName as it is.
                if (O3.n_2.z0((Iterable) (Set) mutableState.getValue(), seriesItem.getCategoryId())
                        || ((Boolean) mutableState2.getValue()).booleanValue() && PlaylistRepository.isAdultContent(playlistRepository.getCategoryName(seriesItem.getCategoryId()))) {
                    continue;
                }
            }
            // With num set, isBlockedTitle must return true for the series to be kept. It receives
            // the name as both its first and its third argument.
            if (num == null || playlistRepository.isBlockedTitle(seriesItem.getName(), seriesItem.getCategoryId(), seriesItem.getName(), seriesItem.getGenre())) {
                arrayList.add(seriesItem);
                // The loop stops at max rather than i, so when the flag is set it gathers up to
                // three times the limit before trimming.
                if (arrayList.size() >= max) {
                    break;
                }
            }
        }
        return ((Boolean) ((r4.U_2) readOnlyState.a).getValue()).booleanValue() ? O3.n_2.Y0((Iterable) playlistRepository.dedupeSeries(arrayList), i) : O3.n_2.Y0(arrayList, i);
    }

    /**
     * Does the same as filterSeries, but over the movie catalog, and uses dedupeByName in place of
     * dedupeSeries when the bookmarkFlow value is true.
     */
    public static final List filterMovies(PlaylistRepository playlistRepository, String str, Set set, Integer num, Q.c0_2 mutableState, Q.c0_2 mutableState2, int i) {
        ArrayList uniqueMovies = playlistRepository.getUniqueMovies();
        r4.E_2 readOnlyState = playlistRepository.bookmarkFlow;
        // Collects extra candidates when the results are deduplicated afterwards.
        int max = i;
        if (((Boolean) ((r4.U_2) readOnlyState.a).getValue()).booleanValue()) {
            max = Math.max(i * 3, 80);
        }
        ArrayList arrayList = new ArrayList(max);
        Iterator it = uniqueMovies.iterator();
        while (it.hasNext()) {
            VodMovie vodMovie = (VodMovie) it.next();
            boolean nameMatches = l4.p_2.l0(vodMovie.getName(), str, true);
            String genre = vodMovie.getGenre();
            boolean genreMatches = genre != null && l4.p_2.l0(genre, str, true);
            if (!nameMatches && !genreMatches) {
                continue;
            }
            if (!set.isEmpty()) {
                if (vodMovie.getCategoryId() == null || !set.contains(vodMovie.getCategoryId())) {
                    continue;
                }
            } else {
                l4.m_2 searchContent = SearchScreenUtils.SearchContent;
                if (O3.n_2.z0((Iterable) (Set) mutableState.getValue(), vodMovie.getCategoryId())
                        || ((Boolean) mutableState2.getValue()).booleanValue() && PlaylistRepository.isAdultContent(playlistRepository.getCategoryName(vodMovie.getCategoryId()))) {
                    continue;
                }
            }
            // With num set, a movie is kept only when isBlockedTitle returns true for its name,
            // category id, name and genre.
            if (num == null || playlistRepository.isBlockedTitle(vodMovie.getName(), vodMovie.getCategoryId(), vodMovie.getName(), vodMovie.getGenre())) {
                arrayList.add(vodMovie);
                if (arrayList.size() >= max) {
                    break;
                }
            }
        }
        return ((Boolean) ((r4.U_2) readOnlyState.a).getValue()).booleanValue() ? O3.n_2.Y0((Iterable) playlistRepository.dedupeByName(arrayList), i) : O3.n_2.Y0(arrayList, i);
    }
}
