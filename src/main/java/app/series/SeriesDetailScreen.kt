/*
 * Draws one of two composable parts of a series detail dialog, chosen by variant, which each
 * public constructor fixes together with the argument types. Variant 0 builds a fixed-width panel
 * with a key handler, a localized header, a download button running a SeasonDownloadAction over
 * the episode list and a close button running a DialogCloseAction. Variant 1 lays out a vertical
 * list whose items come from an EpisodeListContent built from the same states. The fields change
 * meaning with the variant. Action and content objects are rebuilt only when a composer.f or
 * composer.h check on their inputs is true or composer.K() returns the empty marker.
 */
package app.series

import android.content.Context
import androidx.media3.exoplayer.ExoPlayer
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.SeriesInfoDetails
import com.zenvato.streamtv.data.model.SeriesItem
import app.browse.DialogCloseAction
import app.compose.ComposeSteps
import app.content.SeasonDownloadAction
import app.i18n.LanguageSupport
import app.movies.MediaTypeParser
import app.playlist.PlaylistRepository
import app.screens.ComposeHelpers
import app.text.TextJoin
import app.theme.ThemeValues
import app.ui.FocusModifiers

// Variant 0 draws the season panel with its download and close buttons, variant 1 the list of media entries.
class SeriesDetailScreen private constructor(
    private val variant: Int,
    private val categorySortIndex: String,
    private val episodeSearchQuery: Any?,
    private val selectedCategory: List<Any>,
    private val focusRight: h0.o_2,
    private val searchQuery: Q.c0_2<Any>,
    private val context: Any?,
    private val savedSearchQuery: PlaylistRepository,
    private val focusTrigger: Q.c0_2<Any>,
    private val selectedCategoryName: Any?,
    private val seriesDetails: Any?,
    private val selectedVolume: Q.c0_2<Any>,
    private val closeTrigger: Q.c0_2<Any>
) : (Q.m_2, Int) -> Unit {

    /**
     * Builds variant 1, the media list. Here categorySortIndex carries the list title,
     * episodeSearchQuery the MediaItem, context the ExoPlayer, selectedCategoryName the callback
     * and seriesDetails a state, and all of them go on to EpisodeListContent.
     */
    constructor(
        searchQuery: Q.c0_2<Any>,
        focusTrigger: Q.c0_2<Any>,
        selectedVolume: Q.c0_2<Any>,
        closeTrigger: Q.c0_2<Any>,
        seriesDetails: Q.c0_2<Any>,
        context: ExoPlayer,
        selectedCategoryName: (Any?, Any?) -> Any?,
        episodeSearchQuery: MediaItem,
        focusRight: h0.o_2,
        categorySortIndex: String,
        selectedCategory: List<Any>,
        savedSearchQuery: PlaylistRepository
    ) : this(
        1, categorySortIndex, episodeSearchQuery, selectedCategory, focusRight, searchQuery, context,
        savedSearchQuery, focusTrigger, selectedCategoryName, seriesDetails, selectedVolume, closeTrigger
    )

    /**
     * Builds variant 0, the season panel. Here categorySortIndex carries the series name,
     * episodeSearchQuery the season name, selectedCategory the episodes, context an Android
     * Context, selectedCategoryName the SeriesItem and seriesDetails the optional
     * SeriesInfoDetails.
     */
    constructor(
        categorySortIndex: String,
        episodeSearchQuery: String,
        selectedCategory: List<Any>,
        focusRight: h0.o_2,
        searchQuery: Q.c0_2<Any>,
        context: Context,
        savedSearchQuery: PlaylistRepository,
        focusTrigger: Q.c0_2<Any>,
        selectedCategoryName: SeriesItem,
        seriesDetails: SeriesInfoDetails?,
        selectedVolume: Q.c0_2<Any>,
        closeTrigger: Q.c0_2<Any>
    ) : this(
        0, categorySortIndex, episodeSearchQuery, selectedCategory, focusRight, searchQuery, context,
        savedSearchQuery, focusTrigger, selectedCategoryName, seriesDetails, selectedVolume, closeTrigger
    )

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerArg: Q.m_2, changed: Int) {
        // empty is compared by identity with each value from composer.K() and
        // ComposeSteps.endAndPeek. A match causes a new handler, interaction source, action or
        // content object to be created.
        val empty = Q.l_2.a
        val modifierBase = c0.l_2.a
        when (variant) {
            0 -> {
                // The panel may skip only when the low two bits of changed equal 2 and
                // skipping.B() returns true; then skipping.O() is called and nothing is drawn.
                // Example: changed = 6 gives 6 and 3 = 2, so B() is checked, while changed = 7
                // gives 3 and the panel is always drawn.
                if ((changed and 3) == 2) {
                    val skipping = composerArg as Q.q_2
                    if (skipping.B()) {
                        skipping.O()
                        return
                    }
                }
                val panelWidth = androidx.compose.foundation.layout.c_2.o(modifierBase, 420f)
                val composer = composerArg as Q.q_2
                // composer.U and composer.p(false) surround this lookup, as they surround each
                // later one. The shared KeyEventHandler3.PRIMARY is passed to composer.e0 only
                // when composer.K() returns empty.
                composer.U(1469387845)
                var handler = composer.K()
                if (handler === empty) {
                    handler = KeyEventHandler3.PRIMARY
                    composer.e0(handler)
                }
                val keyHandler = handler as (t0.b_2) -> Boolean
                composer.p(false)
                // The key handler goes onto the 420f modifier first and the clip to
                // ThemeValues.panelShape second. The background, border and 20f are layered over
                // that in the next step.
                val clipped = MediaTypeParser.clipToShape(
                    androidx.compose.ui.input.key.a_2.b(panelWidth, keyHandler),
                    ThemeValues.panelShape()
                )
                val panelColor = ThemeValues.panelColor()
                val rectangle = ui.graphics.Q_2.a_3
                // The panel uses panelColor with the rectangle shape, then a 1.5f border in
                // panelShape whose color comes from ThemeValues.borderColor of the accent color
                // adjusted with 0.6f, then 20f applied outermost.
                val panel = androidx.compose.foundation.layout.a_2.i(
                    u.s_2.b(
                        androidx.compose.foundation.a_2.b(clipped, panelColor, rectangle),
                        1.5f,
                        ThemeValues.borderColor(j0.v_2.c(0.6f, ThemeValues.accentColor()), false),
                        ThemeValues.panelShape()
                    ),
                    20f
                )
                // gap (10f) serves as the column spacing, the rounded-shape size of both buttons,
                // their focusScale argument and the close button's second padding value, so
                // changing it changes all of these.
                val gap = 10f
                // The column node is set up in a fixed order: policy, hash, locals and modifier
                // are read; nodeFactory goes to composer.l when composer.O is true, and
                // composer.h0 is called otherwise; then policy, locals, hash and modifier are
                // applied through the B0.j setters. The download and close boxes repeat this order
                // with the same nodeFactory and setters.
                val columnPolicy = z.w_2.a(z.g_2(gap), c0.b_2.m, composer, 6)
                val columnHash = composer.P
                val columnLocals = composer.m()
                val columnModifier = c0.a_2.d(composer, panel)
                val nodeFactory = B0.j.b
                composer.Y()
                if (composer.O) {
                    composer.l(nodeFactory)
                } else {
                    composer.h0()
                }
                val setPolicy = B0.j.f
                Q.d_2.Z(composer, setPolicy, columnPolicy)
                val setLocals = B0.j.e
                Q.d_2.Z(composer, setLocals, columnLocals)
                val setHash = B0.j.g
                // updateCompositeKey runs only when composer.O is true or composer.K() differs
                // from the hash read before the node was started.
                if (composer.O || composer.K() != columnHash) {
                    ComposeHelpers.updateCompositeKey(columnHash, composer, columnHash, setHash)
                }
                val setModifier = B0.j.d
                Q.d_2.Z(composer, setModifier, columnModifier)

                val seasonLabel = LanguageSupport.localize("Saison", "Season", "Season", "Season", "Season", "Season")
                val episodes = selectedCategory
                val episodeCount = episodes.size
                // The header joins the series name and the localized season label through
                // TextJoin.appendParts, then the season name and the episode count in parentheses.
                // With 12 episodes, 12 appears inside the parentheses.
                val builder = StringBuilder("\ud83d\udcfa ")
                val seriesName = categorySortIndex
                TextJoin.appendParts(builder, seriesName, " \u2014 ", seasonLabel, " ")
                val seasonName = episodeSearchQuery as String
                val header = builder.append(seasonName).append(" (").append(episodeCount).append(" \u00e9p.)").toString()
                val white = j0.v_2.c
                val bold = P0.k_2.f_3
                // The header is drawn white at size 16 in bold weight.
                U1.i_2.b(
                    header, null, white, j4.z_2.G(16), null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                    null, composer, 200064, 0, 131026
                )

                // The download button's interaction source is created by
                // ComposeHelpers.newInteractionSource only when composer.K() returns empty.
                // downloadFocused is derived from it and sets the button's scale argument,
                // background and text color.
                composer.U(1220101417)
                val storedDownloadSource = composer.K()
                val downloadSource = (if (storedDownloadSource === empty) ComposeHelpers.newInteractionSource(composer) else storedDownloadSource) as y.k_2
                composer.p(false)
                val downloadFocused = u.s_2.e(downloadSource, composer, 6)
                // focusRight is attached only to the download button, inside focusScale and the
                // rounded clip. The background is white when focused and the accent color adjusted
                // with 0.25f otherwise.
                val downloadModifier = androidx.compose.foundation.a_2.b(
                    MediaTypeParser.clipToShape(
                        FocusModifiers.focusScale(
                            androidx.compose.ui.focus.a_2.b(
                                androidx.compose.foundation.layout.c_2.e(modifierBase, 1.0f),
                                focusRight
                            ),
                            downloadFocused.value as Boolean, 1.03f, gap, 0L, composer, 3456, 24
                        ),
                        ThemeValues.roundedShape(gap)
                    ),
                    if (downloadFocused.value as Boolean) white else j0.v_2.c(0.25f, ThemeValues.accentColor()),
                    rectangle
                )
                // The download action is rebuilt when searchQuery, context, episodes, the
                // repository, the series name, focusTrigger, the SeriesItem, the details or the
                // season name is flagged by composer.f or composer.h, or when composer.K() returns
                // empty. selectedVolume and closeTrigger are passed in without being checked, so a
                // new input must be added to this chain to take part in that decision.
                composer.U(1220130560)
                val searchState = searchQuery
                val searchChanged = composer.f(searchState)
                val ctx = context as Context
                val changed1 = searchChanged or composer.h(ctx) or composer.h(episodes)
                val repository = savedSearchQuery
                val changed2 = changed1 or composer.h(repository) or composer.f(seriesName)
                val triggerState = focusTrigger
                val changed3 = changed2 or composer.f(triggerState)
                val item = selectedCategoryName as SeriesItem
                val changed4 = changed3 or composer.f(item)
                val details = seriesDetails as SeriesInfoDetails?
                val changed5 = changed4 or composer.h(details) or composer.f(seasonName)
                var downloadAction = composer.K()
                val closeState = closeTrigger
                val volumeState = selectedVolume
                if (changed5 || downloadAction === empty) {
                    downloadAction = SeasonDownloadAction(
                        ctx, episodes, seasonName, volumeState, closeState, searchState, repository, seriesName,
                        item, details, triggerState
                    )
                    composer.e0(downloadAction)
                }
                val onDownload = downloadAction as () -> Any?
                composer.p(false)
                // Focus and clicks on the download button share downloadSource, and onDownload is
                // the SeasonDownloadAction chosen above.
                val downloadClickable = FocusModifiers.focusClickable(downloadModifier, downloadSource, null, onDownload, composer, 48, 2)
                val horizontalPadding = 14f
                // The download button gets horizontalPadding (14f) and 12f, while the close button
                // gets 14f and gap.
                val downloadPadded = androidx.compose.foundation.layout.a_2.j(downloadClickable, horizontalPadding, 12f)
                val topStart = c0.b_2.a
                // The download label box uses top-start alignment and the same node setup order as
                // the column.
                val downloadPolicy = z.o_2.e(topStart, false)
                val downloadHash = composer.P
                val downloadLocals = composer.m()
                val downloadBoxModifier = c0.a_2.d(composer, downloadPadded)
                composer.Y()
                if (composer.O) {
                    composer.l(nodeFactory)
                } else {
                    composer.h0()
                }
                Q.d_2.Z(composer, setPolicy, downloadPolicy)
                Q.d_2.Z(composer, setLocals, downloadLocals)
                if (composer.O || composer.K() != downloadHash) {
                    ComposeHelpers.updateCompositeKey(downloadHash, composer, downloadHash, setHash)
                }
                Q.d_2.Z(composer, setModifier, downloadBoxModifier)
                val downloadLabel = LanguageSupport.localize(
                    "T\u00e9l\u00e9charger toute la saison", "Download full season",
                    "Download full season", "Download full season", "Download full season",
                    "Download full season"
                )
                val downloadCount = episodes.size
                // The label text is the localized download label, the season name and the episode
                // count appended by ComposeSteps.appendCountSuffix before its closing suffix; with
                // 8 episodes, 8 is appended. It is j0.v_2.b when focused and white otherwise, at
                // size 13 in bold weight.
                U1.i_2.b(
                    ComposeSteps.appendCountSuffix(
                        TextJoin.startBuilder("\u2b07\ufe0f ", downloadLabel, " ", seasonName, " ("),
                        downloadCount, " \u00e9p.)"
                    ),
                    null, if (downloadFocused.value as Boolean) j0.v_2.b else white, j4.z_2.G(13), null, bold, null,
                    0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199680, 0, 131026
                )

                // The close button's interaction source is the value from ComposeSteps.endAndPeek,
                // replaced by a new source from ComposeHelpers.newInteractionSource when it is
                // empty, the same as the download source.
                val storedCloseSource = ComposeSteps.endAndPeek(composer, true, 1220233833)
                val closeSource = (if (storedCloseSource === empty) ComposeHelpers.newInteractionSource(composer) else storedCloseSource) as y.k_2
                composer.p(false)
                val closeFocused = u.s_2.e(closeSource, composer, 6)
                // No focus requester is attached to the close button. It shares the focusScale and
                // rounded clip of the download button, but its unfocused background comes from
                // ui.graphics.Q_2.c with a fixed constant instead of the accent color.
                val closeModifier = androidx.compose.foundation.a_2.b(
                    MediaTypeParser.clipToShape(
                        FocusModifiers.focusScale(
                            androidx.compose.foundation.layout.c_2.e(modifierBase, 1.0f),
                            closeFocused.value as Boolean, 1.03f, gap, 0L, composer, 3462, 24
                        ),
                        ThemeValues.roundedShape(gap)
                    ),
                    if (closeFocused.value as Boolean) white else ui.graphics.Q_2.c(587202559),
                    rectangle
                )
                // The close action has no change checks, unlike the download action. A
                // DialogCloseAction over selectedVolume and closeTrigger with argument 1 is
                // created only when composer.K() returns empty.
                composer.U(1220257428)
                var closeAction = composer.K()
                if (closeAction === empty) {
                    closeAction = DialogCloseAction(volumeState, closeState, 1)
                    composer.e0(closeAction)
                }
                val onClose = closeAction as () -> Any?
                composer.p(false)
                // The close padding uses horizontalPadding and gap, so its second value is 10f,
                // against 12f on the download button.
                val closePadded = androidx.compose.foundation.layout.a_2.j(
                    FocusModifiers.focusClickable(closeModifier, closeSource, null, onClose, composer, 3120, 2),
                    horizontalPadding, gap
                )
                val closePolicy = z.o_2.e(topStart, false)
                val closeHash = composer.P
                val closeLocals = composer.m()
                val closeBoxModifier = c0.a_2.d(composer, closePadded)
                composer.Y()
                if (composer.O) {
                    composer.l(nodeFactory)
                } else {
                    composer.h0()
                }
                Q.d_2.Z(composer, setPolicy, closePolicy)
                Q.d_2.Z(composer, setLocals, closeLocals)
                if (composer.O || composer.K() != closeHash) {
                    ComposeHelpers.updateCompositeKey(closeHash, composer, closeHash, setHash)
                }
                Q.d_2.Z(composer, setModifier, closeBoxModifier)
                val closeLabel = LanguageSupport.localize("Fermer", "Close", "Close", "Close", "Close", "Close")
                // The close label color follows closeFocused as the download label does, but the
                // text uses medium weight instead of bold.
                val closeColor = if (closeFocused.value as Boolean) j0.v_2.b else white
                val medium = P0.k_2.e
                U1.i_2.b(
                    closeLabel, null, closeColor, j4.z_2.G(13), null, medium, null, 0L, null, null, 0L, 0, false, 0, 0,
                    null, null, composer, 199680, 0, 131026
                )
                composer.p(true)
                composer.p(true)
            }

            else -> {
                // The list uses the same skip rule as the panel: the low two bits of changed must
                // equal 2 and skipping.B() must return true.
                if ((changed and 3) == 2) {
                    val skipping = composerArg as Q.q_2
                    if (skipping.B()) {
                        skipping.O()
                        return
                    }
                }
                // The list is built from 280f with 8f spacing, against 420f and a 10f gap in the
                // panel.
                val listModifier = androidx.compose.foundation.layout.c_2.g(modifierBase, 280f)
                val spacing = z.g_2(8f)
                val composer = composerArg as Q.q_2
                composer.U(1066217983)
                val episodes = selectedCategory
                val episodesChanged = composer.h(episodes)
                val media = episodeSearchQuery as MediaItem
                // The content is rebuilt when episodes, the MediaItem, searchQuery, the
                // repository, the player, the callback or the title is flagged, or when
                // composer.K() returns empty. focusTrigger, selectedVolume, closeTrigger,
                // seriesDetails and focusRight are passed along unchecked.
                val changed1 = episodesChanged or composer.f(media) or composer.f(searchQuery) or composer.h(savedSearchQuery)
                val player = context as ExoPlayer
                val callback = selectedCategoryName as (Any?, Any?) -> Any?
                val changed2 = changed1 or composer.h(player) or composer.f(callback) or composer.f(categorySortIndex)
                var content = composer.K()
                if (changed2 || content === empty) {
                    // These arguments fit the second EpisodeListContent constructor, which fixes
                    // variant 2. The list items are therefore built by MediaListContent, with
                    // closeTrigger as its stateD and seriesDetails as its clickState.
                    content = EpisodeListContent(
                        searchQuery, focusTrigger, selectedVolume, closeTrigger, seriesDetails as Q.c0_2<Any>,
                        player, callback, media, focusRight, categorySortIndex, episodes, savedSearchQuery
                    )
                    composer.e0(content)
                }
                val listContent = content as (A.j) -> Unit
                composer.p(false)
                // verticalList receives the modifier, the 8f spacing and listContent as its item
                // content.
                FocusModifiers.verticalList(listModifier, null, null, false, spacing, null, null, false, listContent, composer, 24582, 238)
            }
        }
    }
}
