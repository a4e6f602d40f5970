/*
 * Bundles one of two deferred actions behind a single Function0, picked by kind. Kind 0 passes a
 * playlist configuration to a Function1 unless the flag is set. Any other kind treats target as a
 * recording, builds a playable location for it, and passes the title and that location to the
 * Function2 held in payload.
 */
package app.ui3;

import com.zenvato.streamtv.data.model.PlaylistConfig;

import app.dvr.DvrManager;
import app.dvr.DvrRecording;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.dns.LocalStreamProxy;

public final class PlaylistCallback implements Function0 {
    public final int kind;
    public final boolean flag;
    public final Object target;
    public final Object payload;

    /**
     * target and payload change type with kind, so callers must pair them exactly as invoke casts
     * them.
     */
    public PlaylistCallback(int kind, Object target, Object payload, boolean flag) {
        this.kind = kind;
        this.flag = flag;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        String path;
        Unit unit = Unit.INSTANCE;
        Object payload = this.payload;
        Object target = this.target;
        boolean flag = this.flag;
        switch (this.kind) {
            case 0:
                // When the flag is true this kind does nothing.
                if (!flag) {
                    ((Function1) target).invoke((PlaylistConfig) payload);
                }
                return unit;
            default:
                DvrRecording dvrRecording = (DvrRecording) target;
                String recordingPath = dvrRecording.path;
                if (flag) {
                    DvrManager dvrManager = DvrManager.INSTANCE;
                    path = recordingPath;
                    // Network recordings are played back through the local proxy
                    if (l4.w_2.f0(recordingPath, "smb://", false)) {
                        path = LocalStreamProxy.INSTANCE.proxyUrl(l4.p_2.I0(recordingPath, "smb://"));
                    }
                } else {
                    path = S4.p_2.A("file://", recordingPath);
                }
                ((Function2) payload).invoke(dvrRecording.title, path);
                return unit;
        }
    }
}
