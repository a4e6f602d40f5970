/*
 * Builds the action dialog for one episode as a composable called with a composer and flags: a
 * bordered panel column with a series heading and five buttons for play, restart, download or
 * delete, the watched toggle and close. Each button's click object is held in a composer slot and
 * rebuilt only when one of its checked inputs reports a change. The click object is then passed to
 * actionButton, which draws a row whose look follows focus. The MutableState fields go into those
 * click objects; SeriesActionHandler, for one, clears closeState and writes its message into
 * downloadStatus.
 */
package app.series

import android.content.Context
import androidx.compose.runtime.MutableState
import app.i18n.LanguageSupport
import app.playlist.PlaylistRepository
import com.zenvato.streamtv.data.model.SeriesEpisode
import com.zenvato.streamtv.data.model.SeriesInfoDetails
import com.zenvato.streamtv.data.model.SeriesItem
import app.download.VodDownloadItem
import app.download.DownloadStatus
import app.common.ClickAction
import app.compose.ComposeHelpers
import app.theme.AppTheme
import app.ui.FocusModifiers

/** Dialog content listing the actions available for one episode. */
class EpisodeActionsContent(
    val seriesTitle: String,
    val episodeId: String,
    private val viewModel: PlaylistRepository,
    private val episodes: List<Any>,
    private val episode: SeriesEpisode,
    private val onPlay: (String, String) -> Unit,
    private val download: VodDownloadItem?,
    private val context: Context,
    private val downloadStatus: MutableState<Any?>,
    private val watchedState: MutableState<Any?>,
    private val series: SeriesItem,
    private val seriesInfo: SeriesInfoDetails,
    private val subtitle: String,
    private val watched: Boolean,
    private val closeState: MutableState<Any?>,
    private val focusRequester: h0.o_2,
    private val focusState: MutableState<Any?>,
) : (Any, Any) -> Unit {
    override fun invoke(composer: Any, flags: Any) {
        val current = composer as Q.m_2
        // When the low two bits of flags equal 2 and B() returns true, only O() runs and nothing
        // is emitted. Any other case, such as flags 0 or 3, goes through the full build below.
        if (((flags as Number).toInt() and 3) == 2 && (current as Q.q_2).B()) {
            (current as Q.q_2).O()
        } else {
            val base = c0.l_2.a
            val widthModifier = androidx.compose.foundation.layout.c_2.o(base, 440f)
            val composerImpl = current as Q.q_2
            // Every cached value below has the same call shape: U with a constant, a read through
            // K, a comparison with the sentinel Q.l_2.a, e0 with a fresh value when needed, then
            // p(false). Otherwise the value that was read is reused as it is.
            composerImpl.U(1905005719)
            var keyHandler = composerImpl.K()
            val empty = Q.l_2.a
            if (keyHandler === empty) {
                // DialogKeyHandlers.dialogKeys is stored only while the slot holds the sentinel,
                // so later invocations reuse the stored handler.
                keyHandler = DialogKeyHandlers.dialogKeys
                composerImpl.e0(keyHandler)
            }
            val onKey = keyHandler as (Any?) -> Any?
            composerImpl.p(false)
            // The modifier is built from the inside out: onKey is applied to widthModifier first,
            // then AppTheme.panelShape, the panel color, a 1.5f stroke from AppTheme.strokeBrush
            // over the accent color at 0.6f, and finally 20f.
            val panelModifier = androidx.compose.foundation.layout.a_2.i(
                u.s_2.b(
                    androidx.compose.foundation.a_2.b(
                        J2.f_2.s(androidx.compose.ui.input.key.a_2.b(widthModifier, onKey), AppTheme.panelShape()),
                        AppTheme.panelColor(),
                        ui.graphics.Q_2.a_3,
                    ),
                    1.5f,
                    AppTheme.strokeBrush(j0.v_2.c(0.6f, AppTheme.accentColor()), false),
                    AppTheme.panelShape(),
                ),
                20f,
            )
            val columnPolicy = z.w_2.a(z.g_2(8f), c0.b_2.m, composerImpl, 6)
            val hash = composerImpl.P
            val locals = composerImpl.m()
            val materialized = c0.a_2.d(composerImpl, panelModifier)
            val constructor = B0.j.b
            composerImpl.Y()
            if (composerImpl.O) {
                composerImpl.l(constructor)
            } else {
                composerImpl.h0()
            }
            Q.d_2.Z(composerImpl, B0.j.f, columnPolicy)
            Q.d_2.Z(composerImpl, B0.j.e, locals)
            val setHash = B0.j.g
            // updateCompositeKeyHash runs either when O is true or when the value read by K
            // differs from P, so an unchanged hash is not written again.
            if (composerImpl.O || composerImpl.K() != hash) {
                ComposeHelpers.updateCompositeKeyHash(hash, composerImpl, hash, setHash)
            }
            Q.d_2.Z(composerImpl, B0.j.d, materialized)
            val seriesLine = "📺 $seriesTitle"
            val primaryColor = j0.v_2.c
            val bold = P0.k_2.f_3
            U1.i_2.b(
                seriesLine, null, primaryColor, j4.z_2.G(16), null, bold, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, null, composerImpl, 200064, 0, 131026
            )
            z.c_2.b(composerImpl, androidx.compose.foundation.layout.c_2.g(base, 4f))

            // localize receives six strings, with French first and English in the other five.
            // LanguageSupport decides which one is shown.
            val playLabel = "▶️ " + LanguageSupport.localize("Lire l'épisode", "Play episode", "Play episode", "Play episode", "Play episode", "Play episode")
            composerImpl.U(-2026377491)
            // The play action is rebuilt when episodeId, viewModel, episodes, episode, onPlay or
            // seriesTitle reports a change, or when the slot is empty. closeState is passed in but
            // not compared, so a new closeState on its own keeps the cached action.
            val playChanged = composerImpl.f(episodeId) or composerImpl.h(viewModel) or composerImpl.h(episodes) or
                composerImpl.f(episode) or composerImpl.f(onPlay) or composerImpl.f(seriesTitle)
            var play = composerImpl.K()
            if (playChanged || play === empty) {
                play = EpisodePlayAction(episodeId, viewModel, episodes, episode, onPlay, seriesTitle, closeState)
                composerImpl.e0(play)
            }
            val playAction = play as () -> Unit
            composerImpl.p(false)
            // Play is the only button that passes requestFocus true with defaults 0, so inside
            // actionButton only this row gets focusRequester attached. Every other button passes
            // defaults 4, which forces focusable to false.
            actionButton(focusRequester, focusState, playLabel, primaryColor, true, playAction, composerImpl, 432, 0)

            val restartLabel = "⏮️ " + LanguageSupport.localize("Reprendre depuis le début", "Restart from beginning", "Restart from beginning", "Restart from beginning", "Restart from beginning", "Restart from beginning")
            val restartColor = ui.graphics.Q_2.d(4293060848L)
            composerImpl.U(-2026362575)
            val restartChanged = composerImpl.h(viewModel) or composerImpl.f(episodeId) or composerImpl.h(episodes) or
                composerImpl.f(episode) or composerImpl.f(onPlay) or composerImpl.f(seriesTitle)
            var restart = composerImpl.K()
            if (restartChanged || restart === empty) {
                // EpisodePlayAction is given viewModel first and episodeId second here, the
                // reverse of the order used for play. That argument order decides which
                // constructor is taken. The change check covers the same six inputs as for play.
                restart = EpisodePlayAction(viewModel, episodeId, episodes, episode, onPlay, seriesTitle, closeState)
                composerImpl.e0(restart)
            }
            val restartAction = restart as () -> Unit
            composerImpl.p(false)
            actionButton(focusRequester, focusState, restartLabel, restartColor, false, restartAction, composerImpl, 48, 4)

            // Example: with no download, or one whose status is FAILED, the download label is
            // shown. Any other status shows the delete or cancel label.
            val downloadLabel = if (download != null && download.status != DownloadStatus.FAILED) {
                "🗑️ " + LanguageSupport.localize("Supprimer / Annuler le téléchargement", "Delete / Cancel download", "Delete / Cancel download", "Delete / Cancel download", "Delete / Cancel download", "Delete / Cancel download")
            } else {
                "⬇️ " + LanguageSupport.localize("Télécharger cet épisode (Local / NAS)", "Download this episode (Local / NAS)", "Download this episode (Local / NAS)", "Download this episode (Local / NAS)", "Download this episode (Local / NAS)", "Download this episode (Local / NAS)")
            }
            val downloadColor = ui.graphics.Q_2.d(4294688548L)
            composerImpl.U(-2026333422)
            // Ten inputs are compared here. closeState is handed to EpisodeDownloadAction but is
            // not among them.
            val downloadChanged = composerImpl.f(download) or composerImpl.h(context) or composerImpl.f(downloadStatus) or
                composerImpl.f(seriesTitle) or composerImpl.f(episodeId) or composerImpl.f(watchedState) or
                composerImpl.f(series) or composerImpl.h(seriesInfo) or composerImpl.f(episode) or composerImpl.f(subtitle)
            var downloadClick = composerImpl.K()
            if (downloadChanged || downloadClick === empty) {
                downloadClick = EpisodeDownloadAction(
                    download, context, seriesTitle, episodeId, series, seriesInfo, episode, subtitle, closeState,
                    downloadStatus, watchedState
                )
                composerImpl.e0(downloadClick)
            }
            val downloadAction = downloadClick as () -> Unit
            composerImpl.p(false)
            actionButton(focusRequester, focusState, downloadLabel, downloadColor, false, downloadAction, composerImpl, 48, 4)

            // watched selects both the prefix and the wording: true gives ○ with the unwatch text,
            // false gives ✅ with the watch text. The same flag goes to SeriesActionHandler, where
            // true records position and duration 0.
            val watchLabel = (if (watched) "○ " else "✅ ") + LanguageSupport.localize(
                if (watched) "Marquer comme non vu" else "Marquer comme vu",
                if (watched) "Mark as unwatched" else "Mark as watched",
                if (watched) "Mark as unwatched" else "Mark as watched",
                if (watched) "Mark as unwatched" else "Mark as watched",
                if (watched) "Mark as unwatched" else "Mark as watched",
                if (watched) "Mark as unwatched" else "Mark as watched",
            )
            val watchColor = AppTheme.accentColor()
            composerImpl.U(-2026276461)
            val watchChanged = composerImpl.g(watched) or composerImpl.h(viewModel) or composerImpl.f(episodeId) or
                composerImpl.f(downloadStatus)
            var watchClick = composerImpl.K()
            if (watchChanged || watchClick === empty) {
                // This argument order selects mode 0 of SeriesActionHandler. closeState is cleared
                // there, and the status message is written into downloadStatus.
                watchClick = SeriesActionHandler(watched, viewModel, episodeId, closeState, downloadStatus)
                composerImpl.e0(watchClick)
            }
            val watchAction = watchClick as () -> Unit
            composerImpl.p(false)
            actionButton(focusRequester, focusState, watchLabel, watchColor, false, watchAction, composerImpl, 0, 4)

            val closeLabel = LanguageSupport.localize("Fermer", "Close", "Close", "Close", "Close", "Close")
            val closeColor = AppTheme.mutedColor
            composerImpl.U(-2026260253)
            var closeClick = composerImpl.K()
            if (closeClick === empty) {
                // No input is compared here, so the first DismissAction built with closeState and
                // 1 is reused on every later invocation.
                closeClick = DismissAction(closeState, 1)
                composerImpl.e0(closeClick)
            }
            val closeAction = closeClick as () -> Unit
            composerImpl.p(false)
            // With changed 3120, the mask test in actionButton never asks for a rebuild, so its
            // ClickAction for close is created only once, while the slot is empty.
            actionButton(focusRequester, focusState, closeLabel, closeColor, false, closeAction, composerImpl, 3120, 4)
            composerImpl.p(true)
        }
    }

    /**
     * In actionButton, the value read from u.s_2.e is used as a Boolean that drives scale,
     * background and text color. changed and defaults are bit masks passed by the caller.
     */
    companion object {
        /** Full-width action row that scales and highlights while focused. */
        @JvmStatic
        fun actionButton(
            focusRequester: h0.o_2,
            focusState: MutableState<Any?>,
            label: String,
            color: Long,
            requestFocus: Boolean,
            onClick: () -> Unit,
            composer: Q.q_2,
            changed: Int,
            defaults: Int,
        ) {
            composer.U(-1156804724)
            // Bit 4 of defaults overrides requestFocus. For example, defaults 4 with requestFocus
            // true still gives false, while defaults 0 keeps the value that was passed.
            val focusable = if ((defaults and 4) != 0) false else requestFocus
            composer.U(-2218321)
            val remembered = composer.K()
            val empty = Q.l_2.a
            // The slot value is reused unless it is the sentinel; in that case
            // ComposeHelpers.rememberInteractionSource supplies the source.
            val interactionSource =
                (if (remembered === empty) ComposeHelpers.rememberInteractionSource(composer) else remembered) as y.k_2
            composer.p(false)
            val focused = u.s_2.e(interactionSource, composer, 6)
            val base = c0.l_2.a
            val rowModifier = androidx.compose.foundation.layout.c_2.e(base, 1.0f)
                .then(if (focusable) androidx.compose.ui.focus.a_2.b(base, focusRequester) else base)
            val isFocused = focused.value as Boolean
            val cornerRadius = 10f
            // Focused rows use j0.v_2.c as their background and all others one fixed color value.
            // focusScale receives isFocused, 1.03f and the same 10f radius used for the rounded
            // shape.
            val styledModifier = androidx.compose.foundation.a_2.b(
                J2.f_2.s(
                    FocusModifiers.focusScale(rowModifier, isFocused, 1.03f, cornerRadius, 0L, composer, 3456, 24),
                    AppTheme.roundedShape(cornerRadius),
                ),
                if (focused.value as Boolean) j0.v_2.c else ui.graphics.Q_2.c(587202559),
                ui.graphics.Q_2.a_3,
            )
            composer.U(-2196418)
            // The click lambda is rebuilt only when onClick changed.
            val clickChanged = (((changed and 0x1c00) xor 0xc00) > 2048 && composer.f(onClick)) ||
                (changed and 0xc00) == 2048
            // Worked through the masks: with changed 48, and-ing with 0x1c00 gives 0, and xor
            // 0xc00 gives 3072, which is above 2048, so f(onClick) decides. With changed 0x800,
            // the second test equals 2048 and forces a rebuild. With 3120, neither test holds.
            var click = composer.K()
            if (clickChanged || click === empty) {
                click = ClickAction(onClick, focusState, 1)
                composer.e0(click)
            }
            val clickHandler = click as () -> Unit
            composer.p(false)
            val contentModifier = androidx.compose.foundation.layout.a_2.j(
                FocusModifiers.clickableWithSource(styledModifier, interactionSource, null, clickHandler, composer, 48, 2),
                14f,
                11f,
            )
            val boxPolicy = z.o_2.e(c0.b_2.a, false)
            val hash = composer.P
            val locals = composer.m()
            val materialized = c0.a_2.d(composer, contentModifier)
            val constructor = B0.j.b
            composer.Y()
            if (composer.O) {
                composer.l(constructor)
            } else {
                composer.h0()
            }
            Q.d_2.Z(composer, B0.j.f, boxPolicy)
            Q.d_2.Z(composer, B0.j.e, locals)
            val setHash = B0.j.g
            if (composer.O || composer.K() != hash) {
                ComposeHelpers.updateCompositeKeyHash(hash, composer, hash, setHash)
            }
            Q.d_2.Z(composer, B0.j.d, materialized)
            // Text uses j0.v_2.b while focused and the caller's color otherwise, so each button's
            // own color appears only on unfocused rows.
            val textColor = if (focused.value as Boolean) j0.v_2.b else color
            val bold = P0.k_2.f_3
            U1.i_2.b(
                label, null, textColor, j4.z_2.G(13), null, bold, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, null, composer, 199680, 0, 131026
            )
            composer.p(true)
            composer.p(false)
        }
    }
}
