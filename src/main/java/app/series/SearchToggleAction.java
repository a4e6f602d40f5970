/*
 * Callback whose effect depends on a Boolean state and a list. When the state is true and the list
 * has items, it sets the state to false. When the state is false, it launches a repository
 * coroutine and then runs the next callback. Both variants behave alike apart from the coroutine
 * type they launch.
 */
package app.series;

import app.core.Unit;
import app.coroutines.CoroutineScope;
import app.coroutines.DelayKt;
import app.favorites.FavoritesRepository;
import app.functions.Function0;
import app.state.MutableState;
import app.vod.ui.ScrollRefreshCoroutine;

import java.util.Collection;
import java.util.List;

public final class SearchToggleAction implements Function0 {
    public final int variant;
    public final List items;
    public final CoroutineScope scope;
    public final Function0 next;
    /**
     * True with items present leads only to clearing this state; false leads to a launch followed
     * by next.
     */
    public final MutableState loading;
    public final FavoritesRepository repository;

    public SearchToggleAction(List list, CoroutineScope coroutineScope, Function0 function0, MutableState mutableState, FavoritesRepository favoritesRepository, int i) {
        this.variant = i;
        this.items = list;
        this.scope = coroutineScope;
        this.next = function0;
        this.loading = mutableState;
        this.repository = favoritesRepository;
    }

    @Override // app.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                MutableState mutableState = this.loading;
                if (((Boolean) mutableState.getValue()).booleanValue()) {
                    List list = this.items;
                    // A true state with an empty list falls through to the end with no change.
                    if (!((Collection) list).isEmpty()) {
                        mutableState.setValue(Boolean.FALSE);
                        break;
                    }
                } else {
                    // The coroutine is only started here; next is then called within the same
                    // invoke.
                    DelayKt.launch$default(this.scope, null, null, new LoaderRetryCoroutine(this.repository, null), 3);
                    this.next.invoke();
                    break;
                }
                break;
            default:
                MutableState mutableState2 = this.loading;
                if (((Boolean) mutableState2.getValue()).booleanValue()) {
                    List list2 = this.items;
                    if (!((Collection) list2).isEmpty()) {
                        mutableState2.setValue(Boolean.FALSE);
                        break;
                    }
                } else {
                    DelayKt.launch$default(this.scope, null, null, new ScrollRefreshCoroutine(this.repository, null), 3);
                    this.next.invoke();
                    break;
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
