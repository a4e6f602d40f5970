/*
 * Callback with three variants that share one set of generic fields whose meaning depends on the
 * constructor used. The first constructor fixes variant 2. That variant checks two text states,
 * saves a playlist entry through the repository's store, assigns a profile to it and launches a
 * loading coroutine, raising a busy flag first. The second constructor takes a variant number. Its
 * variants 0 and 1 launch a retry coroutine with a favourites repository, three focus requesters
 * and four states, and differ only in the coroutine type.
 */
package app.series;

import app.core.Unit;
import app.coroutines.CoroutineScope;
import app.coroutines.DelayKt;
import app.favorites.FavoritesRepository;
import app.focus.FocusRequester;
import app.functions.Function0;
import app.playlist.PlaylistRepository;
import app.state.BooleanState;
import app.state.MutableState;
import app.store.PlaylistStore;
import app.text.StringUtils;
import app.ui3.PlaylistLoadCoroutine;
import app.vod.ui.StreamRetryLoop;
import com.zenvato.streamtv.data.model.PlaylistConfig;

public final class PlaylistSaveAction implements Function0 {
    public final int variant;
    public final PlaylistRepository viewModel;
    public final CoroutineScope scope;
    public final MutableState urlState;
    public final MutableState userState;
    public final MutableState busyState;
    public final MutableState nameState;
    /**
     * These Object fields hold different types per constructor: states and a callback for variant
     * 2, and a FavoritesRepository and focus requesters for variants 0 and 1. invoke casts them to
     * match, so a variant paired with the other constructor's arguments fails with
     * ClassCastException.
     */
    public final Object nameSource;
    public final Object typeState;
    public final Object onDone;
    public final Object passState;

    public PlaylistSaveAction(PlaylistRepository playlistRepository, CoroutineScope scope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, Function0 function0, MutableState mutableState7) {
        // This constructor always yields variant 2, the save branch.
        this.variant = 2;
        this.viewModel = playlistRepository;
        this.scope = scope;
        this.urlState = mutableState;
        this.userState = mutableState2;
        this.busyState = mutableState3;
        this.nameState = mutableState4;
        this.nameSource = mutableState5;
        this.typeState = mutableState6;
        this.onDone = function0;
        this.passState = mutableState7;
    }

    @Override // app.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                DelayKt.launch$default(this.scope, null, null, new StreamRetryCoroutine(this.viewModel, (FavoritesRepository) this.nameSource, (FocusRequester) this.typeState, (FocusRequester) this.onDone, (FocusRequester) this.passState, this.urlState, this.userState, this.busyState, this.nameState, null), 3);
                return Unit.INSTANCE;
            case 1:
                DelayKt.launch$default(this.scope, null, null, new StreamRetryLoop(this.viewModel, (FavoritesRepository) this.nameSource, (FocusRequester) this.typeState, (FocusRequester) this.onDone, (FocusRequester) this.passState, this.urlState, this.userState, this.busyState, this.nameState, null), 3);
                return Unit.INSTANCE;
            default:
                BooleanState booleanState = this.urlState;
                // Both the first and second text states must be non-blank; otherwise nothing is
                // saved and busyState is left as it was.
                if (!StringUtils.isBlank((String) booleanState.getValue())) {
                    BooleanState booleanState2 = this.userState;
                    if (!StringUtils.isBlank((String) booleanState2.getValue())) {
                        // busyState is set before the store is looked up. It is reset to FALSE
                        // when there is no store or no config comes back and nothing is launched.
                        this.busyState.setValue(Boolean.TRUE);
                        PlaylistRepository playlistRepository = this.viewModel;
                        PlaylistStore playlistStore = playlistRepository.playlistStore;
                        PlaylistConfig playlistConfig = null;
                        if (playlistStore != null) {
                            String str = (String) this.nameState.getValue();
                            // A blank name falls back to a fixed default title. The two text
                            // values and the nameSource value are trimmed before being passed to
                            // upsertPlaylist, and the remaining arguments are fixed.
                            playlistConfig = PlaylistStore.upsertPlaylist(playlistStore, StringUtils.isBlank(str) ? "Playlist Xtream" : str, StringUtils.trimText((String) booleanState.getValue()).toString(), StringUtils.trimText((String) booleanState2.getValue()).toString(), StringUtils.trimText((String) ((MutableState) this.nameSource).getValue()).toString(), null, false, null, null, null, 976);
                        }
                        if (playlistConfig != null) {
                            // The profile from typeState is assigned before the load coroutine is
                            // launched. After the launch this method does not clear busyState; it
                            // stays true.
                            PlaylistRepository.assignProfileToPlaylist(playlistRepository, playlistConfig, (String) ((MutableState) this.typeState).getValue());
                            DelayKt.launch$default(this.scope, null, null, new PlaylistLoadCoroutine(playlistRepository, playlistConfig, (Function0) this.onDone, (MutableState) this.passState, null), 3);
                        } else {
                            this.busyState.setValue(Boolean.FALSE);
                        }
                    }
                }
                return Unit.INSTANCE;
        }
    }

    public PlaylistSaveAction(CoroutineScope coroutineScope, PlaylistRepository playlistRepository, FavoritesRepository favoritesRepository, FocusRequester focusRequester, FocusRequester focusRequester2, FocusRequester focusRequester3, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, int i) {
        this.variant = i;
        this.scope = coroutineScope;
        this.viewModel = playlistRepository;
        this.nameSource = favoritesRepository;
        this.typeState = focusRequester;
        this.onDone = focusRequester2;
        this.passState = focusRequester3;
        this.urlState = mutableState;
        this.userState = mutableState2;
        this.busyState = mutableState3;
        this.nameState = mutableState4;
    }
}
