/*
 * Writes a fixed update into one captured state holder, with caseIndex choosing the update. It may
 * be a Boolean constant, null, a flipped Boolean, an incremented number, or, for case 0, a message
 * written after the license is revoked. The same holder type carries a String, Boolean, Integer or
 * null depending on the case, so each index must be paired with a holder of the matching type.
 */
package app.ui3;

import app.player.ChannelScreenKt;
import app.player.LiveTvScreens;
import app.player.OffsetClamp;
import com.zenvato.streamtv.data.license.LicenseManager;

public final class StateUpdateAction implements c4.a_2 {
    public final int caseIndex;
    public final Q.c0_2 state;

    public StateUpdateAction(Q.c0_2 state, int i) {
        this.caseIndex = i;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        N3.F_2 unit = N3.F_2.a;
        Q.c0_2 state = this.state;
        switch (caseIndex) {
            case 0:
                // Revoking runs before the message is set, so if revokeLicense throws, the state
                // is left unchanged.
                LicenseManager.INSTANCE.revokeLicense();
                state.setValue("Licence réinitialisée. Vous êtes maintenant en mode Gratuit.");
                return unit;
            case 1:
                state.setValue(Boolean.FALSE);
                return unit;
            case 2:
                state.setValue(Boolean.FALSE);
                return unit;
            case 3:
                state.setValue(Boolean.TRUE);
                return unit;
            case 4:
                state.setValue(Boolean.FALSE);
                return unit;
            case 5:
                state.setValue(null);
                return unit;
            case 6:
                // This unboxes the current value, so the holder must hold a non-null Boolean. Null
                // throws NullPointerException, and TRUE becomes FALSE.
                state.setValue(!(Boolean) state.getValue());
                return unit;
            case 7: {
                l4.m_2 themeDefault = LocalTheme.defaultValue;
                state.setValue(Boolean.TRUE);
                return unit;
            }
            case 8:
                state.setValue(Boolean.FALSE);
                return unit;
            case 9:
                state.setValue(Boolean.FALSE);
                return unit;
            case 10:
                state.setValue(null);
                return unit;
            case 11:
                state.setValue(null);
                return unit;
            case 12:
                state.setValue(null);
                return unit;
            case 13:
                state.setValue(null);
                return unit;
            case 14:
                state.setValue(null);
                return unit;
            case 15:
                state.setValue(null);
                return unit;
            case 16:
                state.setValue(null);
                return unit;
            case 17:
                state.setValue(null);
                return unit;
            case 18:
                state.setValue(null);
                return unit;
            case 19: {
                OffsetClamp clamp = ChannelScreenKt.instance;
                state.setValue(null);
                return unit;
            }
            case 20: {
                OffsetClamp clamp = ChannelScreenKt.instance;
                state.setValue(null);
                return unit;
            }
            case 21: {
                OffsetClamp clamp = ChannelScreenKt.instance;
                // Reads the value as a Number and stores intValue plus one as an Integer, so 4
                // becomes 5 and 2.9 becomes 3. Integer.MAX_VALUE wraps to Integer.MIN_VALUE, and
                // null throws.
                state.setValue(((Number) state.getValue()).intValue() + 1);
                return unit;
            }
            case 22:
                // Negates what ChannelScreenKt.readAutoPlay returns for this holder and writes it
                // back.
                state.setValue(!ChannelScreenKt.readAutoPlay(state));
                return unit;
            case 23: {
                OffsetClamp clamp = ChannelScreenKt.instance;
                state.setValue(null);
                return unit;
            }
            case 24:
                state.setValue(Boolean.TRUE);
                return unit;
            case 25:
                // Same unboxing toggle as case 6: a null value throws and FALSE becomes TRUE.
                state.setValue(!(Boolean) state.getValue());
                return unit;
            case 26:
                // Same pattern as case 22, but read through LiveTvScreens.readFavoriteFlag.
                state.setValue(!LiveTvScreens.readFavoriteFlag(state));
                return unit;
            case 27:
                state.setValue(Boolean.FALSE);
                return unit;
            case 28:
                state.setValue(Boolean.FALSE);
                return unit;
            // Every index above 28, and any negative index, sets TRUE.
            default:
                state.setValue(Boolean.TRUE);
                return unit;
        }
    }
}
