/*
 * Fills the movie hero panel when a movie card is chosen. It records the movie as selected in the
 * repository under a prefixed key, then writes the title, poster, rating, a localized badge and
 * description, and the movie itself into the given holders, and finally sets clearState to null.
 * kind 0 uses the "home_trend_" prefix and the selection wording; any other value uses "home_rec_"
 * and the recent-release wording. Otherwise the two branches run the same steps in the same order.
 */
package app.ui.home2;

import com.zenvato.streamtv.data.model.VodMovie;

import app.i18n.LanguageSupport;
import app.playlist.PlaylistRepository;
import app.ui3.FocusKeys;

public final class MovieHeroUpdate implements c4.a_2 {
    public final int kind;
    public final PlaylistRepository viewModel;
    public final VodMovie movie;
    public final String key;
    public final Q.c0_2 titleState;
    public final Q.c0_2 posterState;
    public final Q.c0_2 subtitleState;
    public final Q.c0_2 badgeState;
    public final Q.c0_2 descriptionState;
    public final Q.c0_2 movieState;
    public final Q.c0_2 clearState;

    public MovieHeroUpdate(PlaylistRepository viewModel, VodMovie movie, String key, Q.c0_2 titleState,
            Q.c0_2 posterState, Q.c0_2 subtitleState, Q.c0_2 badgeState, Q.c0_2 descriptionState,
            Q.c0_2 movieState, Q.c0_2 clearState, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.movie = movie;
        this.key = key;
        this.titleState = titleState;
        this.posterState = posterState;
        this.subtitleState = subtitleState;
        this.badgeState = badgeState;
        this.descriptionState = descriptionState;
        this.movieState = movieState;
        this.clearState = clearState;
    }

