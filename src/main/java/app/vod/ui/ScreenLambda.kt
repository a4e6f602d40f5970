/*
 * Renders one of several VOD screen fragments through androidx.compose calls, picking the branch
 * in invoke from the kind fixed at construction: movie action button, forgot-password dialog,
 * account card, profile switcher, entry list, recording-storage picker, media-item action button
 * or playback-error overlay. Every constructor packs its arguments into the same six untyped
 * fields in its own order, and each branch casts them back, so a field holds different things per
 * kind. Each branch first runs the shared skip test on p2, then builds nested layout nodes and
 * reads state holders through value. Click handlers and list content from an earlier pass are
 * reused until their inputs change.
 */
package app.vod.ui

import android.content.Context
import android.graphics.Color
import callbacks.ButtonCallbacks
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.UserProfile
import com.zenvato.streamtv.data.model.VodMovie
import details.MediaActionLabels
import dialogs.DialogButtons
import app.dvr.StorageRootOption
import handlers.ClickHandlers
import handlers.ValueHandlers
import helpers.GroupHelpers
import app.i18n.LanguageSupport
import lists.ListContent
import screens.AccountDialogParts
import screens.FocusEffect
import screens.ForgotPasswordDialogParts
import screens.InfoRows
import screens.NodeHelpers
import screens.ScreenActions
import screens.StateActions
import screens.StateContent
import theme.AppTheme
import theme.ThemeStates
import viewmodel.ScreenViewModel
import widgets.OptionButtons
import java.util.Locale

/**
 * Screen content for the VOD UI, selected by [kind].
 */
