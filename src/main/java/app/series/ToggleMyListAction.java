/*
 * Toggles a series in My List through the repository and then shows a confirmation message. The
 * wording depends on inMyList captured at construction: true picks the removal text and false the
 * added text. The message is written to messageState, and a clearing task sharing that state is
 * passed with the scope to o4.D_2.A. The variant only picks the clearing task class.
 */
package app.series;

import androidx.compose.runtime.MutableState;

import com.zenvato.streamtv.data.model.SeriesItem;

import app.i18n.LanguageSupport;
import app.playlist.PlaylistRepository;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;

public final class ToggleMyListAction implements Function0 {
    // Selects which of the merged call sites this instance serves.
    public final int variant;
    /**
     * The value captured at construction; the message does not read the list again after
     * toggleMyList runs.
     */
    public final boolean inMyList;
    public final PlaylistRepository repository;
    public final SeriesItem series;
    public final CoroutineScope scope;
    /**
     * Written by invoke and shared with the clearing task.
     */
    public final MutableState messageState;

    public ToggleMyListAction(boolean inMyList, PlaylistRepository repository, SeriesItem series,
            CoroutineScope scope, MutableState messageState, int variant) {
        this.variant = variant;
        this.inMyList = inMyList;
        this.repository = repository;
        this.series = series;
        this.scope = scope;
        this.messageState = messageState;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        // Fields are copied into locals once so that both branches read the same values.
        CoroutineScope scope = this.scope;
        MutableState messageState = this.messageState;
        boolean inMyList = this.inMyList;
        PlaylistRepository repository = this.repository;
        SeriesItem series = this.series;
        // Variant 0 builds ClearMyListMessageTask and any other value builds
        // ClearMyListMessageTaskSecondary.
        switch (this.variant) {
            case 0:
                {
                    // The toggle runs first and regardless of inMyList; with inMyList true, the
                    // removal text is picked after the call.
                    repository.toggleMyList(series);
                    String message;
                    if (inMyList) {
                        r4.U_2 language = LanguageSupport.languageFlow;
                        // Six wordings go to LanguageSupport.translate, the last written as
                        // Unicode escapes.
                        message = LanguageSupport.translate("Retir\u00e9 de Ma Liste", "Removed from My List",
                                "Eliminado de Mi Lista", "Aus Meiner Liste entfernt", "Rimosso dalla Mia Lista",
                                "\u062a\u0645\u062a \u0627\u0644\u0625\u0632\u0627\u0644\u0629 \u0645\u0646 \u0642\u0627\u0626\u0645\u062a\u064a");
                    } else {
                        r4.U_2 language = LanguageSupport.languageFlow;
                        // The added texts all begin with a check mark, which the removal texts
                        // lack.
                        message = LanguageSupport.translate("\u2713 Ajout\u00e9 \u00e0 Ma Liste",
                                "\u2713 Added to My List", "\u2713 A\u00f1adido a Mi Lista",
                                "\u2713 Zu Meiner Liste hinzugef\u00fcgt", "\u2713 Aggiunto alla Mia Lista",
                                "\u2713 \u062a\u0645\u062a \u0627\u0644\u0625\u0636\u0627\u0641\u0629 \u0625\u0644\u0649 \u0642\u0627\u0626\u0645\u062a\u064a");
                    }
                    // The state is set first and then handed to the task, so both hold the same
                    // MutableState object.
                    messageState.setValue(message);
                    o4.D_2.A(scope, null, null, new ClearMyListMessageTask(messageState, null), 3);
                    return unit;
                }
            default:
                {
                    // Same steps as case 0; only the clearing task class below differs.
                    repository.toggleMyList(series);
                    String message;
                    if (inMyList) {
                        r4.U_2 language = LanguageSupport.languageFlow;
                        message = LanguageSupport.translate("Retir\u00e9 de Ma Liste", "Removed from My List",
                                "Eliminado de Mi Lista", "Aus Meiner Liste entfernt", "Rimosso dalla Mia Lista",
                                "\u062a\u0645\u062a \u0627\u0644\u0625\u0632\u0627\u0644\u0629 \u0645\u0646 \u0642\u0627\u0626\u0645\u062a\u064a");
                    } else {
                        r4.U_2 language = LanguageSupport.languageFlow;
                        message = LanguageSupport.translate("\u2713 Ajout\u00e9 \u00e0 Ma Liste",
                                "\u2713 Added to My List", "\u2713 A\u00f1adido a Mi Lista",
                                "\u2713 Zu Meiner Liste hinzugef\u00fcgt", "\u2713 Aggiunto alla Mia Lista",
                                "\u2713 \u062a\u0645\u062a \u0627\u0644\u0625\u0636\u0627\u0641\u0629 \u0625\u0644\u0649 \u0642\u0627\u0626\u0645\u062a\u064a");
                    }
                    messageState.setValue(message);
                    o4.D_2.A(scope, null, null, new ClearMyListMessageTaskSecondary(messageState, null), 3);
                    return unit;
                }
        }
    }
}
