/*
 * A one-argument callback whose behaviour is chosen by action. Actions 0 and 1 take a File, reset
 * the two Q.c0_2 states and pass the file to UpdateInstaller.installApk. Any other action takes a
 * Long and starts the intent that ExternalPlayers builds from the String values of the two states.
 */
package app.ui3;

import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.List;

import app.common.ResultUtils;
import player.ExternalPlayers;
import app.update.UpdateInstaller;

public final class ProfileActionLambda implements c4.d_2 {
    public final int action;
    public final Context context;
    public final Q.c0_2 resultState;
    public final Q.c0_2 statusState;

    /**
     * The second argument becomes statusState and the third becomes resultState. Inside invoke,
     * the local mutableState refers to resultState and mutableState2 to statusState.
     */
    public ProfileActionLambda(Context context, Q.c0_2 mutableState, Q.c0_2 mutableState2, int i) {
        this.action = i;
        this.context = context;
        this.statusState = mutableState;
        this.resultState = mutableState2;
    }

    @Override
    public final Object invoke(Object obj) {
        Context context = this.context;
        N3.F_2 unit = N3.F_2.a;
        Q.c0_2 mutableState = this.resultState;
        Q.c0_2 mutableState2 = this.statusState;
        switch (this.action) {
            case 0:
                File file = (File) obj;
                mutableState2.setValue(Boolean.FALSE);
                // Action 0 sets resultState to null, while action 1 sets it to false. Both actions
                // set statusState to false before installing.
                mutableState.setValue(null);
                UpdateInstaller.installApk(context, file);
                return unit;
            case 1:
                File file2 = (File) obj;
                Boolean bool = Boolean.FALSE;
                mutableState2.setValue(bool);
                mutableState.setValue(bool);
                UpdateInstaller.installApk(context, file2);
                return unit;
            default:
                long longValue = ((Long) obj).longValue();
                List list = ExternalPlayers.players;
                Context context2 = context;
                // In this branch both states must hold a String or null, or the casts throw. The
                // Long is passed as the last argument.
                Intent buildPlayerIntent = ExternalPlayers.buildPlayerIntent(context2, null, (String) mutableState2.getValue(), (String) mutableState.getValue(), longValue);
                // A null intent means nothing is started. A throwable from startActivity is passed
                // to ResultUtils.report instead of propagating.
                if (buildPlayerIntent != null) {
                    try {
                        context2.startActivity(buildPlayerIntent);
                    } catch (Throwable th) {
                        ResultUtils.report(th);
                    }
                }
                return unit;
        }
    }
}
