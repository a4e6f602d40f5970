/*
 * Shows a movie trailer on click. If TrailerCache has an entry for the query, it is used;
 * otherwise a coroutine loads the trailer. A cached value goes straight into loading. On a miss, a
 * localized loading message is written to trailerState, and a loader is launched on scope with the
 * repository, movie, query and both states. invoke returns immediately in both cases.
 */
package app.vod.ui;

import com.zenvato.streamtv.data.model.VodMovie;

import app.i18n.LanguageSupport;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

import com.zenvato.streamtv.data.repository.PlaylistRepository;

import trailers.TrailerCache;

/**
 * Both kinds behave the same and differ only in the loader launched: TrailerLoader for kind 0,
 * TrailerLoader2 otherwise.
 */
public final class TrailerAction implements Function0 {
    /**
     * Only 0 is special, and any other value takes the TrailerLoader2 path.
     */
    public final int kind;
    /**
     * Used as the TrailerCache lookup key and also passed to the loader.
     */
    public final String query;
    public final CoroutineScope scope;
    /**
     * Receives the cached trailer on a hit. On a miss it is passed to the loader as the later of
     * the two states.
     */
    public final MutableState loading;
    /**
     * Receives the localized loading message before the loader starts. It is passed to the loader
     * ahead of loading.
     */
    public final MutableState trailerState;
    public final PlaylistRepository viewModel;
    public final VodMovie movie;

    public TrailerAction(String str, CoroutineScope scope, MutableState loading, MutableState trailerState, PlaylistRepository playlistRepository, VodMovie vodMovie, int kind) {
        this.kind = kind;
        this.query = str;
        this.scope = scope;
        this.loading = loading;
        this.trailerState = trailerState;
        this.viewModel = playlistRepository;
        this.movie = vodMovie;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                String str = this.query;
                // A non-null entry ends the action without launching anything, and null counts as
                // a miss.
                String strCachedTrailer = TrailerCache.cachedTrailer(str);
                MutableState mutableState = this.loading;
                if (strCachedTrailer != null) {
                    mutableState.setValue(strCachedTrailer);
                } else {
                    // localize takes one French text and five English ones. LanguageSupport
                    // decides which one is returned.
                    String strLocalize = LanguageSupport.localize("Chargement de la bande-annonce...", "Loading trailer...", "Loading trailer...", "Loading trailer...", "Loading trailer...", "Loading trailer...");
                    MutableState mutableState2 = this.trailerState;
                    mutableState2.setValue(strLocalize);
                    // Launched on the captured scope with an empty context and default start. The
                    // action does not wait for it.
                    BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> new TrailerLoader(this.viewModel, this.movie, str, mutableState2, mutableState).run(continuation));
                }
                break;
            }
            default: {
                String str2 = this.query;
                // Same cache check as kind 0.
                String strCachedTrailer2 = TrailerCache.cachedTrailer(str2);
                MutableState mutableState3 = this.loading;
                if (strCachedTrailer2 != null) {
                    mutableState3.setValue(strCachedTrailer2);
                } else {
                    String strLocalize2 = LanguageSupport.localize("Chargement de la bande-annonce...", "Loading trailer...", "Loading trailer...", "Loading trailer...", "Loading trailer...", "Loading trailer...");
                    MutableState mutableState4 = this.trailerState;
                    mutableState4.setValue(strLocalize2);
                    // Same arguments as kind 0, passed with the continuation to
                    // TrailerLoader2Kt.TrailerLoader2.
                    BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> TrailerLoader2Kt.TrailerLoader2(this.viewModel, this.movie, str2, mutableState4, mutableState3, continuation));
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
