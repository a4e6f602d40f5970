package app.vod.ui;

import com.zenvato.streamtv.data.model.VodMovie;

import app.i18n.LanguageSupport;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import app.playlist.PlaylistRepository;

import trailers.TrailerCache;

/**
 * Both kinds behave the same and differ only in the loader class launched: TrailerLoader for kind
 * 0, TrailerLoader2 otherwise.
 */
public final class TrailerAction implements Function0 {
    public final int kind;
    public final String query;
    public final o4.B_2 scope;
    public final Q.c0_2 loading;
    public final Q.c0_2 trailerState;
    public final PlaylistRepository viewModel;
    public final VodMovie movie;

    public TrailerAction(String str, o4.B_2 scope, Q.c0_2 loading, Q.c0_2 trailerState, PlaylistRepository playlistRepository, VodMovie vodMovie, int kind) {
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
                // On a cache hit the trailer value goes straight into the loading field and no
                // coroutine is launched. On a miss, trailerState shows the message and the loader
                // receives both states.
                String strCachedTrailer = TrailerCache.cachedTrailer(str);
                Q.c0_2 mutableState = this.loading;
                if (strCachedTrailer != null) {
                    mutableState.setValue(strCachedTrailer);
                } else {
                    // Of the six texts, only the first differs. The other five are the same
                    // English string.
                    String strLocalize = LanguageSupport.localize("Chargement de la bande-annonce...", "Loading trailer...", "Loading trailer...", "Loading trailer...", "Loading trailer...", "Loading trailer...");
                    Q.c0_2 mutableState2 = this.trailerState;
                    mutableState2.setValue(strLocalize);
                    o4.D_2.A(this.scope, null, null, new TrailerLoader(this.viewModel, this.movie, str, mutableState2, mutableState), 3);
                }
                break;
            }
            default: {
                String str2 = this.query;
                String strCachedTrailer2 = TrailerCache.cachedTrailer(str2);
                Q.c0_2 mutableState3 = this.loading;
                if (strCachedTrailer2 != null) {
                    mutableState3.setValue(strCachedTrailer2);
                } else {
                    // This is the same miss path as kind 0, using the second loader.
                    String strLocalize2 = LanguageSupport.localize("Chargement de la bande-annonce...", "Loading trailer...", "Loading trailer...", "Loading trailer...", "Loading trailer...", "Loading trailer...");
                    Q.c0_2 mutableState4 = this.trailerState;
                    mutableState4.setValue(strLocalize2);
                    o4.D_2.A(this.scope, null, null, new TrailerLoader2(this.viewModel, this.movie, str2, mutableState4, mutableState3, null), 3);
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
