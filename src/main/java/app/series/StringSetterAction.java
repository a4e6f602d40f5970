/*
 * When invoked, stores its fixed text into the given MutableState; kind is kept, but every value
 * takes the same path.
 */
package app.series;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StringSetterAction implements Function0 {
    public final int kind;
    public final String text;
    public final MutableState<String> state;

    public StringSetterAction(String text, MutableState state, int kind) {
        this.kind = kind;
        // The same string is written on every call, and a null is stored as is.
        this.text = text;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            default:
                this.state.setValue(this.text);
                return Unit.INSTANCE;
        }
    }
}
