/*
 * Ties a lifecycle owner's resumes to coroutine work on the given scope. Registered as a lifecycle
 * observer, it passes both focus requesters and the shared state to a new task on every ON_RESUME,
 * and DisposeAction kind 0 removes it again.
 */
package app.catchup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.coroutines.Launcher;
import app.coroutines.TaskScope;
import app.focus.FocusRequester;
import app.runtime.MutableState;

public final class ResumeLaunchObserver implements LifecycleEventObserver {
    public final TaskScope scope;
    public final FocusRequester focusRequester;
    public final FocusRequester secondFocusRequester;
    public final MutableState state;

    public ResumeLaunchObserver(TaskScope scope, FocusRequester focusRequester, FocusRequester secondFocusRequester, MutableState state) {
        this.scope = scope;
        this.focusRequester = focusRequester;
        this.secondFocusRequester = secondFocusRequester;
        this.state = state;
    }

    // Launches a DelayedQueryCheck each time the owner resumes.
    @Override
    public final void onStateChanged(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            // Nothing here cancels an earlier launch, so each resume adds a new task to the scope.
            // Every other lifecycle event is ignored.
            Launcher.launch(this.scope, null, null, new DelayedQueryCheck(this.focusRequester, this.secondFocusRequester, this.state, null), 3);
        }
    }
}
