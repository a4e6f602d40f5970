/*
 * Renders the episodes slot of the series detail list as a composable lambda. While loading with
 * an empty episodes list it shows a localized loading line. Otherwise it lays out a column whose
 * content, an EpisodeGridContent, is remembered and rebuilt only when one of the compared inputs
 * changes. While episodesState holds an empty list, the column's modifier also gets a remembered
 * FocusLambdas step.
 */
package app.series

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.zenvato.streamtv.data.model.SeriesInfoDetails
import com.zenvato.streamtv.data.model.SeriesItem
import i18n.Localization
import layout.Spacing
import lists.ListLayouts
import app.playlist.PlaylistRepository
import text.TextComponents
import app.ui.effects.ThemeColors
import app.movies.VodUiUtils

/**
 * Holds the inputs the column content needs; only loadingState and the two episode lists decide
 * what is drawn here, the rest is forwarded.
 */
class SeasonEpisodesItem(
    val episodes: List<*>,
    val viewModel: PlaylistRepository,
    val selectedSeason: MutableState<Any?>,
    val seriesTitle: MutableState<Any?>,
    val seriesId: String?,
    val onSelect: (Any?, Any?) -> Any?,
    val context: Context,
    val selectedEpisode: MutableState<Any?>,
    val playingState: MutableState<Any?>,
    val series: SeriesItem,
    val seriesDetails: SeriesInfoDetails?,
    val episodesState: MutableState<Any?>,
    val loadingState: MutableState<Any?>,
    val isLandscape: Boolean,
    val favoriteState: MutableState<Any?>,
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(c_: LazyItemScope, m_: Composer, intValue: Int) {
        // When the composer is skipping and the changed flags allow it, the whole body is skipped
        // and the earlier output stays.
        if (intValue and 0x11 == 16 && m_.skipping) {
            m_.skipToGroupEnd()
        } else {
            val booleanValue = loadingState.value as Boolean
            // Épisodes en cours de chargement
            if (booleanValue && episodes.isEmpty()) {
                m_.startReplaceGroup(278687246)
                // Localization.localize picks the text from six language variants, and it is drawn
                // in ThemeColors.vibrantGreen.
                TextComponents.text(
                    Localization.localize(
                        "Chargement des épisodes de la saison...",
                        "Loading season episodes...",
                        "Cargando episodios de la temporada...",
                        "Staffel-Episoden werden geladen...",
                        "Caricamento episodi della stagione...",
                        "جاري تحميل حلقات الموسم..."
                    ),
                    null, ThemeColors.vibrantGreen, VodUiUtils.packInt(14), null, null, null, 0L, null, null, 0L, 0,
                    false, 0, 0, null, null, m_, 3456, 0, 131058
                )
                m_.endReplaceGroup()
            } else {
                // Every startReplaceGroup is closed by an endReplaceGroup in the same branch, so
                // the slot table stays balanced whichever branch ran before.
                m_.startReplaceGroup(279735263)
                var modifier: Modifier = Modifier
                m_.startReplaceGroup(978844329)
                val empty = (episodesState.value as List<*>).isEmpty()
                val emptyMarker = Composer.Empty
                // The FocusLambdas instance is remembered once in its own group and applied only
                // while episodesState is empty; with a non-empty list the modifier stays plain
                // Modifier.
                if (empty) {
                    m_.startReplaceGroup(978845989)
                    var o3 = m_.rememberedValue()
                    if (o3 === emptyMarker) {
                        o3 = FocusLambdas(3)
                        m_.updateRememberedValue(o3)
                    }
                    val focusBlock = o3 as (Any?) -> Any?
                    m_.endReplaceGroup()
                    modifier = androidx.compose.ui.focus.a_2.a(modifier, focusBlock)
                }
                m_.endReplaceGroup()
                val spacing = Spacing(16f)
                val padding = androidx.compose.foundation.layout.a_2.b(0.0f, 6, 1)
                m_.startReplaceGroup(978867673)
                // The content is recreated when any compared input changes; isLandscape and
                // favoriteState are passed to it but not compared, so a change to them alone
                // reuses the remembered instance.
                val changed = m_.changedInstance(episodes) or m_.changedInstance(viewModel) or
                    m_.changed(selectedSeason) or m_.changed(seriesTitle) or m_.changed(seriesId) or
                    m_.changed(onSelect) or m_.changedInstance(context) or m_.changed(selectedEpisode) or
                    m_.changed(playingState) or m_.changed(series) or m_.changedInstance(seriesDetails) or
                    m_.changed(episodesState)
                var o4 = m_.rememberedValue()
                // Composer.Empty marks a slot that was never written, so the first composition
                // always builds the content.
                if (changed || o4 === emptyMarker) {
                    o4 = EpisodeGridContent(
                        episodes, viewModel, seriesId, selectedSeason, seriesTitle, onSelect, context,
                        selectedEpisode, playingState, series, seriesDetails, episodesState, isLandscape, favoriteState
                    )
                    m_.updateRememberedValue(o4)
                }
                val content = o4 as (Any?) -> Any?
                m_.endReplaceGroup()
                // The column takes the modifier, the padding and 16 spacing between children, and
                // draws the remembered content.
                ListLayouts.column(modifier, null, padding, false, spacing, null, null, false, content, m_, 24960, 234)
                m_.endReplaceGroup()
            }
        }
    }
}
