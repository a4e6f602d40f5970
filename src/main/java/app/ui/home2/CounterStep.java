/*
 * Steps a spotlight carousel one entry forward or back. It reads the current index from
 * spotlightIndex, adds or subtracts one, and passes the new index to HomeScreen.updateSpotlight
 * together with the index holder, every other spotlight state holder, the resumed list and the VOD
 * map. kind 0 moves forward and any other value moves back. The class keeps no state beyond the
 * references given at construction.
 */
package app.ui.home2;

import java.util.List;
import java.util.Map;

import app.home.HomeScreen;

public final class CounterStep implements c4.a_2 {
    public final int kind;
    public final Q.c0_2 spotlightIndex;
    public final List resumed;
    public final Map spotlightVods;
    public final Q.c0_2 spotlightTitle;
    public final Q.c0_2 spotlightSubtitle;
    public final Q.c0_2 spotlightType;
    public final Q.c0_2 spotlightUrl;
    public final Q.c0_2 spotlightImage;
    public final Q.c0_2 spotlightMovie;
    public final Q.c0_2 spotlightSeries;
    public final Q.c0_2 spotlightSeason;

    public CounterStep(int kind, Q.c0_2 spotlightIndex, Q.c0_2 spotlightTitle, Q.c0_2 spotlightSubtitle,
            Q.c0_2 spotlightType, Q.c0_2 spotlightUrl, Q.c0_2 spotlightImage, Q.c0_2 spotlightMovie,
            Q.c0_2 spotlightSeries, Q.c0_2 spotlightSeason, List resumed, Map spotlightVods) {
        this.kind = kind;
        this.spotlightIndex = spotlightIndex;
        this.resumed = resumed;
        this.spotlightVods = spotlightVods;
        this.spotlightTitle = spotlightTitle;
        this.spotlightSubtitle = spotlightSubtitle;
        this.spotlightType = spotlightType;
        this.spotlightUrl = spotlightUrl;
        this.spotlightImage = spotlightImage;
        this.spotlightMovie = spotlightMovie;
        this.spotlightSeries = spotlightSeries;
        this.spotlightSeason = spotlightSeason;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                {
                    // There is no bounds check here: an index of 3 becomes 4 whether or not a
                    // fifth entry exists, and the back branch turns 0 into -1, so updateSpotlight
                    // receives the raw value.
                    int index = ((Number) this.spotlightIndex.getValue()).intValue() + 1;
                    HomeScreen.updateSpotlight(index, this.spotlightIndex, this.spotlightTitle, this.spotlightSubtitle,
                            this.spotlightType, this.spotlightUrl, this.spotlightImage, this.spotlightMovie,
                            this.spotlightSeries, this.spotlightSeason, this.resumed, this.spotlightVods);
                    return N3.F_2.a;
                }
            default:
                {
                    // getValue is cast to Number, so the holder must contain a numeric value or
                    // this throws ClassCastException.
                    int index = ((Number) this.spotlightIndex.getValue()).intValue() - 1;
                    HomeScreen.updateSpotlight(index, this.spotlightIndex, this.spotlightTitle, this.spotlightSubtitle,
                            this.spotlightType, this.spotlightUrl, this.spotlightImage, this.spotlightMovie,
                            this.spotlightSeries, this.spotlightSeason, this.resumed, this.spotlightVods);
                    return N3.F_2.a;
                }
        }
    }
}
