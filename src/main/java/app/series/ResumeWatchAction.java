/*
 * Callback that removes one resume-watching entry through the repository, looked up by the stored
 * item's id. Both variants do the same thing, so the variant value does not change the effect.
 */
package app.series;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import com.zenvato.streamtv.data.repository.PlaylistRepository;
import com.zenvato.streamtv.data.model.ResumeWatchItem;

public final class ResumeWatchAction implements Function0 {
    public final int variant;
    public final PlaylistRepository viewModel;
    public final ResumeWatchItem item;

    public ResumeWatchAction(PlaylistRepository playlistRepository, ResumeWatchItem resumeWatchItem, int variant) {
        this.variant = variant;
        this.viewModel = playlistRepository;
        this.item = resumeWatchItem;
    }

    @Override // app.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The id is read when invoke runs, not when the action is built.
                String id = this.item.getId();
                this.viewModel.removeResumeItem(id);
                return Unit.INSTANCE;
            default:
                String id2 = this.item.getId();
                this.viewModel.removeResumeItem(id2);
                return Unit.INSTANCE;
        }
    }
}
