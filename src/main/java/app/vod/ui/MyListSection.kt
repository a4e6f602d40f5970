/*
 * Composes the My List section inside an item scope. It emits a layout node and then, in order, a
 * header, a spacer and a horizontal lazy row. The header text embeds the number of saved movies in
 * six language variants. The row's content lambda is kept in a composer slot and rebuilt only when
 * one of nine inputs changes or the slot holds Q.l_2.a. Otherwise recomposition reuses the stored
 * LazyRowContent.
 */
package app.vod.ui

import app.playlist.AppRepository
import kotlinx.coroutines.CoroutineScope

/**
 * Item content of the "My List" section: a localized header, a spacer and a lazy row
 * with the saved movies.
 */
class MyListSection(
    private val lazyListState: A.H_2,
    private val selectedIdState: Q.c0_2,
    private val selectionState: Q.c0_2,
    private val watchedState: Q.c0_2,
    private val favoritesState: Q.c0_2,
    private val progressState: Q.c0_2,
    private val loadingState: Q.c0_2,
    private val onClose: () -> Unit,
    private val onItemClick: (Any?) -> Unit,
    private val onRemove: (Any?) -> Unit,
    private val titles: h0.o_2,
    private val subtitles: h0.o_2,
    private val thumbnails: h0.o_2,
    private val posters: h0.o_2,
    private val items: List<*>,
    private val viewModel: AppRepository,
    private val coroutineScope: CoroutineScope,
    private val isWide: Boolean
) : (A.c_2, Q.m_2, Int) -> Unit {
    override fun invoke(itemScope: A.c_2, composer: Q.m_2, changed: Int) {
        // Skip when nothing changed and the composer allows skipping.
        if ((changed and 0x11) == 16 && (composer as Q.q_2).B()) {
            composer.O()
            return
        }
        val modifier = c0.l_2.a
        val measurePolicy = z.w_2.a(z.j.c, c0.b_2.m, composer, 0)
        val composerImpl = composer as Q.q_2
        val compositeKeyHash = composerImpl.P
        val localMap = composerImpl.m()
        val materialized = c0.a_2.d(composer, modifier)
        val factory = B0.j.b
        composerImpl.Y()
        if (composerImpl.O) {
            composerImpl.l(factory)
        } else {
            composerImpl.h0()
        }
        Q.d_2.Z(composer, B0.j.f, measurePolicy)
        Q.d_2.Z(composer, B0.j.e, localMap)
        val setKeyHash = B0.j.g
        // The key hash is written only when O is set or the value read back differs from
        // compositeKeyHash.
        if (composerImpl.O || composerImpl.K() != compositeKeyHash) {
            LayoutNodeHelper.updateCompositeKeyHash(compositeKeyHash, composerImpl, compositeKeyHash, setKeyHash)
        }
        Q.d_2.Z(composer, B0.j.d, materialized)

        val list = items
        // All six strings are built eagerly, each embedding list.size, and they are passed
        // together to LanguageSupport.localize.
        HomeScreen.Header(
            LanguageSupport.localize(
                B.a_2.h(list.size, "+ Ma Liste • Films à regarder (", ")"),
                B.a_2.h(list.size, "+ My List • Movies to Watch (", ")"),
                B.a_2.h(list.size, "+ Mi Lista • Películas por ver (", ")"),
                B.a_2.h(list.size, "+ Meine Liste • Merkliste Filme (", ")"),
                B.a_2.h(list.size, "+ La Mia Lista • Film da guardare (", ")"),
                B.a_2.h(list.size, "+ قائمتي • أفلام للمشاهدة (", ")")
            ),
            composer,
            0
        )

        z.c_2.b(composer, androidx.compose.foundation.layout.c_2.g(modifier, 12))

        val horizontalArrangement = z.g_2(16)
        val contentPadding = androidx.compose.foundation.layout.a_2.b(0.0f, 4, 1)

        // Remembered row content, rebuilt when any of the captured inputs changes.
        composerImpl.U(1025863310)
        // The or operator does not short-circuit, so all nine checks are evaluated each time.
        // watchedState, favoritesState, progressState, loadingState, onRemove and the h0 values
        // are captured but not compared, so changing only them keeps the stored content.
        val invalid = composerImpl.h(list) or
            composerImpl.f(selectedIdState) or
            composerImpl.h(viewModel) or
            composerImpl.g(isWide) or
            composerImpl.f(selectionState) or
            composerImpl.h(coroutineScope) or
            composerImpl.f(lazyListState) or
            composerImpl.f(onClose) or
            composerImpl.f(onItemClick)
        var content = composerImpl.K()
        // When the content is rebuilt, it is stored with e0, and otherwise the value read from the
        // slot is reused unchanged.
        if (invalid || content === Q.l_2.a) {
            content = LazyRowContent(
                lazyListState, selectedIdState, selectionState, watchedState, favoritesState,
                progressState, loadingState, onClose, onItemClick, onRemove,
                titles, subtitles, thumbnails, posters, list, viewModel, coroutineScope, isWide
            )
            composerImpl.e0(content)
        }
        @Suppress("UNCHECKED_CAST")
        val rowContent = content as (A.j) -> Unit
        composerImpl.p(false)

        // The remembered rowContent is passed along with the padding and arrangement built above.
        H2.a_2.b(null, null, contentPadding, false, horizontalArrangement, null, null, false, rowContent, composer, 24960, 235)
        composerImpl.p(true)
    }
}
