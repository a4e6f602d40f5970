/*
 * Holds the suspended state of a bring-into-view call made on a BringIntoViewOwner. On resumption
 * it stores the result, flags the resume and calls the owner's bringIntoView again with itself.
 */
package app.bringintoview;

import geometry.FloatRect;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class BringIntoViewContinuation extends ContinuationImpl {

    public FloatRect rect;
    public Object[] nodes;
    public int index;
    public int count;
    public int resultState;
    public Object result;
    public final BringIntoViewOwner owner;

    public BringIntoViewContinuation(BringIntoViewOwner owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit and keeps the lower bits, which marks this frame as resumed.
        this.resultState |= Integer.MIN_VALUE;

        return owner.bringIntoView(null, this);
    }
}
