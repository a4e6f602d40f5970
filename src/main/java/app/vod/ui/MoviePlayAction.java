/*
 * Bundles click actions selected by kind. Kinds 0 and 1 run identical code. If the stateValue list
 * holds more than one entry, stateA is set TRUE. Otherwise, if flag is set, stateB is switched on
 * through setBooleanState. Otherwise the movie is saved as a resume item, and callback gets its
 * name plus a URL, with a local download URL preferred over the stream URL. Kind 2 comes only from
 * the second constructor: it clears stateValue, hides the keyboard through both handles, and
 * launches DelayedReloadTask or DelayedRestartTask on the scope depending on flag.
 */
package app.vod.ui;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.zenvato.streamtv.data.model.VodMovie;

import java.util.List;

import kotlinx.serialization.json.Json;

import app.download.VodDownloadManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.playlist.PlaylistRepository;

import app.ui3.DelayedReloadTask;
import app.ui3.DelayedRestartTask;

public final class MoviePlayAction implements Function0 {
    public final int kind;
    /**
     * The fields serve both layouts. For kinds 0 and 1, screen, movie, title and callback hold the
     * repository, movie, title string and Function2. For kind 2 they hold the keyboard controller,
     * InputMethodManager, View and scope.
     */
    public final Object screen;
    public final Object movie;
    public final Object title;
    public final boolean flag;
    public final Object callback;
    public final Q.c0_2 stateValue;
    /**
     * stateA and stateB are state holders for kinds 0 and 1, and h0.o_2 values for kind 2. invoke
     * casts them by kind, so a mismatched kind throws ClassCastException.
     */
    public final Object stateA;
    public final Object stateB;

    /**
     * kind comes from the caller, and only 0 or 1 match these argument types. Kind 2 would cast
     * the repository to C0.d1_2.
     */
    public MoviePlayAction(boolean flag, PlaylistRepository screen, VodMovie movie, String str, Function2 function2, Q.c0_2 stateValue, Q.c0_2 stateA, Q.c0_2 stateB, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.screen = screen;
        this.movie = movie;
        this.title = str;
        this.callback = function2;
        this.stateValue = stateValue;
        this.stateA = stateA;
        this.stateB = stateB;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The list-size check comes before flag, so a list of two or more entries wins
                // even when flag is true. In that case nothing is played or saved.
                if (((List) this.stateValue.getValue()).size() > 1) {
                    ((Q.c0_2) this.stateA).setValue(Boolean.TRUE);
                } else if (this.flag) {
                    MovieDetailsScreenKt.setBooleanState((Q.c0_2) this.stateB, true);
                } else {
                    VodMovie vodMovie = (VodMovie) this.movie;
                    // The subtitle is "Film • " plus title. For example, title "Action" gives
                    // "Film • Action". null and 32 are passed as constants.
                    PlaylistRepository.saveResumeWatchItem((PlaylistRepository) this.screen, vodMovie.getName(), "Film • " + ((String) this.title), vodMovie.getPosterUrl(), vodMovie.getStreamUrl(), vodMovie, null, 32);
                    String name = vodMovie.getName();
                    Json json = VodDownloadManager.json;
                    // A null local URL falls back to the movie's stream URL, so callback gets
                    // whichever is available.
                    String localFileUrl = VodDownloadManager.getLocalFileUrl(vodMovie.getStreamUrl());
                    ((Function2) this.callback).invoke(name, localFileUrl == null ? vodMovie.getStreamUrl() : localFileUrl);
                }
                return Unit.INSTANCE;
            case 1:
                // Same steps as kind 0.
                if (((List) this.stateValue.getValue()).size() > 1) {
                    ((Q.c0_2) this.stateA).setValue(Boolean.TRUE);
                } else if (this.flag) {
                    MovieDetailsScreenKt.setBooleanState((Q.c0_2) this.stateB, true);
                } else {
                    VodMovie vodMovie2 = (VodMovie) this.movie;
                    PlaylistRepository.saveResumeWatchItem((PlaylistRepository) this.screen, vodMovie2.getName(), "Film • " + ((String) this.title), vodMovie2.getPosterUrl(), vodMovie2.getStreamUrl(), vodMovie2, null, 32);
                    String name2 = vodMovie2.getName();
                    Json json2 = VodDownloadManager.json;
                    String localFileUrl2 = VodDownloadManager.getLocalFileUrl(vodMovie2.getStreamUrl());
                    ((Function2) this.callback).invoke(name2, localFileUrl2 == null ? vodMovie2.getStreamUrl() : localFileUrl2);
                }
                return Unit.INSTANCE;
            default: {
                // stateValue is set FALSE first, before the keyboard is hidden and any task is
                // launched.
                this.stateValue.setValue(Boolean.FALSE);
                C0.d1_2 keyboardController = (C0.d1_2) this.screen;
                // Each keyboard handle may be null and is skipped independently of the other.
                if (keyboardController != null) {
                    ((C0.z0_2) keyboardController).a();
                }
                InputMethodManager inputMethodManager = (InputMethodManager) this.movie;
                if (inputMethodManager != null) {
                    // Hides the keyboard using the View's window token, with flags 0. The View
                    // must be non-null whenever the manager is present.
                    inputMethodManager.hideSoftInputFromWindow(((View) this.title).getWindowToken(), 0);
                }
                o4.B_2 scope = (o4.B_2) this.callback;
                // flag picks the task. Reload receives only stateA and restart receives only
                // stateB.
                if (this.flag) {
                    o4.D_2.A(scope, null, null, new DelayedReloadTask((h0.o_2) this.stateA, null), 3);
                } else {
                    o4.D_2.A(scope, null, null, new DelayedRestartTask((h0.o_2) this.stateB, null), 3);
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Always produces kind 2.
     */
    public MoviePlayAction(C0.d1_2 keyboardController, InputMethodManager inputMethodManager, View view, boolean flag, o4.B_2 scope, Q.c0_2 stateValue, h0.o_2 focusRequester, h0.o_2 focusRequester2) {
        this.kind = 2;
        this.screen = keyboardController;
        this.movie = inputMethodManager;
        this.title = view;
        this.flag = flag;
        this.callback = scope;
        this.stateValue = stateValue;
        this.stateA = focusRequester;
        this.stateB = focusRequester2;
    }
}