    @Override
    public final Object invoke() {
        N3.F_2 unit = N3.F_2.a;
        // Rating shown when the movie has none
        String shownRating = "8.2";
        VodMovie movie = this.movie;
        switch (kind) {
            case 0:
                {
                    // Kind 0 passes "home_trend_" to setPrefixed, the same prefix MoviePlayAction
                    // uses in its kind 2 branch for this row.
                    FocusKeys.setPrefixed("home_trend_", movie.getId(), this.viewModel.selectedMovieKey);
                    this.viewModel.selectedSectionKey.g(this.key);
                    this.titleState.setValue(movie.getName());
                    String posterUrl = movie.getPosterUrl();
                    // A null poster URL keeps whatever poster is already shown, so a movie without
                    // art displays the previous movie's poster.
                    this.posterState.setValue(posterUrl == null ? (String) this.posterState.getValue() : posterUrl);
                    String rating = movie.getRating();
                    // Example: a null rating, or an f1 result of "" or "0", leaves the default
                    // "8.2". Any other f1 result goes through d1 with 3 and is shown instead.
                    if (rating != null) {
                        String trimmed = l4.p_2.f1(rating).toString();
                        if (trimmed != null) {
                            // An empty result and the literal "0" are both handled like a missing
                            // rating, so "0" never reaches the subtitle.
                            if (trimmed.length() <= 0 || trimmed.equals("0")) {
                                trimmed = null;
                            }
                            if (trimmed != null) {
                                shownRating = l4.p_2.d1(3, trimmed);
                            }
                        }
                    }
                    this.subtitleState.setValue(shownRating);
                    r4.U_2 language = LanguageSupport.currentLanguage;
                    // localize receives six variants in a fixed order: French, English, Spanish,
                    // German and Italian, plus one more. The description call and the other branch
                    // use the same order.
                    this.badgeState.setValue(LanguageSupport.localize("Cinéma • Sélection 4K UHD",
                            "Cinema • 4K UHD Selection", "Cine • Selección 4K UHD", "Kino • 4K UHD Auswahl",
                            "Cinema • Selezione 4K UHD",
                            "\u0633\u064a\u0646\u0645\u0627 \u2022 \u0645\u062e\u062a\u0627\u0631\u0627\u062a 4K UHD"));
                    // Each variant is built by S4.p_2.k from a prefix, the movie name and a
                    // suffix, and all six are computed on every call.
                    this.descriptionState.setValue(LanguageSupport.localize(
                            S4.p_2.k("Découvrez « ", movie.getName(),
                                    " » en haute définition 4K UHD avec pistes audio multiples et sous-titres."),
                            S4.p_2.k("Discover \"", movie.getName(),
                                    "\" in 4K UHD high definition with multiple audio tracks and subtitles."),
                            S4.p_2.k("Descubre «", movie.getName(),
                                    "» en alta definición 4K UHD con múltiples pistas de audio y subtítulos."),
                            S4.p_2.k("Entdecken Sie „", movie.getName(),
                                    "“ in 4K UHD High Definition mit mehreren Audiospuren und Untertiteln."),
                            S4.p_2.k("Scopri «", movie.getName(),
                                    "» in alta definizione 4K UHD con tracce audio multiple e sottotitoli."),
                            S4.p_2.k("\u0627\u0643\u062a\u0634\u0641 \u00ab", movie.getName(),
                                    "\u00bb \u0628\u062c\u0648\u062f\u0629 \u0641\u0627\u0626\u0642\u0629 4K UHD \u0645\u0639 \u0645\u0633\u0627\u0631\u0627\u062a \u0635\u0648\u062a\u064a\u0629 \u0648\u062a\u0631\u062c\u0645\u0627\u062a \u0645\u062a\u0639\u062f\u062f\u0629.")));
                    // Both branches end with these two writes: movieState receives the whole movie
                    // after all text holders are set, and clearState is emptied.
                    this.movieState.setValue(movie);
                    this.clearState.setValue(null);
                    return unit;
                }
            default:
                {
                    // The same steps as kind 0, with the "home_rec_" prefix that the default
                    // branch of MoviePlayAction also uses.
                    FocusKeys.setPrefixed("home_rec_", movie.getId(), this.viewModel.selectedMovieKey);
                    this.viewModel.selectedSectionKey.g(this.key);
                    this.titleState.setValue(movie.getName());
                    String posterUrl = movie.getPosterUrl();
                    this.posterState.setValue(posterUrl == null ? (String) this.posterState.getValue() : posterUrl);
                    String rating = movie.getRating();
                    if (rating != null) {
                        String trimmed = l4.p_2.f1(rating).toString();
                        if (trimmed != null) {
                            if (trimmed.length() <= 0 || trimmed.equals("0")) {
                                trimmed = null;
                            }
                            if (trimmed != null) {
                                shownRating = l4.p_2.d1(3, trimmed);
                            }
                        }
                    }
                    this.subtitleState.setValue(shownRating);
                    r4.U_2 language = LanguageSupport.currentLanguage;
                    // The badge and description here carry the recent-release wording, with the
                    // six variants in the same order as in the kind 0 branch.
                    this.badgeState.setValue(LanguageSupport.localize("Nouveauté Cinéma • 4K UHD",
                            "New Release • 4K UHD", "Estreno de Cine • 4K UHD", "Kinoneuheit • 4K UHD",
                            "Novità Cinema • 4K UHD", "أحدث الأفلام • 4K UHD"));
                    this.descriptionState.setValue(LanguageSupport.localize(
                            S4.p_2.k("Ajouté récemment au catalogue : « ", movie.getName(),
                                    " » disponible en streaming immédiat."),
                            S4.p_2.k("Recently added to the catalog: \"", movie.getName(),
                                    "\" available for instant streaming."),
                            S4.p_2.k("Añadido récemment al catálogo: «", movie.getName(),
                                    "» disponible en streaming inmediato."),
                            S4.p_2.k("Kürzlich zum Katalog hinzugefügt: „", movie.getName(), "“ sofort abrufbar."),
                            S4.p_2.k("Aggiunto di recente al catalogo: «", movie.getName(),
                                    "» disponibile in streaming immediato."),
                            S4.p_2.k("أضيف حديثاً إلى الكتالوج: «", movie.getName(), "» متاح للمشاهدة الفورية.")));
                    this.movieState.setValue(movie);
                    this.clearState.setValue(null);
                    return unit;
                }
        }
    }
}
