/*
 * Renders a list of steps by passing steps, handler, the composer and a value derived from flags
 * to ContentRenderer.StepList.
 */
package app.ui3;

import app.ui.ContentRenderer;
import java.util.List;

public final class RetryCompositeAction implements c4.f_2 {
    public final int flags;
    public final int caseIndex;
    public final List steps;
    public final c0.o_2 handler;

    /**
     * roundRectResult is kept as caseIndex and delegatingElement as handler.
     */
    public RetryCompositeAction(List allSteps, c0.o_2 delegatingElement, int changedFlags, int roundRectResult) {
        this.caseIndex = roundRectResult;
        this.steps = allSteps;
        this.handler = delegatingElement;
        this.flags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerObj, Object changedObj) {
        int i = caseIndex;
        Q.m_2 composer = (Q.m_2) composerObj;
        int changed = this.flags;
        ((Integer) changedObj).getClass();
        // Both branches issue the identical StepList call, so any caseIndex gives the same result.
        switch (i) {
            case 0:
                // OR with 1 sets bit 0 before Q.d_2.d0; for example, flags 0 becomes 1.
                int safeRequestFocus = Q.d_2.d0(changed | 1);
                ContentRenderer.StepList(steps, handler, composer, safeRequestFocus);
                return N3.F_2.a;
            default:
                int updatedFlags = Q.d_2.d0(changed | 1);
                ContentRenderer.StepList(steps, handler, composer, updatedFlags);
                return N3.F_2.a;
        }
    }
}
