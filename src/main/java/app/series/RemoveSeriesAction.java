/*
 * Removes a series from continue-watching. It calls b() on the focus object, ignoring any failure,
 * then marks removedState true. It removes continue-watching entries keyed by the series id, by
 * its name and by each episode's built URL, and saves each episode URL's position as zero. Last,
 * it writes a localized confirmation into messageState and passes a clearing task, holding the
 * focus object, the message and that state, with the scope to o4.D_2.A. The variant only picks the
 * clearing task class.
 */
package app.series;

import androidx.compose.runtime.MutableState;

import com.zenvato.streamtv.data.model.SeriesEpisode;
import com.zenvato.streamtv.data.model.SeriesItem;

import java.util.List;

import app.i18n.LanguageSupport;
import app.playlist.PlaylistRepository;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class RemoveSeriesAction implements Function0 {
    // Selects which of the merged call sites this instance serves.
    public final int variant;
    /**
     * Used twice: b() is called on it first, and it is then handed to the clearing task.
     */
    public final h0.o_2 focusRequester;
    public final PlaylistRepository repository;
    public final SeriesItem series;
    /**
     * Must contain SeriesEpisode elements, since the loop casts the raw List to them.
     */
    public final List episodes;
    public final CoroutineScope scope;
    public final MutableState removedState;
    public final MutableState messageState;

    public RemoveSeriesAction(h0.o_2 focusRequester, PlaylistRepository repository, SeriesItem series,
            List episodes, CoroutineScope scope, MutableState removedState, MutableState messageState,
            int variant) {
        this.variant = variant;
        this.focusRequester = focusRequester;
        this.repository = repository;
        this.series = series;
        this.episodes = episodes;
        this.scope = scope;
        this.removedState = removedState;
        this.messageState = messageState;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        // Fields are copied into locals once so that both branches read the same values.
        CoroutineScope scope = this.scope;
        MutableState messageState = this.messageState;
        List episodes = this.episodes;
        SeriesItem series = this.series;
        MutableState removedState = this.removedState;
        h0.o_2 focusRequester = this.focusRequester;
        // Variant 0 builds ClearRemovalMessageTask and any other value builds
        // ClearRemovalMessageTaskSecondary.
        switch (this.variant) {
            case 0:
                {
                    try {
                        // Any exception from b() is swallowed, so a failed focus call does not
                        // stop the removal.
                        focusRequester.b();
                    } catch (Exception ignored) {
                    }
                    // The flag is set before any repository call, so it is already true if a later
                    // call throws.
                    removedState.setValue(Boolean.TRUE);
                    String id = series.getId();
                    PlaylistRepository repository = this.repository;
                    // Removal is tried with the id and then with the name; neither result is
                    // checked.
                    repository.removeFromContinueWatching(id);
                    repository.removeFromContinueWatching(series.getName());
                    // Each URL is rebuilt with buildEpisodeUrl, the same call
                    // PlaySeriesEpisodeAction uses for the URL it stores in continue-watching. An
                    // empty list skips the loop, leaving only the id and name removals.
                    for (SeriesEpisode episode : (List<SeriesEpisode>) episodes) {
                        String url = repository.buildEpisodeUrl(episode.getId(), episode.getContainerExtension());
                        repository.removeFromContinueWatching(url);
                        // Both numeric arguments are 0L for every episode, whatever position was
                        // saved before.
                        repository.savePlaybackPosition(url, 0L, 0L);
                    }
                    r4.U_2 language = LanguageSupport.languageFlow;
                    // Six wordings go to LanguageSupport.translate, in French, English, Spanish,
                    // German, Italian, and a last one written as Unicode escapes.
                    String message = LanguageSupport.translate("S\u00e9rie retir\u00e9e de \u00ab Reprendre la lecture \u00bb",
                            "Series removed from Continue Watching", "Serie eliminada de Seguir viendo",
                            "Serie aus Weiterschauen entfernt", "Serie rimossa da Continua a guardare",
                            "\u062a\u0645\u062a \u0625\u0632\u0627\u0644\u0629 \u0627\u0644\u0645\u0633\u0644\u0633\u0644 \u0645\u0646 \u0645\u062a\u0627\u0628\u0639\u0629 \u0627\u0644\u0645\u0634\u0627\u0647\u062f\u0629");
                    messageState.setValue(message);
                    // The message text itself is handed to the task along with the state and the
                    // focus object.
                    o4.D_2.A(scope, null, null, new ClearRemovalMessageTask(focusRequester, message, messageState,
                            null), 3);
                    return unit;
                }
            default:
                {
                    try {
                        focusRequester.b();
                    } catch (Exception ignored) {
                    }
                    // Same steps as case 0; only the clearing task class below differs.
                    removedState.setValue(Boolean.TRUE);
                    String id = series.getId();
                    PlaylistRepository repository = this.repository;
                    repository.removeFromContinueWatching(id);
                    repository.removeFromContinueWatching(series.getName());
                    for (SeriesEpisode episode : (List<SeriesEpisode>) episodes) {
                        String url = repository.buildEpisodeUrl(episode.getId(), episode.getContainerExtension());
                        repository.removeFromContinueWatching(url);
                        repository.savePlaybackPosition(url, 0L, 0L);
                    }
                    r4.U_2 language = LanguageSupport.languageFlow;
                    String message = LanguageSupport.translate("S\u00e9rie retir\u00e9e de \u00ab Reprendre la lecture \u00bb",
                            "Series removed from Continue Watching", "Serie eliminada de Seguir viendo",
                            "Serie aus Weiterschauen entfernt", "Serie rimossa da Continua a guardare",
                            "\u062a\u0645\u062a \u0625\u0632\u0627\u0644\u0629 \u0627\u0644\u0645\u0633\u0644\u0633\u0644 \u0645\u0646 \u0645\u062a\u0627\u0628\u0639\u0629 \u0627\u0644\u0645\u0634\u0627\u0647\u062f\u0629");
                    messageState.setValue(message);
                    o4.D_2.A(scope, null, null, new ClearRemovalMessageTaskSecondary(focusRequester, message,
                            messageState, null), 3);
                    return unit;
                }
        }
    }
}
