/*
 * Computes a section index for a focus key from prefix tests and from which home lists are
 * non-empty. Keys that match no test fall back to the repository's stored sectionIndex. Each row
 * flag is 1 when its section has content and 0 otherwise, and most results add these flags, so
 * hidden earlier sections pull later indices down.
 */
package app.ui.home2;

import java.util.List;

import app.playlist.PlaylistRepository;

/** Maps a focus key to the index of the home section it belongs to. */
public final class HomeSectionIndex implements c4.d_2 {
    public final List channels;
    public final boolean hasFavorites;
    public final List watched;
    public final List favoriteMovies;
    public final List favoriteSeries;
    public final List recentChannels;
    public final List recentMovies;
    public final List resumed;
    public final PlaylistRepository viewModel;

    public HomeSectionIndex(List channels, boolean hasFavorites, List watched, List favoriteMovies,
            List favoriteSeries, List recentChannels, List recentMovies, List resumed, PlaylistRepository viewModel) {
        this.channels = channels;
        this.hasFavorites = hasFavorites;
        this.watched = watched;
        this.favoriteMovies = favoriteMovies;
        this.favoriteSeries = favoriteSeries;
        this.recentChannels = recentChannels;
        this.recentMovies = recentMovies;
        this.resumed = resumed;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke(Object o) {
        String it = (String) o;
        int index = 1;
        // XOR with 1 flips the empty test, so channelRow is 1 exactly when channels has items.
        int channelRow = (this.channels.isEmpty() ? 1 : 0) ^ 1;
        int watchedRow = this.hasFavorites && !this.watched.isEmpty() ? 1 : 0;
        int favoritesRow = this.hasFavorites && (!this.favoriteMovies.isEmpty() || !this.favoriteSeries.isEmpty()) ? 1 : 0;
        int recentRow = this.recentChannels.isEmpty() && this.recentMovies.isEmpty() ? 0 : 1;
        if (this.hasFavorites) {
            this.resumed.isEmpty();
        }
        // A null key gives 0 and a home_resume_ key keeps the starting 1; other keys are tested
        // against the prefixes in the order written, and the first match wins.
        if (it == null) {
            index = 0;
        } else if (!l4.w_2.f0(it, "home_resume_", false)) {
            // Example: hasFavorites true, channels, watched and recent channels non-empty, both
            // favorite lists empty. Then home_watch_ gives 1+1+1 = 3 and home_recent_chan_ gives
            // 1+1+1+0+1 = 4.
            index = l4.w_2.f0(it, "home_fav_chan_", false) ? 1 + channelRow
                    : l4.w_2.f0(it, "home_watch_", false) ? channelRow + 1 + watchedRow
                    : !l4.w_2.f0(it, "home_fav_m_", false) && !l4.w_2.f0(it, "home_fav_s_", false)
                    ? l4.w_2.f0(it, "home_recent_chan_", false)
                            ? channelRow + 1 + watchedRow + favoritesRow + recentRow
                            : this.viewModel.sectionIndex
                    : f.e_2.B(channelRow, 1, watchedRow, favoritesRow);
        }
        return index;
    }
}
