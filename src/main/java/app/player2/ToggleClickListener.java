/*
 * Click listener that records the click time in flag, then flips the boolean in toggleState, read
 * through MediaHelpers.getCheckedValue.
 */
package app.player2;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
    public final Q.h0_2 flag;
    public final Q.c0_2 toggleState;

    public ToggleClickListener(Q.h0_2 flag, Q.c0_2 toggleState) {
        this.flag = flag;
        this.toggleState = toggleState;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        long millis = System.currentTimeMillis();
        // The timestamp is written before the toggle on every click.
        MediaHelpers.setPosition(this.flag, millis);
        Q.c0_2 mutableState = this.toggleState;
        mutableState.setValue(Boolean.valueOf(!MediaHelpers.getCheckedValue(mutableState)));
    }
}
