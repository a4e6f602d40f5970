/*
 * Holds the suspended state of ToggleWithStateCallback.toggleWithState. invokeSuspend stores the
 * value it is resumed with, sets the sign bit of label, and calls that method again with null
 * arguments, passing itself last.
 */
package app.ui3;

public final class SuspendContinuation extends T3.c_2 {

    public Object source;

    public int label;

    public Object owner;

    public Object target;

    public Object item;

    public int index;

    public Object result;

    public SuspendContinuation(R3.d_2 continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE sets only the sign bit, so a label of 1 becomes 0x80000001
        // and the lower bits keep their value.
        this.label |= Integer.MIN_VALUE;
        return ToggleWithStateCallback.toggleWithState(null, null, null, null, null, null, null, null, null, null, null, null, null, null, false, this);
    }
}
