/*
 * Advances the EPG country to the next entry of a list of code and label pairs, stores that code
 * as an override, clears the repository's EPG cache and writes a status label into a state.
 */
package app.ui3;

import android.content.Context;
import app.epg.EpgManager;
import app.playlist.PlaylistRepository;
import client.EpgClient;
import functions.Function0;
import lang.Pair;
import lang.Unit;
import runtime.MutableState;

import java.util.List;

public final class CountryCycleAction implements Function0 {
    public final List button;
    public final int $selectedIdx;
    public final Context duration;
    public final PlaylistRepository value;
    public final MutableState value2;

    public CountryCycleAction(List countryCodes, int epgOffset, Context context, PlaylistRepository screen, MutableState countryCode) {
        this.button = countryCodes;
        this.$selectedIdx = epgOffset;
        this.duration = context;
        this.value = screen;
        this.value2 = countryCode;
    }

    @Override
    public final Object invoke() {
        // Cycle country
        int idx = this.$selectedIdx + 1;
        List list = this.button;
        // The index wraps with the list size: with four pairs and $selectedIdx 3, idx 4 % 4 gives
        // 0, the first pair. An empty list throws ArithmeticException here.
        Pair entry = (Pair) list.get(idx % list.size());
        EpgClient client = EpgManager.client;
        String code = (String) entry.first;
        // The override is stored before the cache is cleared, using the first element of the pair;
        // the second element goes only into the label.
        EpgManager.setCountryOverride(this.duration, code);
        this.value.clearEpgCache();
        String label = "🌍 Pays EPG : " + entry.second;
        this.value2.setValue(label);
        return Unit.INSTANCE;
    }
}
