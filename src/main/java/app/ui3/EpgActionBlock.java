/*
 * Renders one of two text blocks for a program entry. Variant 0 shows the stored String with a
 * style chosen by isLive. Any other variant builds a time range plus an action prompt from a
 * ChannelEpgProgram. Both branches skip drawing, and call O() on the Q.q_2 instead, when the low
 * two bits of the second argument are 2 and B() returns true.
 */
package app.ui3;

import app.i18n.LanguageSupport;
import app.movies.VodUiUtils;
import app.ui.effects.ThemeColors;
import com.zenvato.streamtv.data.model.ChannelEpgProgram;

public final class EpgActionBlock implements c4.f_2 {
    public final int variant;
    /**
     * Holds a String for variant 0 and a ChannelEpgProgram for any other variant.
     */
    public final Object program;
    public final boolean isLive;

    public EpgActionBlock(int i, Object obj, boolean z) {
        this.variant = i;
        this.program = obj;
        this.isLive = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Q.m_2 composer = (Q.m_2) obj;
                // Example: a second argument of 6 has low bits 2, so drawing is skipped only if
                // B() is also true. A value of 7 has low bits 3 and draws regardless of B().
                if ((((Number) obj2).intValue() & 3) != 2 || !((Q.q_2) composer).B()) {
                    long size = VodUiUtils.packInt(11);
                    // isLive chooses the sixth argument, P0.k_2.f_3 when true and P0.k_2.c when
                    // false. The text goes in the first slot.
                    N.H0_2.a((String) this.program, null, 0L, size, null, this.isLive ? P0.k_2.f_3 : P0.k_2.c, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072, 0, 131030);
                } else {
                    ((Q.q_2) composer).O();
                }
                return N3.F_2.a;
            default:
                Q.m_2 composer2 = (Q.m_2) obj;
                if ((((Number) obj2).intValue() & 3) != 2 || !((Q.q_2) composer2).B()) {
                    ChannelEpgProgram program = (ChannelEpgProgram) this.program;
                    String startFormatted = program.getStartFormatted();
                    String endFormatted = program.getEndFormatted();
                    // When isLive is true, the upcoming-program wording is used; when false, the
                    // live-program wording is used. Each localize call gets a French string first
                    // and the English text in the five remaining slots.
                    String str = this.isLive ? LanguageSupport.localize("Choisissez une action pour ce programme à venir :", "Choose an action for this upcoming program:", "Choose an action for this upcoming program:", "Choose an action for this upcoming program:", "Choose an action for this upcoming program:", "Choose an action for this upcoming program:") : LanguageSupport.localize("Choisissez une action pour ce programme en direct :", "Choose an action for this live program:", "Choose an action for this live program:", "Choose an action for this live program:", "Choose an action for this live program:", "Choose an action for this live program:");
                    // Example: a start of 20:00 and an end of 21:00 give "20:00 - 21:00", then a
                    // newline, then the prompt.
                    StringBuilder sb = new StringBuilder();
                    sb.append(startFormatted);
                    sb.append(" - ");
                    sb.append(endFormatted);
                    sb.append("\n");
                    sb.append(str);
                    U1.i_2.b(sb.toString(), null, ThemeColors.vibrantGreen, VodUiUtils.packInt(13), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 3456, 0, 131058);
                } else {
                    ((Q.q_2) composer2).O();
                }
                return N3.F_2.a;
        }
    }
}
