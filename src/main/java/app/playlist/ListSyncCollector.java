/*
 * Flow collector that takes each emitted list and passes it to PlaylistRepository.indexCategories
 * for the bound repository, then returns Unit without suspending.
 */
package app.playlist;

import com.zenvato.streamtv.data.repository.PlaylistRepository;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

public final class ListSyncCollector implements FlowCollector {
    /**
     * Chooses a branch in emit; every branch does the same cast and call, so 0, 1 and any other
     * value behave alike.
     */
    public final int kind;
    public final PlaylistRepository repository;

    public ListSyncCollector(PlaylistRepository playlistRepository, int kind) {
        this.kind = kind;
        this.repository = playlistRepository;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        switch (this.kind) {
            case 0:
                {
                    // An emission that is not a List fails here with a ClassCastException before
                    // the repository is touched.
                    List playlists = (List) value;
                    PlaylistRepository.indexCategories(this.repository, playlists);
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    List playlists = (List) value;
                    PlaylistRepository.indexCategories(this.repository, playlists);
                    return Unit.INSTANCE;
                }
            default:
                {
                    List playlists = (List) value;
                    PlaylistRepository.indexCategories(this.repository, playlists);
                    return Unit.INSTANCE;
                }
        }
    }
}
