/*
 * Handles a request to fetch more seasons of a series. When a SeriesItem is present, it passes
 * that item to the repository's pendingSeriesDownload holder through h(null, series). When it is
 * null, it writes a localized not-found message into messageState and passes a clearing task,
 * built on that same state, with the scope to o4.D_2.A. Both variant branches behave the same
 * except for the clearing task class, and both return Unit.
 */
package app.series;

import androidx.compose.runtime.MutableState;

import com.zenvato.streamtv.data.model.SeriesItem;

import app.i18n.LanguageSupport;
import app.playlist.PlaylistRepository;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class FetchSeriesAction implements Function0 {
    // Selects which of the merged call sites this instance serves.
    public final int variant;
    /**
     * series may be null; null selects the message path instead of the download request.
     */
    public final SeriesItem series;
    public final PlaylistRepository repository;
    public final CoroutineScope scope;
    /**
     * Written here and also handed to the clearing task, so both work on one MutableState object.
     */
    public final MutableState messageState;

    public FetchSeriesAction(SeriesItem series, PlaylistRepository repository, CoroutineScope scope,
            MutableState messageState, int variant) {
        this.variant = variant;
        this.series = series;
        this.repository = repository;
        this.scope = scope;
        this.messageState = messageState;
    }

    @Override
    public final Object invoke() {
        // Variant 0 builds ClearNotFoundMessageTask and any other value builds
        // ClearNotFoundMessageTaskSecondary.
        switch (variant) {
            case 0:
                {
                    SeriesItem series = this.series;
                    if (series != null) {
                        // Only series is null-checked; repository is dereferenced directly, so it
                        // must be non-null whenever a series is present.
                        r4.U_2 pendingDownload = this.repository.pendingSeriesDownload;
                        pendingDownload.h(null, series);
                    } else {
                        // Six wordings go to LanguageSupport.translate: the first is French and
                        // the other five carry the same English sentence.
                        String message = LanguageSupport.translate("S\u00e9rie introuvable dans la playlist active \u2014 reconnectez votre source pour t\u00e9l\u00e9charger d'autres saisons.",
                                "Series not found in active playlist \u2014 reconnect your source to download more seasons.",
                                "Series not found in active playlist \u2014 reconnect your source to download more seasons.",
                                "Series not found in active playlist \u2014 reconnect your source to download more seasons.",
                                "Series not found in active playlist \u2014 reconnect your source to download more seasons.",
                                "Series not found in active playlist \u2014 reconnect your source to download more seasons.");
                        MutableState messageState = this.messageState;
                        // The state is set before the task is created, and the same state object
                        // is passed to it.
                        messageState.setValue(message);
                        ClearNotFoundMessageTask task = new ClearNotFoundMessageTask(messageState, null);
                        o4.D_2.A(scope, null, null, task, 3);
                    }
                    // Unit comes back on both paths, so the caller gets no signal about which path
                    // ran.
                    return Unit.INSTANCE;
                }
            default:
                {
                    SeriesItem series = this.series;
                    if (series != null) {
                        r4.U_2 pendingDownload = this.repository.pendingSeriesDownload;
                        pendingDownload.h(null, series);
                    } else {
                        String message = LanguageSupport.translate("S\u00e9rie introuvable dans la playlist active \u2014 reconnectez votre source pour t\u00e9l\u00e9charger d'autres saisons.",
                                "Series not found in active playlist \u2014 reconnect your source to download more seasons.",
                                "Series not found in active playlist \u2014 reconnect your source to download more seasons.",
                                "Series not found in active playlist \u2014 reconnect your source to download more seasons.",
                                "Series not found in active playlist \u2014 reconnect your source to download more seasons.",
                                "Series not found in active playlist \u2014 reconnect your source to download more seasons.");
                        MutableState messageState = this.messageState;
                        messageState.setValue(message);
                        // Same arguments as the case 0 task, with only the class changed.
                        ClearNotFoundMessageTaskSecondary task = new ClearNotFoundMessageTaskSecondary(messageState,
                                null);
                        o4.D_2.A(scope, null, null, task, 3);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
