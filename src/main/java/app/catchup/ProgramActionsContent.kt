/*
 * Implements a two-argument function object whose body depends on kind, which the constructor used
 * fixes. Kind 0 builds a program card from a ChannelEpgProgram and a MediaItem, with watch,
 * download and close actions. Kind 1 builds the engine options panel, with live, replay and VOD
 * decoder choices, a list of external players and a confirm action. Both bodies cast the shared
 * fields back to the types their constructor stored. Each body caches its click lambdas and
 * interaction sources through the composer, and rebuilds a lambda only when an input it depends on
 * is reported as changed.
 */
package app.catchup

import Q.c0_2
import Q.m_2
import Q.q_2
import android.content.Context
import androidx.compose.foundation.layout.HorizontalAlignElement
import app.i18n.LanguageSupport
import player.ExternalPlayers
import app.player.ExternalPlayerClickLambda
import app.playlist.DecoderType
import app.playlist.PlaylistRepository
import app.settings.ComposeSlots
import app.settings.EngineSelectLambda
import app.settings.EngineSettings
import app.settings.PlayerChoiceLambda
import app.theme.AppColors
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem
import app.home.x0_2
import z.h0_2
import z.k0_2

/**
 * Program actions content. The kind selects the body: 0 shows the program card,
 * 1 shows the playback engine options.
 */
class ProgramActionsContent : (Any?, Any?) -> Any {
    /**
     * Set to 0 by the first constructor and to 1 by the second. invoke branches on it, and the
     * field casts in each body are only valid for the matching constructor.
     */
    val kind: Int
    /**
     * Holds the ChannelEpgProgram in kind 0 and the close Function0 in kind 1. In kind 1 that
     * function is used by both the header close circle and the confirm button.
     */
    val primary: Any
    /**
     * Holds the MediaItem in kind 0. In kind 1 it holds the c0_2 whose value is read as the VOD
     * DecoderType.
     */
    val secondary: Any
    /**
     * In kind 0 it is only added to the watch button's modifier chain. In kind 1 the same object
     * goes to all three EngineChoiceCard calls.
     */
    val options: h0.o_2
    /**
     * The repository passed to every action lambda either body creates. The composer's q.h check
     * on it decides whether those lambdas are rebuilt.
     */
    val owner: PlaylistRepository
    /**
     * Holds the Function2 onSelect in kind 0, which only the watch lambda receives. In kind 1 it
     * holds the c0_2 whose String? value is the stored external player package name, where null
     * means "ask each time".
     */
    val callback: Any
    /**
     * In kind 0 it goes only to the download lambda. In kind 1 it is used for the per-player
     * installed check and by each player's click lambda.
     */
    val context: Context
    /**
     * In kind 1 its value is read as the live DecoderType. In kind 0 it is only handed, together
     * with stateTwo, to the watch, download and close lambdas.
     */
    val stateOne: c0_2
    /**
     * In kind 1 its value is read as the replay DecoderType. In kind 0 it travels with stateOne
     * into every action lambda.
     */
    val stateTwo: c0_2

    /**
     * Program card form (kind 0). onSelect is stored untyped in callback and cast back to
     * Function2 when the watch lambda is built.
     */
    constructor(
        program: ChannelEpgProgram,
        item: MediaItem,
        focusRequester: h0.o_2,
        repository: PlaylistRepository,
        onSelect: Function2<*, *, *>,
        context: Context,
        stateOne: c0_2,
        stateTwo: c0_2
    ) {
        this.kind = 0
        this.primary = program
        this.secondary = item
        this.options = focusRequester
        this.owner = repository
        this.callback = onSelect
        this.context = context
        this.stateOne = stateOne
        this.stateTwo = stateTwo
    }

    /**
     * Engine options form (kind 1). The parameter order differs from the first constructor:
     * onClick lands in primary, and both secondary and callback take c0_2 states.
     */
    constructor(
        repository: PlaylistRepository,
        onClick: Function0<*>,
        stateOne: c0_2,
        focusRequester: h0.o_2,
        stateTwo: c0_2,
        secondary: c0_2,
        callback: c0_2,
        context: Context
    ) {
        this.kind = 1
        this.owner = repository
        this.primary = onClick
        this.stateOne = stateOne
        this.options = focusRequester
        this.stateTwo = stateTwo
        this.secondary = secondary
        this.callback = callback
        this.context = context
    }

