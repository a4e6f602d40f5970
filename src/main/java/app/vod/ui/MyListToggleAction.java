/*
 * Click handler that toggles a movie's My List membership through the repository, writes a
 * localized confirmation into toastState and launches a task on the given scope to clear it later.
 * The text is chosen from wasInList, which is fixed at construction: true gives the removal
 * message, false the addition message. Both switch branches are otherwise identical.
 */
package app.vod.ui;

import com.zenvato.streamtv.data.model.VodMovie;

import androidx.compose.runtime.MutableState;

import app.i18n.LanguageSupport;
import app.playlist.PlaylistRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

import o4.D_2;

public final class MyListToggleAction implements Function0 {
    public final int mode;
    /**
     * Not re-read from the repository, so it must match the membership at click time for the
     * message to be accurate.
     */
    public final boolean wasInList;
    public final PlaylistRepository repository;
    public final VodMovie movie;
    public final CoroutineScope scope;
    public final MutableState toastState;

    public MyListToggleAction(boolean wasInList, PlaylistRepository playlistRepository, VodMovie vodMovie, CoroutineScope coroutineScope, MutableState mutableState, int mode) {
        this.mode = mode;
        this.wasInList = wasInList;
        this.repository = playlistRepository;
        this.movie = vodMovie;
        this.scope = coroutineScope;
        this.toastState = mutableState;
    }

    @Override
    public final Object invoke() {
        CoroutineScope coroutineScope = this.scope;
        MutableState mutableState = this.toastState;
        boolean inList = this.wasInList;
        PlaylistRepository playlistRepository = this.repository;
        VodMovie vodMovie = this.movie;
        // Messages are given in French, English, Spanish, German, Italian and Arabic;
        // the mode only selects which task later clears the message.
        switch (this.mode) {
            case 0:
                // The toggle runs first and the message uses the pre-toggle flag, which is why
                // true maps to the removed text.
                playlistRepository.toggleWatchedMovie(vodMovie);
                // Arguments follow one fixed language order; any new message must keep that order
                // in every call.
                String string = inList ? LanguageSupport.localized("Retiré de Ma Liste", "Removed from My List", "Eliminado de Mi Lista", "Aus Meiner Liste entfernt", "Rimosso dalla Mia Lista", "تمت الإزالة من قائمتي") : LanguageSupport.localized("✓ Ajouté à Ma Liste", "✓ Added to My List", "✓ Añadido a Mi Lista", "✓ Zu Meiner Liste hinzugefügt", "✓ Aggiunto alla Mia Lista", "✓ تمت الإضافة إلى قائمتي");
                mutableState.setValue(string);
                // The task is built with the same state object just written, so it clears this
                // message.
                D_2.A(coroutineScope, null, null, new DelayedClearTask(mutableState, null), 3);
                return Unit.INSTANCE;
            // Any mode other than 0 lands here, including negative or unknown values.
            default:
                playlistRepository.toggleWatchedMovie(vodMovie);
                String message = inList ? LanguageSupport.localized("Retiré de Ma Liste", "Removed from My List", "Eliminado de Mi Lista", "Aus Meiner Liste entfernt", "Rimosso dalla Mia Lista", "تمت الإزالة من قائمتي") : LanguageSupport.localized("✓ Ajouté à Ma Liste", "✓ Added to My List", "✓ Añadido a Mi Lista", "✓ Zu Meiner Liste hinzugefügt", "✓ Aggiunto alla Mia Lista", "✓ تمت الإضافة إلى قائمتي");
                mutableState.setValue(message);
                D_2.A(coroutineScope, null, null, new DelayedValueReset(mutableState, null), 3);
                return Unit.INSTANCE;
        }
    }
}
