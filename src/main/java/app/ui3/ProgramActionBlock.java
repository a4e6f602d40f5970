/*
 * Draws one of three pieces of content from two captured values, chosen by variant. Variant 0
 * draws an icon with its description. Variant 1 draws a channel name joined to a program title.
 * Any other variant draws a prompt asking to stop an active recording before switching channel.
 * Each branch first returns without drawing, after calling O() on the Q.q_2, when the low two bits
 * of the second argument are 2 and B() returns true.
 */
package app.ui3;

import app.dvr.DvrRecording;
import app.i18n.LanguageSupport;
import app.movies.VodUiUtils;
import app.ui.effects.ThemeColors;
import com.zenvato.streamtv.data.model.ChannelEpgProgram;
import com.zenvato.streamtv.data.model.MediaItem;

public final class ProgramActionBlock implements c4.f_2 {
    public final int variant;
    /**
     * first and second are typed Object because their types change with variant. They are a p0.f_2
     * and a String for 0, a MediaItem and a ChannelEpgProgram for 1, and a MediaItem and a Q.c0_2
     * holding a DvrRecording otherwise.
     */
    public final Object first;
    public final Object second;

    public ProgramActionBlock(Object obj, Object obj2, int i) {
        this.variant = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        N3.F_2 unit = N3.F_2.a;
        Object obj3 = this.second;
        final Object obj4 = this.first;
        switch (this.variant) {
            case 0:
                Q.m_2 composer = (Q.m_2) obj;
                // Example: with 6 the low bits are 2, so the branch returns early only if B() is
                // also true. With 7 it draws regardless.
                if ((((Number) obj2).intValue() & 3) == 2) {
                    Q.q_2 composerImpl = (Q.q_2) composer;
                    if (composerImpl.B()) {
                        composerImpl.O();
                        return unit;
                    }
                }
                c0.o_2 l = androidx.compose.foundation.layout.c_2.l(c0.l_2.a, 22);
                p0.f_2 icon = (p0.f_2) obj4;
                String str = (String) obj3;
                // The icon is drawn with the c0.o_2 built from c0.l_2.a and 22. The String is
                // passed as the icon's second argument.
                N.E_2.a(icon, str, l, 0L, composer, 384, 8);
                return unit;
            case 1:
                Q.m_2 composer2 = (Q.m_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2) {
                    Q.q_2 composerImpl2 = (Q.q_2) composer2;
                    if (composerImpl2.B()) {
                        composerImpl2.O();
                        return unit;
                    }
                }
                // The channel name and the program title are passed to S4.p_2.B with " • " between
                // them. The result is drawn with j0.v_2.c and the style P0.k_2.f_3.
                U1.i_2.b(S4.p_2.B(((MediaItem) obj4).getName(), " • ", ((ChannelEpgProgram) obj3).getTitle()), null, j0.v_2.c, VodUiUtils.packInt(16), null, P0.k_2.f_3, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 200064, 0, 131026);
                return unit;
            default:
                Q.m_2 composer3 = (Q.m_2) obj;
                if ((((Number) obj2).intValue() & 3) == 2) {
                    Q.q_2 composerImpl3 = (Q.q_2) composer3;
                    if (composerImpl3.B()) {
                        composerImpl3.O();
                        return unit;
                    }
                }
                r4.U_2 mutableState = LanguageSupport.languageState;
                Q.X0_2 mutableState2 = (Q.c0_2) obj3;
                DvrRecording dvrRecording = (DvrRecording) mutableState2.getValue();
                // A null recording or a null channel name gives an empty string, so the prompt
                // still renders, with empty quotes.
                String str2 = dvrRecording == null || dvrRecording.channelName == null ? "" : dvrRecording.channelName;
                MediaItem mediaItem = (MediaItem) obj4;
                String formatMessage = S4.p_2.m("Un enregistrement est actif sur « ", str2, " ». Pour protéger votre ligne 1-connexion, arrêter l'enregistrement afin de basculer sur « ", mediaItem.getName(), " » ?");
                // The state is read a second time for the English text, with the same fallback to
                // an empty string.
                DvrRecording dvrRecording2 = (DvrRecording) mutableState2.getValue();
                String str3 = "";
                if (dvrRecording2 != null) {
                    String str4 = dvrRecording2.channelName;
                    if (str4 != null) {
                        str3 = str4;
                    }
                }
                String formatMessage2 = S4.p_2.m("A recording is active on \"", str3, "\". To protect your single-connection line, stop recording and switch to \"", mediaItem.getName(), "\"?");
                // localize gets the French message first and the English message in the other five
                // slots.
                U1.i_2.b(LanguageSupport.localize(formatMessage, formatMessage2, formatMessage2, formatMessage2, formatMessage2, formatMessage2), null, ThemeColors.vibrantGreen, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer3, 384, 0, 131066);
                return unit;
        }
    }
}
