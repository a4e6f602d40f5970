/*
 * Handles a key event on one entry of a home navigation list, where index is the entry's place in
 * keys and focusByKey maps each key to its focus target. The d key selects targetSection when it
 * differs from currentSection and then runs onConfirm. The e and f keys request focus on the entry
 * before or after this one, using firstFocus at index 0 and premiumFocus or lockedFocus at the
 * end. The result is false for a failed guard, any other key, a missing target or a focus request
 * that throws.
 */
package app.ui3;

import android.view.KeyEvent;
import app.replay.ReplayUiUtils;
import com.zenvato.streamtv.data.license.LicenseManager;
import java.util.List;
import java.util.Map;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Home navigation key handler.
 *
 * Selects the target section on one key and moves focus to the previous or
 * next entry on two others. The event counts as handled only when focus
 * could actually be requested.
 */
public final class NavigationKeyHandler implements Function1 {
    public final HomeSection currentSection;
    public final HomeSection targetSection;
    public final Function1 onSectionSelected;
    public final Function0 onConfirm;
    public final int index;
    public final h0.o_2 firstFocus;
    public final Map focusByKey;
    public final List keys;
    public final h0.o_2 premiumFocus;
    public final h0.o_2 lockedFocus;

    public NavigationKeyHandler(HomeSection homeSection, HomeSection homeSection2, Function1 function1, Function0 function0, int i, h0.o_2 firstFocus, Map map, List list, h0.o_2 premiumFocus, h0.o_2 lockedFocus) {
        this.currentSection = homeSection;
        this.targetSection = homeSection2;
        this.onSectionSelected = function1;
        this.onConfirm = function0;
        this.index = i;
        this.firstFocus = firstFocus;
        this.focusByKey = map;
        this.keys = list;
        this.premiumFocus = premiumFocus;
        this.lockedFocus = lockedFocus;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        KeyEvent keyEvent = ((t0.b_2) obj).a;
        // This starts as true, so the d path, and any focus path that gets through its try,
        // returns true.
        boolean z = true;
        if (!org.bouncycastle.jcajce.provider.digest.a_2.C(keyEvent, "event", keyEvent, 2)) {
            z = false;
        } else {
            long packIntToLong = ReplayUiUtils.packIntToLong(keyEvent.getKeyCode());
            if (t0.a_2.a(packIntToLong, t0.a_2.d)) {
                HomeSection homeSection = this.currentSection;
                HomeSection homeSection2 = this.targetSection;
                // Picking the current section again is skipped, but onConfirm still runs.
                if (homeSection != homeSection2) {
                    this.onSectionSelected.invoke(homeSection2);
                }
                Function0 function0 = this.onConfirm;
                if (function0 != null) {
                    function0.invoke();
                }
            } else if (t0.a_2.a(packIntToLong, t0.a_2.e)) {
                int i2 = this.index;
                h0.o_2 focusTarget;
                if (i2 == 0) {
                    focusTarget = this.firstFocus;
                } else {
                    // keys.get sits outside the try, so an index outside keys throws instead of
                    // returning false. A key with no map entry yields null, and the handler
                    // returns false.
                    focusTarget = (h0.o_2) this.focusByKey.get(this.keys.get(i2 - 1));
                }
                if (focusTarget == null) {
                    return Boolean.FALSE;
                }
                try {
                    // Only Exception is caught, so an Error from the focus request still
                    // propagates.
                    focusTarget.b();
                } catch (Exception unused) {
                    return Boolean.FALSE;
                }
            } else if (t0.a_2.a(packIntToLong, t0.a_2.f)) {
                LicenseManager licenseManager = LicenseManager.INSTANCE;
                // If either the isPremium value or isBetaFlavor is true, premiumFocus is chosen;
                // otherwise lockedFocus is used.
                boolean z2 = ((Boolean) licenseManager.isPremium().getValue()).booleanValue() || licenseManager.isBetaFlavor();
                int i3 = this.index;
                h0.o_2 focusTarget2;
                // Example: with index 4 and O3.o_2.f0(keys) also 4, no map lookup is made and the
                // premium check picks the target. With index 2, the entry for keys.get(3) is used.
                if (i3 == O3.o_2.f0(this.keys)) {
                    if (z2) {
                        focusTarget2 = this.premiumFocus;
                    } else {
                        focusTarget2 = this.lockedFocus;
                    }
                } else {
                    focusTarget2 = (h0.o_2) this.focusByKey.get(this.keys.get(i3 + 1));
                }
                if (focusTarget2 == null) {
                    return Boolean.FALSE;
                }
                try {
                    focusTarget2.b();
                } catch (Exception unused2) {
                    return Boolean.FALSE;
                }
            } else {
                // Keys other than d, e and f return false so other handlers can take them.
                return Boolean.FALSE;
            }
        }
        return Boolean.valueOf(z);
    }
}
