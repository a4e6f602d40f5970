/*
 * Coroutine body that loads the saved downloads for the given context through VodDownloadManager.
 * invoke creates a copy bound to the supplied continuation and runs it straight through. The load
 * therefore finishes before invoke returns Unit.
 */
package app.vod.ui;

import android.content.Context;

import app.download.VodDownloadManager;

import kotlinx.serialization.json.Json;

import scopes.CoroutineScope;

import continuation.Continuation;

import suspending.SuspendLambda;

import results.ResultUtils;

import core.Unit;

import functions.Function2;

@SuppressWarnings({"unchecked", "rawtypes"})
public final class JsonSetupAction extends SuspendLambda implements Function2 {
    public final Context context;

    public JsonSetupAction(Context context, Continuation continuation) {
        super(2, continuation);
        this.context = context;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new JsonSetupAction(this.context, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        JsonSetupAction continuation = (JsonSetupAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Fails fast if the resume value carries an exception.
        ResultUtils.throwOnFailure(result);
        // Reading this static field makes sure VodDownloadManager is initialized before
        // loadDownloads runs.
        Json json = VodDownloadManager.json;
        VodDownloadManager.loadDownloads(this.context);
        return Unit.INSTANCE;
    }
}
