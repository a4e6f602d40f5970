/*
 * Draws the downloads section header: a localized title with movie and series counts, then a
 * horizontal row whose content comes from DownloadsRowContent. A DownloadsSelectionEffect keyed by
 * the current selection and the two counts runs against the same listState that the row uses. Both
 * lambdas are kept and rebuilt only when their compared inputs change.
 */
package app.download2

import android.content.Context
import app.compose.ComposeOutlines
import app.download.VodDownloadItem
import app.i18n.LanguageSupport
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie

/**
 * Downloads header lambda.
 */
class DownloadsHeaderLambda(
    val movies: List<VodMovie>,
    val series: Map<String, SeriesItem>,
    val selectedMovie: Q.c0_2<VodMovie?>,
    val selectedSeries: Q.c0_2<SeriesItem?>,
    val selectedTitle: Q.c0_2<String?>,
    val listState: A.H_2,
    val queueItems: List<VodDownloadItem>,
    val playlistRepository: PlaylistRepository,
    val focusRequester: h0.o_2,
    val onItemClick: () -> Unit,
    val onDelete: (VodMovie) -> Unit,
    val onPlay: (String) -> Unit,
    val playingState: Q.c0_2<Boolean?>,
    val historyItems: List<*>,
    val onSeriesClick: (String) -> Unit,
    val context: Context,
    val secondaryFocus: h0.o_2,
    val seriesSelectionState: Q.c0_2<*>,
    val movieSelectionState: Q.c0_2<*>,
) : (Any?, Any?, Any?) -> Any {
    /**
     * Takes the item scope, the composer and the change mask, and returns Unit whether the header
     * is skipped or drawn.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
    ): Any {
        val `$this$item` = p1 as A.c_2
        val `$composer` = p2 as Q.m_2
        val `$changed` = (p3 as Number).toInt()
        // It skips only when the mask has bit 16 set and bit 1 clear after masking with 0x11 (for
        // example `$changed`=16), and B() holds.
        if ((`$changed` and 0x11) == 16 && (`$composer` as Q.q_2).B()) {
            (`$composer` as Q.q_2).O()
        } else {
            // The 10f value serves both as the column's item spacing and as the row's vertical
            // padding.
            val spacing = 10f
            val columnArrangement = z.g_2(spacing)
            val modifierCompanion = c0.l_2.a
            val columnPolicy = z.w_2.a(columnArrangement, c0.b_2.m, `$composer`, 6)
            val composer = `$composer` as Q.q_2
            val columnHash = composer.P
            val columnLocals = composer.m()
            val columnMaterialized = c0.a_2.d(`$composer`, modifierCompanion)
            val nodeFactory = B0.j.b
            composer.Y()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.h0()
            }
            Q.d_2.Z(`$composer`, B0.j.f, columnPolicy)
            Q.d_2.Z(`$composer`, B0.j.e, columnLocals)
            val setKeyHash = B0.j.g
            if (composer.O || composer.K() != columnHash) {
                ComposeOutlines.applyKeyHash(columnHash, composer, columnHash, setKeyHash)
            }
            Q.d_2.Z(`$composer`, B0.j.d, columnMaterialized)

            // Texte descriptif
            val movieCount = movies.size
            // With 3 movies and 2 series, the English title reads "… (3 movies • 2 series)". The
            // French text uses the same counts.
            val titleFr =
                B.a_2.k(
                    "\u2b07\ufe0f Mes T\u00e9l\u00e9chargements VOD (",
                    movieCount,
                    " films \u2022 ",
                    series.size,
                    " s\u00e9ries)",
                )
            val titleEn = B.a_2.k("\u2b07\ufe0f My VOD Downloads (", movies.size, " movies \u2022 ", series.size, " series)")
            // The French string goes in the first slot, and the English string fills all five
            // other slots.
            val title = LanguageSupport.localized(titleFr, titleEn, titleEn, titleEn, titleEn, titleEn)
            // 42f pads the title horizontally and also gives the row its left and right padding,
            // so the two line up.
            val horizontalPadding = 42f
            U1.i_2.b(
                title,
                androidx.compose.foundation.layout.a_2.k(modifierCompanion, horizontalPadding, 0f, 2),
                j0.v_2.c,
                j4.z_2.G(18),
                null,
                P0.k_2.f_3,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                `$composer`,
                200112,
                0,
                131024,
            )

            // Effect restarted when the selection or the counts change
            val inputs =
                arrayOf<Any?>(
                    selectedMovie.value,
                    selectedSeries.value,
                    selectedTitle.value,
                    series.size,
                    movies.size,
                )
            // The effect lambda is rebuilt when any selection holder, series, movies or listState
            // changes. It is restarted through the inputs array when a selected value or either
            // count changes.
            composer.U(1490823989)
            val selectionChanged =
                composer.f(selectedMovie) or composer.f(selectedSeries) or composer.f(selectedTitle) or
                    composer.h(series) or composer.h(movies)
            val effectChanged = selectionChanged or composer.f(listState)
            var effectValue = composer.K()
            val empty = Q.l_2.a
            if (effectChanged || effectValue === empty) {
                effectValue = DownloadsSelectionEffect(series, movies, selectedMovie, selectedSeries, selectedTitle, listState, null)
                composer.e0(effectValue)
            }
            @Suppress("UNCHECKED_CAST")
            val effect = effectValue as (Any?, Any?) -> Any?
            composer.p(false)
            // The inputs are the selected values and sizes, not the holders, so adding a movie
            // restarts the effect even when the selection is the same.
            Q.d_2.h(inputs, effect, `$composer`)

            val rowArrangement = z.g_2(16f)
            // Padding is 42 left and right and 10 top and bottom; items are 16 apart.
            val rowPadding = z.d0_2(horizontalPadding, spacing, horizontalPadding, spacing)
            composer.U(1490895210)
            // secondaryFocus, seriesSelectionState and movieSelectionState are captured by
            // DownloadsRowContent but not compared. A new instance of only those keeps the lambda
            // that was already built.
            val rowChanged =
                composer.h(series) or composer.h(movies) or composer.h(queueItems) or
                    composer.h(playlistRepository) or composer.f(focusRequester) or composer.f(selectedTitle) or
                    composer.f(onItemClick) or composer.f(onDelete) or composer.f(onPlay) or
                    composer.f(playingState) or composer.h(historyItems) or composer.f(onSeriesClick) or
                    composer.h(context)
            var contentValue = composer.K()
            if (rowChanged || contentValue === empty) {
                contentValue =
                    DownloadsRowContent(
                        series,
                        movies,
                        queueItems,
                        playlistRepository,
                        focusRequester,
                        secondaryFocus,
                        onItemClick,
                        onDelete,
                        onPlay,
                        selectedTitle,
                        seriesSelectionState,
                        playingState,
                        historyItems,
                        onSeriesClick,
                        context,
                        movieSelectionState,
                    )
                composer.e0(contentValue)
            }
            @Suppress("UNCHECKED_CAST")
            val rowContent = contentValue as (Any?) -> Any?
            composer.p(false)
            // listState is the same instance the selection effect receives, so the effect works on
            // the row shown here.
            H2.a_2.b(null, listState, rowPadding, false, rowArrangement, null, null, false, rowContent, `$composer`, 24960, 233)
            composer.p(true)
        }
        return Unit
    }
}
