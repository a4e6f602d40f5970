/*
 * Coroutine body that tries to close the on-screen keyboard and then, if the keyboard state reads
 * false, moves focus to the given requester. It first asks the InputMethodManager to hide input
 * for the view's window. On API 30 and later it also hides the IME insets through the window's
 * insets controller, which it can reach only when the context is an Activity. Any exception from
 * either hide step is swallowed, so the focus check still runs afterwards.
 */
package app.player2;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.inputmethod.InputMethodManager;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusRequester;

import app.text.TextPattern;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class HideKeyboardAction extends SuspendLambda implements Function2 {
    public final Context $context;
    public final View $view;
    public final FocusRequester $controller;
    public final MutableState $isKeyboardShown;

    public HideKeyboardAction(Context context, View view, FocusRequester focusRequester, MutableState mutableState, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
        this.$view = view;
        this.$controller = focusRequester;
        this.$isKeyboardShown = mutableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // create gives each run a fresh instance that holds the same captured context, view,
        // requester and state.
        return new HideKeyboardAction(this.$context, this.$view, this.$controller, this.$isKeyboardShown, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((HideKeyboardAction) this.create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Context ctx = this.$context;
        CoroutineSingletons COROUTINE_SUSPENDED = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure($result);

        try {
            // A service that is missing or of another type becomes null, and the first hide step
            // is skipped.
            Object service = ctx.getSystemService("input_method");
            if (!(service instanceof InputMethodManager)) {
                service = null;
            }

            InputMethodManager imm = (InputMethodManager) service;
            if (imm != null) {
                // Flags value 0 passes no hide flags.
                imm.hideSoftInputFromWindow(this.$view.getWindowToken(), 0);
            }

            // Force hide via insets for newer APIs
            if (android.os.Build.VERSION.SDK_INT >= 30) {
                // Only an Activity context yields a window here; any other context skips the
                // insets step.
                Activity activity = null;
                if (ctx instanceof Activity) {
                    activity = (Activity) ctx;
                }

                Window window = activity != null ? activity.getWindow() : null;
                if (window != null) {
                    WindowInsetsController controller = window.getInsetsController();
                    if (controller != null) {
                        controller.hide(WindowInsets.Type.ime());
                    }
                }
            }
        } catch (Exception e) {
            // Hiding the keyboard is best effort
        }
        MutableState keyboardShown =
                this.$isKeyboardShown;
        TextPattern pattern = MediaHelpers.timeshiftPattern;
        // The state is read after both hide attempts, so focus moves only if it reads false at
        // that point; it must hold a Boolean, or the cast fails.
        if (
                !(((Boolean) keyboardShown.getValue())).booleanValue()) {
            this.$controller.requestFocus();
        }
        return Unit.INSTANCE;
    }

}
