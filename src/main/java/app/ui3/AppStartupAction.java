/*
 * Coroutine body that, once started, loads the subtitle preferences and then the timeshift
 * preferences for one captured Context. invoke builds a fresh copy through create and runs its
 * body straight through; the body has no suspension point, so it returns Unit as soon as both
 * loads return.
 */
package app.ui3;

import android.content.Context;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import player.SubtitlePrefs;
import app.dvr.TimeshiftPrefs;

/**
 * Coroutine body that loads the subtitle and timeshift preferences for the given context.
 */
public final class AppStartupAction extends SuspendLambda implements Function2
{
    /**
     * The Context handed to both preference loaders; create passes it to every new copy, so each
     * run uses the same Context.
     */
    public final Context context;

    public AppStartupAction(Context context, Continuation completion) {
        super(2, completion);
        this.context = context;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        return new AppStartupAction(this.context, completion);
    }

    @Override
    public Object invoke(Object scope, Object completion) {
        AppStartupAction action = (AppStartupAction) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is dropped; invoke always hands back the same Unit.
        action.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        t0.c_2.L(result);

        r4.U_2 state = SubtitlePrefs.sizeState;
        SubtitlePrefs.load(this.context);

        // Runs only after SubtitlePrefs.load has returned, so subtitle settings are loaded before
        // timeshift settings.
        TimeshiftPrefs.loadPrefs(this.context);

        return Unit.INSTANCE;
    }
}
