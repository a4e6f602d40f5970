/*
 * Coroutine body that loads persisted app data for a context. It loads saved VOD downloads, then
 * SMB NAS settings, and restores the DVR manager's saved state only when forceRefresh is true.
 * Nothing here suspends, so one invokeSuspend call runs every step in order and returns Unit.
 * create copies the captured context and flag into a fresh instance, and invoke goes through
 * create before running.
 */
package app.ui3;

import android.content.Context;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import app.download.VodDownloadManager;
import app.dvr.DvrManager;
import app.nas.smb.SmbNasManager;

public final class InitAppLambda extends SuspendLambda implements Function2 {
    public final Context $context;
    public final boolean $forceRefresh;

    public InitAppLambda(Context context, boolean z, Continuation continuation) {
        super(2, continuation);
        this.$context = context;
        this.$forceRefresh = z;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new InitAppLambda(this.$context, this.$forceRefresh, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((InitAppLambda) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The incoming resume value goes to t0.c_2.L before any loading starts.
        t0.c_2.L(obj);
        Context context = this.$context;
        VodDownloadManager.loadDownloads(context);
        SmbNasManager.loadSettings(context);
        if (this.$forceRefresh) {
            // DVR state is restored last, after downloads and NAS settings have been loaded.
            DvrManager.restoreState(context);
        }
        return Unit.INSTANCE;
    }
}
