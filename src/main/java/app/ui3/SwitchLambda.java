/*
 * Replays one of two MediaTypeParser render calls using a stored icon, title, subtitle and
 * callback. Variant 0 picks renderChannelPicker, and any other value picks renderChannelSelector.
 */
package app.ui3;

import app.media.MediaTypeParser;

public final class SwitchLambda implements c4.f_2 {
    public final int variant;
    public final c4.a_2 action;
    public final int changedFlags;
    public final String subtitle;
    public final String title;
    public final p0.f_2 state;

    public SwitchLambda(p0.f_2 icon, String str, String str2, c4.a_2 function0, int i, int i2) {
        // The last constructor argument is the variant; the argument before it is changedFlags.
        this.variant = i2;
        this.state = icon;
        this.title = str;
        this.subtitle = str2;
        this.action = function0;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Q.m_2 composer = (Q.m_2) obj;
                ((Integer) obj2).intValue();
                // Bit 0 of changedFlags is set before Q.d_2.d0, so 8 becomes 9. The same holds in
                // the other branch.
                MediaTypeParser.renderChannelPicker(this.state, this.title, this.subtitle, this.action, composer, Q.d_2.d0(this.changedFlags | 1));
                return N3.F_2.a;
            default:
                Q.m_2 composer2 = (Q.m_2) obj;
                ((Integer) obj2).intValue();
                MediaTypeParser.renderChannelSelector(this.state, this.title, this.subtitle, this.action, composer2, Q.d_2.d0(this.changedFlags | 1));
                return N3.F_2.a;
        }
    }
}
