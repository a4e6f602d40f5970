package app.events;

/**
 * Wraps another action so that invoking it calls the wrapped action once and returns
 * kotlin.Unit.INSTANCE, whatever kind holds.
 */
public final class DelegatingAction implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final kotlin.jvm.functions.Function0 action;

    public DelegatingAction(kotlin.jvm.functions.Function0 action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        this.action.invoke();
        return kotlin.Unit.INSTANCE;
    }
}