    /**
     * The second argument is read as a Number only for its low two bits. For example 2 or 6 give
     * 2, which allows the early return when q.B() is true, while 3 gives 3 and always builds the
     * body. Both kinds return Unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        val composer = p1 as m_2
        if (kind == 0) {
            // Nothing changed: let the composer skip this group
            if (((p2 as Number).toInt() and 3) == 2) {
                val q = composer as q_2
                if (q.B()) {
                    q.O()
                    return Unit
                }
            }
            // These casts only hold for kind 0. A kind 1 instance reaching here would fail,
            // because primary would then be a Function0.
            val program = primary as ChannelEpgProgram
            val item = secondary as MediaItem
            return invokeProgramCard(composer, program, item)
        }
        // Same low-bit check as the kind 0 branch. The kind 1 body does no casts before it, so the
        // early return skips the whole panel.
        if (((p2 as Number).toInt() and 3) == 2) {
            val q = composer as q_2
            if (q.B()) {
                q.O()
                return Unit
            }
        }
        return invokeEngineOptions(composer)
    }

    /**
     * The composer calls below must stay in this order: the card column, then one box each for
     * watch, download and close, and finally the two closing q.p(true) calls. Each box repeats the
     * same setup sequence, and removing a step from one box would misalign the calls that follow.
     */
    private fun invokeProgramCard(composer: m_2, program: ChannelEpgProgram, item: MediaItem): Any {
        val empty = Q.l_2.a
        val rectangle = ui.graphics.Q_2.a_3
        val modifier = c0.l_2.a
        // modifier is shared by the buttons below as their starting chain, so the 440f value only
        // affects the card chain built from sized.
        val sized = androidx.compose.foundation.layout.c_2.o(modifier, 440f)
        val q = composer as q_2
        // The key handler is a singleton with no inputs, so it is stored only when the slot holds
        // the empty marker, and nothing is compared.
        q.U(-1393701587)
        var keyHandler = q.K()
        if (keyHandler === empty) {
            keyHandler = ProgramCardKeyHandler.INSTANCE
            q.e0(keyHandler)
        }
        val onKeyEvent = keyHandler as Function1<*, *>
        q.p(false)
        val cardModifier = androidx.compose.foundation.layout.a_2.i(
            u.s_2.b(
                androidx.compose.foundation.a_2.b(
                    J2.f_2.s(androidx.compose.ui.input.key.a_2.b(sized, onKeyEvent), AppColors.cardShape()),
                    AppColors.cardBackground(),
                    rectangle
                ),
                1.5f,
                AppColors.borderTint(j0.v_2.c(0.6f, AppColors.accent()), false),
                AppColors.cardShape()
            ),
            20f
        )
        val spacing = 10f
        // The column policy is built from spacing, which is 10f. The same value is reused later as
        // the button corner radius and as the close button's vertical padding.
        val columnPolicy = z.w_2.a(z.g_2(spacing), c0.b_2.m, q, 6)
        val keyHash = q.P
        val localMap = q.m()
        val materialized = c0.a_2.d(q, cardModifier)
        val constructor = B0.j.b
        q.Y()
        // q.O picks between q.l(constructor) and q.h0(). Every container in both bodies repeats
        // this branch right after q.Y().
        if (q.O) {
            q.l(constructor)
        } else {
            q.h0()
        }
        val setPolicy = B0.j.f
        Q.d_2.Z(q, setPolicy, columnPolicy)
        val setLocals = B0.j.e
        Q.d_2.Z(q, setLocals, localMap)
        val setKeyHash = B0.j.g
        // The key hash is written through ComposeSlots.updateKeyHash when q.O is true, or when the
        // value from q.K() no longer equals the hash read before the container started.
        if (q.O || q.K() != keyHash) {
            ComposeSlots.updateKeyHash(keyHash, q, keyHash, setKeyHash)
        }
        val setModifier = B0.j.d
        Q.d_2.Z(q, setModifier, materialized)

        // The title is the program title with a rewind symbol in front, for example "⏪ Evening
        // News".
        val text = "\u23ea " + program.title
        val primaryText = j0.v_2.c
        val semiBold = P0.k_2.f_3
        U1.i_2.b(
            text, null, primaryText, j4.z_2.G(16), null, semiBold, null, 0L, null, null, 0L, 0, false, 2, 0,
            null, null, q, 200064, 3072, 122834
        )
        // The channel and time range are joined with separators. For example, name "News", start
        // "20:00" and end "21:00" give "News • 20:00 - 21:00".
        val text2 = item.name + " \u2022 " + program.startFormatted + " - " + program.endFormatted
        U1.i_2.b(
            text2, null, AppColors.textSecondary, j4.z_2.G(13), null, null, null, 0L, null, null, 0L, 0, false, 0,
            0, null, null, q, 3456, 0, 131058
        )

        // "Watch now" button
        q.U(602694973)
        val watchSlot = q.K()
        // The interaction source is created once and then reused from the slot on later passes.
        // Its focus state drives the background, the label colour and the 1.03f argument of
        // H2.a_2.v.
        val watchInteraction = (if (watchSlot === empty) ComposeSlots.newInteractionSource(q) else watchSlot) as y.k_2
        q.p(false)
        // The Boolean value from watchFocused is read three times. Those three reads select the
        // H2.a_2.v argument, the background (primaryText when focused, a 0.28f accent blend
        // otherwise) and the label colour.
        val watchFocused = u.s_2.e(watchInteraction, q, 6)
        val watchBase = J2.f_2.s(
            H2.a_2.v(
                androidx.compose.ui.focus.a_2.b(androidx.compose.foundation.layout.c_2.e(modifier, 1.0f), options),
                watchFocused.value as Boolean, 1.03f, spacing, 0L, q, 3456, 24
            ),
            AppColors.rounded(spacing)
        )
        val watchBackground = if (watchFocused.value as Boolean) {
            primaryText
        } else {
            j0.v_2.c(0.28f, AppColors.accent())
        }
        val watchFilled = androidx.compose.foundation.a_2.b(watchBase, watchBackground, rectangle)
        q.U(602715934)
        val repository = owner
        // The flags are ORed, so a change in any one of repository, item or program rebuilds the
        // lambda. onSelect is added next, because only the watch action receives it.
        val watchChanged = q.h(repository) or q.f(item) or q.f(program)
        val onSelect = callback as Function2<*, *, *>
        val watchChangedAll = watchChanged or q.f(onSelect)
        var watchClick = q.K()
        if (watchChangedAll || watchClick === empty) {
            // Tag 0 selects the watch action of ProgramActionLambda. The download button below
            // reuses the class with tag 1 and context in place of onSelect.
            watchClick = ProgramActionLambda(repository, item, program, onSelect, stateOne, stateTwo, 0)
            q.e0(watchClick)
        }
        val onWatch = watchClick as Function0<*>
        q.p(false)
        // The cached interaction and the click lambda are passed together, so the focus state read
        // above follows the same source that H2.a_2.U receives.
        val watchClickable = H2.a_2.U(watchFilled, watchInteraction, null, onWatch, q, 48, 2)
        val paddingH = 14f
        val paddingV = 12f
        // The watch and download buttons use 14f by 12f padding. The close button passes spacing
        // (10f) as the second value instead.
        val watchPadded = androidx.compose.foundation.layout.a_2.j(watchClickable, paddingH, paddingV)
        val topStart = c0.b_2.a
        val watchBox = z.o_2.e(topStart, false)
        val watchKeyHash = q.P
        val watchLocals = q.m()
        val watchMaterialized = c0.a_2.d(q, watchPadded)
        q.Y()
        if (q.O) {
            q.l(constructor)
        } else {
            q.h0()
        }
        Q.d_2.Z(q, setPolicy, watchBox)
        Q.d_2.Z(q, setLocals, watchLocals)
        if (q.O || q.K() != watchKeyHash) {
            ComposeSlots.updateKeyHash(watchKeyHash, q, watchKeyHash, setKeyHash)
        }
        Q.d_2.Z(q, setModifier, watchMaterialized)
        // The label comes from LanguageSupport.tr with six variants. Its colour switches to
        // j0.v_2.b when focused, so it stays distinct from the primaryText background that focus
        // selects.
        U1.i_2.b(
            "\u25b6\ufe0f " + LanguageSupport.tr(
                "Regarder maintenant", "Watch now", "Watch now", "Watch now", "Watch now", "Watch now"
            ),
            null, if (watchFocused.value as Boolean) j0.v_2.b else primaryText,
            j4.z_2.G(13), null, semiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, q, 199680,
            0, 131026
        )

        // "Download offline" button
        val downloadSlot = B.a_2.e(q, true, 602749565)
        val downloadInteraction =
            (if (downloadSlot === empty) ComposeSlots.newInteractionSource(q) else downloadSlot) as y.k_2
        q.p(false)
        val downloadFocused = u.s_2.e(downloadInteraction, q, 6)
        val downloadBase = J2.f_2.s(
            H2.a_2.v(
                androidx.compose.foundation.layout.c_2.e(modifier, 1.0f),
                downloadFocused.value as Boolean, 1.03f, spacing, 0L, q, 3462, 24
            ),
            AppColors.rounded(spacing)
        )
        val downloadBackground = if (downloadFocused.value as Boolean) {
            primaryText
        } else {
            ui.graphics.Q_2.c(859100057)
        }
        val downloadFilled = androidx.compose.foundation.a_2.b(downloadBase, downloadBackground, rectangle)
        q.U(602768789)
        // The download lambda depends on context instead of onSelect. A new Context therefore
        // rebuilds it, while a new onSelect does not.
        val downloadChanged = q.h(repository) or q.f(item) or q.f(program)
        val ctx = context
        val downloadChangedAll = downloadChanged or q.h(ctx)
        var downloadClick = q.K()
        if (downloadChangedAll || downloadClick === empty) {
            // The arguments are the same as the watch lambda's, except that ctx takes onSelect's
            // place and the tag is 1.
            downloadClick = ProgramActionLambda(repository, item, program, ctx, stateOne, stateTwo, 1)
            q.e0(downloadClick)
        }
        val onDownload = downloadClick as Function0<*>
        q.p(false)
        val downloadPadded = androidx.compose.foundation.layout.a_2.j(
            H2.a_2.U(downloadFilled, downloadInteraction, null, onDownload, q, 48, 2),
            paddingH, paddingV
        )
        val downloadBox = z.o_2.e(topStart, false)
        val downloadKeyHash = q.P
        val downloadLocals = q.m()
        val downloadMaterialized = c0.a_2.d(q, downloadPadded)
        q.Y()
        if (q.O) {
            q.l(constructor)
        } else {
            q.h0()
        }
        Q.d_2.Z(q, setPolicy, downloadBox)
        Q.d_2.Z(q, setLocals, downloadLocals)
        if (q.O || q.K() != downloadKeyHash) {
            ComposeSlots.updateKeyHash(downloadKeyHash, q, downloadKeyHash, setKeyHash)
        }
        Q.d_2.Z(q, setModifier, downloadMaterialized)
        // When unfocused, the download label uses its own fixed colour rather than primaryText.
        // When focused it switches to j0.v_2.b, like the other two buttons.
        U1.i_2.b(
            "\u2b07\ufe0f " + LanguageSupport.tr(
                "T\u00e9l\u00e9charger hors-ligne", "Download offline", "Download offline",
                "Download offline", "Download offline", "Download offline"
            ),
            null, if (downloadFocused.value as Boolean) j0.v_2.b else ui.graphics.Q_2.d(4281652121L), j4.z_2.G(13),
            null, semiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, q, 199680, 0, 131026
        )

        // "Close" button
        val closeSlot = B.a_2.e(q, true, 602833405)
        val closeInteraction = (if (closeSlot === empty) ComposeSlots.newInteractionSource(q) else closeSlot) as y.k_2
        q.p(false)
        val closeFocused = u.s_2.e(closeInteraction, q, 6)
        val closeBase = J2.f_2.s(
            H2.a_2.v(
                androidx.compose.foundation.layout.c_2.e(modifier, 1.0f),
                closeFocused.value as Boolean, 1.03f, spacing, 0L, q, 3462, 24
            ),
            AppColors.rounded(spacing)
        )
        val closeBackground = if (closeFocused.value as Boolean) {
            primaryText
        } else {
            j0.v_2.c(0.1f, primaryText)
        }
        val closeFilled = androidx.compose.foundation.a_2.b(closeBase, closeBackground, rectangle)
        q.U(602852119)
        // The close lambda is created only while the slot holds the empty marker, and none of its
        // inputs are compared. It captures stateOne and stateTwo from the first pass.
        var closeClick = q.K()
        if (closeClick === empty) {
            closeClick = DismissDialogLambda(stateOne, stateTwo, 0)
            q.e0(closeClick)
        }
        val onClose = closeClick as Function0<*>
        q.p(false)
        // The close button passes 3120 to H2.a_2.U, where the other buttons pass 48, and uses 10f
        // rather than 12f as the second padding value.
        val closePadded = androidx.compose.foundation.layout.a_2.j(
            H2.a_2.U(closeFilled, closeInteraction, null, onClose, q, 3120, 2),
            paddingH, spacing
        )
        val closeBox = z.o_2.e(topStart, false)
        val closeKeyHash = q.P
        val closeLocals = q.m()
        val closeMaterialized = c0.a_2.d(q, closePadded)
        q.Y()
        if (q.O) {
            q.l(constructor)
        } else {
            q.h0()
        }
        Q.d_2.Z(q, setPolicy, closeBox)
        Q.d_2.Z(q, setLocals, closeLocals)
        if (q.O || q.K() != closeKeyHash) {
            ComposeSlots.updateKeyHash(closeKeyHash, q, closeKeyHash, setKeyHash)
        }
        Q.d_2.Z(q, setModifier, closeMaterialized)
        val closeLabel = LanguageSupport.tr("Fermer", "Close", "Close", "Close", "Close", "Close")
        val closeColor = if (closeFocused.value as Boolean) j0.v_2.b else primaryText
        val medium = P0.k_2.e
        U1.i_2.b(
            closeLabel, null, closeColor, j4.z_2.G(13), null, medium, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, null, q, 199680, 0, 131026
        )
        // The two closing calls match the close button box and the card column opened at the start
        // of this method.
        q.p(true)
        q.p(true)
        return Unit
    }

