/*
 * Renders one lazy-list item from the index it receives, and the layout depends on kind. Kind 0
 * turns a map entry of series name to downloaded episodes into a poster card with a status badge
 * and progress bar. Any other kind turns a MediaItem into a selectable text row. The two secondary
 * constructors fix the kind, so the same field holds different types per layout; for example,
 * sharedList is the downloaded media list for cards and an ExoPlayer for rows. invoke may skip the
 * item on the changed bits; otherwise it reads entries[index], keeps interaction sources and
 * actions in composer slots, and emits nested layout nodes.
 */
package app.download2

import Q.c0_2
import androidx.media3.exoplayer.ExoPlayer
import coil.compose.SingletonAsyncImageKt
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.SeriesItem
import app.download.DownloadStatus
import app.download.VodDownloadItem
import library.SeriesClickAction
import app.series.PlaybackLaunchAction
import playback.SelectKeyAction
import app.playlist.PlaylistRepository
import theme.AppColors
import tv.TvModifiers
import java.util.Locale
import java.util.regex.Pattern
import kotlin.jvm.internal.Lambda

/**
 * Lazy list item content: kind 0 draws a downloaded series card, any other kind draws a media row.
 */
class MediaListContent private constructor(
    val kind: Int,
    val entries: List<*>,
    val payload: Any?,
    val modifier: h0.o_2,
    val selection: c0_2<*>,
    val repository: PlaylistRepository,
    val sharedList: Any?,
    val extras: Any?,
    val filter: Any?,
    val scope: c0_2<*>,
    val onClick: Any?,
    val onPlay: Any?,
    val onItemClick: Any?
) : Lambda<Any?>(4), (Any?, Any?, Any?, Any?) -> Any? {

    /**
     * Builds a media-row item (kind 1) and reorders its arguments into the primary constructor.
     * payload holds the MediaItem compared as the current item, sharedList the ExoPlayer, extras
     * the Function2 and filter the String, all handed on to PlaybackLaunchAction.
     */
    constructor(
        selection: c0_2<*>,
        scope: c0_2<*>,
        onClick: c0_2<*>,
        onPlay: c0_2<*>,
        onItemClick: c0_2<*>,
        player: ExoPlayer,
        extras: Function2<*, *, *>,
        item: MediaItem,
        modifier: h0.o_2,
        filter: String,
        entries: List<*>,
        repository: PlaylistRepository
    ) : this(
        1, entries, item, modifier, selection, repository, player, extras, filter, scope, onClick, onPlay, onItemClick
    )

    /**
     * Takes the item scope, an index into entries, the composer and the changed flags, and both
     * branches return Unit. indexArg must be a Number inside the bounds of entries, because
     * entries[index] is read without a range check and an index past the end throws
     * IndexOutOfBoundsException.
     */
    override fun invoke(itemScopeArg: Any?, indexArg: Any?, composerParam: Any?, changedArg: Any?): Any? {
        when (kind) {
            0 -> {
                val itemScope = itemScopeArg as A.c_2
                val index = (indexArg as Number).toInt()
                val composerArg = composerParam as Q.m_2
                val changed = (changedArg as Number).toInt()
                // When the mask-6 bits of changed are clear, 4 or 2 is ORed in according to
                // composer.f(itemScope); otherwise changed is used as it is.
                val dirty = if ((changed and 6) == 0) {
                    (if ((composerArg as Q.q_2).f(itemScope)) 4 else 2) or changed
                } else {
                    changed
                }
                // Index gets the same treatment with mask 0x30 (32 or 16), and the result masked
                // with 0x93 must equal 146 for the skip path. Example: changed = 128 with f and d
                // both false gives 130 | 16 = 146, so O() runs and nothing is drawn when B() is
                // true. With changed = 0 the value is 18, so the card is always drawn.
                if (((if ((changed and 0x30) == 0) dirty or (if ((composerArg as Q.q_2).d(index)) 32 else 16) else dirty) and 0x93) == 146
                    && (composerArg as Q.q_2).B()
                ) {
                    composerArg.O()
                } else {
                    @Suppress("UNCHECKED_CAST")
                    val entry = entries[index] as Map.Entry<String, List<VodDownloadItem>>
                    val composer = composerArg as Q.q_2
                    // Each U call in this body is matched later by a p(false), and each Y() node
                    // block by a p(true), in nested order. Any new branch or node has to keep
                    // these pairs lined up the same way.
                    composer.U(-492902407)
                    val seriesName = entry.key
                    val episodes = entry.value
                    // firstEpisode is only handed to SeriesClickAction, where it is also one of
                    // the remember keys.
                    val firstEpisode = O3.n_2.F0(episodes) as VodDownloadItem
                    // The key is compared with selection.value to decide whether the card takes
                    // the filter modifier, and it is also passed to SeriesClickAction.
                    val seriesFocusKey = "dl_ser_$seriesName"
                    val isFirst = index == 0
                    // Only the first DOWNLOADING episode drives the progress. If nothing is
                    // downloading but some episode is QUEUED, the card still counts as busy.
                    // Example: statuses [QUEUED, DOWNLOADING] give activeEpisode the second entry,
                    // and isBusy is true.
                    val activeEpisode = episodes.firstOrNull { it.status == DownloadStatus.DOWNLOADING }
                    val hasQueued = episodes.any { it.status == DownloadStatus.QUEUED }
                    val isBusy = activeEpisode != null || hasQueued
                    // When no episode is downloading, progress is 0f. The percent text is only
                    // built when activeEpisode is not null, so that 0f reaches only the progress
                    // bar of a queued series.
                    val progress = if (activeEpisode != null) a.a_2.v(activeEpisode.progress, 0.02f, 1f) else 0f

                    composer.U(-292986159)
                    val rememberedSource = composer.K()
                    val empty = Q.l_2.a
                    // The source is read back from the composer slot and is only created by
                    // r3.s0_2.k when the slot holds the empty marker. That way one instance feeds
                    // both focusedState and tvClickable on every pass.
                    val interactionSource = (if (rememberedSource === empty) r3.s0_2.k(composer) else rememberedSource) as y.k_2
                    composer.p(false)
                    val focusedState = u.s_2.e(interactionSource, composer, 6)
                    // Example: with payload empty and extras holding 3 entries, only index 2 is
                    // the last row. With extras empty the target is -1, so no index matches, and a
                    // non-empty payload rules every index out.
                    val isLastRow = (payload as List<*>).isEmpty() && index == (extras as Map<*, *>).size - 1

                    val downloadedMedia = sharedList as List<*>
                    val mediaCount = downloadedMedia.size
                    composer.U(-292969587)
                    // The loader is rebuilt when seriesName, the downloaded media list or the
                    // repository checks as changed, or when the slot is empty; otherwise the
                    // stored SeriesInfoLoader is reused.
                    val loaderKeysChanged = composer.f(seriesName) or composer.h(downloadedMedia)
                    val repo = repository
                    val loaderChanged = loaderKeysChanged or composer.h(repo)
                    var infoLoader = composer.K()
                    if (loaderChanged || infoLoader === empty) {
                        infoLoader = SeriesInfoLoader(seriesName, downloadedMedia, repo, null)
                        composer.e0(infoLoader)
                    }
                    val loader = infoLoader as Function2<*, *, *>
                    composer.p(false)
                    // seriesName and mediaCount go in beside the loader. A null SeriesItem, or one
                    // with a blank cover, makes the cover fall back to the episode posters below.
                    val seriesInfo = Q.d_2.R(null, seriesName, mediaCount, loader, composer, 6).value as SeriesItem?

                    // Series cover first, otherwise the first episode poster that is not blank
                    val coverUrl = seriesInfo?.coverUrl?.takeIf { !l4.p_2.z0(it) }
                        ?: episodes.map { it.posterUrl }.firstOrNull { !l4.p_2.z0(it) }
                        ?: ""

                    composer.U(-292934505)
                    // The rewrite runs only when coverUrl checks as changed or the slot is empty.
                    // The rewritten string is stored, so later passes reuse it without running the
                    // regex.
                    val coverChanged = composer.f(coverUrl)
                    var rememberedPoster = composer.K()
                    if (coverChanged || rememberedPoster === empty) {
                        // Ask for the larger poster size instead of the small thumbnails
                        val pattern = Pattern.compile("/t/p/w(92|154|185|300|342)/")
                        // Example: a path holding /t/p/w185/ becomes /t/p/w500/. Sizes outside the
                        // group, such as w780, are left as they are, and a URL without the pattern
                        // comes back unchanged.
                        rememberedPoster = pattern.matcher(coverUrl).replaceAll("/t/p/w500/")
                        composer.e0(rememberedPoster)
                    }
                    val highQualityPoster = rememberedPoster as String
                    composer.p(false)

                    val baseModifier = c0.l_2.a
                    // The column and the card share the 152 width, and the card height below is
                    // 225.
                    val cardWidth = 152f
                    val columnModifier = androidx.compose.foundation.layout.c_2.o(baseModifier, cardWidth)
                    val centerHorizontally = c0.b_2.n
                    val columnPolicy = z.w_2.a(z.j.c, centerHorizontally, composer, 48)
                    val columnHash = composer.P
                    val columnLocals = composer.m()
                    val columnMaterialized = c0.a_2.d(composer, columnModifier)
                    val nodeFactory = B0.j.b
                    // Node sequence: l(nodeFactory) is called when composer.O is true and h0()
                    // otherwise. Measure policy, locals and the materialized modifier are then set
                    // through Q.d_2.Z. The hash setter runs only when O is true or the slot
                    // differs from columnHash. The poster, placeholder, badge and row blocks
                    // repeat this order with their own policy and modifier.
                    composer.Y()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    val setMeasurePolicy = B0.j.f
                    Q.d_2.Z(composer, setMeasurePolicy, columnPolicy)
                    val setLocals = B0.j.e
                    Q.d_2.Z(composer, setLocals, columnLocals)
                    val setHash = B0.j.g
                    if (composer.O || composer.K() != columnHash) {
                        r3.s0_2.m(columnHash, composer, columnHash, setHash)
                    }
                    val setModifier = B0.j.d
                    Q.d_2.Z(composer, setModifier, columnMaterialized)

                    // The card chains in order: the sized modifier, then the focus modifier on the
                    // first item only, then the filter modifier only when selection.value equals
                    // seriesFocusKey. Every other case chains baseModifier.
                    val cardModifier = androidx.compose.foundation.layout.c_2.g(
                        androidx.compose.foundation.layout.c_2.o(baseModifier, cardWidth), 225f
                    )
                        .then(if (isFirst) androidx.compose.ui.focus.a_2.b(baseModifier, modifier) else baseModifier)
                        .then(
                            if ((selection.value as String?) == seriesFocusKey) {
                                androidx.compose.ui.focus.a_2.b(baseModifier, filter as h0.o_2)
                            } else {
                                baseModifier
                            }
                        )
                    composer.U(-438797207)
                    // The handler is rebuilt when isLastRow or the onClick callback checks as
                    // changed. onClick is cast to Function0 here, which matches the card
                    // constructor's parameter type.
                    val lastRowChanged = composer.g(isLastRow)
                    val onLastRowKey = onClick as Function0<*>
                    val keyChanged = lastRowChanged or composer.f(onLastRowKey)
                    var keyHandler = composer.K()
                    if (keyChanged || keyHandler === empty) {
                        keyHandler = LastRowKeyHandler(isLastRow, 0, onLastRowKey)
                        composer.e0(keyHandler)
                    }
                    val onKey = keyHandler as Function1<*, *>
                    composer.p(false)
                    // The key handler wraps cardModifier before focusScale, the rounded shape and
                    // the background are added on top of it.
                    val keyModifier = androidx.compose.ui.input.key.a_2.b(cardModifier, onKey)
                    val isFocused = focusedState.value as Boolean
                    val cornerRadius = 12f
                    // Focused cards scale by 1.05. The same 12 radius goes to both focusScale and
                    // the rounded shape, so the two agree on the corner size.
                    val focusModifier = J2.f_2.s(
                        TvModifiers.focusScale(keyModifier, isFocused, 1.05f, cornerRadius, 0L, composer, 3456, 24),
                        AppColors.roundedShape(cornerRadius)
                    )
                    val cardColor = AppColors.surface()
                    val rectangleShape = ui.graphics.Q_2.a_3
                    // The background uses the rectangle shape and comes after the rounded-shape
                    // step in the chain.
                    val backgroundModifier = androidx.compose.foundation.a_2.b(focusModifier, cardColor, rectangleShape)

                    composer.U(-438759103)
                    // The long-click action's only remember key is seriesName. scope is captured
                    // when the action is built.
                    val longClickChanged = composer.f(seriesName)
                    var longClickAction = composer.K()
                    val selectedSeries = scope
                    if (longClickChanged || longClickAction === empty) {
                        longClickAction = SelectKeyAction(seriesName, selectedSeries, 2)
                        composer.e0(longClickAction)
                    }
                    val onLongClick = longClickAction as Function0<*>
                    composer.p(false)

                    composer.U(-438750691)
                    // SeriesClickAction is rebuilt when any of its inputs checks as changed:
                    // onPlay, the focus key, the episode list, seriesName, the downloaded media,
                    // the repository, the upgraded poster URL, firstEpisode or onItemClick.
                    val clickKeysChanged = composer.f(onPlay as Function1<*, *>) or composer.f(seriesFocusKey) or
                        composer.h(episodes) or composer.f(seriesName) or composer.h(downloadedMedia)
                    val clickChanged = composer.h(repo) or clickKeysChanged or composer.f(highQualityPoster) or
                        composer.f(firstEpisode) or composer.f(onItemClick as Function1<*, *>)
                    var clickAction = composer.K()
                    if (clickChanged || clickAction === empty) {
                        val openEpisode = onItemClick as Function1<*, *>
                        val playSeries = onPlay as Function1<*, *>
                        val media = sharedList as List<*>
                        val playlist = repository
                        clickAction = SeriesClickAction(
                            playSeries, seriesFocusKey, episodes, seriesName, media, playlist, highQualityPoster,
                            firstEpisode, openEpisode, selectedSeries
                        )
                        composer.e0(clickAction)
                    }
                    val onCardClick = clickAction as Function0<*>
                    composer.p(false)
                    // tvClickable gets both the long-click and the click action, plus the
                    // interaction source that focusedState reads.
                    val clickableModifier = TvModifiers.tvClickable(
                        backgroundModifier, interactionSource, onLongClick, onCardClick, composer, 48, 0
                    )

                    // Poster box
                    val topStart = c0.b_2.a
                    val posterPolicy = z.o_2.e(topStart, false)
                    val posterHash = composer.P
                    val posterLocals = composer.m()
                    val posterMaterialized = c0.a_2.d(composer, clickableModifier)
                    composer.Y()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    Q.d_2.Z(composer, setMeasurePolicy, posterPolicy)
                    Q.d_2.Z(composer, setLocals, posterLocals)
                    if (composer.O || composer.K() != posterHash) {
                        r3.s0_2.m(posterHash, composer, posterHash, setHash)
                    }
                    Q.d_2.Z(composer, setModifier, posterMaterialized)
                    val boxScope = androidx.compose.foundation.layout.b_2.a
                    // The image is requested only for a poster URL that passes the z0 test,
                    // otherwise the initials box below is drawn in the poster area. The check uses
                    // the rewritten URL, which keeps the result of the test because only the size
                    // segment changes.
                    if (!l4.p_2.z0(highQualityPoster)) {
                        composer.U(1469807860)
                        SingletonAsyncImageKt.AsyncImage_gl8XCv8(
                            highQualityPoster, seriesName, androidx.compose.foundation.layout.c_2.c,
                            null, null, null, z0.i_2.a, 0.0f, null, 0, false, null, composer, 1573248, 0, 4024
                        )
                        composer.p(false)
                    } else {
                        // No poster: show the first two letters of the series name
                        composer.U(1470332690)
                        val placeholderModifier = androidx.compose.foundation.a_2.b(
                            androidx.compose.foundation.layout.c_2.c, AppColors.placeholder(), rectangleShape
                        )
                        // The placeholder box centres its content using c0.b_2.e, in contrast to
                        // the top-start anchor of the poster box.
                        val placeholderPolicy = z.o_2.e(c0.b_2.e, false)
                        val placeholderHash = composer.P
                        val placeholderLocals = composer.m()
                        val placeholderMaterialized = c0.a_2.d(composer, placeholderModifier)
                        composer.Y()
                        if (composer.O) {
                            composer.l(nodeFactory)
                        } else {
                            composer.h0()
                        }
                        Q.d_2.Z(composer, setMeasurePolicy, placeholderPolicy)
                        Q.d_2.Z(composer, setLocals, placeholderLocals)
                        if (composer.O || composer.K() != placeholderHash) {
                            r3.s0_2.m(placeholderHash, composer, placeholderHash, setHash)
                        }
                        Q.d_2.Z(composer, setModifier, placeholderMaterialized)
                        // Locale.ROOT keeps the uppercase mapping the same on every device
                        // language, so a letter such as i does not take a locale-specific form.
                        val initials = l4.p_2.d1(2, seriesName).uppercase(Locale.ROOT)
                        val initialsColor = AppColors.accent()
                        val boldWeight = P0.k_2.f_3
                        U1.i_2.b(
                            initials, null, initialsColor, j4.z_2.G(22), null, boldWeight, null, 0L, null, null, 0L, 0,
                            false, 0, 0, null, null, composer, 199680, 0, 131026
                        )
                        // This p(true) pairs with the placeholder node opened by Y(), and the
                        // p(false) after it pairs with U(1470332690).
                        composer.p(true)
                        composer.p(false)
                    }

                    // Status badge
                    val badgeAnchor = boxScope.align(baseModifier, topStart)
                    val badgePadding = 6f
                    // The badge colour depends only on isBusy: downloading and queued series share
                    // one colour, and series with neither status take the other.
                    val badgeModifier = androidx.compose.foundation.layout.a_2.j(
                        androidx.compose.foundation.a_2.b(
                            J2.f_2.s(androidx.compose.foundation.layout.a_2.i(badgeAnchor, badgePadding), F.e_2.b(4)),
                            ui.graphics.Q_2.d(if (isBusy) 3859449087L else 3424132651L),
                            rectangleShape
                        ),
                        badgePadding, 2f
                    )
                    val badgePolicy = z.o_2.e(topStart, false)
                    val badgeHash = composer.P
                    val badgeLocals = composer.m()
                    val badgeMaterialized = c0.a_2.d(composer, badgeModifier)
                    composer.Y()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    Q.d_2.Z(composer, setMeasurePolicy, badgePolicy)
                    Q.d_2.Z(composer, setLocals, badgeLocals)
                    if (composer.O || composer.K() != badgeHash) {
                        r3.s0_2.m(badgeHash, composer, badgeHash, setHash)
                    }
                    Q.d_2.Z(composer, setModifier, badgeMaterialized)
                    // The texts are chosen in priority order: a downloading episode wins over
                    // queued ones, and each text ends with episodes.size. Example: progress 0.456
                    // with 8 episodes gives 45, because toInt truncates 45.6, followed by 8.
                    val badgeText = if (activeEpisode != null) {
                        "\u2b07\ufe0f " + (100 * progress).toInt() + "% \u2022 " + episodes.size + " \u00e9p."
                    } else if (hasQueued) {
                        "\ud83d\udd52 FILE \u2022 " + episodes.size + " \u00e9p."
                    } else {
                        "\ud83d\udcc1 S\u00c9RIE \u2022 " + episodes.size + " \u00e9p."
                    }
                    val white = j0.v_2.c
                    val badgeFontSize = j4.z_2.G(10)
                    val bold = P0.k_2.f_3
                    U1.i_2.b(
                        badgeText, null, white, badgeFontSize, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 200064, 0, 131026
                    )
                    composer.p(true)

                    // Download progress bar at the bottom of the poster
                    composer.U(1432967037)
                    // A queued-only series also shows the bar. In that case activeEpisode is null
                    // and progress is 0f, and DownloadProgressProvider is built with those values.
                    if (isBusy) {
                        composer.U(1432972373)
                        // The provider is rebuilt when the active episode or the progress value
                        // checks as changed.
                        val progressChanged = composer.f(activeEpisode) or composer.c(progress)
                        var progressProvider = composer.K()
                        if (progressChanged || progressProvider === empty) {
                            progressProvider = DownloadProgressProvider(activeEpisode, progress)
                            composer.e0(progressProvider)
                        }
                        val currentProgress = progressProvider as Function0<*>
                        composer.p(false)
                        N.r0_2.c(
                            currentProgress,
                            androidx.compose.foundation.layout.c_2.g(
                                androidx.compose.foundation.layout.c_2.e(boxScope.align(baseModifier, c0.b_2.h), 1.0f),
                                badgePadding
                            ),
                            AppColors.accent(), ui.graphics.Q_2.d(2852126720L), 0, 0.0f, null, composer, 3072
                        )
                    }
                    // This p(false) pairs with U(1432967037) and is reached whether or not the bar
                    // was drawn. The p(true) after it pairs with the poster box node.
                    composer.p(false)
                    composer.p(true)

                    // A spacer of height badgePadding separates the poster from the title.
                    z.c_2.b(composer, androidx.compose.foundation.layout.c_2.g(baseModifier, badgePadding))
                    // The title is white and uses the bold weight only while the card is focused.
                    val titleColor = if (!(focusedState.value as Boolean)) AppColors.textSecondary else white
                    val titleWeight = if (focusedState.value as Boolean) bold else P0.k_2.d
                    U1.i_2.b(
                        seriesName, null, titleColor, j4.z_2.G(13), null, titleWeight, null, 0L, null, null, 0L, 0,
                        false, 1, 0, null, null, composer, 3072, 3072, 122834
                    )
                    composer.p(true)
                    composer.p(false)
                }
                return Unit
            }
            else -> {
                val itemScope = itemScopeArg as A.c_2
                val index = (indexArg as Number).toInt()
                val composerArg = composerParam as Q.m_2
                val changed = (changedArg as Number).toInt()
                val dirty = if ((changed and 6) == 0) {
                    (if ((composerArg as Q.q_2).f(itemScope)) 4 else 2) or changed
                } else {
                    changed
                }
                if (((if ((changed and 0x30) == 0) dirty or (if ((composerArg as Q.q_2).d(index)) 32 else 16) else dirty) and 0x93) == 146
                    && (composerArg as Q.q_2).B()
                ) {
                    composerArg.O()
                } else {
                    // Rows expect MediaItem elements. The row counts as current when its streamUrl
                    // equals that of payload, so every row sharing that URL is marked.
                    val item = entries[index] as MediaItem
                    val composer = composerArg as Q.q_2
                    // Pairs in this branch: U(239974014) with the last p(false), U(-130808821) and
                    // U(-130757359) with their own p(false), U(1394237632) with the one after the
                    // check mark, and the row node with p(true).
                    composer.U(239974014)
                    composer.U(-130808821)
                    val rememberedSource = composer.K()
                    val empty = Q.l_2.a
                    val interactionSource = (if (rememberedSource === empty) r3.s0_2.k(composer) else rememberedSource) as y.k_2
                    composer.p(false)
                    val focusedState = u.s_2.e(interactionSource, composer, 6)
                    val url = item.streamUrl
                    val currentItem = payload as MediaItem
                    val isCurrentItem = url == currentItem.streamUrl
                    val baseModifier = c0.l_2.a
                    // Only the row at index 0 gets the focus modifier chained after the full-width
                    // modifier.
                    val rowBase = androidx.compose.foundation.layout.c_2.e(baseModifier, 1.0f)
                        .then(if (index == 0) androidx.compose.ui.focus.a_2.b(baseModifier, modifier) else baseModifier)
                    val isFocused = focusedState.value as Boolean
                    val cornerRadius = 10f
                    // Focused rows use the accent colour, the playing item a light tint and border
                    val rowModifier = u.s_2.b(
                        androidx.compose.foundation.a_2.b(
                            J2.f_2.s(
                                TvModifiers.focusScale(rowBase, isFocused, 1.03f, cornerRadius, 0L, composer, 3456, 24),
                                AppColors.roundedShape(cornerRadius)
                            ),
                            if (focusedState.value as Boolean) AppColors.accent()
                            else if (isCurrentItem) j0.v_2.c(0.25f, AppColors.accent())
                            else ui.graphics.Q_2.d(4280165946L),
                            ui.graphics.Q_2.a_3
                        ),
                        if (focusedState.value as Boolean) 2f else if (isCurrentItem) 1f else 0f,
                        if (focusedState.value as Boolean) j0.v_2.c else if (isCurrentItem) AppColors.accent() else j0.v_2.f,
                        AppColors.roundedShape(cornerRadius)
                    )
                    composer.U(-130757359)
                    // PlaybackLaunchAction is rebuilt when selection, repository, player, extras,
                    // item, filter or the current item checks as changed. onPlay, onItemClick,
                    // onClick and scope are taken in when it is built but are not keys.
                    val stateChanged = composer.f(selection) or composer.h(repository)
                    val player = sharedList as ExoPlayer
                    val clickChanged = stateChanged or composer.h(player) or composer.f(extras as Function2<*, *, *>) or
                        composer.f(item) or composer.f(filter as String) or composer.f(currentItem)
                    var clickAction = composer.K()
                    if (clickChanged || clickAction === empty) {
                        val onPlayState = onPlay as c0_2<*>
                        val selectedState = scope
                        val onItemClickState = onItemClick as c0_2<*>
                        val selectionState = selection
                        val itemFilter = filter as String
                        val playlist = repository
                        val onStart = extras as Function2<*, *, *>
                        val onClickState = onClick as c0_2<*>
                        val launchAction = PlaybackLaunchAction(
                            item, itemFilter, currentItem, selectedState, playlist, player, onStart, onClickState,
                            onPlayState, onItemClickState, selectionState
                        )
                        composer.e0(launchAction)
                        clickAction = launchAction
                    }
                    val onRowClick = clickAction as Function0<*>
                    composer.p(false)
                    // Rows pass null as the long-click action, so only onRowClick is attached to
                    // tvClickable.
                    val clickableModifier = androidx.compose.foundation.layout.a_2.j(
                        TvModifiers.tvClickable(rowModifier, interactionSource, null, onRowClick, composer, 48, 2),
                        14f, 12f
                    )
                    val centerVertically = c0.b_2.k
                    // The row uses z.j.e for arrangement and centres its children vertically.
                    val rowPolicy = z.h0_2.b(z.j.e, centerVertically, composer, 54)
                    val rowHash = composer.P
                    val rowLocals = composer.m()
                    val rowMaterialized = c0.a_2.d(composer, clickableModifier)
                    val nodeFactory = B0.j.b
                    composer.Y()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.h0()
                    }
                    Q.d_2.Z(composer, B0.j.f, rowPolicy)
                    Q.d_2.Z(composer, B0.j.e, rowLocals)
                    val setHash = B0.j.g
                    if (composer.O || composer.K() != rowHash) {
                        r3.s0_2.m(rowHash, composer, rowHash, setHash)
                    }
                    Q.d_2.Z(composer, B0.j.d, rowMaterialized)
                    val rowScope = z.k0_2.a_3
                    // The name gets weight 1 in the row scope, which leaves the check mark at its
                    // natural width on the right.
                    val itemName = item.name
                    val nameColor = if (focusedState.value as Boolean) j0.v_2.b else j0.v_2.c
                    val nameSize = j4.z_2.G(14)
                    // The lighter P0.k_2.e weight applies only when the row is neither focused nor
                    // current. Both focus and the current item use P0.k_2.f_3.
                    val nameWeight = if (!(focusedState.value as Boolean) && !isCurrentItem) P0.k_2.e else P0.k_2.f_3
                    U1.i_2.b(
                        itemName, rowScope.b(1.0f, baseModifier, true), nameColor, nameSize, null, nameWeight, null,
                        0L, null, null, 0L, 2, false, 1, 0, null, null, composer, 3072, 3120, 120784
                    )
                    composer.U(1394237632)
                    // The check mark appears only for the current item and takes the focused name
                    // colour while the row is focused.
                    if (isCurrentItem) {
                        U1.i_2.b(
                            "\u2713", null, if (focusedState.value as Boolean) j0.v_2.b else AppColors.accent(),
                            j4.z_2.G(14), null, P0.k_2.f_3, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                            null, composer, 199686, 0, 131026
                        )
                    }
                    composer.p(false)
                    composer.p(true)
                    composer.p(false)
                }
                return Unit
            }
        }
    }

    /**
     * Builds a series-card item (kind 0). payload and extras are used only in the last-row test.
     * sharedList is the downloaded media list for SeriesInfoLoader and SeriesClickAction, filter
     * is the modifier added when the card's focus key is selected, and onClick is the last-row key
     * callback.
     */
    constructor(
        entries: List<*>,
        payload: List<*>,
        extras: Map<*, *>,
        sharedList: List<*>,
        repository: PlaylistRepository,
        modifier: h0.o_2,
        filter: h0.o_2,
        onClick: Function0<*>,
        onPlay: Function1<*, *>,
        onItemClick: Function1<*, *>,
        selection: c0_2<*>,
        scope: c0_2<*>
    ) : this(
        0, entries, payload, modifier, selection, repository, sharedList, extras, filter, scope, onClick, onPlay, onItemClick
    )
}
