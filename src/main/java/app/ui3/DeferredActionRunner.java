/*
 * Builds an app.catchup.FlagUpdateLambda from the first and second values. It then either invokes
 * it at once or hands it to the SettingsLambda action, depending on the deferred flag fixed at
 * construction. The id picks the number passed to the lambda: id 0 passes 5, and any other id
 * passes 6.
 */
package app.ui3;

// Runs the state update directly, or hands it to the action when deferred.
public final class DeferredActionRunner implements c4.a_2 {
    public final SettingsLambda action;
    public final boolean deferred;
    public final Q.c0_2 first;
    public final int id;
    public final Q.c0_2 second;

    public DeferredActionRunner(boolean deferred, SettingsLambda settingsLambda, Q.c0_2 first, Q.c0_2 second, int id) {
        this.id = id;
        this.deferred = deferred;
        this.action = settingsLambda;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                // A new lambda is built on each invoke. When deferred, the action decides when or
                // whether it runs.
                app.catchup.FlagUpdateLambda flagUpdateLambda = new app.catchup.FlagUpdateLambda(this.first, this.second, 5);
                if (this.deferred) {
                    this.action.invoke(flagUpdateLambda);
                } else {
                    flagUpdateLambda.invoke();
                }
                return N3.F_2.a;
            default:
                app.catchup.FlagUpdateLambda flagUpdateLambda2 = new app.catchup.FlagUpdateLambda(this.first, this.second, 6);
                if (this.deferred) {
                    this.action.invoke(flagUpdateLambda2);
                } else {
                    flagUpdateLambda2.invoke();
                }
                return N3.F_2.a;
        }
    }
}