    /**
     * The panel nests as follows: overlay box, bordered column, header row (title column and close
     * circle), three engine cards, player list column, then the confirm box. S4.p_2.v at the end
     * receives the composer after the last content.
     */
    private fun invokeEngineOptions(composer: m_2): Any {
        val empty = Q.l_2.a
        val rectangle = ui.graphics.Q_2.a_3
        val modifier = c0.l_2.a
        // The overlay starts from androidx.compose.foundation.layout.c_2.c, not from modifier.
        // Only the panel inside it is built from modifier with fixed values.
        val overlay = androidx.compose.foundation.a_2.b(
            androidx.compose.foundation.layout.c_2.c,
            ui.graphics.Q_2.d(3137339392L), rectangle
        )
        val center = c0.b_2.e
        val overlayPolicy = z.o_2.e(center, false)
        val q = composer as q_2
        val keyHash = q.P
        val localMap = q.m()
        val materialized = c0.a_2.d(q, overlay)
        val constructor = B0.j.b
        q.Y()
        if (q.O) {
            q.l(constructor)
        } else {
            q.h0()
        }
        val setPolicy = B0.j.f
        Q.d_2.Z(q, setPolicy, overlayPolicy)
        val setLocals = B0.j.e
        Q.d_2.Z(q, setLocals, localMap)
        val setKeyHash = B0.j.g
        if (q.O || q.K() != keyHash) {
            ComposeSlots.updateKeyHash(keyHash, q, keyHash, setKeyHash)
        }
        val setModifier = B0.j.d
        Q.d_2.Z(q, setModifier, materialized)

        // Dialog panel
        val dialogSize = androidx.compose.foundation.layout.c_2.i(
            androidx.compose.foundation.layout.c_2.p(
                androidx.compose.foundation.layout.c_2.e(modifier, 0.92f), Float.NaN, 760f
            ),
            0.0f, 640f, 1
        )
        val corner = 20f
        val dialogBorder = u.s_2.b(
            androidx.compose.foundation.a_2.b(
                J2.f_2.s(dialogSize, AppColors.rounded(corner)),
                ui.graphics.Q_2.d(4279178272L), rectangle
            ),
            1.5f, ui.graphics.Q_2.c(872415231), AppColors.rounded(corner)
        )
        val padding = 22f
        // The 22f padding is applied inside the border before x0_2.s. The same padding value is
        // reused later as the confirm button's first padding.
        val scrollable = x0_2.s(androidx.compose.foundation.layout.a_2.i(dialogBorder, padding), x0_2.r(q))
        val top = z.j.c
        val start = c0.b_2.m
        val columnPolicy = z.w_2.a(top, start, q, 0)
        val columnKeyHash = q.P
        val columnLocals = q.m()
        val columnMaterialized = c0.a_2.d(q, scrollable)
        q.Y()
        if (q.O) {
            q.l(constructor)
        } else {
            q.h0()
        }
        Q.d_2.Z(q, setPolicy, columnPolicy)
        Q.d_2.Z(q, setLocals, columnLocals)
        if (q.O || q.K() != columnKeyHash) {
            ComposeSlots.updateKeyHash(columnKeyHash, q, columnKeyHash, setKeyHash)
        }
        Q.d_2.Z(q, setModifier, columnMaterialized)

        // Header row with title and close button
        val headerModifier = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
        val spaceBetween = z.j.e
        val centerVertically = c0.b_2.k
        // The header row and every player row use the same z.j.e and c0.b_2.k arguments with flag
        // 54.
        val headerPolicy = h0_2.b(spaceBetween, centerVertically, q, 54)
        val headerKeyHash = q.P
        val headerLocals = q.m()
        val headerMaterialized = c0.a_2.d(q, headerModifier)
        q.Y()
        if (q.O) {
            q.l(constructor)
        } else {
            q.h0()
        }
        Q.d_2.Z(q, setPolicy, headerPolicy)
        Q.d_2.Z(q, setLocals, headerLocals)
        if (q.O || q.K() != headerKeyHash) {
            ComposeSlots.updateKeyHash(headerKeyHash, q, headerKeyHash, setKeyHash)
        }
        Q.d_2.Z(q, setModifier, headerMaterialized)
        val rowScope = k0_2.a_3
        // The title column gets rowScope.b with 1.0f and true. Each player's name column below
        // uses the same call.
        val titleModifier = rowScope.b(1.0f, modifier, true)
        val titlePolicy = z.w_2.a(top, start, q, 0)
        val titleKeyHash = q.P
        val titleLocals = q.m()
        val titleMaterialized = c0.a_2.d(q, titleModifier)
        q.Y()
        if (q.O) {
            q.l(constructor)
        } else {
            q.h0()
        }
        Q.d_2.Z(q, setPolicy, titlePolicy)
        Q.d_2.Z(q, setLocals, titleLocals)
        if (q.O || q.K() != titleKeyHash) {
            ComposeSlots.updateKeyHash(titleKeyHash, q, titleKeyHash, setKeyHash)
        }
        Q.d_2.Z(q, setModifier, titleMaterialized)
        val titleSize = j4.z_2.G(17)
        val bold = P0.k_2.h
        val primaryText = j0.v_2.c
        U1.i_2.b(
            "Moteurs de D\u00e9codage Vid\u00e9o 4K & Lecteur Externe", null, primaryText, titleSize, null, bold,
            null, 0L, null, null, 0L, 0, false, 0, 0, null, null, q, 200070, 0, 131026
        )
        val subtitleSize = j4.z_2.G(12)
        U1.i_2.b(
            "S\u00e9lectionnez le moteur par d\u00e9faut pour le Direct, le Replay et la VOD", null,
            AppColors.textSecondary, subtitleSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
            null, q, 3462, 0, 131058
        )
        // This closes the title column before the close circle starts, so the circle becomes the
        // header row's second child rather than a child of the title column.
        q.p(true)
        val closeCircle = androidx.compose.foundation.a_2.b(
            J2.f_2.s(androidx.compose.foundation.layout.c_2.l(modifier, 32f), F.e_2.a),
            ui.graphics.Q_2.c(872415231), rectangle
        )
        // primary must be the Function0 from the second constructor. The same onClose instance is
        // reused by the confirm button, so both actions run the same code.
        val onClose = primary as Function0<*>
        // Unlike the other clickables, the close circle goes through
        // androidx.compose.foundation.a_2.f with no interaction source, so it has no
        // focus-dependent styling.
        val closeClickable = androidx.compose.foundation.a_2.f(closeCircle, false, null, onClose, 7)
        val closePolicy = z.o_2.e(center, false)
        val closeKeyHash = q.P
        val closeLocals = q.m()
        val closeMaterialized = c0.a_2.d(q, closeClickable)
        q.Y()
        if (q.O) {
            q.l(constructor)
        } else {
            q.h0()
        }
        Q.d_2.Z(q, setPolicy, closePolicy)
        Q.d_2.Z(q, setLocals, closeLocals)
        if (q.O || q.K() != closeKeyHash) {
            ComposeSlots.updateKeyHash(closeKeyHash, q, closeKeyHash, setKeyHash)
        }
        Q.d_2.Z(q, setModifier, closeMaterialized)
        val closeIcon = J2.f_2.C()
        val iconSize = 18f
        N.E_2.a(closeIcon, "Fermer", androidx.compose.foundation.layout.c_2.l(modifier, iconSize), primaryText, q, 3504, 0)
        // Closes the close circle box and then the header row.
        q.p(true)
        q.p(true)

        // Decoder engine choices for live, replay and VOD
        val gap = 14f
        z.c_2.b(q, androidx.compose.foundation.layout.c_2.g(modifier, gap))
        val accent = AppColors.accent()
        // The three engine cards read their selection from three states: stateOne for live,
        // stateTwo for replay, and secondary for VOD.
        val liveValue = stateOne.value as DecoderType
        q.U(-1110620297)
        val repository = owner
        val liveChanged = q.h(repository)
        var liveSlot = q.K()
        // The lambda is rebuilt only when the repository changes. Tags 2, 3 and 4 tell the three
        // EngineSelectLambda instances apart for live, replay and VOD.
        if (liveChanged || liveSlot === empty) {
            liveSlot = EngineSelectLambda(repository, 2)
            q.e0(liveSlot)
        }
        val onLiveSelect = liveSlot as Function1<*, *>
        q.p(false)
        val focusRequester = options
        // Only the live card receives true and flag pair 3078, 0. The replay and VOD cards pass
        // false with 54, 8. All three share focusRequester.
        EngineSettings.EngineChoiceCard(
            focusRequester, "\ud83d\udcfa FLUX EN DIRECT (CHA\u00ceNES LIVE TV)", accent, liveValue, true,
            onLiveSelect, q, 3078, 0
        )
        z.c_2.b(q, androidx.compose.foundation.layout.c_2.g(modifier, gap))
        val replayColor = ui.graphics.Q_2.d(4281652121L)
        val replayValue = stateTwo.value as DecoderType
        q.U(-1110608999)
        val replayChanged = q.h(repository)
        var replaySlot = q.K()
        if (replayChanged || replaySlot === empty) {
            replaySlot = EngineSelectLambda(repository, 3)
            q.e0(replaySlot)
        }
        val onReplaySelect = replaySlot as Function1<*, *>
        q.p(false)
        EngineSettings.EngineChoiceCard(
            focusRequester, "\u23ea REPLAY / CATCH-UP TV", replayColor, replayValue, false, onReplaySelect, q, 54, 8
        )
        z.c_2.b(q, androidx.compose.foundation.layout.c_2.g(modifier, gap))
        val vodColor = ui.graphics.Q_2.d(4294288931L)
        // In kind 1 secondary is a c0_2, and its value must be a DecoderType, otherwise this cast
        // throws.
        val vodValue = (secondary as c0_2).value as DecoderType
        q.U(-1110597706)
        val vodChanged = q.h(repository)
        var vodSlot = q.K()
        if (vodChanged || vodSlot === empty) {
            vodSlot = EngineSelectLambda(repository, 4)
            q.e0(vodSlot)
        }
        val onVodSelect = vodSlot as Function1<*, *>
        q.p(false)
        EngineSettings.EngineChoiceCard(
            focusRequester, "\ud83c\udfac VOD (FILMS & S\u00c9RIES)", vodColor, vodValue, false, onVodSelect, q, 54, 8
        )

        // Default external player section
        val sectionGap = 16f
        z.c_2.b(q, androidx.compose.foundation.layout.c_2.g(modifier, sectionGap))
        val labelSize = j4.z_2.G(11)
        val semiBold = P0.k_2.f_3
        U1.i_2.b(
            "\ud83d\udcf2 LECTEUR EXTERNE PAR D\u00c9FAUT (SI MODE EXTERNE \u2197 ACTIF)", null,
            ui.graphics.Q_2.d(4289170426L), labelSize, null, semiBold, null, j4.z_2.F(0.5), null, null, 0L, 0, false, 0, 0,
            null, null, q, 12782982, 0, 130898
        )
        val smallGap = 8f
        z.c_2.b(q, androidx.compose.foundation.layout.c_2.g(modifier, smallGap))
        // The player list column puts 6f between its children: the "ask" row followed by one row
        // per player.
        val listPolicy = z.w_2.a(z.g_2(6f), start, q, 6)
        val listKeyHash = q.P
        val listLocals = q.m()
        val listMaterialized = c0.a_2.d(q, modifier)
        q.Y()
        if (q.O) {
            q.l(constructor)
        } else {
            q.h0()
        }
        Q.d_2.Z(q, setPolicy, listPolicy)
        Q.d_2.Z(q, setLocals, listLocals)
        if (q.O || q.K() != listKeyHash) {
            ComposeSlots.updateKeyHash(listKeyHash, q, listKeyHash, setKeyHash)
        }
        Q.d_2.Z(q, setModifier, listMaterialized)

        // "Ask each time" row, selected when no player is stored
        q.U(759937655)
        val askSlot = q.K()
        val askInteraction = (if (askSlot === empty) ComposeSlots.newInteractionSource(q) else askSlot) as y.k_2
        q.p(false)
        val askFocused = u.s_2.e(askInteraction, q, 6)
        val selectedPlayer = callback as c0_2
        // Only a null stored value marks the "ask" row as selected. For example, null selects this
        // row, a stored package equal to some player's packageName selects that player's row
        // instead, and any other string selects no row at all.
        val askEachTime = (selectedPlayer.value as String?) == null
        val fullWidth = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
        val radius = 10f
        val askClip = J2.f_2.s(fullWidth, AppColors.rounded(radius))
        // Focus overrides selection. A focused row always uses primaryText, and only unfocused
        // rows show the selected or unselected tint.
        val askBackground = if (askFocused.value as Boolean) {
            primaryText
        } else {
            if (askEachTime) j0.v_2.c(0.22f, ui.graphics.Q_2.d(4289170426L)) else ui.graphics.Q_2.c(419430399)
        }
        // The border is 2f with the accent colour when focused. When unfocused it is 1f, using the
        // selected colour if askEachTime is true and a dimmer colour otherwise.
        val askBordered = u.s_2.b(
            androidx.compose.foundation.a_2.b(askClip, askBackground, rectangle),
            if (askFocused.value as Boolean) 2f else 1f,
            if (askFocused.value as Boolean) AppColors.accent()
            else if (askEachTime) ui.graphics.Q_2.d(4289170426L) else ui.graphics.Q_2.c(587202559),
            AppColors.rounded(radius)
        )
        q.U(759969460)
        val askChanged = q.h(repository)
        var askClick = q.K()
        if (askChanged || askClick === empty) {
            // Tag 0 is the only PlayerChoiceLambda use here. It is rebuilt only when the
            // repository changes.
            askClick = PlayerChoiceLambda(repository, 0)
            q.e0(askClick)
        }
        val onAskEachTime = askClick as Function0<*>
        q.p(false)
        val askClickable = H2.a_2.U(askBordered, askInteraction, null, onAskEachTime, q, 48, 2)
        val rowPadding = 12f
        val askPadded = androidx.compose.foundation.layout.a_2.j(askClickable, rowPadding, 9f)
        val askPolicy = h0_2.b(spaceBetween, centerVertically, q, 54)
        val askKeyHash = q.P
        val askLocals = q.m()
        val askMaterialized = c0.a_2.d(q, askPadded)
        q.Y()
        if (q.O) {
            q.l(constructor)
        } else {
            q.h0()
        }
        Q.d_2.Z(q, setPolicy, askPolicy)
        Q.d_2.Z(q, setLocals, askLocals)
        if (q.O || q.K() != askKeyHash) {
            ComposeSlots.updateKeyHash(askKeyHash, q, askKeyHash, setKeyHash)
        }
        Q.d_2.Z(q, setModifier, askMaterialized)
        val optionSize = j4.z_2.G(12)
        val medium = P0.k_2.e
        U1.i_2.b(
            "\ud83d\udccb Demander \u00e0 chaque lecture (Liste de choix)", null,
            if (askFocused.value as Boolean) j0.v_2.b else primaryText, optionSize, null, medium, null, 0L, null,
            null, 0L, 0, false, 0, 0, null, null, q, 199686, 0, 131026
        )
        q.U(294819946)
        // The check icon is added only when askEachTime is true. Its colour follows focus, like
        // the row's text.
        if (askEachTime) {
            val checkIcon = t0.c_2.x()
            val checkColor = if (askFocused.value as Boolean) j0.v_2.b else ui.graphics.Q_2.d(4289170426L)
            N.E_2.a(checkIcon, null, androidx.compose.foundation.layout.c_2.l(modifier, sectionGap), checkColor, q, 432, 0)
        }
        q.p(false)
        q.p(true)

        // One row per known external player
        q.U(760005850)
        // One row per entry of ExternalPlayers.players, in list order. Each row opens the same
        // fixed sequence of q.U keys in every iteration.
        for (player in ExternalPlayers.players) {
            val packageName = player.packageName
            q.U(294832700)
            val packageChanged = q.f(packageName)
            var installedSlot = q.K()
            val ctx = context
            // The installed flag caches whether ExternalPlayers.launchIntent returns non-null. It
            // is recomputed only when the packageName compared by q.f changes or the slot holds
            // the empty marker, so a context change alone does not refresh it.
            if (packageChanged || installedSlot === empty) {
                installedSlot = ExternalPlayers.launchIntent(ctx, player) != null
                q.e0(installedSlot)
            }
            val installed = installedSlot as Boolean
            q.p(false)
            // A row counts as selected only when the stored package name equals this player's
            // packageName exactly. A null stored value matches no player row, because the player's
            // packageName is passed to the String? comparison.
            val selected = (selectedPlayer.value as String?) == player.packageName
            q.U(294841494)
            var playerSlot = q.K()
            // The interaction source is created only when the slot holds the empty marker. Unlike
            // the "ask" row, it is not passed to q.e0 here.
            if (playerSlot === empty) {
                playerSlot = ComposeSlots.newInteractionSource(q)
            }
            val playerInteraction = playerSlot as y.k_2
            q.p(false)
            val playerFocused = u.s_2.e(playerInteraction, q, 6)
            val playerClip = J2.f_2.s(androidx.compose.foundation.layout.c_2.e(modifier, 1.0f), AppColors.rounded(radius))
            // The companion's value helper casts the focus state to Boolean. The styling rule
            // matches the "ask" row: focus wins, then selection decides the tint.
            val playerBackground = if (value(playerFocused)) {
                j0.v_2.c
            } else {
                if (selected) j0.v_2.c(0.22f, ui.graphics.Q_2.d(4289170426L)) else ui.graphics.Q_2.c(419430399)
            }
            val playerBordered = u.s_2.b(
                androidx.compose.foundation.a_2.b(playerClip, playerBackground, rectangle),
                if (value(playerFocused)) 2f else 1f,
                if (value(playerFocused)) AppColors.accent()
                else if (selected) ui.graphics.Q_2.d(4289170426L) else ui.graphics.Q_2.c(587202559),
                AppColors.rounded(radius)
            )
            q.U(294871786)
            // The installed flag is part of the change check. A player whose install state flips
            // therefore gets a new ExternalPlayerClickLambda built with the updated value.
            val playerChanged = q.h(repository) or q.h(player) or q.g(installed) or q.h(ctx)
            var playerClick = q.K()
            if (playerChanged || playerClick === empty) {
                playerClick = ExternalPlayerClickLambda(repository, player, installed, ctx)
                q.e0(playerClick)
            }
            val onPlayerClick = playerClick as Function0<*>
            q.p(false)
            val playerPadded = androidx.compose.foundation.layout.a_2.j(
                H2.a_2.U(playerBordered, playerInteraction, null, onPlayerClick, q, 48, 2),
                rowPadding, smallGap
            )
            val playerPolicy = h0_2.b(z.j.e, centerVertically, q, 54)
            val playerKeyHash = q.P
            val playerLocals = q.m()
            val playerMaterialized = c0.a_2.d(q, playerPadded)
            q.Y()
            if (q.O) {
                q.l(constructor)
            } else {
                q.h0()
            }
            Q.d_2.Z(q, setPolicy, playerPolicy)
            Q.d_2.Z(q, setLocals, playerLocals)
            if (q.O || q.K() != playerKeyHash) {
                ComposeSlots.updateKeyHash(playerKeyHash, q, playerKeyHash, setKeyHash)
            }
            Q.d_2.Z(q, setModifier, playerMaterialized)
            val nameModifier = rowScope.b(1.0f, modifier, true)
            val namePolicy = z.w_2.a(z.j.c, start, q, 0)
            val nameKeyHash = q.P
            val nameLocals = q.m()
            val nameMaterialized = c0.a_2.d(q, nameModifier)
            q.Y()
            if (q.O) {
                q.l(constructor)
            } else {
                q.h0()
            }
            Q.d_2.Z(q, setPolicy, namePolicy)
            Q.d_2.Z(q, setLocals, nameLocals)
            if (q.O || q.K() != nameKeyHash) {
                ComposeSlots.updateKeyHash(nameKeyHash, q, nameKeyHash, setKeyHash)
            }
            Q.d_2.Z(q, setModifier, nameMaterialized)
            val nameSize = j4.z_2.G(12)
            U1.i_2.b(
                player.name, null, if (value(playerFocused)) j0.v_2.b else j0.v_2.c, nameSize, null, semiBold,
                null, 0L, null, null, 0L, 0, false, 0, 0, null, null, q, 199680, 0, 131026
            )
            val descriptionSize = j4.z_2.G(10)
            // The description is the only text here with non-default values in the 2 and 1
            // positions. Its focused colour is a separate fixed value rather than j0.v_2.b.
            U1.i_2.b(
                player.description, null, if (value(playerFocused)) ui.graphics.Q_2.d(4281549141L) else AppColors.textSecondary,
                descriptionSize, null, null, null, 0L, null, null, 0L, 2, false, 1, 0, null, null, q, 3072, 3120,
                120818
            )
            q.p(true)
            // The c_2.o spacer sits between the closed name column and the status text, within the
            // same row.
            z.c_2.b(q, androidx.compose.foundation.layout.c_2.o(modifier, smallGap))
            // Players whose launch intent was found show the installed label; all others show the
            // download label. The colour follows the same choice unless the row is focused.
            val status = if (installed) "\u2705 Install\u00e9" else "\u2b07\ufe0f Google Play"
            val statusSize = j4.z_2.F(10.5)
            U1.i_2.b(
                status, null,
                if (value(playerFocused)) j0.v_2.b else ui.graphics.Q_2.d(if (installed) 4283096704L else 4281908728L),
                statusSize, null, semiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, q, 199680, 0,
                131026
            )
            // Closes this player's row before the next iteration opens a new one.
            q.p(true)
        }
        // Ends the loop's q.U(760005850) group and then closes the player list column.
        q.p(false)
        q.p(true)

        // Confirm button, aligned to the end
        z.c_2.b(q, androidx.compose.foundation.layout.c_2.g(modifier, iconSize))
        q.U(-1110405128)
        val confirmSlot = q.K()
        val confirmInteraction = (if (confirmSlot === empty) ComposeSlots.newInteractionSource(q) else confirmSlot) as y.k_2
        q.p(false)
        val confirmFocused = u.s_2.e(confirmInteraction, q, 6)
        val end = c0.b_2.p
        // The confirm button runs onClose, the same Function0 as the header close circle. Choices
        // are made by the card and row lambdas, not by this button.
        val confirmPadded = androidx.compose.foundation.layout.a_2.j(
            H2.a_2.U(
                androidx.compose.foundation.a_2.b(
                    J2.f_2.s(HorizontalAlignElement(end), AppColors.rounded(radius)),
                    if (confirmFocused.value as Boolean) j0.v_2.c else AppColors.accent(),
                    rectangle
                ),
                confirmInteraction, null, onClose, q, 48, 2
            ),
            padding, radius
        )
        val confirmPolicy = z.o_2.e(c0.b_2.a, false)
        val confirmKeyHash = q.P
        val confirmLocals = q.m()
        val confirmMaterialized = c0.a_2.d(q, confirmPadded)
        q.Y()
        if (q.O) {
            q.l(constructor)
        } else {
            q.h0()
        }
        Q.d_2.Z(q, setPolicy, confirmPolicy)
        Q.d_2.Z(q, setLocals, confirmLocals)
        if (q.O || q.K() != confirmKeyHash) {
            ComposeSlots.updateKeyHash(confirmKeyHash, q, confirmKeyHash, setKeyHash)
        }
        Q.d_2.Z(q, setModifier, confirmMaterialized)
        val confirmSize = j4.z_2.G(13)
        U1.i_2.b(
            "Valider les Moteurs", null, if (confirmFocused.value as Boolean) j0.v_2.b else j0.v_2.c,
            confirmSize, null, semiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, q, 199686, 0,
            131026
        )
        // Called once after the confirm text with the composer and three true flags, ending this
        // body before it returns.
        S4.p_2.v(q, true, true, true)
        return Unit
    }

    companion object {
        @JvmStatic
        fun value(state: c0_2): Boolean {
            return state.value as Boolean
        }
    }
}
