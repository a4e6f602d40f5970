/*
 * A coroutine body that loads the saved download list for a Context through
 * VodDownloadManager.loadDownloads. create copies the captured Context into a fresh instance each
 * time it is called. invoke builds that instance and runs invokeSuspend on it once, then returns
 * Unit.
 */
package app.series;

import android.content.Context;
import app.download.VodDownloadManager;
import kotlinx.serialization.json.Json;
import core.Unit;
import continuations.Continuation;
import intrinsics.CoroutineSingletons;
import lambdas.SuspendLambda;
import coroutines.CoroutineScope;
import input.ResultUtils;

public final class ContextSetupCoroutine extends SuspendLambda implements functions.Function2
{
	public final Context context;

	public ContextSetupCoroutine(Context context, Continuation cont) {
		super(2, cont);
		this.context = context;
	}

	@Override
	public final Continuation create(Object obj, Continuation cont) {
		return new ContextSetupCoroutine(this.context, cont);
	}

	@Override
	public final Object invoke(Object obj, Object obj1) {
		// Every call builds its own instance, so each run gets its own continuation while sharing
		// the captured Context.
		ContextSetupCoroutine coroutine = (ContextSetupCoroutine) create((CoroutineScope) obj, (Continuation) obj1);
		Unit unit = Unit.INSTANCE;
		coroutine.invokeSuspend(unit);
		return unit;
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
		// If the value handed in on resumption carries a failure, it is rethrown here before the
		// load starts.
		ResultUtils.throwOnFailure(obj);
		Json json = VodDownloadManager.json;
		// Nothing in this body suspends, so the load finishes within this single invokeSuspend
		// call.
		VodDownloadManager.loadDownloads(this.context);
		return Unit.INSTANCE;
	}
}
