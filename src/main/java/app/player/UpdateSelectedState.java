/*
 * Coroutine body that copies a fixed media item and programme into two shared selection states,
 * but only while a third state reports true. create copies all five captured values into a new
 * instance. invoke runs that instance straight through and returns Unit. When the enabled state is
 * false, neither selection changes, so the earlier selection stays in place.
 */
package app.player;

import com.zenvato.streamtv.data.model.ChannelEpgProgram;
import com.zenvato.streamtv.data.model.MediaItem;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class UpdateSelectedState extends SuspendLambda implements Function2 {
    /**
     * The programme written to the program selection state when the job runs while enabled.
     */
    public final ChannelEpgProgram $program;
    public final Q.c0_2 $selectedItem;
    public final Q.c0_2 $selectedProgram;
    /**
     * Must hold a Boolean; a null value fails on unboxing with NullPointerException before any
     * state is written.
     */
    public final Q.c0_2 $enabled;
    /**
     * The item written to the item selection state when the job runs while enabled.
     */
    public final MediaItem item;

    public UpdateSelectedState(MediaItem mediaItem, ChannelEpgProgram channelEpgProgram, Q.c0_2 enabledState, Q.c0_2 selectedItemState, Q.c0_2 selectedProgramState, Continuation completion) {
        super(2, completion);
        this.item = mediaItem;
        this.$program = channelEpgProgram;
        this.$enabled = enabledState;
        this.$selectedItem = selectedItemState;
        this.$selectedProgram = selectedProgramState;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new UpdateSelectedState(this.item, this.$program, this.$enabled, this.$selectedItem, this.$selectedProgram, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        UpdateSelectedState updateSelectedState = (UpdateSelectedState) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        updateSelectedState.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        t0.c_2.L(result);
        // The enabled state is read once at run time, not at construction, so the outcome depends
        // on its value when the job actually runs.
        if (((Boolean) this.$enabled.getValue()).booleanValue()) {
            MediaItem mediaItem = this.item;
            Q.c0_2 selectedItemState = this.$selectedItem;
            ChannelEpgProgram channelEpgProgram = this.$program;
            Q.c0_2 selectedProgramState = this.$selectedProgram;
            // The item state is written before the program state, so anything observing both sees
            // the new item while the old program is still in place.
            selectedItemState.setValue(mediaItem);
            selectedProgramState.setValue(channelEpgProgram);
        }
        return Unit.INSTANCE;
    }
}
