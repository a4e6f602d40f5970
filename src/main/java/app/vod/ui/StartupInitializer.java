/*
 * Coroutine body that calls VodDownloadManager.loadDownloads and then SmbNasManager.loadSettings
 * with the stored Context. create builds a fresh instance holding the same Context for each
 * launch, and invoke runs the body straight through and returns Unit. No dispatcher switch happens
 * here, so both loads run on whichever one the launching scope uses.
 */
package app.vod.ui;

import android.content.Context;

import app.download.VodDownloadManager;
import app.nas.smb.SmbNasManager;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import t0.c_2;

public final class StartupInitializer extends SuspendLambda implements Function2 {
    public final Context context;

    public StartupInitializer(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        return new StartupInitializer(this.context, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        StartupInitializer startupInitializer = (StartupInitializer) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        startupInitializer.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Called on the resume value before any work; with no suspension points, the body runs
        // once from start to end.
        c_2.L(result);
        VodDownloadManager.loadDownloads(this.context);
        SmbNasManager.loadSettings(this.context);
        return Unit.INSTANCE;
    }
}
