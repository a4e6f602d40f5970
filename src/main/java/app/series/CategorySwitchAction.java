/*
 * Builds a no-argument callback that launches one coroutine on the given scope to work on a
 * category next to the current one, or does nothing at a list edge. The variant picks both the
 * neighbour and the task. Variants 0 and 2 take the previous category. Variant 1 and any other
 * value take the next one, wrapping around. Each hands that category and the repository to a
 * different task type. Both constructors store the same five values and differ only in argument
 * order.
 */
package app.series;

import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.jvm.functions.Function0;
import com.zenvato.streamtv.data.repository.PlaylistRepository;
import app.vod.ui.CategoryLoadTask;
import app.vod.ui.CategoryUpdateTask;
import com.zenvato.streamtv.data.model.Category;

import java.util.List;

public final class CategorySwitchAction implements Function0 {
    /**
     * Selects the branch in invoke; any value other than 0, 1 and 2 falls to the default branch,
     * which launches CategoryUpdateTask.
     */
    public final int variant;
    public final List categories;
    public final int index;
    public final CoroutineScope scope;
    public final PlaylistRepository viewModel;

    public CategorySwitchAction(int index, List categories, CoroutineScope coroutineScope, PlaylistRepository playlistRepository, int variant) {
        this.variant = variant;
        this.index = index;
        this.categories = categories;
        this.scope = coroutineScope;
        this.viewModel = playlistRepository;
    }

    public CategorySwitchAction(List categories, int index, CoroutineScope coroutineScope, PlaylistRepository playlistRepository, int variant) {
        this.variant = variant;
        this.categories = categories;
        this.index = index;
        this.scope = coroutineScope;
        this.viewModel = playlistRepository;
    }

    @Override // app.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                int i = this.index;
                // Index 0 has no previous entry, so nothing is launched; for example, index 3
                // launches for the category at position 2.
                if (i > 0) {
                    BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CategoryRefresher(this.viewModel, (Category) this.categories.get(i - 1)));
                }
                return Unit.INSTANCE;
            case 1:
                List list = this.categories;
                // With fewer than two categories there is no distinct next one, so nothing is
                // launched. Otherwise (index + 1) % size wraps the last entry to the first: index
                // 4 of 5 gives 0.
                if (list.size() > 1) {
                    BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CategoryPrefetcher(this.viewModel, (Category) list.get((this.index + 1) % list.size())));
                }
                return Unit.INSTANCE;
            case 2:
                int i2 = this.index;
                if (i2 > 0) {
                    BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CategoryLoadTask(this.viewModel, (Category) this.categories.get(i2 - 1)));
                }
                return Unit.INSTANCE;
            default:
                List list2 = this.categories;
                if (list2.size() > 1) {
                    BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CategoryUpdateTask(this.viewModel, (Category) list2.get((this.index + 1) % list2.size())));
                }
                return Unit.INSTANCE;
        }
    }
}
