/*
 * Draws one lazy-list cell by index, choosing by caseId among four layouts: a series poster, a
 * movie poster, a color-scheme option card or an intensity option card. The element at the index
 * is cast to the type that case expects, so every element of the caller's list must match the
 * caseId. Each branch builds its click handler with remember, keyed on the navigator and the
 * element, so recomposition reuses the handler until either changes. The two poster branches also
 * remember a focus-properties handler keyed on the index and stateHolder. The option branches
 * decide which card is current by comparing the element with ThemeSettings during composition.
 */
package app.series

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import app.catchup.StateUpdateAction
import app.i18n.LanguageSupport
import app.parcel.ParcelException
import app.playlist.PlaylistRepository
import app.ui.effects.ThemeColor
import app.ui.effects.ThemeColors
import app.ui.effects.ThemeIntensity
import app.ui.effects.ThemeSettings
import app.ui3.MediaCards
import app.ui3.OptionComponents
import app.vod.ui.MovieSelectAction
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie

/**
 * Holds the list, the shared state and the navigator that each cell's handlers capture. caseId is
 * fixed for the life of the instance, so one instance always draws the same kind of cell for every
 * index.
 */
internal class CarouselItemContent(
    private val items: List<Any?>,
    private val stateHolder: MutableState<Any?>,
    private val navigator: PlaylistRepository,
    private val caseId: Int,
) : CategoryItemLambda {
    /**
     * Takes navigator before stateHolder but only reorders the arguments into the primary
     * constructor, so both constructors build the same object.
     */
    constructor(
        items: List<Any?>,
        navigator: PlaylistRepository,
        stateHolder: MutableState<Any?>,
        caseId: Int,
    ) : this(items, stateHolder, navigator, caseId)

    /**
     * Called for each index the list composes. index must be within items, or the lookup throws.
     * No branch uses scope.
     */
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // caseId 0, 1 and 2 each select their own layout. Any other value, including a negative
        // one, falls through to the intensity card.
        when (caseId) {
            0 -> {
                // Throws ClassCastException when the element is not a SeriesItem. A null element
                // also fails this non-null cast.
                val series: SeriesItem = items[index] as SeriesItem
                val mediaTitle: String = series.name
                val posterUri: String = series.coverUrl
                val ratingLabel: String = series.rating
                // Keyed on index and stateHolder, so a cell keeps its handler across
                // recompositions, and a slot showing a different index gets a new handler with the
                // new position.
                val scrollAction: FocusEdgeLambda =
                    remember<FocusEdgeLambda>(index, stateHolder) {
                        FocusEdgeLambda(index, stateHolder, 0)
                    }
                // The remembered handler decides this card's focus properties, so focus behavior
                // at this cell comes from FocusEdgeLambda.
                val focusModifier: Modifier =
                    Modifier.focusProperties(scrollAction)
                // Keyed on the series object itself, so a different series at the same index gets
                // a new handler instead of one that still opens the previous series.
                val navigationAction: SeriesNavigationAction =
                    remember<SeriesNavigationAction>(
                        navigator,
                        series,
                    ) {
                        SeriesNavigationAction(navigator, series, 0)
                    }
                // The fixed 138 by 198 size is the same as in the movie branch, so series and
                // movie posters line up at one size.
                MediaCards.PosterCard(
                    title = mediaTitle,
                    posterUrl = posterUri,
                    ratingText = ratingLabel,
                    width = 138.0f,
                    height = 198.0f,
                    modifier = focusModifier,
                    onClick = navigationAction,
                )
            }

            // Mirrors the series branch. Only the element type, the selection handler and the
            // trailing code 1 given to FocusEdgeLambda differ.
            1 -> {
                // Throws ClassCastException unless the element is a non-null VodMovie.
                val movie: VodMovie = items[index] as VodMovie
                val movieTitle: String = movie.name
                val posterUrl: String = movie.posterUrl
                val movieRating: String = movie.rating
                val focusAction: FocusEdgeLambda =
                    remember<FocusEdgeLambda>(index, stateHolder) {
                        FocusEdgeLambda(index, stateHolder, 1)
                    }
                val focusModifier: Modifier =
                    Modifier.focusProperties(focusAction)
                // Keyed on navigator and the movie, so replacing the movie at this index rebuilds
                // the handler.
                val selectAction: MovieSelectAction =
                    remember<MovieSelectAction>(
                        navigator,
                        movie,
                    ) {
                        MovieSelectAction(navigator, movie, 0)
                    }
                MediaCards.PosterCard(
                    title = movieTitle,
                    posterUrl = posterUrl,
                    ratingText = movieRating,
                    width = 138.0f,
                    height = 198.0f,
                    modifier = focusModifier,
                    onClick = selectAction,
                )
            }

            2 -> {
                // The element must be a ThemeColor, or the cast throws.
                val paletteScheme: ThemeColor = items[index] as ThemeColor
                // This one comparison sets both the footer label and the isSelected flag, so the
                // card's text and highlight always agree.
                val isSelected: Boolean =
                    ThemeSettings.getScheme() ==
                        paletteScheme
                val themeTitle: String = ThemeColors.getSchemeName(paletteScheme)
                // Arguments are French, English, Spanish, German, Italian, Arabic
                val activeLabel: String =
                    if (isSelected) {
                        LanguageSupport.localized("ACTIF", "ACTIVE", "ACTIVO", "AKTIV", "ATTIVO", "\u0646\u0634\u0637")
                    } else {
                        LanguageSupport.localized(
                            "Choisir",
                            "Select",
                            "Elegir",
                            "W\u00e4hlen",
                            "Scegli",
                            "\u0627\u062e\u062a\u064a\u0627\u0631",
                        )
                    }
                val swatchColor: Color = paletteScheme.color
                // Keyed on navigator and the scheme. The handler also receives stateHolder and
                // code 5, while the intensity branch passes code 4 with its own element.
                val schemeAction: StateUpdateAction =
                    remember<StateUpdateAction>(
                        navigator,
                        paletteScheme,
                    ) {
                        StateUpdateAction(navigator, paletteScheme, stateHolder, 5)
                    }
                // Only this branch passes previewColor, so scheme cards show their color as a
                // swatch and intensity cards do not pass one.
                OptionComponents.showOptionCard(
                    mainText = themeTitle,
                    subText = paletteScheme.description,
                    footerText = activeLabel,
                    isSelected = isSelected,
                    previewColor = swatchColor,
                    onClick = schemeAction,
                )
            }

            else -> {
                // Reached for every caseId other than 0, 1 and 2, so the element must be a
                // ThemeIntensity, or the cast throws.
                val themeIntensity: ThemeIntensity = items[index] as ThemeIntensity
                val isSelected: Boolean = ThemeSettings.getPalette() == themeIntensity
                val intensityTitle: String = ThemeColors.getPaletteName(themeIntensity)
                // The description is chosen by the enum's ordinal, not its name. Ordinals 0 to 3
                // each have six translations, and any higher ordinal throws ParcelException(0)
                // during composition, so a new intensity value needs its own branch here.
                val intensityDesc: String =
                    when (themeIntensity.ordinal) {
                        0 -> LanguageSupport.localized(
                            "Fonds tr\u00e8s sombres et accents discrets",
                            "Ultra-dark backgrounds and subtle accents",
                            "Fondos muy oscuros y acentos discretos",
                            "Sehr dunkle Hintergr\u00fcnde, dezente Akzente",
                            "Sfondi molto scuri e accenti discreti",
                            "\u062e\u0644\u0641\u064a\u0627\u062a \u062f\u0627\u0643\u0646\u0629 \u062c\u062f\u0627\u064b \u0648\u0644\u0645\u0633\u0627\u062a \u0647\u0627\u062f\u0626\u0629",
                        )
                        1 -> LanguageSupport.localized(
                            "Contraste optimal recommand\u00e9 pour TV & Mobile",
                            "Optimal contrast recommended for TV & Mobile",
                            "Contraste \u00f3ptimo recomendado para TV y M\u00f3vil",
                            "Optimaler Kontrast f\u00fcr TV & Mobil",
                            "Contrasto ottimale consigliato per TV e Mobile",
                            "\u062a\u0628\u0627\u064a\u0646 \u0645\u062b\u0627\u0644\u064a \u0644\u0644\u062a\u0644\u0641\u0627\u0632 \u0648\u0627\u0644\u0647\u0627\u062a\u0641",
                        )
                        2 -> LanguageSupport.localized(
                            "Surfaces plus claires pour pi\u00e8ces ensoleill\u00e9es",
                            "Lighter surfaces for bright rooms",
                            "Superficies m\u00e1s claras para salas iluminadas",
                            "Hellere Fl\u00e4chen f\u00fcr helle R\u00e4ume",
                            "Superfici pi\u00f9 chiare per ambienti luminosi",
                            "\u0623\u0633\u0637\u062d \u0623\u0641\u062a\u062d \u0644\u0644\u063a\u0631\u0641 \u0627\u0644\u0645\u0636\u064a\u0626\u0629",
                        )
                        3 -> LanguageSupport.localized(
                            "Couleurs intenses et halos renforc\u00e9s",
                            "Intense colors and enhanced focus halos",
                            "Colores intensos y halos reforzados",
                            "Intensive Farben und starke Fokus-Halos",
                            "Colori intensi e aloni rinforzati",
                            "\u0623\u0644\u0648\u0627\u0646 \u063a\u0646\u064a\u0629 \u0648\u0647\u0627\u0644\u0627\u062a \u062a\u0631\u0643\u064a\u0632 \u0645\u0639\u0632\u0632\u0629",
                        )
                        else -> throw ParcelException(0)
                    }
                // Same active/select wording as the scheme branch, computed from this card's own
                // isSelected.
                val activeLabel: String =
                    if (isSelected) {
                        LanguageSupport.localized("ACTIF", "ACTIVE", "ACTIVO", "AKTIV", "ATTIVO", "\u0646\u0634\u0637")
                    } else {
                        LanguageSupport.localized(
                            "Choisir",
                            "Select",
                            "Elegir",
                            "W\u00e4hlen",
                            "Scegli",
                            "\u0627\u062e\u062a\u064a\u0627\u0631",
                        )
                    }
                // Keyed on navigator and the intensity. Clicking the card runs this handler with
                // code 4.
                val intensityAction: StateUpdateAction =
                    remember<StateUpdateAction>(
                        navigator,
                        themeIntensity,
                    ) {
                        StateUpdateAction(navigator, themeIntensity, stateHolder, 4)
                    }
                // No preview color is passed, unlike scheme cards, so this card's only visual
                // difference when active comes from isSelected.
                OptionComponents.showOptionCard(
                    mainText = intensityTitle,
                    subText = intensityDesc,
                    footerText = activeLabel,
                    isSelected = isSelected,
                    onClick = intensityAction,
                )
            }
        }
    }
}
