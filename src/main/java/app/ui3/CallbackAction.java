/*
 * Wraps a callback and one LoadCategoriesContinuation so that invoke passes the item to the
 * callback, and the mode set at construction decides whether a null item is skipped.
 */
package app.ui3;

public final class CallbackAction implements c4.a_2 {
    public final LoadCategoriesContinuation item;
    public final c4.d_2 callback;
    public final int mode;

    public CallbackAction(c4.d_2 callback, LoadCategoriesContinuation item, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.item = item;
    }

    public CallbackAction(LoadCategoriesContinuation item, c4.d_2 callback) {
        this.mode = 0;
        this.item = item;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // Mode 0, which the two-argument constructor sets, calls back only for a non-null item.
        // Modes 1 and above always call back, even when the item is null.
        switch (this.mode) {
            case 0:
                if (this.item != null) {
                    this.callback.invoke(this.item);
                }
                break;
            case 1:
                this.callback.invoke(this.item);
                break;
            default:
                this.callback.invoke(this.item);
                break;
        }
        return N3.F_2.a;
    }
}
