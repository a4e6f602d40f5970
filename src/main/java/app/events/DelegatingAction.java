package app.events;

/**
 * Runs the wrapped action. Kind is stored but never changes behaviour.
 */
public final class DelegatingAction implements c4.a_2 {
    public final int kind;
    public final c4.a_2 action;

    public DelegatingAction(c4.a_2 function0, int i) {
        this.kind = i;
        this.action = function0;
    }

    @Override
    public final Object invoke() {
        this.action.invoke();
        return N3.F_2.a;
    }
}
