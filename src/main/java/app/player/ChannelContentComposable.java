/*
 * Builds one of two clickable pieces of UI from the values captured at construction, depending on
 * the visible flag. When visible is true, the click action is a DvrScheduleAction over the item,
 * program, start and end times and the shared state. Otherwise it is an ActionLambda over the
 * item, onBack and that same state. Each action is kept by the composer and rebuilt only when one
 * of the inputs it depends on changes. The action and a content lambda are then passed to
 * N.t0_2.d.
 */
package app.player;

import android.content.Context;

import com.zenvato.streamtv.data.model.ChannelEpgProgram;
import com.zenvato.streamtv.data.model.MediaItem;

import Y.c_2;
import app.series.ActionLambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ChannelContentComposable implements Function2 {
    public final boolean visible;
    public final Context context;
    public final MediaItem item;
    public final boolean fullscreen;
    public final ChannelEpgProgram program;
    public final Function2 onBack;
    public final long startTime;
    public final long endTime;
    /**
     * Shared with whichever action gets built, so both branches read and write the same state
     * object.
     */
    public final Q.c0_2 state;

    public ChannelContentComposable(boolean visible, Context context, boolean fullscreen, MediaItem mediaItem, ChannelEpgProgram channelEpgProgram, long startTime, long endTime, Function2 onBack, Q.c0_2 state) {
        this.visible = visible;
        this.context = context;
        this.fullscreen = fullscreen;
        this.item = mediaItem;
        this.program = channelEpgProgram;
        this.startTime = startTime;
        this.endTime = endTime;
        this.onBack = onBack;
        this.state = state;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Function0 action;
        Q.m_2 composer = (Q.m_2) composerArg;
        // Only when the low two bits of the second argument are 2 and B() returns true does it
        // call O() and return Unit without building anything.
        if ((((Number) changedArg).intValue() & 3) == 2) {
            Q.q_2 composerImpl = (Q.q_2) composer;
            if (composerImpl.B()) {
                composerImpl.O();
                return Unit.INSTANCE;
            }
        }
        Q.U_2 empty = Q.l_2.a;
        Q.c0_2 state = this.state;

        boolean isVisible = this.visible;
        Context context = this.context;
        MediaItem mediaItem = this.item;
        // Each branch wraps its work in a U(...)/p(false) pair, so the U calls and p calls stay
        // matched on both paths.
        if (isVisible) {
            ((Q.q_2) composer).U(848626225);
            Q.q_2 composerImpl = (Q.q_2) composer;
            composerImpl.U(1689944761);
            // The non-short-circuit | makes every h/g/f/e call run on every pass, even once one of
            // them has already returned true.
            boolean changed = composerImpl.h(context) | composerImpl.g(this.fullscreen) | composerImpl.f(mediaItem) | composerImpl.f(this.program) | composerImpl.e(this.startTime) | composerImpl.e(this.endTime);
            Object rememberedValue = composerImpl.K();
            // The DVR action is rebuilt when any input changed, or when K() returns the Q.l_2.a
            // marker, as it does the first time this position runs.
            if (changed || rememberedValue == empty) {
                Context dvrContext = context;
                boolean fullscreen = this.fullscreen;
                MediaItem dvrItem = this.item;
                long startTime = this.startTime;
                DvrScheduleAction dvrAction = new DvrScheduleAction(dvrContext, fullscreen, dvrItem, this.program, startTime, this.endTime, state);
                composerImpl.e0(dvrAction);
                rememberedValue = dvrAction;
            }
            action = (Function0) rememberedValue;
            composerImpl.p(false);
            // The content is built from the fullscreen flag alone, so it does not depend on the
            // item or the program.
            SeriesActionLambda content = new SeriesActionLambda(this.fullscreen, 0);
            N.t0_2.d(action, null, false, null, null, null, null, null, null, c_2.c(-40159099, content, composerImpl), composer, 805306368);
            ((Q.q_2) composer).p(false);
        } else {
            ((Q.q_2) composer).U(850197708);
            Q.q_2 composerImpl = (Q.q_2) composer;
            composerImpl.U(1689995693);
            // This check covers only context, item and onBack; the program and the start and end
            // times are not compared in this branch.
            boolean changed = composerImpl.h(context) | composerImpl.f(mediaItem);
            Function2 onBack = this.onBack;
            boolean anyChanged = changed | composerImpl.f(onBack);
            Object rememberedValue = composerImpl.K();
            if (anyChanged || rememberedValue == empty) {
                // 17 is the variant code passed to ActionLambda; its meaning lives in that class.
                ActionLambda actionLambda = new ActionLambda(context, mediaItem, onBack, state, 17);
                composerImpl.e0(actionLambda);
                rememberedValue = actionLambda;
            }
            action = (Function0) rememberedValue;
            composerImpl.p(false);
            N.t0_2.d(action, null, false, null, null, null, null, null, null, ComposeKeys.content, composer, 805306368);
            ((Q.q_2) composer).p(false);
        }
        return Unit.INSTANCE;
    }
}
