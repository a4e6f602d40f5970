/*
 * Runs one menu action on a resume-watch entry through the repository, chosen by kind. Kinds 0, 2
 * and 4 remove the entry by id, kind 1 toggles the entry's series as a favorite, and kind 3
 * toggles its movie. Any other value toggles both.
 */
package app.series;

import com.zenvato.streamtv.data.model.ResumeWatchItem;
import com.zenvato.streamtv.data.model.SeriesItem;
import com.zenvato.streamtv.data.model.VodMovie;

import com.zenvato.streamtv.data.repository.PlaylistRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResumeWatchActions implements Function0 {
    public final int kind;
    public final ResumeWatchItem item;
    public final PlaylistRepository viewModel;

    public ResumeWatchActions(ResumeWatchItem item, PlaylistRepository viewModel, int kind) {
        this.kind = kind;
        this.item = item;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                this.viewModel.removeResumeItem(this.item.getId());
                return Unit.INSTANCE;
            case 1:
                SeriesItem series = this.item.getSeries();
                // A null series makes this a no-op rather than an error.
                if (series != null) {
                    this.viewModel.toggleFavoriteSeries(series);
                }
                return Unit.INSTANCE;
            case 2:
                this.viewModel.removeResumeItem(this.item.getId());
                return Unit.INSTANCE;
            case 3:
                VodMovie movie = this.item.getMovie();
                if (movie != null) {
                    this.viewModel.toggleFavoriteMovie(movie);
                }
                return Unit.INSTANCE;
            case 4:
                this.viewModel.removeResumeItem(this.item.getId());
                return Unit.INSTANCE;
            default:
                ResumeWatchItem resumeWatchItem = this.item;
                VodMovie movie2 = resumeWatchItem.getMovie();
                PlaylistRepository playlistRepository = this.viewModel;
                // Movie and series are checked separately, so an entry holding both has both
                // toggled, and one holding neither changes nothing.
                if (movie2 != null) {
                    playlistRepository.toggleFavoriteMovie(movie2);
                }
                SeriesItem series2 = resumeWatchItem.getSeries();
                if (series2 != null) {
                    playlistRepository.toggleFavoriteSeries(series2);
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Same as the first constructor with the parameters swapped.
     */
    public ResumeWatchActions(PlaylistRepository viewModel, ResumeWatchItem item, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.item = item;
    }
}
