/*
 * Starts an app update action from a no-argument callback, sharing five pieces of UI state with
 * the background jobs it launches. The constructor that is used fixes the branch. The overload
 * taking the coroutine scope first always launches an install job in that scope. The overload
 * taking the context first tries a cached APK for the advertised version and installs it at once,
 * falling back to a download job. The same MutableState objects are handed to each job, so
 * progress, running, failure and message updates made by a job land in the state the caller holds.
 */
package app.ui3;

import android.content.Context;
import app.update.AppUpdateInfo;
import app.update.UpdateInstaller;
import coroutines.CoroutineBuilders;
import coroutines.CoroutineScope;
import download.ApkDownloadJob;
import functions.Function0;
import lang.Unit;
import runtime.MutableState;

import java.io.File;

public final class CacheLoadAction implements Function0 {
    public final int switching_field;
    public final Context $context;
    public final CoroutineScope $scope;
    public final MutableState $updateInfo$delegate;
    public final MutableState $installProgress$delegate;
    public final MutableState $installRunning$delegate;
    public final MutableState $installFailed$delegate;
    public final MutableState $installMsg$delegate;

    /**
     * Sets switching_field to 1, which routes invoke to the cache-or-download branch; this
     * overload differs from the other only in taking the context before the scope.
     */
    public CacheLoadAction(Context context, CoroutineScope scope, MutableState state, MutableState state2, MutableState state3, MutableState state4, MutableState state5) {
        this.switching_field = 1;
        this.$context = context;
        this.$scope = scope;
        this.$updateInfo$delegate = state;
        this.$installProgress$delegate = state2;
        this.$installRunning$delegate = state3;
        this.$installFailed$delegate = state4;
        this.$installMsg$delegate = state5;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        CoroutineScope scope = this.$scope;
        switch (this.switching_field) {
            case 0:
                {
                    MutableState mutableState = this.$updateInfo$delegate;
                    MutableState mutableState4 = this.$installFailed$delegate;
                    MutableState mutableState5 = this.$installMsg$delegate;
                    Context context = this.$context;
                    MutableState mutableState2 = this.$installProgress$delegate;
                    MutableState mutableState3 = this.$installRunning$delegate;
                    // No checks precede this launch. The job receives the context, then the update
                    // info, progress, running, failed and message states in that order, and the
                    // returned job handle is discarded.
                    CoroutineBuilders.launch(scope, null, null, new UpdateInstallJob(context, mutableState, mutableState2, mutableState3, mutableState4, mutableState5, null), 3);
                    return unit;
                }
            default:
                {
                    int i = UpdateInstaller.retryLimit;
                    MutableState updateInfoState = this.$updateInfo$delegate;
                    AppUpdateInfo appUpdateInfo = (AppUpdateInfo) updateInfoState.getValue();
                    // With no update info stored, the version code falls back to 0, so the cache
                    // lookup is still made, with 0 as the version.
                    int i2 = appUpdateInfo != null ? appUpdateInfo.latestVersionCode : 0;
                    Context context2 = this.$context;
                    File findCachedApk = UpdateInstaller.findCachedApk(context2, i2);
                    MutableState mutableState6 = this.$installProgress$delegate;
                    MutableState mutableState7 = this.$installRunning$delegate;
                    // On a hit, progress is pinned to 1.0 and the running flag cleared before the
                    // installer is called, so the shared state reads as a completed, idle download
                    // when installation starts.
                    if (findCachedApk != null) {
                        mutableState6.setValue(Float.valueOf(1.0f));
                        mutableState7.setValue(Boolean.FALSE);
                        UpdateInstaller.installApk(context2, findCachedApk);
                    } else {
                        // On a cache miss the failed flag is set to false and the message cleared
                        // before the download job starts. The job receives these same state
                        // objects.
                        MutableState mutableState8 = this.$installFailed$delegate;
                        mutableState8.setValue(Boolean.FALSE);
                        MutableState mutableState9 = this.$installMsg$delegate;
                        mutableState9.setValue(null);
                        // The download job takes failed before running, the reverse of the order
                        // UpdateInstallJob gets in the other branch, so the two argument lists
                        // must not be aligned by position.
                        CoroutineBuilders.launch(scope, null, null, new ApkDownloadJob(context2, updateInfoState, mutableState6, mutableState8, mutableState7, mutableState9, null), 3);
                    }
                    return unit;
                }
        }
    }

    /**
     * Sets switching_field to 0, which routes invoke to the branch that launches the install job
     * without any cache lookup.
     */
    public CacheLoadAction(CoroutineScope scope, Context context, MutableState state, MutableState state2, MutableState state3, MutableState state4, MutableState state5) {
        this.switching_field = 0;
        this.$scope = scope;
        this.$context = context;
        this.$updateInfo$delegate = state;
        this.$installProgress$delegate = state2;
        this.$installRunning$delegate = state3;
        this.$installFailed$delegate = state4;
        this.$installMsg$delegate = state5;
    }
}
