package app.download2

import android.content.Context
import app.download.DownloadStatus
import app.download.VodDownloadItem
import app.download.VodDownloadManager
import app.playlist.PlaylistRepository
import app.series.ContentActionLambda
import app.series.DispatchLambda
import app.ui.effects.ThemeColors
import app.compose.ComposeOutlines
import coil.compose.SingletonAsyncImageKt
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.VodMovie
import java.util.Locale

/**
 * Download row item lambda.
 */
class DownloadItemLambda(
    val downloads: List<VodDownloadItem>,
    val seriesByKey: Map<String, SeriesItem>,
    val groupItems: List<VodMovie>,
    val seriesState: Q.c0_2<*>,
    val playlistRepository: PlaylistRepository,
    val firstItemFocus: h0.o_2,
    val selectedFocus: h0.o_2,
    val onClick: () -> Unit,
    val onItemAction: (VodDownloadItem) -> Unit,
    val episodes: List<VodMovie>,
    val onRemove: (VodDownloadItem) -> Unit,
    val context: Context,
    val activeKey: Q.c0_2<String?>,
    val progressState: Q.c0_2<*>,
) : (Any?, Any?, Any?, Any?) -> Any {
    /**
     * Takes the item scope, the index, the composer and the change mask, casts each argument, and
     * either skips or draws the card; it returns Unit on both paths.
     */
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?,
        p4: Any?,
    ): Any {
        val `$this$items` = p1 as A.c_2
        val `it` = (p2 as Number).toInt()
        val `$composer` = p3 as Q.m_2
        val `$changed` = (p4 as Number).toInt()
        var dirty = `$changed`
        // Bits of `$changed` that the caller left unset are filled from the composer's comparisons
        // of the scope (4 or 2) and of the index (32 or 16). This builds the mask that is tested
        // below.
        if ((`$changed` and 6) == 0) {
            dirty = (if ((`$composer` as Q.q_2).f(`$this$items`)) 4 else 2) or `$changed`
        }
        if ((`$changed` and 0x30) == 0) {
            dirty = dirty or (if ((`$composer` as Q.q_2).d(`it`)) 32 else 16)
        }
        val composer = `$composer` as Q.q_2
        // The card is skipped only when the mask is 146 after masking with 0x93 and B() holds. For
        // example, `$changed`=128 with both comparisons false gives 128|2|16=146. With
        // `$changed`=0 the mask is 18, so the body always runs.
        if ((dirty and 0x93) == 146 && composer.B()) {
            composer.O()
        } else {
            // The index comes from the caller, and List.get throws if it is outside downloads.
            val item = downloads[`it`]
            composer.U(-478518128)

            // File size
            val sizeText =
                if (item.totalBytes >= 1024 * 1024 * 1024) {
                    "%.2f Go".format(Locale.US, item.totalBytes / (1024.0 * 1024 * 1024))
                } else {
                    "${a.a_2.r(item.totalBytes / (1024 * 1024), 0L)} Mo"
                }

            // NAS = smb://
            val isNas = item.filePath.startsWith("smb://", false)
            // All three flags test the same status value, so at most one is true. Any other status
            // falls through to the NAS or LOCAL badge and to the playback-position bar.
            val status = item.status
            val isDownloading = status == DownloadStatus.DOWNLOADING
            val isQueued = status == DownloadStatus.QUEUED
            val isFailed = status == DownloadStatus.FAILED

            // Progression — lire soit la streamUrl, soit l'URI locale file://
            val positions = seriesState.value
            composer.U(-292515838)
            val streamUrl = item.streamUrl
            val urlsChanged = composer.f(streamUrl) or composer.f(item.filePath)
            val progressChanged = composer.f(positions) or urlsChanged
            var progressValue = composer.K()
            val empty = Q.l_2.a
            // The progress lookup is recomputed when seriesState's value, streamUrl or filePath
            // changes, or on first use when the read value is the empty sentinel. Otherwise the
            // stored Float is reused. Positions itself is never passed to getProgressFor; it only
            // triggers the refresh.
            if (progressChanged || progressValue === empty) {
                var streamPos = playlistRepository.getProgressFor(streamUrl)
                // Written as a negated `> 0f` so that 0, negative values and NaN all fall back to
                // the local lookup.
                if (!(streamPos > 0f)) {
                    val localUri =
                        if (isNas) {
                            VodDownloadManager.getPlaybackUrl(item)
                        } else {
                            "file://${item.filePath}"
                        }
                    streamPos = playlistRepository.getProgressFor(localUri)
                }
                progressValue = streamPos
                composer.e0(progressValue)
            }
            val progress = (progressValue as Number).toFloat()
            composer.p(false)

            composer.U(-292499247)
            val rememberedSource = composer.K()
            // A new interaction source is created only when the read value is the empty sentinel.
            // No input is compared, so the same source stays with this slot for as long as it
            // exists.
            val interactionSource =
                (if (rememberedSource === empty) ComposeOutlines.newInteractionSource(composer) else rememberedSource) as y.k_2
            composer.p(false)
            // isFocused is derived from the same interaction source that is later given to
            // H2.a_2.U. It drives the focus scale and the title's colour and weight.
            val isFocused = u.s_2.e(interactionSource, composer, 6)
            // The same key is compared with activeKey for selectedFocus and is captured by
            // ContentActionLambda.
            val itemKey = "dl_${item.id}"
            // Only index 0 qualifies, and only when seriesByKey has no entries.
            val isFResume = seriesByKey.isEmpty() && `it` == 0
            // The index is compared with groupItems, not downloads. With four group items, only
            // index 3 is true; an empty groupItems gives lastIndex -1, which never matches.
            val isFLast = `it` == groupItems.lastIndex

            val modifierCompanion = c0.l_2.a
            val cardWidth = 152f
            val columnModifier = androidx.compose.foundation.layout.c_2.o(modifierCompanion, cardWidth)
            val columnPolicy = z.w_2.a(z.j.c, c0.b_2.n, composer, 48)
            val columnHash = composer.P
            val columnLocals = composer.m()
            val columnMaterialized = c0.a_2.d(composer, columnModifier)
            val nodeFactory = B0.j.b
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
            val setKeyHash = B0.j.g
            if (composer.O || composer.K() != columnHash) {
                ComposeOutlines.applyKeyHash(columnHash, composer, columnHash, setKeyHash)
            }
            val setModifier = B0.j.d
            Q.d_2.Z(composer, setModifier, columnMaterialized)

            // The card is 152 wide and 225 high. Focus requesters are chained after the size:
            // firstItemFocus for the resume card, and selectedFocus when activeKey equals this
            // card's key. A card can carry both.
            val cardModifier =
                androidx.compose.foundation.layout.c_2.g(androidx.compose.foundation.layout.c_2.o(modifierCompanion, cardWidth), 225f)
                    .then(if (isFResume) androidx.compose.ui.focus.a_2.b(modifierCompanion, firstItemFocus) else modifierCompanion)
                    .then(if (activeKey.value == itemKey) androidx.compose.ui.focus.a_2.b(modifierCompanion, selectedFocus) else modifierCompanion)

            composer.U(-438354456)
            val keyChanged = composer.g(isFLast) or composer.f(onClick)
            var keyHandler = composer.K()
            if (keyChanged || keyHandler === empty) {
                // ToggleKeyLambda is rebuilt only when isFLast or onClick changes; the constant 1
                // is passed through as-is.
                keyHandler = ToggleKeyLambda(isFLast, 1, onClick)
                composer.e0(keyHandler)
            }
            @Suppress("UNCHECKED_CAST")
            val onKey = keyHandler as (Any?) -> Any?
            composer.p(false)
            val keyModifier = androidx.compose.ui.input.key.a_2.b(cardModifier, onKey)
            val focused = isFocused.value as Boolean
            val cornerRadius = 12f
            // The 12f radius goes both to H2.a_2.v, together with the focused flag and factor
            // 1.05, and to ThemeColors.cardShape, so both use the same corner.
            val scaledModifier =
                J2.f_2.s(
                    H2.a_2.v(keyModifier, focused, 1.05f, cornerRadius, 0L, composer, 3456, 24),
                    ThemeColors.cardShape(cornerRadius),
                )
            val cardBackground = ThemeColors.surface()
            val rectangle = ui.graphics.Q_2.a_3
            val backgroundModifier = androidx.compose.foundation.a_2.b(scaledModifier, cardBackground, rectangle)

            composer.U(-438316319)
            val itemChanged = composer.f(item)
            var secondaryValue = composer.K()
            if (itemChanged || secondaryValue === empty) {
                // DispatchLambda is rebuilt only when item changes. progressState is captured but
                // not compared, so the first captured holder is kept until item changes.
                secondaryValue = DispatchLambda(item, progressState, 9)
                composer.e0(secondaryValue)
            }
            @Suppress("UNCHECKED_CAST")
            val secondaryAction = secondaryValue as () -> Any?
            composer.p(false)

            composer.U(-438309278)
            val actionChanged = composer.f(onItemAction) or composer.f(itemKey) or composer.f(item)
            val episodesChanged = actionChanged or composer.h(episodes)
            val allChanged =
                composer.h(playlistRepository) or episodesChanged or composer.f(onRemove) or composer.h(context)
            var primaryValue = composer.K()
            // ContentActionLambda is rebuilt when onItemAction, itemKey, item, episodes,
            // playlistRepository, onRemove or context changes. progressState is captured without
            // being compared.
            if (allChanged || primaryValue === empty) {
                primaryValue =
                    ContentActionLambda(
                        onItemAction,
                        itemKey,
                        item,
                        episodes,
                        playlistRepository,
                        onRemove,
                        context,
                        progressState,
                    )
                composer.e0(primaryValue)
            }
            @Suppress("UNCHECKED_CAST")
            val primaryAction = primaryValue as () -> Any?
            composer.p(false)
            // Both built lambdas and the interaction source are applied on top of the background,
            // so the clickable area covers the whole scaled card.
            val clickableModifier =
                H2.a_2.U(backgroundModifier, interactionSource, secondaryAction, primaryAction, composer, 48, 0)

            // Poster box
            val topStart = c0.b_2.a
            // The box node repeats the column's emit sequence with the clickable modifier.
            // Everything up to the closing call before the spacer (poster, badges, bar) is laid
            // out inside it, aligned top-start by default.
            val boxPolicy = z.o_2.e(topStart, false)
            val boxHash = composer.P
            val boxLocals = composer.m()
            val boxMaterialized = c0.a_2.d(composer, clickableModifier)
            composer.Y()
            if (composer.O) {
                composer.l(nodeFactory)
            } else {
                composer.h0()
            }
            Q.d_2.Z(composer, setMeasurePolicy, boxPolicy)
            Q.d_2.Z(composer, setLocals, boxLocals)
            if (composer.O || composer.K() != boxHash) {
                ComposeOutlines.applyKeyHash(boxHash, composer, boxHash, setKeyHash)
            }
            Q.d_2.Z(composer, setModifier, boxMaterialized)
            val boxScope = androidx.compose.foundation.layout.b_2.a
            // A non-blank posterUrl loads the image; a blank or whitespace-only URL shows a
            // surfaceVariant placeholder instead.
            if (!item.posterUrl.isBlank()) {
                composer.U(1482171156)
                SingletonAsyncImageKt.AsyncImage_gl8XCv8(
                    item.posterUrl,
                    item.title,
                    androidx.compose.foundation.layout.c_2.c,
                    null,
                    null,
                    null,
                    z0.i_2.a,
                    0f,
                    null,
                    0,
                    false,
                    null,
                    composer,
                    1573248,
                    0,
                    4024,
                )
                composer.p(false)
            } else {
                // Placeholder with the title's initials
                composer.U(1482696079)
                val placeholderModifier =
                    androidx.compose.foundation.a_2.b(
                        androidx.compose.foundation.layout.c_2.c,
                        ThemeColors.surfaceVariant(),
                        rectangle,
                    )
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
                    ComposeOutlines.applyKeyHash(placeholderHash, composer, placeholderHash, setKeyHash)
                }
                Q.d_2.Z(composer, setModifier, placeholderMaterialized)
                // The placeholder shows the first two characters, uppercased: "matrix" gives "MA",
                // a one-character title gives one letter, and an empty title gives empty text.
                val initials = item.title.take(2).uppercase()
                U1.i_2.b(
                    initials, null, ThemeColors.accent(), j4.z_2.G(22), null, P0.k_2.f_3, null, 0L, null, null, 0L,
                    0, false, 0, 0, null, null, composer, 199680, 0, 131026,
                )
                composer.p(true)
                composer.p(false)
            }

            // Status badge
            val badgeAlign = boxScope.align(modifierCompanion, topStart)
            val badgePadding = 6f
            val paddedBadge = androidx.compose.foundation.layout.a_2.i(badgeAlign, badgePadding)
            val badgeCorner = 4f
            // The colours follow the status flags. Because at most one flag is set, the different
            // if-order here and in badgeText does not change the result.
            val badgeColor =
                if (isDownloading) {
                    ui.graphics.Q_2.d(3859449087L)
                } else if (isFailed) {
                    ui.graphics.Q_2.d(3875486512L)
                } else if (isQueued) {
                    ui.graphics.Q_2.d(3873011462L)
                } else {
                    ui.graphics.Q_2.d(3424132651L)
                }
            val badgeBackground =
                androidx.compose.foundation.a_2.b(J2.f_2.s(paddedBadge, F.e_2.b(badgeCorner)), badgeColor, rectangle)
            val badgeVertical = 2f
            val badgeModifier = androidx.compose.foundation.layout.a_2.j(badgeBackground, badgePadding, badgeVertical)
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
                ComposeOutlines.applyKeyHash(badgeHash, composer, badgeHash, setKeyHash)
            }
            Q.d_2.Z(composer, setModifier, badgeMaterialized)
            // Badge text priority is downloading, queued, failed, then NAS or local by path
            // prefix, so a failed NAS item shows the failed badge.
            val badgeText =
                if (isDownloading) {
                    // The percentage truncates progress×100, so 0.456 shows 45 and 0.999 shows 99.
                    B.a_2.h((item.progress * 100).toInt(), "\u2b07\ufe0f ", "%")
                } else if (isQueued) {
                    "\ud83d\udd52 FILE"
                } else if (isFailed) {
                    "\u26a0\ufe0f \u00c9CHEC"
                } else if (isNas) {
                    "\ud83d\uddc4\ufe0f NAS"
                } else {
                    "\ud83d\udcbe LOCAL"
                }
            val white = j0.v_2.c
            val badgeFontSize = j4.z_2.G(10)
            val bold = P0.k_2.f_3
            U1.i_2.b(
                badgeText, null, white, badgeFontSize, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                null, composer, 200064, 0, 131026,
            )
            composer.p(true)

            // Rating badge
            composer.U(1433381956)
            val rating = item.rating
            // The rating badge is hidden for blank, "0" and "0.0" only; "0.00" would still show.
            if (!rating.isBlank() && rating != "0" && rating != "0.0") {
                val ratingModifier =
                    androidx.compose.foundation.layout.a_2.j(
                        androidx.compose.foundation.a_2.b(
                            J2.f_2.s(
                                androidx.compose.foundation.layout.a_2.i(
                                    boxScope.align(modifierCompanion, c0.b_2.c),
                                    badgePadding,
                                ),
                                F.e_2.b(badgeCorner),
                            ),
                            ui.graphics.Q_2.d(3423736860L),
                            rectangle,
                        ),
                        5f,
                        badgeVertical,
                    )
                val ratingPolicy = z.o_2.e(topStart, false)
                val ratingHash = composer.P
                val ratingLocals = composer.m()
                val ratingMaterialized = c0.a_2.d(composer, ratingModifier)
                composer.Y()
                if (composer.O) {
                    composer.l(nodeFactory)
                } else {
                    composer.h0()
                }
                Q.d_2.Z(composer, setMeasurePolicy, ratingPolicy)
                Q.d_2.Z(composer, setLocals, ratingLocals)
                if (composer.O || composer.K() != ratingHash) {
                    ComposeOutlines.applyKeyHash(ratingHash, composer, ratingHash, setKeyHash)
                }
                Q.d_2.Z(composer, setModifier, ratingMaterialized)
                // Only the first three characters are shown: "7.85" gives "7.8" and "10.0" gives
                // "10.".
                U1.i_2.b(
                    "\u2605 " + rating.take(3), null, ui.graphics.Q_2.d(4294288931L), j4.z_2.G(10), null, bold, null, 0L,
                    null, null, 0L, 0, false, 0, 0, null, null, composer, 200064, 0, 131026,
                )
                composer.p(true)
            }
            composer.p(false)

            // Progress bar: download progress, or playback position when there is one
            val bottomCenter = c0.b_2.h
            // While downloading or queued, the bar shows DownloadStatusLambda's value. Otherwise
            // it shows the playback position, when there is one.
            if (!isDownloading && !isQueued) {
                // Positions of 0.01 or less draw no bar; for example, 0.005 shows nothing.
                if (progress > 0.01f) {
                    composer.U(1487132427)
                    composer.U(1433449889)
                    val positionChanged = composer.c(progress)
                    var positionValue = composer.K()
                    if (positionChanged || positionValue === empty) {
                        // ProgressBarLambda is rebuilt only when the progress value changes.
                        positionValue = ProgressBarLambda(progress, 0)
                        composer.e0(positionValue)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val positionProvider = positionValue as () -> Any?
                    composer.p(false)
                    N.r0_2.c(
                        positionProvider,
                        androidx.compose.foundation.layout.c_2.g(
                            androidx.compose.foundation.layout.c_2.e(boxScope.align(modifierCompanion, bottomCenter), 1f),
                            5f,
                        ),
                        ui.graphics.Q_2.d(4293200148L),
                        ui.graphics.Q_2.d(2281701376L),
                        0,
                        0f,
                        null,
                        composer,
                        3456,
                    )
                    composer.p(false)
                } else {
                    composer.U(1487861826)
                    composer.p(false)
                }
            } else {
                composer.U(1486323730)
                composer.U(1433423809)
                val statusChanged = composer.g(isDownloading) or composer.f(item)
                var statusValue = composer.K()
                if (statusChanged || statusValue === empty) {
                    // DownloadStatusLambda is rebuilt when isDownloading or item changes, so a
                    // queued item and a downloading item get different providers.
                    statusValue = DownloadStatusLambda(isDownloading, item)
                    composer.e0(statusValue)
                }
                @Suppress("UNCHECKED_CAST")
                val statusProvider = statusValue as () -> Any?
                composer.p(false)
                // This bar is 6 high (badgePadding reused), against 5 for the playback bar, and
                // uses the accent colour.
                N.r0_2.c(
                    statusProvider,
                    androidx.compose.foundation.layout.c_2.g(
                        androidx.compose.foundation.layout.c_2.e(boxScope.align(modifierCompanion, bottomCenter), 1f),
                        badgePadding,
                    ),
                    ThemeColors.accent(),
                    ui.graphics.Q_2.d(2852126720L),
                    0,
                    0f,
                    null,
                    composer,
                    3072,
                )
                composer.p(false)
            }
            composer.p(true)

            // A 6-high spacer, reusing badgePadding, separates the poster box from the text lines.
            z.c_2.b(composer, androidx.compose.foundation.layout.c_2.g(modifierCompanion, badgePadding))
            // Both the colour and the weight read isFocused: white and bold when focused,
            // textPrimary and P0.k_2.d when not.
            val titleColor = if (isFocused.value as Boolean) white else ThemeColors.textPrimary
            val titleWeight = if (isFocused.value as Boolean) bold else P0.k_2.d
            val titleFontSize = j4.z_2.G(13)
            U1.i_2.b(
                item.title, null, titleColor, titleFontSize, null, titleWeight, null, 0L, null, null, 0L, 0, false,
                1, 0, null, null, composer, 3072, 3072, 122834,
            )
            // While downloading, the progress percent is prefixed to sizeText, for example "45% •
            // 1.50 Go". sizeText uses "%.2f Go" from 1073741824 bytes up (1610612736 bytes gives
            // 1.50 Go). Below that it passes totalBytes divided by 1048576 to a.a_2.r with " Mo".
            U1.i_2.b(
                if (isDownloading) "${(item.progress * 100).toInt()}% \u2022 $sizeText" else sizeText,
                null,
                if (isDownloading) ThemeColors.accent() else j0.v_2.c(0.7f, ThemeColors.textPrimary),
                j4.z_2.G(10), null, null, null, 0L, null, null, 0L, 0, false, 1, 0, null, null, composer, 3072,
                3072, 122866,
            )
            composer.p(true)
            composer.p(false)
        }
        // Unit is returned whether the card was drawn or skipped.
        return Unit
    }
}
