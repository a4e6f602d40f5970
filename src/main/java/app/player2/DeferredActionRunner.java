/*
 * Builds a no-argument callback with four variants, chosen by the int passed last to the
 * constructor, that all follow one sequence. Each clears the full-screen overlay flag, sets the
 * keyboard-just-appeared flag, hands the current wall-clock time and the appear-time state to
 * MediaHelpers.setPosition, then launches a task in the given scope. Only the launched task
 * differs, and each task is built around the same focus requester. The flag writes and the time
 * come before the launch, so the Compose state already reflects the change when the task is handed
 * off.
 */
package app.player2;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;

import app.coroutines.CoroutineLauncher;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class DeferredActionRunner implements Function0 {
    /**
     * Selects the branch in invoke: 0, 1 and 2 each pick a task, and any other value, negative
     * ones included, falls to the default.
     */
    public final int $type;
    public final CoroutineScope $scope;
    public final MutableState<Boolean> $isFullScreenOverlayShowing;
    public final MutableState<Boolean> $keyboardJustAppeared;
    public final MutableLongState $keyboardAppearTime;
    public final FocusRequester $controller;

    public DeferredActionRunner(CoroutineScope coroutineScope, MutableState<Boolean> mutableState, MutableState<Boolean> mutableState2, MutableLongState longState, FocusRequester focusRequester, int i) {
        this.$type = i;
        this.$scope = coroutineScope;
        this.$isFullScreenOverlayShowing = mutableState;
        this.$keyboardJustAppeared = mutableState2;
        this.$keyboardAppearTime = longState;
        this.$controller = focusRequester;
    }

    @Override
    public final Object invoke() {
        switch (this.$type) {
            case 0: {
                this.$isFullScreenOverlayShowing.setValue(Boolean.FALSE);
                this.$keyboardJustAppeared.setValue(Boolean.TRUE);
                // Read on every call, so the time passed on is that of this invocation rather than
                // of construction.
                long currentTimeMillis = System.currentTimeMillis();
                MediaHelpers.setPosition(this.$keyboardAppearTime, currentTimeMillis);
                DelayedCloseTask closeTask = new DelayedCloseTask(this.$controller);
                // invoke does not wait for the task; it returns Unit once the task has been
                // launched.
                CoroutineLauncher.launch(this.$scope, null, null, closeTask, 3);
                return Unit.INSTANCE;
            }
            case 1: {
                this.$isFullScreenOverlayShowing.setValue(Boolean.FALSE);
                this.$keyboardJustAppeared.setValue(Boolean.TRUE);
                long currentTimeMillis2 = System.currentTimeMillis();
                MediaHelpers.setPosition(this.$keyboardAppearTime, currentTimeMillis2);
                DelayedHideTask hideTask = new DelayedHideTask(this.$controller);
                CoroutineLauncher.launch(this.$scope, null, null, hideTask, 3);
                return Unit.INSTANCE;
            }
            case 2: {
                this.$isFullScreenOverlayShowing.setValue(Boolean.FALSE);
                this.$keyboardJustAppeared.setValue(Boolean.TRUE);
                long currentTimeMillis3 = System.currentTimeMillis();
                MediaHelpers.setPosition(this.$keyboardAppearTime, currentTimeMillis3);
                DelayedResetTask resetTask = new DelayedResetTask(this.$controller);
                CoroutineLauncher.launch(this.$scope, null, null, resetTask, 3);
                return Unit.INSTANCE;
            }
            default: {
                this.$isFullScreenOverlayShowing.setValue(Boolean.FALSE);
                this.$keyboardJustAppeared.setValue(Boolean.TRUE);
                long currentTimeMillis4 = System.currentTimeMillis();
                MediaHelpers.setPosition(this.$keyboardAppearTime, currentTimeMillis4);
                // Unlike the other three tasks, CategoryTheme takes a second argument, passed here
                // as null.
                CategoryTheme themeTask = new CategoryTheme(this.$controller, null);
                CoroutineLauncher.launch(this.$scope, null, null, themeTask, 3);
                return Unit.INSTANCE;
            }
        }
    }
}
