/*
 * Comparator that ranks two items through repository.getQualityRank applied to each item's name,
 * with kind choosing the item type: 0 for MediaItem, 1 for VodMovie, and anything else for
 * SeriesItem. Both names are ranked on every comparison, so ranks are recomputed each time a sort
 * touches an item.
 */
package app.playlist;

import com.zenvato.streamtv.data.repository.PlaylistRepository;

import com.zenvato.streamtv.data.model.MediaItem;
import com.zenvato.streamtv.data.model.SeriesItem;
import com.zenvato.streamtv.data.model.VodMovie;

import java.util.Comparator;

public final class SortByNameComparator implements Comparator {
    /**
     * Must match the element type of the list being sorted; a mismatch throws a ClassCastException
     * at the first comparison.
     */
    public final int kind;
    public final PlaylistRepository repository;

    public SortByNameComparator(PlaylistRepository playlistRepository, int kind) {
        this.kind = kind;
        this.repository = playlistRepository;
    }

    // Orders items by the rank derived from their names, highest rank first
    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 0:
                {
                    String name = ((MediaItem) second).getName();
                    PlaylistRepository repository = this.repository;
                    // The second item's rank is passed first and the first item's rank second,
                    // reversing the usual argument order.
                    return t0.c_2.p(repository.getQualityRank(name), repository.getQualityRank(((MediaItem) first).getName()));
                }
            case 1:
                {
                    String name = ((VodMovie) second).getName();
                    PlaylistRepository repository = this.repository;
                    return t0.c_2.p(repository.getQualityRank(name), repository.getQualityRank(((VodMovie) first).getName()));
                }
            default:
                {
                    String name = ((SeriesItem) second).getName();
                    PlaylistRepository repository = this.repository;
                    return t0.c_2.p(repository.getQualityRank(name), repository.getQualityRank(((SeriesItem) first).getName()));
                }
        }
    }
}
