/*
 * Handles one invocation by checking pending request flags in a fixed order (pause, seek,
 * controls, toggle, lock, dismiss) and acting only on the first one set. Every handled request
 * except lock is cleared, sets commandActive to true, stamps commandTime with the current time,
 * and launches a coroutine on scope with the focus requester. With no request pending, autoAdvance
 * shows the notice. Otherwise, one call clears commandActive and the next marks the repository
 * changed and runs fallback.
 */
package app.player2;

import app.playlist.PlaylistRepository;

public final class PlaybackCommandAction implements c4.a_2 {
    public final o4.B_2 scope;
    public final boolean autoAdvance;
    public final PlaylistRepository repository;
    public final c4.a_2 fallback;
    public final Q.c0_2 pauseRequested;
    public final Q.c0_2 commandActive;
    public final Q.h0_2 commandTime;
    public final h0.o_2 focusRequester;
    public final Q.c0_2 seekRequested;
    public final Q.c0_2 controlsRequested;
    public final Q.c0_2 toggleRequested;
    public final Q.c0_2 lockRequested;
    public final Q.c0_2 dismissRequested;
    public final h0.o_2 dismissFocus;
    public final Q.c0_2 noticeVisible;

    public PlaybackCommandAction(o4.B_2 scope, boolean autoAdvance, PlaylistRepository repository, c4.a_2 fallback, Q.c0_2 pauseRequested, Q.c0_2 commandActive, Q.h0_2 commandTime, h0.o_2 focusRequester, Q.c0_2 seekRequested, Q.c0_2 controlsRequested, Q.c0_2 toggleRequested, Q.c0_2 lockRequested, Q.c0_2 dismissRequested, h0.o_2 dismissFocus, Q.c0_2 noticeVisible) {
        this.scope = scope;
        this.autoAdvance = autoAdvance;
        this.repository = repository;
        this.fallback = fallback;
        this.pauseRequested = pauseRequested;
        this.commandActive = commandActive;
        this.commandTime = commandTime;
        this.focusRequester = focusRequester;
        this.seekRequested = seekRequested;
        this.controlsRequested = controlsRequested;
        this.toggleRequested = toggleRequested;
        this.lockRequested = lockRequested;
        this.dismissRequested = dismissRequested;
        this.dismissFocus = dismissFocus;
        this.noticeVisible = noticeVisible;
    }

    @Override
    public final Object invoke() {
        Q.c0_2 pause = this.pauseRequested;
        boolean booleanValue = MediaHelpers.getBooleanValue(pause);
        Q.c0_2 active = this.commandActive;
        o4.B_2 coroutineScope = this.scope;
        Q.h0_2 time = this.commandTime;
        h0.o_2 focusRequester = this.focusRequester;
        // Pause is checked first; clearing its flag stops the same request from being handled
        // again on the next call.
        if (booleanValue) {
            pause.setValue(Boolean.FALSE);
            active.setValue(Boolean.TRUE);
            MediaHelpers.setPosition(time, System.currentTimeMillis());
            // The seek, controls and toggle branches differ from this one only in the coroutine
            // type they launch.
            o4.D_2.A(coroutineScope, null, null, new DelayedPollCoroutine(focusRequester, null), 3);
        } else {
            Q.c0_2 seek = this.seekRequested;
            if (MediaHelpers.getFlagValue(seek)) {
                seek.setValue(Boolean.FALSE);
                active.setValue(Boolean.TRUE);
                MediaHelpers.setPosition(time, System.currentTimeMillis());
                o4.D_2.A(coroutineScope, null, null, new DelayedRefreshCoroutine(focusRequester, null), 3);
            } else {
                Q.c0_2 controls = this.controlsRequested;
                if (((Boolean) controls.getValue()).booleanValue()) {
                    controls.setValue(Boolean.FALSE);
                    active.setValue(Boolean.TRUE);
                    MediaHelpers.setPosition(time, System.currentTimeMillis());
                    o4.D_2.A(coroutineScope, null, null, new DelayedReleaseAction(focusRequester, null), 3);
                } else {
                    Q.c0_2 toggle = this.toggleRequested;
                    if (MediaHelpers.getToggleValue(toggle)) {
                        toggle.setValue(Boolean.FALSE);
                        active.setValue(Boolean.TRUE);
                        MediaHelpers.setPosition(time, System.currentTimeMillis());
                        o4.D_2.A(coroutineScope, null, null, new DelayedDisposeAction(focusRequester, null), 3);
                    } else {
                        // A pending lock request is only cleared: commandActive, commandTime and
                        // the coroutine launch are all skipped.
                        Q.c0_2 lock = this.lockRequested;
                        if (((Boolean) lock.getValue()).booleanValue()) {
                            lock.setValue(Boolean.FALSE);
                        } else {
                            Q.c0_2 mutableState = this.dismissRequested;
                            if (((Boolean) mutableState.getValue()).booleanValue()) {
                                mutableState.setValue(Boolean.FALSE);
                                active.setValue(Boolean.TRUE);
                                MediaHelpers.setPosition(time, System.currentTimeMillis());
                                // Unlike the other branches, TryFinallyRunner also receives
                                // dismissFocus.
                                o4.D_2.A(coroutineScope, null, null, new TryFinallyRunner(this.dismissFocus, focusRequester, null), 3);
                            } else if (this.autoAdvance) {
                                this.noticeVisible.setValue(Boolean.TRUE);
                            } else if (((Boolean) active.getValue()).booleanValue()) {
                                active.setValue(Boolean.FALSE);
                            } else {
                                PlaylistRepository playlistRepository = this.repository;
                                // A null repository skips markChanged, but fallback still runs.
                                if (playlistRepository != null) {
                                    playlistRepository.markChanged();
                                }
                                this.fallback.invoke();
                            }
                        }
                    }
                }
            }
        }
        return N3.F_2.a;
    }
}
