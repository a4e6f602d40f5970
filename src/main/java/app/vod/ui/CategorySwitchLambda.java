/*
 * Coroutine body that takes a list of categories and the current index, then asks the repository
 * to prefetch channels for the neighbouring categories. invoke builds a fresh copy bound to the
 * given continuation through create and runs invokeSuspend on it once, returning Unit.
 */
package app.vod.ui;

import com.zenvato.streamtv.data.model.Category;

import java.util.List;

import app.playlist.PlaylistRepository;

import scopes.CoroutineScope;

import continuation.Continuation;

import suspending.SuspendLambda;

import results.ResultUtils;

import core.Unit;

import functions.Function2;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class CategorySwitchLambda extends SuspendLambda implements Function2 {
    public final List categories;
    public final int index;
    public final PlaylistRepository viewModel;

    public CategorySwitchLambda(List list, int i, PlaylistRepository playlistRepository, Continuation continuation) {
        super(2, continuation);
        this.categories = list;
        this.index = i;
        this.viewModel = playlistRepository;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new CategorySwitchLambda(this.categories, this.index, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CategorySwitchLambda continuation = (CategorySwitchLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the resume value carries a failure.
        ResultUtils.throwOnFailure(result);
        List categories = this.categories;
        // Prefetch the next category (wrapping) and the previous one.
        if (categories.size() > 1) {
            int i = this.index;
            // With size 5 and index 4, (4 + 1) % 5 = 0 selects the first category.
            String id = ((Category) categories.get((i + 1) % categories.size())).getId();
            PlaylistRepository playlistRepository = this.viewModel;
            playlistRepository.prefetchChannels(id);
            // There is no backward wrap, so at index 0 only the next category is fetched.
            if (i > 0) {
                id = ((Category) categories.get(i - 1)).getId();
                playlistRepository.prefetchChannels(id);
            }
        }
        return Unit.INSTANCE;
    }
}
