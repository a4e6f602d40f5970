/*
 * Resumption object for HomeStepHandler.handle. It stores the resumed value in result, sets the
 * sign bit of label, then calls handle again with itself as the continuation.
 */
package app.ui.home2;

public final class SuspendContinuation extends T3.c_2 {
    public Object result;
    public int label;
    public final HomeStepHandler owner;

    public SuspendContinuation(HomeStepHandler owner, T3.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.handle(null, this);
    }
}
