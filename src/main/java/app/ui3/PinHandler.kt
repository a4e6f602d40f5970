/*
 * Puts four unrelated callbacks behind one c4.d_2 object: a parental PIN gate, category rows given
 * to A.j.d0, h0.j wiring driven by a SearchScope ordinal, and a grid of channel items given to
 * B.j.c0. Each public constructor fixes kind and spreads its arguments over the shared fields.
 * invoke then casts those fields back to the types that constructor took, so the private primary
 * constructor keeps kind and field types paired. Field names do not describe their content in
 * every kind: dialogFn holds a Q.c0_2 in kind 0, a Context in kind 1 and an h0.o_2 in kind 2.
 */
package app.ui3

import A3.ProfileSelectionAction
import B3.ItemKeyFactory2
import K1.ItemKeyFactory
import android.content.Context
import com.zenvato.streamtv.data.model.MediaItem
import app.i18n.LanguageSupport
import app.playlist.PlaylistRepository
import app.ui.home2.ItemIndexAccessor
import app.player.ChannelItemContent

// One class serves four callbacks; kind selects which one runs.
class PinHandler private constructor(
    val kind: Int,
    val state: Q.c0_2,
    val item: Any?,
    val repository: Any?,
    val dialogFn: Any?,
    val messageState: Any?,
    val pinState: Any?,
    val flagState: Any?,
    val actionState: Any?,
) : c4.d_2 {

    /**
     * Sets kind 3, the grid branch. item must be the MediaItem given to ChannelItemContent, and
     * state must hold a List whenever invoke runs.
     */
    constructor(
        state: Q.c0_2,
        item: MediaItem,
        repository: PlaylistRepository,
        dialogFn: c4.f_2,
        messageState: Q.c0_2,
        pinState: Q.c0_2,
        flagState: Q.c0_2,
        actionState: Q.c0_2,
    ) : this(3, state, item, repository, dialogFn, messageState, pinState, flagState, actionState)

    /**
     * Sets kind 2. messageState must be a SearchScope with ordinal 0 to 4, and state is read only
     * through isAdminProfile.
     */
    constructor(
        repository: h0.o_2,
        messageState: SearchScope,
        pinState: h0.o_2,
        flagState: h0.o_2,
        actionState: h0.o_2,
        item: h0.o_2,
        dialogFn: h0.o_2,
        state: Q.c0_2,
    ) : this(2, state, item, repository, dialogFn, messageState, pinState, flagState, actionState)

    /**
     * Sets kind 1. actionState is the category list that sizes and keys the rows, item is the
     * separate ArrayList, and dialogFn carries the Context.
     */
    constructor(
        actionState: List<*>,
        state: Q.c0_2,
        repository: PlaylistRepository,
        item: ArrayList<*>,
        dialogFn: Context,
        messageState: Q.c0_2,
        pinState: Q.c0_2,
        flagState: Q.c0_2,
    ) : this(1, state, item, repository, dialogFn, messageState, pinState, flagState, actionState)

    /**
     * Sets kind 0. Every slot except repository is a Q.c0_2 written by the PIN gate, and dialogFn
     * receives the text shown when no PIN exists.
     */
    constructor(
        repository: PlaylistRepository,
        state: Q.c0_2,
        messageState: Q.c0_2,
        pinState: Q.c0_2,
        flagState: Q.c0_2,
        actionState: Q.c0_2,
        item: Q.c0_2,
        dialogFn: Q.c0_2,
    ) : this(0, state, item, repository, dialogFn, messageState, pinState, flagState, actionState)

    override fun invoke(p1: Any?): Any? {
        val unit = N3.F_2.a
        // No public constructor sets a kind above 3, so the else branch runs only for kind 3.
        when (kind) {
            0 -> {
                // Ask for the parental PIN before running the action, if one is set
                val verified = p1 as c4.a_2
                // verified is not called here. It is wrapped with flagState in a
                // ProfileSelectionAction and stored in actionState, after the title and message
                // are set and pinState's error flag is cleared, and before item is set visible.
                if ((repository as PlaylistRepository).hasParentalPin()) {
                    state.value = LanguageSupport.localize("Déverrouillage Paramètres", "Unlock Settings", "Desbloquear Ajustes",
                        "Einstellungen entsperren", "Sblocca Impostazioni", "فتح الإعدادات")
                    val message = LanguageSupport.localize("Saisissez le Code PIN Parental pour accéder à ce réglage.",
                        "Enter Parental PIN to access this setting.", "Introduce el PIN parental para acceder a este ajuste.",
                        "Eltern-PIN eingeben für diese Einstellung.", "Inserisci il PIN parentale per accedere.",
                        "أدخل رمز PIN للرقابة الأبوية.")
                    (messageState as Q.c0_2).value = message
                    OptionComponents.setPinError(pinState as Q.c0_2, false)
                    val pendingState = flagState as Q.c0_2
                    val action = ProfileSelectionAction(verified, pendingState, 2)
                    (actionState as Q.c0_2).value = action
                    OptionComponents.setPinDialogVisible(item as Q.c0_2, true)
                } else {
                    (dialogFn as Q.c0_2).value = "🔒 Définissez d'abord un Code PIN Parental dans un profil Admin"
                }
                return unit
            }
            1 -> {
                val listRows = p1 as A.j
                // Keys come from ItemKeyFactory and content types from ItemContentLambda, both
                // built over categoryList. That is the same list whose size is the row count, so
                // count, keys and types describe one list.
                val keyFactory = ItemKeyFactory2(29)
                val categoryList = actionState as List<*>
                val size = categoryList.size
                val key = ItemKeyFactory(keyFactory, categoryList, 23)
                val contentType = ItemContentLambda(categoryList, 7)
                val categories = item as ArrayList<*>
                val pinValue = pinState as Q.c0_2
                val flagValue = flagState as Q.c0_2
                val playlistRepository = repository as PlaylistRepository
                val context = dialogFn as Context
                val message = messageState as Q.c0_2
                // categoryList fills both the first and fourth positions, next to the separate
                // categories ArrayList.
                val content = CategoryItemComposable(
                    categoryList, state, playlistRepository, categoryList, categories, context, message, pinValue, flagValue
                )
                // d0 receives the size read on this call along with the key, type and content
                // wrappers built above.
                listRows.d0(size, key, contentType, Y.b_2(-1091073711, content, true))
                return unit
            }
            2 -> {
                val focus = p1 as h0.j
                // repository goes to e before the ordinal-specific g and b calls.
                focus.e(repository as h0.o_2)
                val ordinal = (messageState as SearchScope).ordinal
                val pinRequester = pinState as h0.o_2
                val flagRequester = flagState as h0.o_2
                // Example: for ordinal 0, b gets pinRequester when isAdminProfile(state) is true
                // and flagRequester otherwise. Ordinal 2 makes the same choice for g between
                // actionState and flagRequester. Ordinals 0 and 4 pass h0.o_2.c to g and b
                // respectively. Any other ordinal throws D2.b_2(0).
                when (ordinal) {
                    0 -> {
                        focus.g(h0.o_2.c)
                        focus.b(if (!isAdminProfile(state)) flagRequester else pinRequester)
                    }

                    1 -> {
                        focus.g(actionState as h0.o_2)
                        focus.b(pinRequester)
                    }

                    2 -> {
                        focus.g(if (isAdminProfile(state)) actionState as h0.o_2 else flagRequester)
                        focus.b(item as h0.o_2)
                    }

                    3 -> {
                        focus.g(pinRequester)
                        focus.b(dialogFn as h0.o_2)
                    }

                    4 -> {
                        focus.g(item as h0.o_2)
                        focus.b(h0.o_2.c)
                    }

                    else -> throw D2.b_2(0)
                }
                return unit
            }
            else -> {
                val grid = p1 as B.j
                // state is read on each invoke, so the grid size follows its current value. A
                // non-List value fails the cast.
                val moviesList = state.value as List<*>
                val size = moviesList.size
                val indexAccessor = ItemIndexAccessor(moviesList, 9)
                val flagValue = flagState as Q.c0_2
                val actionValue = actionState as Q.c0_2
                val mediaItem = item as MediaItem
                val playlistRepository = repository as PlaylistRepository
                val onItem = dialogFn as c4.f_2
                val message = messageState as Q.c0_2
                val pinValue = pinState as Q.c0_2
                val content = ChannelItemContent(
                    moviesList, mediaItem, playlistRepository, onItem, message, pinValue, flagValue, actionValue
                )
                // Only the count, ItemIndexAccessor and content wrapper are supplied; both
                // nullable arguments are passed as null.
                grid.c0(size, null, null, indexAccessor, Y.b_2(699646206, content, true))
                return unit
            }
        }
    }
}
