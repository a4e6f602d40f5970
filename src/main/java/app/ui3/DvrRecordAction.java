/*
 * Runs one of three button actions, chosen by kind. Each action either hands a task to a
 * PinHandler or runs it directly, depending on confirmed. Kinds 0 and 1 build a
 * RepositoryTaskAction or PremiumHintAction from the stored states. Any other kind checks the
 * licence and then starts or stops DVR recording, reporting the outcome in messageState. The
 * fields are shared across kinds, so scope, callback and playerRef hold different types per kind,
 * and invoke casts them accordingly.
 */
package app.ui3;

import android.content.Context;

import androidx.media3.exoplayer.ExoPlayer;

import com.zenvato.streamtv.data.license.LicenseManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.CoroutineScope;
import app.dvr.DvrManager;
import app.player2.MediaHelpers;
import app.player2.PrepareRecordingCoroutine;
import app.playlist.PlaylistRepository;
import app.tasks.RepositoryTaskAction;

public final class DvrRecordAction implements Function0 {

    public final int kind;
        /**
         * A CoroutineScope for kinds 0 and 2, but a state holder for kind 1, which the second
         * constructor builds.
         */
        public final Object scope;
    public final Q.c0_2 messageState;
    public final Q.c0_2 urlState;
    public final Q.c0_2 titleState;


    public final boolean confirmed;

    /**
     * A PinHandler for kinds 0 and 1, an Android Context for the recording kind; a mismatched type
     * throws ClassCastException in invoke.
     */
    public final Object callback;
    /**
     * A PlaylistRepository for kind 0, a state holder for kind 1, an ExoPlayer for the recording
     * kind.
     */
    public final Object playerRef;


    /**
     * Takes kind explicitly; callers must pass callback, scope and playerRef of the types invoke
     * casts them to for that kind.
     */
    public DvrRecordAction(
        final boolean confirmed,
        final Object callback,
        final CoroutineScope scope,
        final Q.c0_2 messageState,
        final Q.c0_2 urlState,
        final Q.c0_2 titleState,
        final Object playerRef,
        int kind
    ) {
                this.kind = kind;
        this.confirmed = confirmed;
        this.callback = callback;
        this.scope = scope;
        this.messageState = messageState;
        this.urlState = urlState;
        this.titleState = titleState;
        this.playerRef = playerRef;
    }


    /**
     * Always kind 1, so scope and playerRef are state holders that invoke hands to
     * PremiumHintAction.
     */
    public DvrRecordAction(
        final boolean confirmed,
        final PinHandler callback,
        final Q.c0_2 messageState,
        final Q.c0_2 urlState,
        final Q.c0_2 titleState,
        final Q.c0_2 scope,
        final Q.c0_2 playerRef
    ) {
        this.kind = 1;
        this.confirmed = confirmed;
        this.callback = callback;
        this.messageState = messageState;
        this.urlState = urlState;
        this.titleState = titleState;
        this.scope = scope;
        this.playerRef = playerRef;
    }


    @Override
    public Object invoke() {
        int kind = this.kind;
        Unit result = Unit.INSTANCE;

        switch (kind) {
            case 0: {
                // The task is built before the branch, so the PIN path and the direct path run the
                // same object.
                Function0 task = new RepositoryTaskAction((CoroutineScope) scope, messageState, urlState, titleState, (PlaylistRepository) playerRef, 4);
                // A confirmed action goes through the PIN handler first
                if (confirmed) {
                    ((PinHandler) callback).invoke(task);
                } else {
                    task.invoke();
                }
                break;
            }
            case 1: {
                Function0 invoke = new PremiumHintAction(messageState, urlState, titleState, (Q.c0_2) scope, (Q.c0_2) playerRef, 1);
                if (confirmed) {
                    ((PinHandler) callback).invoke(invoke);
                } else {
                    invoke.invoke();
                }
                break;
            }
            // Kind 2 and every unlisted kind reach the recording branch.
            case 2:
            default: {
                // DVR recording is only available to premium members or on the beta flavor
                LicenseManager licenseManager = LicenseManager.INSTANCE;
                // A null value in the isPremium() holder would throw NullPointerException at this
                // unboxing.
                boolean isPremium = ((Boolean) licenseManager.isPremium().getValue()).booleanValue();
                if (!isPremium && !licenseManager.isBetaFlavor()) {
                    // Without the licence, only the message is set and no recording is started or
                    // stopped.
                    Q.c0_2 mutableState = this.messageState;
                    l4.m_2 pattern = MediaHelpers.timeshiftPattern;
                    mutableState.setValue("\ud83d\udc51 Enregistrement DVR r\u00e9serv\u00e9 aux membres Premium");
                } else {
                    // In this branch callback must be a Context.
                    Context context = (Context) callback;
                    // With confirmed set, the press stops the recording through DvrManager and
                    // reports the save; otherwise it prepares a new recording.
                    if (confirmed) {
                        DvrManager.stopRecording(context);
                        Q.c0_2 mutableState = this.messageState;
                        l4.m_2 pattern = MediaHelpers.timeshiftPattern;
                        mutableState.setValue("\u23f9\ufe0f Enregistrement sauvegard\u00e9 dans Mes Enregistrements");
                    } else {
                        l4.m_2 pattern = MediaHelpers.timeshiftPattern;
                        // URL and title are read at press time, so the coroutine gets the current
                        // values rather than those at construction.
                        String streamUrl = (String) urlState.getValue();
                        String eventTitle = (String) titleState.getValue();
                        ExoPlayer player = (ExoPlayer) playerRef;
                        CoroutineScope coroutineScope = (CoroutineScope) scope;
                        // The coroutine also receives the urlState and messageState holders
                        // themselves, not just their current values.
                        PrepareRecordingCoroutine coroutine = new PrepareRecordingCoroutine(
                            context,
                            eventTitle,
                            streamUrl,
                            player,
                            urlState,
                            messageState,
                            null
                        );
                        // Hands the coroutine to o4.D_2.A along with the stored scope.
                        o4.D_2.A(coroutineScope, null, null, coroutine, 3);
                    }
                }
                break;
            }
        }

        // Returns Unit whichever branch ran.
        return result;
    }

}