class ScreenLambda private constructor(
    @JvmField val kind: Int,
    @JvmField val stateHolder: Any?,
    @JvmField val callback: Any?,
    @JvmField val contextOrList: Any?,
    @JvmField val extra: Any?,
    @JvmField val target: Any?
) : c4.f_2 {

    /** Forgot-password dialog. */
    constructor(
        dialogState: Q.c0_2?,
        email: Q.c0_2?,
        message: Q.c0_2?,
        scope: t4.c_2?,
        sending: Q.c0_2?
    ) : this(1, dialogState, email, message, scope, sending)

    /** Playback error overlay. */
    constructor(
        errorMessage: Q.c0_2?,
        focusRequester: h0.o_2?,
        onOpenExternal: c4.d_2?,
        onBack: c4.a_2?,
        dialogState: Q.c0_2?
    ) : this(7, errorMessage, dialogState, focusRequester, onOpenExternal, onBack)

    /** Action button for a media item. */
    constructor(
        context: Context?,
        onAction: c4.f_2?,
        item: MediaItem?,
        text: String?,
        state: Q.c0_2?
    ) : this(6, state, item, context, text, onAction)

    /**
     * The only way to build kinds 0 and 3, since every other constructor fixes its own kind. first
     * goes to contextOrList, second to extra, third to target, state to stateHolder and other to
     * callback. For kind 3 these are the profile list, the active profile, the switch callback,
     * the profile state and the close action. For kind 0 they are the Context, the text, the
     * VodMovie, one state holder and a second state holder. A wrong order shows up only later, as
     * a failed cast in invoke.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        state: Q.c0_2?,
        other: Any?,
        kind: Int
    ) : this(kind, state, other, first, second, third)

    /** Account dialog. */
    constructor(
        user: String?,
        server: String?,
        status: String?,
        maxConnections: String?,
        onAction: c4.a_2?
    ) : this(2, maxConnections, onAction, server, user, status)

    /**
     * Kind 4 puts items in contextOrList, selection in stateHolder, editState in callback,
     * viewModel in extra and dialogState in target, matching the casts in the entry-list branch of
     * invoke.
     */
    constructor(
        items: List<*>?,
        selection: Q.c0_2?,
        viewModel: ScreenViewModel?,
        editState: Q.c0_2?,
        dialogState: Q.c0_2?
    ) : this(4, selection, editState, items, viewModel, dialogState)

    /** Recording storage picker. */
    constructor(
        options: List<*>?,
        selectedPath: String?,
        context: Context?,
        counterState: Q.a0_2?,
        pathState: Q.c0_2?
    ) : this(5, pathState, counterState, context, selectedPath, options)

    /**
     * Kind 3 body, split out of invoke, returning unit on every path. It draws a bordered panel
     * holding one column. When the profile state holds a UserProfile, the column shows a loading
     * view with avatar and texts. Otherwise it shows a header with a close control, then the
     * profile list, with a FocusEffect built from the active profile's index. It reads stateHolder
     * as the profile state, callback as the close action, contextOrList as the profiles, extra as
     * the active profile and target as the switch callback.
     */
    private fun renderProfileSwitcher(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Q.m_2
        // Only the low two bits of p2 matter here. For example, p2 = 6 gives 2 and allows the skip
        // below, while p2 = 7 gives 3 and always builds the content.
        val dirty = (p2 as Number).toInt() and 3
        val unit = N3.F_2.a
        // When the bits equal 2 and B() returns true, O() is called and the method returns at
        // once, before any field is cast.
        if (dirty == 2) {
            val current = composer as Q.q_2
            if (current.B()) {
                current.O()
                return unit
            }
        }
        val modifier = c0.l_2.a
        // Outer panel: c_2.p gets 480f and 580f, c_2.e gets 0.65f, and the result is shaped with
        // the theme's panel shape before background and border are layered on below.
        val panel = J2.f_2.s(
            androidx.compose.foundation.layout.c_2.e(
                androidx.compose.foundation.layout.c_2.p(modifier, 480f, 580f), 0.65f
            ),
            AppTheme.panelShape()
        )
        val surface = AppTheme.surfaceColor()
        val backgroundShape = ui.graphics.Q_2.a_3
        // Layers applied in order: the surface-colour background, then a 1.5f border in the accent
        // colour at 0.5f alpha using the panel shape, then 24f through a_2.i.
        val padded = androidx.compose.foundation.layout.a_2.i(
            u.s_2.b(
                androidx.compose.foundation.a_2.b(panel, surface, backgroundShape),
                1.5f, j0.v_2.c(0.5f, AppTheme.accentColor()), AppTheme.panelShape()
            ),
            24f
        )
        // The column's policy, the locals from m() and the hash P are captured before Y(), then
        // applied to the node through Q.d_2.Z with the B0.j setters. The same sequence repeats for
        // every nested node in this file.
        val columnPolicy = z.w_2.a(z.j.c, c0.b_2.m, composer, 0)
        val impl = composer as Q.q_2
        val columnHash = impl.P
        val columnLocals = impl.m()
        val columnModifier = c0.a_2.d(composer, padded)
        val nodeFactory = B0.j.b
        // Y() is followed by l(nodeFactory) when O is true and by h0() otherwise. Each Y() block
        // in this method is later matched by a p(true).
        impl.Y()
        if (impl.O) {
            impl.l(nodeFactory)
        } else {
            impl.h0()
        }
        val setPolicy = B0.j.f
        Q.d_2.Z(composer, setPolicy, columnPolicy)
        val setLocals = B0.j.e
        Q.d_2.Z(composer, setLocals, columnLocals)
        val setHash = B0.j.g
        // Store the composite key hash on a new node or when it changed
        if (impl.O || impl.K() != columnHash) {
            NodeHelpers.updateCompositeKeyHash(columnHash, impl, columnHash, setHash)
        }
        val setModifier = B0.j.d
        Q.d_2.Z(composer, setModifier, columnModifier)
        val profileState = stateHolder as Q.c0_2
        // A non-null profile selects the loading view and null selects the picker. The value is
        // cast to UserProfile?, so any other type in this state throws.
        val profile = profileState.value as UserProfile?
        val center = c0.b_2.e
        if (profile != null) {
            // A profile is being loaded: avatar, spinner and progress texts
            impl.U(960961054)
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as a misspelt colour name. The catch hands any Throwable to t0.c_2.t, and the next
            // steps swap in the accent colour when the outcome is an N3.m_2.
            val parsed: Any? = try {
                j0.v_2(ui.graphics.Q_2.c(Color.parseColor(profile.avatarColorHex)))
            } catch (e: Throwable) {
                t0.c_2.t(e)
            }
            val fallback = j0.v_2(AppTheme.accentColor())
            // Any result that is not an N3.m_2 is cast to j0.v_2, and its a property fills the
            // avatar background.
            val avatarColor = (if (parsed is N3.m_2) fallback else parsed) as j0.v_2
            val loadingModifier = androidx.compose.foundation.layout.a_2.k(
                androidx.compose.foundation.layout.c_2.e(modifier, 1.0f), 0f, 28f, 1
            )
            val centerHorizontally = c0.b_2.n
            val loadingPolicy = z.w_2.a(z.j.d, centerHorizontally, composer, 54)
            val loadingHash = impl.P
            val loadingLocals = impl.m()
            val loadingNodeModifier = c0.a_2.d(composer, loadingModifier)
            impl.Y()
            if (impl.O) {
                impl.l(nodeFactory)
            } else {
                impl.h0()
            }
            Q.d_2.Z(composer, setPolicy, loadingPolicy)
            Q.d_2.Z(composer, setLocals, loadingLocals)
            if (impl.O || impl.K() != loadingHash) {
                NodeHelpers.updateCompositeKeyHash(loadingHash, impl, loadingHash, setHash)
            }
            Q.d_2.Z(composer, setModifier, loadingNodeModifier)
            // Avatar: a 70f box clipped to F.e_2.a, filled with the parsed or fallback colour and
            // ringed with a 3f border of j0.v_2.c at 0.85f alpha. ringWidth is reused as the width
            // argument of N.r0_2.b further down.
            val avatarSize = androidx.compose.foundation.layout.c_2.l(modifier, 70f)
            val circle = F.e_2.a
            val avatarBackground = androidx.compose.foundation.a_2.b(
                J2.f_2.s(avatarSize, circle), avatarColor.a, backgroundShape
            )
            val ringWidth = 3f
            val white = j0.v_2.c
            val avatarModifier = u.s_2.b(avatarBackground, ringWidth, j0.v_2.c(0.85f, white), circle)
            val avatarPolicy = z.o_2.e(center, false)
            val avatarHash = impl.P
            val avatarLocals = impl.m()
            val avatarNodeModifier = c0.a_2.d(composer, avatarModifier)
            impl.Y()
            if (impl.O) {
                impl.l(nodeFactory)
            } else {
                impl.h0()
            }
            Q.d_2.Z(composer, setPolicy, avatarPolicy)
            Q.d_2.Z(composer, setLocals, avatarLocals)
            if (impl.O || impl.K() != avatarHash) {
                NodeHelpers.updateCompositeKeyHash(avatarHash, impl, avatarHash, setHash)
            }
            Q.d_2.Z(composer, setModifier, avatarNodeModifier)
            val initial = l4.p_2.d1(1, profile.name).uppercase(Locale.ROOT)
            val initialSize = j4.z_2.G(30)
            val bold = P0.k_2.f_3
            // Drawn in white, at size 30 through j4.z_2.G, in the bold weight. It is the only
            // child of the avatar box.
            U1.i_2.b(
                initial, null, white, initialSize, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 200064, 0, 131026
            )
            // Matches the avatar's Y(), so the spacer and N.r0_2.b after it belong to the loading
            // column rather than the avatar box.
            impl.p(true)
            z.c_2.b(composer, androidx.compose.foundation.layout.c_2.g(modifier, 18f))
            N.r0_2.b(
                androidx.compose.foundation.layout.c_2.l(modifier, 34f), AppTheme.accentColor(), ringWidth, 0L, 0,
                composer, 390, 24
            )
            z.c_2.b(composer, androidx.compose.foundation.layout.c_2.g(modifier, 16f))
            // The heading is the language-picked phrase, a space, the profile name and three dots,
            // so a profile named Kids yields the phrase followed by " Kids...".
            U1.i_2.b(
                LanguageSupport.pick(
                    "Chargement du profil", "Loading profile", "Cargando perfil", "Profil laden",
                    "Caricamento profilo",
                    "\u062c\u0627\u0631\u064a \u062a\u062d\u0645\u064a\u0644 \u0627\u0644\u0645\u0644\u0641"
                ) + " " + profile.name + "...",
                null, white, j4.z_2.G(17), null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 200064, 0, 131026
            )
            z.c_2.b(composer, androidx.compose.foundation.layout.c_2.g(modifier, 6f))
            // Secondary line, also chosen among six languages through LanguageSupport.pick. It is
            // drawn at size 12 in mutedTextColor.
            val syncText = LanguageSupport.pick(
                "Application des filtres et synchronisation des cha\u00eenes",
                "Applying filters and syncing channels", "Aplicando filtros y sincronizando canales",
                "Filter anwenden und Kan\u00e4le synchronisieren", "Applicazione filtri e sincronizzazione canali",
                "\u062a\u0637\u0628\u064a\u0642 \u0627\u0644\u062a\u0635\u0641\u064a\u0629 \u0648\u0645\u0632\u0627\u0645\u0646\u0629 \u0627\u0644\u0642\u0646\u0648\u0627\u062a"
            )
            val syncSize = j4.z_2.G(12)
            U1.i_2.b(
                syncText, null, AppTheme.mutedTextColor, syncSize, null, null, null, 0L, null, null, 0L, 0, false,
                0, 0, null, null, composer, 3456, 0, 131058
            )
            // The p(true) matches the loading column's Y(). The p(false) after it matches
            // U(960961054), opened at the start of this branch.
            impl.p(true)
            impl.p(false)
        } else {
            // No profile loading: header with close button and the profile list
            impl.U(963599154)
            // Header row: full width, z.j.e arrangement and c0.b_2.k alignment. It holds the
            // localised title followed by the close control.
            val headerModifier = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
            val headerPolicy = z.h0_2.b(z.j.e, c0.b_2.k, composer, 54)
            val headerHash = impl.P
            val headerLocals = impl.m()
            val headerNodeModifier = c0.a_2.d(composer, headerModifier)
            impl.Y()
            if (impl.O) {
                impl.l(nodeFactory)
            } else {
                impl.h0()
            }
            Q.d_2.Z(composer, setPolicy, headerPolicy)
            Q.d_2.Z(composer, setLocals, headerLocals)
            if (impl.O || impl.K() != headerHash) {
                NodeHelpers.updateCompositeKeyHash(headerHash, impl, headerHash, setHash)
            }
            Q.d_2.Z(composer, setModifier, headerNodeModifier)
            val title = LanguageSupport.pick(
                "Changer de profil actif", "Switch Active Profile", "Cambiar perfil activo",
                "Aktives Profil wechseln", "Cambia profilo attivo",
                "\u062a\u0628\u062f\u064a\u0644 \u0627\u0644\u0645\u0644\u0641 \u0627\u0644\u0646\u0634\u0637"
            )
            val titleSize = j4.z_2.G(20)
            val bold = P0.k_2.f_3
            val white = j0.v_2.c
            U1.i_2.b(
                title, null, white, titleSize, null, bold, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                composer, 200064, 0, 131026
            )
            // The close control is a 28f circle with a fixed translucent fill. callback, the close
            // action supplied to the constructor, goes to a_2.f unchanged, so this branch never
            // builds its own close handler.
            val closeModifier = androidx.compose.foundation.a_2.f(
                androidx.compose.foundation.a_2.b(
                    J2.f_2.s(androidx.compose.foundation.layout.c_2.l(modifier, 28f), F.e_2.a),
                    ui.graphics.Q_2.c(872415231), backgroundShape
                ),
                false, null, callback as c4.a_2?, 7
            )
            val closePolicy = z.o_2.e(center, false)
            val closeHash = impl.P
            val closeLocals = impl.m()
            val closeNodeModifier = c0.a_2.d(composer, closeModifier)
            impl.Y()
            if (impl.O) {
                impl.l(nodeFactory)
            } else {
                impl.h0()
            }
            Q.d_2.Z(composer, setPolicy, closePolicy)
            Q.d_2.Z(composer, setLocals, closeLocals)
            if (impl.O || impl.K() != closeHash) {
                NodeHelpers.updateCompositeKeyHash(closeHash, impl, closeHash, setHash)
            }
            Q.d_2.Z(composer, setModifier, closeNodeModifier)
            val closeIcon = J2.f_2.C()
            val iconSize = 16f
            // The icon's second argument is the fixed French word Fermer rather than a
            // LanguageSupport.pick result, unlike the title above.
            N.E_2.a(
                closeIcon, "Fermer", androidx.compose.foundation.layout.c_2.l(modifier, iconSize), white, composer,
                3504, 0
            )
            // The two p(true) calls close the close-control box first and then the header row.
            impl.p(true)
            impl.p(true)
            // 16f spacer below the header, reusing iconSize as its height argument.
            z.c_2.b(composer, androidx.compose.foundation.layout.c_2.g(modifier, iconSize))
            // One focus requester per profile
            impl.U(446757581)
            // contextOrList must be a non-null List here, or the cast throws.
            val profiles = contextOrList as List<*>
            val profilesChanged = impl.f(profiles)
            var requesters = impl.K()
            val empty = Q.l_2.a
            // New requesters, one h0.o_2 per profile, are created when f(profiles) is true or K()
            // returned the empty marker Q.l_2.a. Otherwise the list from K() is reused. Three
            // profiles give three requesters, indexed like the profiles.
            if (profilesChanged || requesters === empty) {
                val size = profiles.size
                val list = ArrayList<h0.o_2>(size)
                requesters = list
                for (index in 0 until size) {
                    list.add(h0.o_2())
                }
                impl.e0(requesters)
            }
            val focusRequesters = requesters as List<*>
            impl.p(false)
            // Index of the active profile, 0 when not found
            impl.U(446760917)
            val profilesChangedAgain = impl.f(profiles)
            // extra holds the active profile and may be null.
            val activeProfile = extra as UserProfile?
            val selectionChanged = profilesChangedAgain or impl.f(activeProfile)
            // The start index is recomputed when either f call is true or K() gave the empty
            // marker. Both f calls always run, because `or` evaluates every operand.
            var initialIndex = impl.K()
            if (selectionChanged || initialIndex === empty) {
                // Linear search by id that finds the first profile whose id equals
                // activeProfile?.id, or -1 once the iterator is exhausted. With ids a, b, c and
                // active b the result is 1. Every element is cast to UserProfile, so a foreign
                // element throws.
                val iterator = profiles.iterator()
                var index = 0
                while (true) {
                    if (!iterator.hasNext()) {
                        index = -1
                        break
                    }
                    if ((iterator.next() as UserProfile).id == activeProfile?.id) {
                        break
                    }
                    index++
                }
                // -1 is clamped to 0, so a missing or unmatched active profile starts at the first
                // row. An empty list also yields 0.
                initialIndex = if (index < 0) 0 else index
                impl.e0(initialIndex)
            }
            val startIndex = (initialIndex as Number).toInt()
            impl.p(false)
            impl.U(446766735)
            // h(focusRequesters) and d(startIndex) are both evaluated. The FocusEffect is replaced
            // when either is true or when nothing was stored before.
            val focusChanged = impl.h(focusRequesters) or impl.d(startIndex)
            var focusEffect = impl.K()
            if (focusChanged || focusEffect === empty) {
                // FocusEffect receives the start index, null and the requester list. It is then
                // passed to Q.d_2.e together with unit.
                focusEffect = FocusEffect(startIndex, null, focusRequesters)
                impl.e0(focusEffect)
            }
            val focusBlock = focusEffect as c4.f_2
            impl.p(false)
            Q.d_2.e(composer, focusBlock, unit)
            // List area: c_2.i with 0f and 260f, with items spaced by z.g_2(10f).
            val listModifier = androidx.compose.foundation.layout.c_2.i(modifier, 0f, 260f, 1)
            val spacing = z.g_2(10f)
            impl.U(446784943)
            // ListContent depends on the profiles, the active profile, the requesters and the
            // switch callback from target, and any true check rebuilds it. It also receives
            // profileState and a trailing 3.
            val listChanged = impl.h(profiles) or impl.f(activeProfile) or impl.h(focusRequesters)
            val onSwitch = target as c4.d_2?
            val contentChanged = listChanged or impl.f(onSwitch)
            var content = impl.K()
            if (contentChanged || content === empty) {
                content = ListContent(profiles, activeProfile, focusRequesters, onSwitch, profileState, 3)
                impl.e0(content)
            }
            val listContent = content as c4.d_2
            impl.p(false)
            // H2.a_2.a receives listContent as its last non-composer argument, and the integers
            // after composer are passed as they stand.
            H2.a_2.a(listModifier, null, null, false, spacing, null, null, false, listContent, composer, 24582, 238)
            // Matches U(963599154), opened at the start of this branch.
            impl.p(false)
        }
        // Matches the outer column's Y() and is reached from both branches.
        impl.p(true)
        return unit
    }

    /**
     * Entry point for every kind: p1 is cast to the composer, and the low two bits of p2 drive the
     * skip test. Kinds 0 to 6 have their own branch, and every other value, including 7 from the
     * overlay constructor, falls into else. Every path returns unit.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Values shared by the branches: the background shape passed with each background, the
        // base modifier everything is built on, and the empty marker that K() results are compared
        // against.
        val backgroundShape = ui.graphics.Q_2.a_3
        val modifier = c0.l_2.a
        val empty = Q.l_2.a
        val unit = N3.F_2.a
        when (kind) {
            // Movie action button
            0 -> {
                val composer = p1 as Q.m_2
                // Same skip test as in renderProfileSwitcher. Two in the low bits with B() true
                // calls O() and returns before any field is cast.
                if (((p2 as Number).toInt() and 3) == 2) {
                    val current = composer as Q.q_2
                    if (current.B()) {
                        current.O()
                        return unit
                    }
                }
                val impl = composer as Q.q_2
                // In kind 0, contextOrList is a Context, extra the text, target a VodMovie, and
                // stateHolder and callback are two state holders.
                impl.U(824727421)
                // `or` evaluates every operand, so all four h/f calls run on every pass. The
                // handler is rebuilt only when one of them is true or K() returned the empty
                // marker.
                val contextChanged = impl.h(contextOrList as Context?) or impl.f(extra as String?)
                val movie = target as VodMovie?
                val changed = contextChanged or impl.f(movie) or impl.f(stateHolder as Q.c0_2?)
                var onClick = impl.K()
                // ClickHandlers gets the context, the text, the movie, callback's state,
                // stateHolder's state and 3, a different argument order from kind 6, which passes
                // 8.
                if (changed || onClick === empty) {
                    val firstState = callback as Q.c0_2?
                    val text = extra as String?
                    val context = contextOrList as Context?
                    val secondState = stateHolder as Q.c0_2?
                    onClick = ClickHandlers(context, text, movie, firstState, secondState, 3)
                    impl.e0(onClick)
                }
                val action = onClick as c4.a_2
                impl.p(false)
                // The drawn content is ScreenLambdaLabels.movieActionLabel, so the text in extra
                // reaches only the click handler, not the label.
                N.t0_2.d(
                    action, null, false, null, null, null, null, null, null, ScreenLambdaLabels.movieActionLabel,
                    impl, 805306368
                )
                return unit
            }

            // Forgot-password dialog
            1 -> {
                val composer = p1 as Q.m_2
                if (((p2 as Number).toInt() and 3) == 2) {
                    val current = composer as Q.q_2
                    if (current.B()) {
                        current.O()
                        return unit
                    }
                }
                // Dialog panel: c_2.o at 420f, then a rounded shape of radius 18f used for both
                // the clip and the 1.5f accent border, then 22f of padding. corner is reused later
                // as the gap above the buttons.
                val widthModifier = androidx.compose.foundation.layout.c_2.o(modifier, 420f)
                val corner = 18f
                val panelModifier = androidx.compose.foundation.layout.a_2.i(
                    u.s_2.b(
                        androidx.compose.foundation.a_2.b(
                            J2.f_2.s(widthModifier, AppTheme.roundedShape(corner)), AppTheme.surfaceColor(),
                            backgroundShape
                        ),
                        1.5f, AppTheme.accentColor(), AppTheme.roundedShape(corner)
                    ),
                    22f
                )
                // Four nodes nest in this branch: the box, the column, the header row and, later,
                // the buttons row. Only the header is closed by its own p(true), and the other
                // three are closed by endGroups at the end.
                val boxPolicy = z.o_2.e(c0.b_2.a, false)
                val impl = composer as Q.q_2
                val boxHash = impl.P
                val boxLocals = impl.m()
                val boxModifier = c0.a_2.d(composer, panelModifier)
                val nodeFactory = B0.j.b
                impl.Y()
                if (impl.O) {
                    impl.l(nodeFactory)
                } else {
                    impl.h0()
                }
                val setPolicy = B0.j.f
                Q.d_2.Z(composer, setPolicy, boxPolicy)
                val setLocals = B0.j.e
                Q.d_2.Z(composer, setLocals, boxLocals)
                val setHash = B0.j.g
                if (impl.O || impl.K() != boxHash) {
                    NodeHelpers.updateCompositeKeyHash(boxHash, impl, boxHash, setHash)
                }
                val setModifier = B0.j.d
                Q.d_2.Z(composer, setModifier, boxModifier)
                val columnModifier = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
                val columnPolicy = z.w_2.a(z.j.c, c0.b_2.m, composer, 0)
                val columnHash = impl.P
                val columnLocals = impl.m()
                val columnNodeModifier = c0.a_2.d(composer, columnModifier)
                impl.Y()
                if (impl.O) {
                    impl.l(nodeFactory)
                } else {
                    impl.h0()
                }
                Q.d_2.Z(composer, setPolicy, columnPolicy)
                Q.d_2.Z(composer, setLocals, columnLocals)
                if (impl.O || impl.K() != columnHash) {
                    NodeHelpers.updateCompositeKeyHash(columnHash, impl, columnHash, setHash)
                }
                Q.d_2.Z(composer, setModifier, columnNodeModifier)
                val headerModifier = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
                val spaceBetween = z.j.e
                val centerVertically = c0.b_2.k
                val headerPolicy = z.h0_2.b(spaceBetween, centerVertically, composer, 54)
                val headerHash = impl.P
                val headerLocals = impl.m()
                val headerNodeModifier = c0.a_2.d(composer, headerModifier)
                impl.Y()
                if (impl.O) {
                    impl.l(nodeFactory)
                } else {
                    impl.h0()
                }
                Q.d_2.Z(composer, setPolicy, headerPolicy)
                Q.d_2.Z(composer, setLocals, headerLocals)
                if (impl.O || impl.K() != headerHash) {
                    NodeHelpers.updateCompositeKeyHash(headerHash, impl, headerHash, setHash)
                }
                Q.d_2.Z(composer, setModifier, headerNodeModifier)
                val titleSize = j4.z_2.G(16)
                val bold = P0.k_2.f_3
                val white = j0.v_2.c
                // The title is a fixed French string, not passed through LanguageSupport.pick. The
                // same holds for every text in this dialog.
                N.H0_2.a(
                    "\ud83d\udd11 Mot de passe oubli\u00e9", null, white, titleSize, null, bold, null, 0L, null, null,
                    0L, 0, false, 0, 0, null, null, composer, 200070, 0, 131026
                )
                // The close handler is built only when K() returns the empty marker, with no h/f
                // check. The dialogState seen on the first pass therefore stays inside
                // StateActions(dialogState, 4) for as long as K() returns it.
                impl.U(-1592224421)
                var closeAction = impl.K()
                val dialogState = stateHolder as Q.c0_2
                if (closeAction === empty) {
                    closeAction = StateActions(dialogState, 4)
                    impl.e0(closeAction)
                }
                val onClose = closeAction as c4.a_2
                impl.p(false)
                // Close button of 28f showing ForgotPasswordDialogParts.closeIcon.
                N.t0_2.c(
                    onClose, androidx.compose.foundation.layout.c_2.l(modifier, 28f), false, null, null,
                    ForgotPasswordDialogParts.closeIcon, composer, 196662, 28
                )
                impl.p(true)
                z.c_2.b(composer, androidx.compose.foundation.layout.c_2.g(modifier, 12f))
                val hintSize = j4.z_2.G(12)
                // Hint text with line height 16 through j4.z_2.G and a fixed packed colour.
                N.H0_2.a(
                    "Entrez l'adresse e-mail de votre compte pour recevoir un mot de passe temporaire par email.",
                    null, ui.graphics.Q_2.d(3154116607L), hintSize, null, null, null, 0L, null, null, j4.z_2.G(16), 0, false,
                    0, 0, null, null, composer, 3462, 6, 130034
                )
                z.c_2.b(composer, androidx.compose.foundation.layout.c_2.g(modifier, 14f))
                // callback holds the e-mail state, and its nullable String value feeds the field.
                val email = callback as Q.c0_2
                val emailValue = email.value as String?
                val fieldModifier = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
                val fieldColors = N.W_2.c(
                    white, white, AppTheme.accentColor(), ui.graphics.Q_2.c(872415231), 0L, 0L, composer, 2147477500
                )
                // Like the close handler, ValueHandlers(email, 27) is created once, because no h/f
                // check guards it.
                impl.U(73478452)
                var emailChange = impl.K()
                if (emailChange === empty) {
                    emailChange = ValueHandlers(email, 27)
                    impl.e0(emailChange)
                }
                val onEmailChange = emailChange as c4.d_2
                impl.p(false)
                // Text field labelled by ForgotPasswordDialogParts.emailLabel and coloured by
                // N.W_2.c. The true flag near the end and the integer masks are passed as they
                // stand.
                N.d0_2.a(
                    emailValue, onEmailChange, fieldModifier, false, false, null, ForgotPasswordDialogParts.emailLabel,
                    null, null, null, null, null, null, false, null, null, null, true, 0, 0, null, null, fieldColors,
                    composer, 1573296, 12582912, 0, 4063160
                )
                // Result message: green when it carries a check mark, red otherwise
                impl.U(73497372)
                // contextOrList holds the result message state, typed here as Q.X0_2.
                val message: Q.X0_2 = contextOrList as Q.c0_2
                val messageValue = message.value as String?
                if (messageValue != null && !l4.p_2.z0(messageValue)) {
                    z.c_2.b(composer, androidx.compose.foundation.layout.c_2.g(modifier, 10f))
                    // Reached only when messageValue is non-null and z0 returns false. A null
                    // message skips both the 10f spacer and the text.
                    val shownMessage = (message.value as String?)!!
                    val messageSize = j4.z_2.G(12)
                    val checkedMessage = (message.value as String?)!!
                    // The colour is chosen by l4.w_2.f0 on the message with the check-mark escape
                    // and false. Both colour values are packed constants.
                    N.H0_2.a(
                        shownMessage, null,
                        ui.graphics.Q_2.d(if (l4.w_2.f0(checkedMessage, "\u2713", false)) 4281648985L else 4294919482L),
                        messageSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3072,
                        0, 131058
                    )
                }
                impl.p(false)
                // corner (18f) is reused as the gap above the button row.
                z.c_2.b(composer, androidx.compose.foundation.layout.c_2.g(modifier, corner))
                val buttonsModifier = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
                // The button row uses the z.j.b arrangement with vertical centring.
                val buttonsPolicy = z.h0_2.b(z.j.b, centerVertically, composer, 54)
                val buttonsHash = impl.P
                val buttonsLocals = impl.m()
                val buttonsNodeModifier = c0.a_2.d(composer, buttonsModifier)
                impl.Y()
                if (impl.O) {
                    impl.l(nodeFactory)
                } else {
                    impl.h0()
                }
                Q.d_2.Z(composer, setPolicy, buttonsPolicy)
                Q.d_2.Z(composer, setLocals, buttonsLocals)
                if (impl.O || impl.K() != buttonsHash) {
                    NodeHelpers.updateCompositeKeyHash(buttonsHash, impl, buttonsHash, setHash)
                }
                Q.d_2.Z(composer, setModifier, buttonsNodeModifier)
                // Cancel button with a fixed translucent container colour and 10f corners. Its
                // handler, StateActions(dialogState, 5), is built once, like the close handler.
                val cancelColors = N.l_2.a(ui.graphics.Q_2.c(587202559), 0L, composer, 14)
                val buttonCorner = 10f
                val cancelShape = AppTheme.roundedShape(buttonCorner)
                impl.U(-1592153221)
                var cancelAction = impl.K()
                if (cancelAction === empty) {
                    cancelAction = StateActions(dialogState, 5)
                    impl.e0(cancelAction)
                }
                val onCancel = cancelAction as c4.a_2
                impl.p(false)
                N.t0_2.b(
                    onCancel, null, false, cancelShape, cancelColors, null, null, null, null,
                    ForgotPasswordDialogParts.cancelLabel, composer, 805306374, 486
                )
                // buttonCorner (10f) doubles as the horizontal gap between the two buttons.
                z.c_2.b(composer, androidx.compose.foundation.layout.c_2.o(modifier, buttonCorner))
                val sending = target as Q.c0_2
                // sending must hold a non-null Boolean, and the send button is enabled only while
                // it is false. False gives enabled = true, and true gives false.
                val enabled = !(sending.value as Boolean)
                val sendColors = N.l_2.a(AppTheme.accentColor(), 0L, composer, 14)
                val sendShape = AppTheme.roundedShape(buttonCorner)
                impl.U(-1592134613)
                // extra holds the scope passed to the constructor. Only h(scope) guards the send
                // handler, so ButtonCallbacks(scope, email, message, sending, 2) is rebuilt only
                // when that check is true or on the first pass.
                val scope = extra as t4.c_2?
                val scopeChanged = impl.h(scope)
                var sendAction = impl.K()
                if (scopeChanged || sendAction === empty) {
                    sendAction = ButtonCallbacks(scope, email, message, sending, 2)
                    impl.e0(sendAction)
                }
                val onSend = sendAction as c4.a_2
                impl.p(false)
                // The send button's content is StateContent(sending, 2), wrapped by Y.c_2.c with a
                // fixed key. It reads the same sending state that disables the button.
                N.t0_2.b(
                    onSend, null, enabled, sendShape, sendColors, null, null, null, null,
                    Y.c_2.c(-345191657, StateContent(sending, 2), composer), composer, 805306368, 482
                )
                // The three true flags correspond to the three Y() blocks still open here: the
                // buttons row, the column and the box.
                GroupHelpers.endGroups(impl, true, true, true)
                return unit
            }

            // Account dialog
            2 -> {
                val composer = p1 as Q.m_2
                if (((p2 as Number).toInt() and 3) == 2) {
                    val current = composer as Q.q_2
                    if (current.B()) {
                        current.O()
                        return unit
                    }
                }
                // Card: 420f width through c_2.o, the panel shape, a surface background and a 1.5f
                // border in the accent colour at 0.5f alpha. padding (24f) is also reused as the
                // gap above the action button.
                val cardModifier = u.s_2.b(
                    androidx.compose.foundation.a_2.b(
                        J2.f_2.s(androidx.compose.foundation.layout.c_2.o(modifier, 420f), AppTheme.panelShape()),
                        AppTheme.surfaceColor(), backgroundShape
                    ),
                    1.5f, j0.v_2.c(0.5f, AppTheme.accentColor()), AppTheme.panelShape()
                )
                val padding = 24f
                val paddedModifier = androidx.compose.foundation.layout.a_2.i(cardModifier, padding)
                val columnPolicy = z.w_2.a(z.j.c, c0.b_2.m, composer, 0)
                val impl = composer as Q.q_2
                val columnHash = impl.P
                val columnLocals = impl.m()
                val columnModifier = c0.a_2.d(composer, paddedModifier)
                val nodeFactory = B0.j.b
                impl.Y()
                if (impl.O) {
                    impl.l(nodeFactory)
                } else {
                    impl.h0()
                }
                val setPolicy = B0.j.f
                Q.d_2.Z(composer, setPolicy, columnPolicy)
                val setLocals = B0.j.e
                Q.d_2.Z(composer, setLocals, columnLocals)
                val setHash = B0.j.g
                if (impl.O || impl.K() != columnHash) {
                    NodeHelpers.updateCompositeKeyHash(columnHash, impl, columnHash, setHash)
                }
                val setModifier = B0.j.d
                Q.d_2.Z(composer, setModifier, columnModifier)
                val titleSize = j4.z_2.G(20)
                val bold = P0.k_2.f_3
                // Fixed title string, not localised. The rest of the card mixes fixed French
                // labels with LanguageSupport.pick texts.
                U1.i_2.b(
                    "Mon Compte \u2022 NOVA STREAM", null, j0.v_2.c, titleSize, null, bold, null, 0L, null, null, 0L,
                    0, false, 0, 0, null, null, composer, 200070, 0, 131026
                )
                // gap (10f) is both the spacer below the title and the horizontal padding of the
                // notice box. noticeVertical (6f) is its vertical padding and also the spacer
                // after it.
                val gap = 10f
                z.c_2.b(composer, androidx.compose.foundation.layout.c_2.g(modifier, gap))
                val noticeWidth = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
                val noticeCorner = 8f
                // Notice box: full width, 8f rounded corners, a fixed translucent fill and a 1f
                // border in another packed colour.
                val noticeModifier = u.s_2.b(
                    androidx.compose.foundation.a_2.b(
                        J2.f_2.s(noticeWidth, AppTheme.roundedShape(noticeCorner)), ui.graphics.Q_2.c(352302851),
                        backgroundShape
                    ),
                    1f, ui.graphics.Q_2.c(1090500355), AppTheme.roundedShape(noticeCorner)
                )
                val noticeVertical = 6f
                val noticePadded = androidx.compose.foundation.layout.a_2.j(noticeModifier, gap, noticeVertical)
                val centerVertically = c0.b_2.k
                // The notice row uses the z.j.a arrangement with vertical centring. Its icon and
                // text sit side by side, separated by an 8f spacer that reuses noticeCorner.
                val noticePolicy = z.h0_2.b(z.j.a, centerVertically, composer, 48)
                val noticeHash = impl.P
                val noticeLocals = impl.m()
                val noticeNodeModifier = c0.a_2.d(composer, noticePadded)
                impl.Y()
                if (impl.O) {
                    impl.l(nodeFactory)
                } else {
                    impl.h0()
                }
                Q.d_2.Z(composer, setPolicy, noticePolicy)
                Q.d_2.Z(composer, setLocals, noticeLocals)
                if (impl.O || impl.K() != noticeHash) {
                    NodeHelpers.updateCompositeKeyHash(noticeHash, impl, noticeHash, setHash)
                }
                Q.d_2.Z(composer, setModifier, noticeNodeModifier)
                // Icon from H2.a_2.H(), 14f in size, tinted with a fixed packed colour. iconSize
                // is reused as the spacer before the info rows.
                val noticeIcon = H2.a_2.H()
                val iconTint = ui.graphics.Q_2.d(4294948611L)
                val iconSize = 14f
                N.E_2.a(
                    noticeIcon, null, androidx.compose.foundation.layout.c_2.l(modifier, iconSize), iconTint, composer,
                    3504, 0
                )
                z.c_2.b(composer, androidx.compose.foundation.layout.c_2.o(modifier, noticeCorner))
                // Notice text at size 10 with line height 12, picked among six languages.
                U1.i_2.b(
                    LanguageSupport.pick(
                        "Lecteur multim\u00e9dia agnostique : Nova Stream ne fournit aucun contenu et d\u00e9cline toute responsabilit\u00e9 quant aux flux et sources import\u00e9s.",
                        "Agnostic media player: Nova Stream does not provide any content and holds no liability for user-imported sources.",
                        "Reproductor agn\u00f3stico: Nova Stream no proporciona contenidos y declina toda responsabilidad sobre los flujos importados.",
                        "Agnostischer Player: Nova Stream stellt keine Inhalte bereit und \u00fcbernimmt keine Haftung f\u00fcr importierte Streams.",
                        "Lettore agnostico: Nova Stream non fornisce contenuti e declina ogni responsabilit\u00e0 per i flussi importati.",
                        "\u0645\u0634\u063a\u0644 \u0648\u0633\u0627\u0626\u0637 \u0645\u062d\u0627\u064a\u062f: \u0644\u0627 \u064a\u0648\u0641\u0631 \u0627\u0644\u062a\u0637\u0628\u064a\u0642 \u0623\u064a \u0645\u062d\u062a\u0648\u0649 \u0648\u064a\u062e\u0644\u064a \u0645\u0633\u0624\u0648\u0644\u064a\u062a\u0647 \u0627\u0644\u0643\u0627\u0645\u0644\u0629 \u0639\u0646 \u0627\u0644\u0645\u0635\u0627\u062f\u0631 \u0627\u0644\u0645\u0633\u062a\u0648\u0631\u062f\u0629."
                    ),
                    null, ui.graphics.Q_2.d(4293060848L), j4.z_2.G(10), null, null, null, 0L, null, null, j4.z_2.G(12), 0,
                    false, 0, 0, null, null, composer, 3456, 6, 130034
                )
                // Matches the notice row's Y(), so the licence text below is a direct child of the
                // column.
                impl.p(true)
                z.c_2.b(composer, androidx.compose.foundation.layout.c_2.g(modifier, noticeVertical))
                // Licence notice at size 9 with line height 11, also picked by language.
                U1.i_2.b(
                    LanguageSupport.pick(
                        "Licences Open Source : int\u00e8gre LibVLC (\u00a9 VideoLAN, licence LGPLv2.1 \u2014 code source : videolan.org) et AndroidX Media3 (Apache 2.0). VLC est une marque d\u00e9pos\u00e9e de VideoLAN.",
                        "Open Source Licenses: includes LibVLC (\u00a9 VideoLAN, LGPLv2.1 \u2014 source: videolan.org) and AndroidX Media3 (Apache 2.0). VLC is a registered trademark of VideoLAN.",
                        "Licencias Open Source: incluye LibVLC (\u00a9 VideoLAN, LGPLv2.1 \u2014 c\u00f3digo: videolan.org) y AndroidX Media3 (Apache 2.0). VLC es una marca registrada de VideoLAN.",
                        "Open-Source-Lizenzen: nutzt LibVLC (\u00a9 VideoLAN, LGPLv2.1 \u2014 Quelle: videolan.org) und AndroidX Media3 (Apache 2.0). VLC ist eine Marke von VideoLAN.",
                        "Licenze Open Source: integra LibVLC (\u00a9 VideoLAN, LGPLv2.1 \u2014 sorgente: videolan.org) e AndroidX Media3 (Apache 2.0). VLC \u00e8 un marchio registrato di VideoLAN.",
                        "\u062a\u0631\u0627\u062e\u064a\u0635 \u0627\u0644\u0645\u0635\u062f\u0631 \u0627\u0644\u0645\u0641\u062a\u0648\u062d: \u064a\u062a\u0636\u0645\u0646 LibVLC (\u00a9 VideoLAN\u060c \u0631\u062e\u0635\u0629 LGPLv2.1 \u2014 videolan.org) \u0648 AndroidX Media3 (Apache 2.0)."
                    ),
                    null, ui.graphics.Q_2.d(4287931320L), j4.z_2.G(9), null, null, null, 0L, null, null, j4.z_2.G(11), 0,
                    false, 0, 0, null, null, composer, 3456, 6, 130034
                )
                z.c_2.b(composer, androidx.compose.foundation.layout.c_2.g(modifier, iconSize))
                // The rows read the constructor's strings back from the fields: the user from
                // extra, the server from contextOrList, the status from target and the maximum
                // connections from stateHolder. Their labels are fixed French text.
                InfoRows.infoRow("Utilisateur", extra as String?, composer, 6)
                InfoRows.infoRow("Serveur", contextOrList as String?, composer, 6)
                InfoRows.infoRow("Statut", target as String?, composer, 6)
                InfoRows.infoRow("Connexions max", stateHolder as String?, composer, 6)
                z.c_2.b(composer, androidx.compose.foundation.layout.c_2.g(modifier, padding))
                val buttonModifier = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
                // The button colour is read from ThemeStates.buttonColor at draw time and must be
                // a j0.v_2. Its a property goes to N.l_2.a.
                val buttonColors = N.l_2.a((ThemeStates.buttonColor.value as j0.v_2).a, 0L, composer, 14)
                val buttonShape = AppTheme.roundedShape(20f)
                val buttonContent = AccountDialogParts.actionLabel
                // callback, the constructor's onAction, is the click handler, and
                // AccountDialogParts.actionLabel is the content.
                N.t0_2.b(
                    callback as c4.a_2?, buttonModifier, false, buttonShape, buttonColors, null, null, null, null,
                    buttonContent, composer, 805306416, 484
                )
                // Matches the column's Y(), the last node still open in this branch.
                impl.p(true)
                return unit
            }

            // Profile switcher
            3 -> return renderProfileSwitcher(p1, p2)

            // Entry list
            4 -> {
                val composer = p1 as Q.m_2
                if (((p2 as Number).toInt() and 3) == 2) {
                    val current = composer as Q.q_2
                    if (current.B()) {
                        current.O()
                        return unit
                    }
                }
                // List area: c_2.i with 0f and 360f, with items spaced by z.g_2(6f).
                val listModifier = androidx.compose.foundation.layout.c_2.i(modifier, 0f, 360f, 1)
                val spacing = z.g_2(6f)
                val impl = composer as Q.q_2
                impl.U(-1533846459)
                // The rebuild test covers the items, the selection and the view model. editState
                // and dialogState are handed to ListContent but do not trigger a rebuild on their
                // own.
                val changed = impl.h(contextOrList as List<*>?) or impl.f(stateHolder as Q.c0_2?) or
                    impl.h(extra as ScreenViewModel?)
                var content = impl.K()
                if (changed || content === empty) {
                    val editState = callback as Q.c0_2?
                    val dialogState = target as Q.c0_2?
                    val viewModel = extra as ScreenViewModel?
                    val selection = stateHolder as Q.c0_2?
                    val items = contextOrList as List<*>?
                    content = ListContent(items, viewModel, selection, editState, dialogState, 4)
                    // ListContent gets the items, the view model, the selection, the edit state,
                    // the dialog state and 4, a different argument order from kind 3, which passes
                    // 3 last.
                    impl.e0(content)
                }
                val listContent = content as c4.d_2
                impl.p(false)
                // No Y() node is opened in this branch, so only the U(-1533846459) block needs its
                // p(false) before returning.
                H2.a_2.a(listModifier, null, null, false, spacing, null, null, false, listContent, impl, 24582, 238)
                return unit
            }

            // Recording storage picker
            5 -> {
                val composer = p1 as Q.m_2
                if (((p2 as Number).toInt() and 3) == 2) {
                    val current = composer as Q.q_2
                    if (current.B()) {
                        current.O()
                        return unit
                    }
                }
                // Column spaced by z.g_2(8f), set directly on the base modifier with no padding or
                // border.
                val columnPolicy = z.w_2.a(z.g_2(8f), c0.b_2.m, composer, 6)
                val impl = composer as Q.q_2
                val columnHash = impl.P
                val columnLocals = impl.m()
                val columnModifier = c0.a_2.d(composer, modifier)
                val nodeFactory = B0.j.b
                impl.Y()
                if (impl.O) {
                    impl.l(nodeFactory)
                } else {
                    impl.h0()
                }
                // The B0.j setters are passed inline here rather than through locals, in the same
                // order as in the other branches.
                Q.d_2.Z(composer, B0.j.f, columnPolicy)
                Q.d_2.Z(composer, B0.j.e, columnLocals)
                val setHash = B0.j.g
                if (impl.O || impl.K() != columnHash) {
                    NodeHelpers.updateCompositeKeyHash(columnHash, impl, columnHash, setHash)
                }
                Q.d_2.Z(composer, B0.j.d, columnModifier)
                // Heading at size 12 in mutedTextColor, chosen through LanguageSupport.pick.
                N.H0_2.a(
                    LanguageSupport.pick(
                        "Choisissez o\u00f9 enregistrer vos cha\u00eenes (Stockage interne ou cl\u00e9 USB / disque branch\u00e9) :",
                        "Choose where to save recordings (Internal storage or connected USB drive):",
                        "Choose where to save recordings (Internal storage or connected USB drive):",
                        "Choose where to save recordings (Internal storage or connected USB drive):",
                        "Choose where to save recordings (Internal storage or connected USB drive):",
                        "Choose where to save recordings (Internal storage or connected USB drive):"
                    ),
                    null, AppTheme.mutedTextColor, j4.z_2.G(12), null, null, null, 0L, null, null, 0L, 0, false, 0,
                    0, null, null, composer, 3456, 0, 131058
                )
                // U(306998139) wraps the whole loop and is matched by the p(false) after it. Each
                // option adds its own U(2035524870) and p(false) inside the loop.
                impl.U(306998139)
                for (entry in target as List<*>) {
                    val option = entry as StorageRootOption
                    // An option is selected when its path equals extra, the selected path. A null
                    // extra matches only an option whose path is also null.
                    val selected = option.path == extra as String?
                    val gigabytes = option.freeBytes / 1.073741824E9
                    val locale = Locale.US
                    val icon = if (selected) "\u2705" else "\ud83d\udcbe"
                    val hours = option.hoursLeft
                    // Locale.US fixes the decimal separator as a dot. With the label Internal,
                    // 5368709120 free bytes and hoursLeft 2.5, the text is the icon, the label,
                    // the separator escape, then "5.0 Go (~2.5h)".
                    val label = String.format(
                        locale, "%s %s \u2022 %.1f Go (~%.1fh)", icon, option.label, gigabytes, hours
                    )
                    // Selected rows use the accent colour and the others a fixed packed colour.
                    // The icon is chosen by the same selected flag.
                    val color = if (selected) AppTheme.accentColor() else ui.graphics.Q_2.d(4281549141L)
                    val rowModifier = androidx.compose.foundation.layout.c_2.e(modifier, 1.0f)
                    // Each row's select handler is rebuilt when h(context) or f(option) is true,
                    // or on the first pass. ButtonCallbacks receives the context, the option,
                    // counterState from callback, pathState from stateHolder, and 14.
                    impl.U(2035524870)
                    val context = contextOrList as Context?
                    val changed = impl.h(context) or impl.f(option)
                    var onSelect = impl.K()
                    if (changed || onSelect === empty) {
                        val pathState = stateHolder as Q.c0_2?
                        val counterState = callback as Q.a0_2?
                        onSelect = ButtonCallbacks(context, option, counterState, pathState, 14)
                        impl.e0(onSelect)
                    }
                    val onClick = onSelect as c4.a_2
                    impl.p(false)
                    // optionButton receives the formatted label, the colour, a full-width modifier
                    // and the handler. The null slot and the integers are passed as they stand.
                    OptionButtons.optionButton(label, color, rowModifier, null, onClick, composer, 384, 8)
                }
                // This p(false) matches U(306998139), and the p(true) after it matches the
                // column's Y().
                impl.p(false)
                impl.p(true)
                return unit
            }

            // Media item action button
            6 -> {
                val composer = p1 as Q.m_2
                if (((p2 as Number).toInt() and 3) == 2) {
                    val current = composer as Q.q_2
                    if (current.B()) {
                        current.O()
                        return unit
                    }
                }
                val impl = composer as Q.q_2
                // In kind 6, contextOrList is a Context, target the onAction block, callback the
                // MediaItem, extra the text and stateHolder a state holder. All four h/f calls run
                // because of `or`, and stateHolder is passed on but not among them.
                impl.U(1066366951)
                val changed = impl.h(contextOrList as Context?) or impl.f(target as c4.f_2?) or
                    impl.f(callback as MediaItem?) or impl.f(extra as String?)
                var onClick = impl.K()
                // ClickHandlers gets the context, onAction, the item, the text, the state and 8,
                // where kind 0 passes 3.
                if (changed || onClick === empty) {
                    val state = stateHolder as Q.c0_2?
                    val onAction = target as c4.f_2?
                    val item = callback as MediaItem?
                    val context = contextOrList as Context?
                    val text = extra as String?
                    onClick = ClickHandlers(context, onAction, item, text, state, 8)
                    impl.e0(onClick)
                }
                val action = onClick as c4.a_2
                impl.p(false)
                // The drawn content is MediaActionLabels.actionLabel, so the text in extra reaches
                // only the handler.
                N.t0_2.d(
                    action, null, false, null, null, null, null, null, null, MediaActionLabels.actionLabel, impl,
                    805306368
                )
                return unit
            }

            // Playback error overlay
            else -> {
                // Reached for kind 7 and for any kind outside 0 to 6. stateHolder is the error
                // message state, contextOrList the focus requester, extra onOpenExternal, callback
                // the dialog state and target onBack.
                val composer = p1 as Q.m_2
                if (((p2 as Number).toInt() and 3) == 2) {
                    val current = composer as Q.q_2
                    if (current.B()) {
                        current.O()
                        return unit
                    }
                }
                // Overlay: c_2.c with a background of j0.v_2.b at 0.88f alpha and 24f of padding,
                // with content placed by c0.b_2.e.
                val overlayModifier = androidx.compose.foundation.layout.a_2.i(
                    androidx.compose.foundation.a_2.b(
                        androidx.compose.foundation.layout.c_2.c, j0.v_2.c(0.88f, j0.v_2.b), backgroundShape
                    ),
                    24f
                )
                val overlayPolicy = z.o_2.e(c0.b_2.e, false)
                val impl = composer as Q.q_2
                val overlayHash = impl.P
                val overlayLocals = impl.m()
                val overlayNodeModifier = c0.a_2.d(composer, overlayModifier)
                val nodeFactory = B0.j.b
                impl.Y()
                if (impl.O) {
                    impl.l(nodeFactory)
                } else {
                    impl.h0()
                }
                val setPolicy = B0.j.f
                Q.d_2.Z(composer, setPolicy, overlayPolicy)
                val setLocals = B0.j.e
                Q.d_2.Z(composer, setLocals, overlayLocals)
                val setHash = B0.j.g
                if (impl.O || impl.K() != overlayHash) {
                    NodeHelpers.updateCompositeKeyHash(overlayHash, impl, overlayHash, setHash)
                }
                val setModifier = B0.j.d
                Q.d_2.Z(composer, setModifier, overlayNodeModifier)
                // Card: c_2.p with NaN and 520f, then 20f corners from F.e_2.b for both clip and
                // border, a fixed border colour and 28f of padding.
                val cardWidth = androidx.compose.foundation.layout.c_2.p(modifier, Float.NaN, 520f)
                val corner = 20f
                val cardModifier = androidx.compose.foundation.layout.a_2.i(
                    u.s_2.b(
                        androidx.compose.foundation.a_2.b(
                            J2.f_2.s(cardWidth, F.e_2.b(corner)), AppTheme.surfaceColor(), backgroundShape
                        ),
                        1.5f, ui.graphics.Q_2.d(4294916912L), F.e_2.b(corner)
                    ),
                    28f
                )
                val centerHorizontally = c0.b_2.n
                // The card column is spaced 16f and centred with c0.b_2.n.
                val cardPolicy = z.w_2.a(z.g_2(16f), centerHorizontally, composer, 54)
                val cardHash = impl.P
                val cardLocals = impl.m()
                val cardNodeModifier = c0.a_2.d(composer, cardModifier)
                impl.Y()
                if (impl.O) {
                    impl.l(nodeFactory)
                } else {
                    impl.h0()
                }
                Q.d_2.Z(composer, setPolicy, cardPolicy)
                Q.d_2.Z(composer, setLocals, cardLocals)
                if (impl.O || impl.K() != cardHash) {
                    NodeHelpers.updateCompositeKeyHash(cardHash, impl, cardHash, setHash)
                }
                Q.d_2.Z(composer, setModifier, cardNodeModifier)
                // Fixed French heading at size 19 in the bold weight.
                N.H0_2.a(
                    "Lecture Impossible", null, j0.v_2.c, j4.z_2.G(19), null, P0.k_2.f_3, null, 0L, null, null, 0L,
                    0, false, 0, 0, null, null, composer, 200070, 0, 131026
                )
                // The error state must hold a non-null String, or the !! throws
                // NullPointerException while drawing.
                val error = ((stateHolder as Q.c0_2).value as String?)!!
                N.H0_2.a(
                    error, null, ui.graphics.Q_2.d(4291548641L), j4.z_2.G(13), null, null, null, 0L, null, null, 0L, 0, false,
                    0, 0, null, null, composer, 3456, 0, 131058
                )
                // The button row is spaced 12f with c0.b_2.j alignment and uses the base modifier
                // unchanged.
                val buttonsPolicy = z.h0_2.b(z.g_2(12f), c0.b_2.j, composer, 6)
                val buttonsHash = impl.P
                val buttonsLocals = impl.m()
                val buttonsNodeModifier = c0.a_2.d(composer, modifier)
                impl.Y()
                if (impl.O) {
                    impl.l(nodeFactory)
                } else {
                    impl.h0()
                }
                Q.d_2.Z(composer, setPolicy, buttonsPolicy)
                Q.d_2.Z(composer, setLocals, buttonsLocals)
                if (impl.O || impl.K() != buttonsHash) {
                    NodeHelpers.updateCompositeKeyHash(buttonsHash, impl, buttonsHash, setHash)
                }
                Q.d_2.Z(composer, setModifier, buttonsNodeModifier)
                // contextOrList must be a non-null h0.o_2. It is attached through focus a_2.b to
                // the external-player button only, not to the back button.
                val externalModifier = androidx.compose.ui.focus.a_2.b(modifier, contextOrList as h0.o_2)
                // The open handler is rebuilt only when f(onOpenExternal) is true or on the first
                // pass. ScreenActions gets onOpenExternal, the dialog state from callback, and 2.
                impl.U(242062587)
                val onOpenExternal = extra as c4.d_2?
                val changed = impl.f(onOpenExternal)
                var openAction = impl.K()
                if (changed || openAction === empty) {
                    val dialogState = callback as Q.c0_2?
                    openAction = ScreenActions(onOpenExternal, dialogState, 2)
                    impl.e0(openAction)
                }
                val onOpen = openAction as c4.a_2
                impl.p(false)
                // Both button labels are fixed French strings. The first button uses the focus
                // modifier and the open handler, while the second passes target, the onBack block,
                // straight through as its action.
                DialogButtons.dialogButton("Lecteur externe", externalModifier, false, onOpen, null, composer, 6, 20)
                DialogButtons.dialogButton(
                    "Retour \u00e0 la fiche", null, false, target as c4.a_2?, null, composer, 6, 22
                )
                // The three true flags correspond to the buttons row, the card column and the
                // overlay box opened above.
                GroupHelpers.endGroups(impl, true, true, true)
                return unit
            }
        }
    }
}
