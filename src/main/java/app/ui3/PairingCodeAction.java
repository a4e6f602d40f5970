/*
 * Runs one of three small state updates chosen by the constructor's kind, reading and writing
 * three shared MutableState objects. Kind 0 bumps a counter and posts a message, kind 1 sets one
 * of two flags depending on a third, and any other kind switches or cycles the DNS mode.
 */
package app.ui3;

import android.content.SharedPreferences;
import app.dns.BufferInfo;
import app.dns.DnsManager;
import app.ui.home.HomeScreenHelpers;
import functions.Function0;
import lang.Unit;
import runtime.MutableState;

public final class PairingCodeAction implements Function0 {
    // Selects which action runs.
    public final int $segmentCount;
    public final MutableState duration;
    public final MutableState progress;
    public final MutableState button;

    public PairingCodeAction(MutableState counter, MutableState show, MutableState onHideProgress, int kind) {
        this.$segmentCount = kind;
        this.duration = counter;
        this.progress = show;
        this.button = onHideProgress;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState ms3 = this.button;
        MutableState ms2 = this.progress;
        MutableState ms = this.duration;
        switch (this.$segmentCount) {
            case 0: {
                // The counter must hold a Number; its int value plus one is stored back, the
                // message state gets the new pairing text and the state in button is turned off.
                ms.setValue(((Number) ms.getValue()).intValue() + 1);
                ms2.setValue("\ud83d\udd04 Nouveau QR Code d'appairage généré (valable 5 min)");
                HomeScreenHelpers.setOnState(ms3, false);
                return unit;
            }
            case 1: {
                // When the flag read from duration is off, progress is set through setBoolValueC;
                // otherwise button is set to true, leaving progress unchanged.
                if (!OptionComponents.readFlagState(ms)) {
                    OptionComponents.setBoolValueC(ms2, true);
                } else {
                    ms3.setValue(Boolean.TRUE);
                }
                return unit;
            }
            default: {
                if (!((Boolean) ms.getValue()).booleanValue()) {
                    SharedPreferences prefs = DnsManager.prefs;
                    DnsManager.setDnsMode(BufferInfo.SYSTEM);
                    ms2.setValue(Boolean.TRUE);
                } else {
                    BufferInfo[] values = BufferInfo.values();
                    // A true flag steps to the next BufferInfo constant, wrapping the last one
                    // back to ordinal 0; the state in button must hold a non-null BufferInfo for
                    // ordinal to be read. A false flag forces SYSTEM and sets the state in
                    // progress to true.
                    DnsManager.setDnsMode(values[(((BufferInfo) ms3.getValue()).ordinal() + 1) % values.length]);
                }
                return unit;
            }
        }
    }
}
