/*
 * Undoes one earlier registration when disposed; the kind set at construction picks which. The
 * kinds cover removing lifecycle, snapshot or back-stack observers, unregistering component
 * callbacks, cancelling a pending press, and completing back-stack entries. Others drop transition
 * children or animations, release a view's insets hooks, or remove a cast session listener. target
 * holds the registration and argument is what was registered, so both must match the types the
 * chosen kind casts to. Nothing records that dispose has run, so a second call repeats the step.
 */
package app.catchup;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import app.cast.CastController;
import app.cast.SessionRegistry;
import app.insets.InsetsHolder;
import app.interaction.InteractionSource;
import app.interaction.Press;
import app.interaction.PressCancel;
import app.navhost.EntryObserver;
import app.navhost.NavigatorHost;
import app.navigation.BackStackEntry;
import app.platform.ConfigurationCallbacks;
import app.platform.ResourceCallbacks;
import app.playback2.ResumeObserver;
import app.runtime.BooleanState;
import app.runtime.DisposeHandle;
import app.runtime.MutableState;
import app.series.LifecycleObserverAdapter;
import app.session.SessionListener;
import app.snapshot.ComposeState;
import app.transition.AnimationHost;
import app.transition.DeferredAnimation;
import app.transition.DeferredAnimationData;
import app.transition.RunningAnimation;
import app.transition.TransitionAnimation;
import app.transition.TransitionNode;
import app.util.ThreadChecks;
import app.view.ViewHooks;
import app.view.Views;

import com.zenvato.streamtv.MainActivity;

import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

public final class DisposeAction implements DisposeHandle {
    public final int kind;
    public final Object target;
    public final Object argument;

    /**
     * The parameter order is target, argument, kind. Kinds 0 to 14 have explicit branches, and any
     * other value, negative ones included, takes the cast-listener default.
     */
    public DisposeAction(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void dispose() {
        switch (this.kind) {
            // Kinds 0, 4, 5 and 13 all detach an observer from a LifecycleOwner's lifecycle. They
            // differ only in the observer type that argument is cast to.
            case 0:
                ((LifecycleOwner) this.target).getLifecycle().removeObserver((ResumeLaunchObserver) this.argument);
                return;
            case 1:
                ComposeState composeState = (ComposeState) this.target;
                composeState.observers.remove(this.argument);
                return;
            // Kinds 2 and 3 unregister through the application context, so they remove only
            // callbacks that were registered on that same application context.
            case 2:
                ((Context) this.target).getApplicationContext().unregisterComponentCallbacks((ConfigurationCallbacks) this.argument);
                return;
            case 3:
                ((Context) this.target).getApplicationContext().unregisterComponentCallbacks((ResourceCallbacks) this.argument);
                return;
            case 4:
                ((LifecycleOwner) this.target).getLifecycle().removeObserver((LifecycleObserverAdapter) this.argument);
                return;
            case 5:
                ((LifecycleOwner) this.target).getLifecycle().removeObserver((LifecycleObserverAdapter) this.argument);
                return;
            case 6:
                // Cancel a press that is still pending and clear it.
                MutableState mutableState = (MutableState) this.target;
                // Only a press still held in the state is cancelled; when the state holds null, no
                // cancel is emitted and the state is left as it is.
                Press press = (Press) mutableState.getValue();
                if (press != null) {
                    PressCancel cancel = new PressCancel(press);
                    InteractionSource source = (InteractionSource) this.argument;
                    // A null interaction source skips the emit, but the held press is still
                    // cleared.
                    if (source != null) {
                        source.tryEmit(cancel);
                    }
                    mutableState.setValue(null);
                    return;
                }
                return;
            case 7:
                ((BackStackEntry) this.target).lifecycle.removeObserver((EntryObserver) this.argument);
                return;
            // Kind 8 hands each entry currently in the list to host.state().complete, in list
            // order; an empty list does nothing.
            case 8:
                List entries = (List) ((BooleanState) this.target).getValue();
                NavigatorHost host = (NavigatorHost) this.argument;
                Iterator it = entries.iterator();
                while (it.hasNext()) {
                    host.state().complete((BackStackEntry) it.next());
                }
                return;
            case 9:
                ((AnimationHost) this.target).holder.unregister((RunningAnimation) this.argument);
                return;
            case 10:
                ((TransitionNode) this.target).children.remove((TransitionNode) this.argument);
                return;
            // Kind 11 removes an animation only when the deferred animation's data is set; with
            // null data there is no animation to look up.
            case 11:
                TransitionNode transition = (TransitionNode) this.target;
                DeferredAnimationData data = (DeferredAnimationData) ((DeferredAnimation) this.argument).data.getValue();
                if (data != null) {
                    TransitionAnimation animation = data.animation;
                    transition.animations.remove(animation);
                }
                return;
            case 12:
                ((TransitionNode) this.target).animations.remove((TransitionAnimation) this.argument);
                return;
            case 13:
                ((LifecycleOwner) this.target).getLifecycle().removeObserver((ResumeObserver) this.argument);
                return;
            case 14:
                // The last detach removes the view's callbacks and listener.
                InsetsHolder insetsHolder = (InsetsHolder) this.target;
                // attachCount is shared by everyone using this holder, so the hooks stay until it
                // reaches zero. For example, disposing at 2 leaves 1 and keeps them, while
                // disposing at 1 reaches 0 and removes them.
                if (--insetsHolder.attachCount == 0) {
                    WeakHashMap registry = Views.STATE;
                    View view = (View) this.argument;
                    ViewHooks.setCallback(view, null);
                    Views.setListener(view, null);
                    view.removeOnAttachStateChangeListener(insetsHolder.attachListener);
                    return;
                }
                return;
            default:
                // The default branch clears the static MainActivity.pipOnUserLeave before anything
                // else, so the flag is false after dispose even if the listener removal fails.
                boolean wasPipOnUserLeave = MainActivity.pipOnUserLeave;
                MainActivity.pipOnUserLeave = false;
                try {
                    CastController controller = (CastController) this.target;
                    if (controller != null) {
                        // Any Throwable from the casts, the main-thread check or the removal is
                        // caught here, so this branch never throws out of dispose.
                        ThreadChecks.checkMainThread();
                        SessionRegistry sessions = controller.sessions;
                        if (sessions != null) {
                            sessions.removeListener((SessionListener) this.argument);
                        }
                    }
                } catch (Throwable ignored) {
                }
                return;
        }
    }
}
