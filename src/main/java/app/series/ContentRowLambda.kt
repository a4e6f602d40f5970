/*
 * Renders one of five Compose list-item blocks, chosen when the object is built: a season row with
 * an episode dialog, an active-profile row, a rank and watch-time row, an SMB share settings form,
 * or a live channel row. Each of the five constructors fixes caseIndex and packs its arguments
 * into the same eleven untyped slots plus enabled, so one field holds a different type in each
 * case. invoke dispatches on caseIndex, and each render method casts the fields back to the types
 * its own constructor stored. A render method only works with the slot mapping of its matching
 * constructor; any other combination throws ClassCastException during composition.
 */
package app.series

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.zenvato.streamtv.data.model.SeriesInfoDetails
import com.zenvato.streamtv.data.model.SeriesItem
import com.zenvato.streamtv.data.model.UserProfile
import java.util.Locale
import app.i18n.LanguageSupport
import app.apiclient.CacheStore
import app.viewmodel.MainViewModel
import app.ui.effects.ThemeColors
import app.ui3.SearchRowContent
import app.components.SettingsButton
import app.components.clipToShape
import app.common.StateAction
import app.stats.LeaderboardAction
import app.data.AppRepository
import app.ui3.ProfileAction
import app.ui3.ProfileSwitchAction
import app.ui3.StateValueSetter
import app.ui3.SmbSaveAction
import app.ui3.FocusModifierAction
import app.ui3.ChannelRowContent
import app.ui3.NavigationHandler

/**
 * Item content shared by several lazy lists. [caseIndex] selects which block is rendered
 * (season row, profile header, rank header, NAS settings, live channel row); the other
 * members hold the values captured for that block.
 */
class ContentRowLambda {
    /**
     * Selects the branch in invoke: 0 episodes, 1 profile, 2 rank, 3 SMB form, and any other value
     * the channel row. It is a val set by the constructor, so one instance always renders the same
     * block.
     */
    private val caseIndex: Int
    /**
     * profileState and rankState are the only slots typed as MutableState in every case, but their
     * content differs per case: a UserProfile? and a Number of minutes for the profile and rank
     * rows, a String for the first SMB field, and a List of channels in rankState for the channel
     * row.
     */
    private val profileState: MutableState<*>
    private val rankState: MutableState<*>
    /**
     * Every slot from here on is untyped and means something different per case. For example,
     * folderState is a View for the channel row but a MutableState holding the sub-folder text for
     * the SMB form.
     */
    private val folderState: Any?
    private val nameState: Any?
    private val mainState: Any?
    private val optionsState: Any?
    private val contextValue: Any?
    private val enabled: Boolean
    /**
     * Holds a CacheStore only in the SMB case. The episode, profile and channel cases store a
     * MainViewModel here, and the rank case stores a MutableState read as a number.
     */
    private val cacheStore: Any?
    private val countState: Any?
    private val itemValue: Any?
    private val extraValue: Any?

    constructor(
        profileState: MutableState<*>,
        rankState: MutableState<*>,
        folderState: MutableState<*>,
        nameState: MutableState<*>,
        mainState: MutableState<*>,
        optionsState: MutableState<*>,
        countState: MutableState<*>,
        itemValue: MutableState<*>,
        extraValue: MutableState<*>,
        context: Context,
        cacheStore: CacheStore,
        enabled: Boolean,
    ) {
        // SMB settings constructor. Each state goes into the field of the same name, context into
        // contextValue and the store into cacheStore. renderNasSettings reads the first five
        // states as text fields and optionsState as the status handed to the save action.
        caseIndex = 3
        this.profileState = profileState
        this.rankState = rankState
        this.folderState = folderState
        this.nameState = nameState
        this.mainState = mainState
        this.optionsState = optionsState
        this.contextValue = context
        this.enabled = enabled
        this.cacheStore = cacheStore
        this.countState = countState
        this.itemValue = itemValue
        this.extraValue = extraValue
    }

    /**
     * Channel-row constructor. Arguments land in unrelated slots: listState in nameState, listKey
     * in countState, the keyboard controller in mainState, the input method manager in
     * optionsState, view in folderState, the view model in cacheStore, callback in contextValue,
     * and the two focus requesters in itemValue and extraValue. renderChannelSection reverses
     * exactly this mapping.
     */
    constructor(
        enabled: Boolean,
        listState: LazyListState,
        listKey: String,
        profileState: MutableState<*>,
        keyboardController: SoftwareKeyboardController,
        inputMethodManager: InputMethodManager,
        view: View,
        viewModel: MainViewModel,
        callback: Function2<*, *, *>,
        rankState: MutableState<*>,
        firstFocusRequester: FocusRequester,
        secondFocusRequester: FocusRequester,
    ) {
        // Value 4 has no explicit branch in invoke; it reaches renderChannelSection through the
        // else branch.
        caseIndex = 4
        this.enabled = enabled
        this.nameState = listState
        this.countState = listKey
        this.profileState = profileState
        this.mainState = keyboardController
        this.optionsState = inputMethodManager
        this.folderState = view
        this.cacheStore = viewModel
        this.contextValue = callback
        this.rankState = rankState
        this.itemValue = firstFocusRequester
        this.extraValue = secondFocusRequester
    }

    /**
     * Rank-row constructor. The focus requester goes into nameState, the repository into mainState
     * and navigation into optionsState. folderState, cacheStore and countState supply the text and
     * the two numbers of the "(… n/m TV)" part. itemValue and extraValue are forwarded to
     * LeaderboardAction.
     */
    constructor(
        enabled: Boolean,
        focusRequester: FocusRequester,
        repository: AppRepository,
        context: Context,
        navigation: NavigationHandler,
        profileState: MutableState<*>,
        rankState: MutableState<*>,
        folderState: MutableState<*>,
        cacheStore: MutableState<*>,
        countState: MutableState<*>,
        itemValue: MutableState<*>,
        extraValue: MutableState<*>,
    ) {
        caseIndex = 2
        this.enabled = enabled
        this.nameState = focusRequester
        this.mainState = repository
        this.contextValue = context
        this.optionsState = navigation
        this.profileState = profileState
        this.rankState = rankState
        this.folderState = folderState
        this.cacheStore = cacheStore
        this.countState = countState
        this.itemValue = itemValue
        this.extraValue = extraValue
    }

    /**
     * Season-row constructor. The season-to-episodes map goes into nameState, seasons into
     * mainState, episodeList into optionsState, the view model into cacheStore and the series key
     * into countState. item and details fill the last two slots.
     */
    constructor(
        enabled: Boolean,
        seasonEpisodes: Map<*, *>,
        seasons: List<*>,
        profileState: MutableState<*>,
        episodeList: List<*>,
        rankState: MutableState<*>,
        context: Context,
        viewModel: MainViewModel,
        seriesKey: String,
        folderState: MutableState<*>,
        item: SeriesItem,
        details: SeriesInfoDetails,
    ) {
        caseIndex = 0
        this.enabled = enabled
        this.nameState = seasonEpisodes
        this.mainState = seasons
        this.profileState = profileState
        this.optionsState = episodeList
        this.rankState = rankState
        this.contextValue = context
        this.cacheStore = viewModel
        this.countState = seriesKey
        this.folderState = folderState
        this.itemValue = item
        this.extraValue = details
    }

    /**
     * Profile-row constructor. The two focus requesters go into nameState and mainState and the
     * view model into cacheStore. rankState and the six states from folderState to extraValue are
     * only forwarded to ProfileSwitchAction.
     */
    constructor(
        enabled: Boolean,
        viewModel: MainViewModel,
        focusRequester: FocusRequester,
        profileState: MutableState<*>,
        nextFocusRequester: FocusRequester,
        rankState: MutableState<*>,
        folderState: MutableState<*>,
        optionsState: MutableState<*>,
        contextValue: MutableState<*>,
        countState: MutableState<*>,
        itemValue: MutableState<*>,
        extraValue: MutableState<*>,
    ) {
        caseIndex = 1
        this.enabled = enabled
        this.cacheStore = viewModel
        this.nameState = focusRequester
        this.profileState = profileState
        this.mainState = nextFocusRequester
        this.rankState = rankState
        this.folderState = folderState
        this.optionsState = optionsState
        this.contextValue = contextValue
        this.countState = countState
        this.itemValue = itemValue
        this.extraValue = extraValue
    }

    /**
     * Each branch emits its content directly in the caller's item, so the spacing and headers
     * below belong to that single list item.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        when (caseIndex) {
            0 -> renderEpisodeHeader()
            1 -> renderProfileHeader()
            2 -> renderRankHeader()
            3 -> renderNasSettings()
            else -> renderChannelSection()
        }
    }

    /** Season row with the episode dialog of the selected season. */
    @Composable
    private fun renderEpisodeHeader() {
        // These casts reverse the season-row constructor's mapping.
        val seasonEpisodes = nameState as Map<*, *>
        val seasons = mainState as List<*>
        val episodeList = optionsState as List<*>
        val seriesState = folderState as MutableState<*>
        val item = itemValue as SeriesItem
        val context = contextValue as Context
        val viewModel = cacheStore as MainViewModel
        val seriesKey = countState as String
        val details = extraValue as SeriesInfoDetails
        Box(
            modifier = Modifier
                .clipToShape(ThemeColors.cardShape)
                .background(Color(0xAA141820), RectangleShape)
                .border(1.dp, Color(0x24FFFFFF), ThemeColors.cardShape)
                .padding(horizontal = 8.dp, vertical = 6.dp),
        ) {
            // Remembered inside the Box, so the choice survives recomposition. It stays null until
            // a season is selected, and a non-null value opens the dialog for that season. Both
            // SeasonRowContent and the dialog receive this state.
            val selectedSeason = remember { mutableStateOf<String?>(null) }
            if (selectedSeason.value != null) {
                val season = selectedSeason.value!!
                // A season missing from the map gives an empty list rather than null, so the
                // dialog still opens with zero episodes.
                val episodes = (seasonEpisodes[season] as List<*>?) ?: emptyList<Any?>()
                // These two values are created when the dialog branch first enters composition.
                // Both focusSeasonEpisodes and the dialog share them, so the readiness flag and
                // the focus target stay in step.
                val focusRequester = remember { FocusRequester() }
                val dialogReady = remember { mutableStateOf(false) }
                // Keyed on season, so switching to another season restarts the effect with the
                // same requester and readiness flag.
                LaunchedEffect(season) { focusSeasonEpisodes(dialogReady, focusRequester) }
                // Remembered without keys, so the same dismiss callback object wrapping
                // selectedSeason is reused on every recomposition.
                val dismiss = remember { StateAction(selectedSeason, 26) }
                Dialog(onDismissRequest = dismiss) {
                    SeasonEpisodesDialog(
                        seriesKey, season, episodes, focusRequester, rankState, context, viewModel,
                        seriesState, item, details, dialogReady, selectedSeason,
                    )
                }
            }
            // The row content is rebuilt only when one of the listed inputs changes.
            // selectedSeason is the same remembered state object each time, so passing it keeps
            // the row and the dialog bound to one selection.
            LazyRow(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.CenterVertically,
                content = remember(
                    seasons, profileState, episodeList, rankState, context, viewModel, seriesKey, seriesState, item, details,
                ) {
                    SeasonRowContent(
                        seasons, enabled, episodeList, profileState, selectedSeason, rankState, context, viewModel,
                        seriesKey, seriesState, item, details,
                    )
                },
            )
        }
        // The long-press tip appears only when enabled is false. The first localize argument is
        // the French text and the remaining five repeat the English text.
        if (!enabled) {
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = LanguageSupport.localize(
                    "\ud83d\udca1 Astuce TV : Maintenez OK sur une saison ou un \u00e9pisode pour t\u00e9l\u00e9charger hors-ligne",
                    "\ud83d\udca1 TV Tip: Long-press OK on a season or episode to download offline",
                    "\ud83d\udca1 TV Tip: Long-press OK on a season or episode to download offline",
                    "\ud83d\udca1 TV Tip: Long-press OK on a season or episode to download offline",
                    "\ud83d\udca1 TV Tip: Long-press OK on a season or episode to download offline",
                    "\ud83d\udca1 TV Tip: Long-press OK on a season or episode to download offline",
                ),
                color = ThemeColors.textColor.copy(alpha = 0.78f),
                fontSize = 11.sp,
            )
        }
        // This trailing gap is emitted whether or not the tip is shown.
        Spacer(modifier = Modifier.height(14.dp))
    }

    /** Active profile row with the switch button. */
    @Composable
    private fun renderProfileHeader() {
        // Starts from the admin suffix. A kids profile replaces it with the localized Kids label,
        // and a null or non-admin profile clears it. Because isKids is checked first, a profile
        // that is both kids and admin shows the Kids label.
        var roleSuffix = " (🛡️ Admin)"
        val profile1 = profileState.value as UserProfile?
        if (profile1 != null && profile1.isKids) {
            roleSuffix = " (" + LanguageSupport.localize("Enfants", "Kids", "Niños", "Kinder", "Bambini", "أطفال") + ")"
        } else {
            val profile2 = profileState.value as UserProfile?
            if (profile2 == null || !profile2.isAdmin) roleSuffix = ""
        }
        val activeLabel = LanguageSupport.localize("Profil actif", "Active Profile", "Perfil activo", "Aktives Profil", "Profilo attivo", "الملف النشط")
        // A null profile shows the localized "None" where the name would go.
        val profileName = (profileState.value as UserProfile?)?.name
            ?: LanguageSupport.localize("Aucun", "None", "Ninguno", "Keines", "Nessuno", "لا يوجد")

        val viewModel = cacheStore as MainViewModel
        // The lock prefix is added only when enabled is true and the view model reports the
        // profile as locked; otherwise the plain Switch label is used.
        val profileButtonLabel = if (enabled && viewModel.isProfileLocked()) {
            "🔒 " + LanguageSupport.localize("Changer", "Switch", "Cambiar", "Wechseln", "Cambia", "تبديل") + "  ›"
        } else {
            LanguageSupport.localize("Changer", "Switch", "Cambiar", "Wechseln", "Cambia", "تبديل") + "  ›"
        }

        // nameState is attached to the button as its focus target, while mainState, the second
        // requester, is handed to FocusRequesterAction.
        val focusModifier = Modifier.focusRequester(nameState as FocusRequester)
        val focusAction = remember { FocusRequesterAction(mainState as FocusRequester, 21) }
        val buttonModifier = androidx.compose.ui.focus.a_2.a(focusModifier, focusAction)
        // Keyed on enabled and the view model. The states passed in come from fields fixed at
        // construction, so they stay the same objects for this instance.
        val onClick = remember(enabled, viewModel) {
            ProfileSwitchAction(
                enabled,
                cacheStore as MainViewModel,
                rankState,
                folderState as MutableState<*>,
                optionsState as MutableState<*>,
                contextValue as MutableState<*>,
                countState as MutableState<*>,
                itemValue as MutableState<*>,
                extraValue as MutableState<*>,
            )
        }

        // The title joins label, name and suffix. For example, an admin profile named "Living
        // room" gives "Active Profile : Living room (🛡️ Admin)" in English.
        ProfileAction(
            title = activeLabel + " : " + profileName + roleSuffix,
            buttonLabel = profileButtonLabel,
            enabled = enabled,
            modifier = buttonModifier,
            onClick = onClick,
        )
    }

    /** Community rank and watch time row. */
    @Composable
    private fun renderRankHeader() {
        // The value is converted to an integer before dividing by 60.0, then formatted with one
        // decimal and a US decimal point. For example, 90 gives "1.5" and 90.9 also gives "1.5".
        val hours = String.format(Locale.US, "%.1f", (profileState.value as Number).toInt() / 60.0)

        val rank = (rankState.value as Number).toInt()
        // Ranks 1 to 3 get medal badges. Any other value, including 0 or a negative one, gets the
        // trophy with its number; for example, 7 gives "🏆 #7".
        val rankBadge = when (rank) {
            1 -> "🥇 #1"
            2 -> "🥈 #2"
            3 -> "🥉 #3"
            else -> "🏆 #" + (rankState.value as Number).toInt()
        }

        val communityRank = "Classement & Temps"
        val communityRankTranslated = LanguageSupport.localize(communityRank, "Community Rank & Time", "Ranking y Tiempo", "Rangliste & Zeit", "Classifica e Tempo", "الترتيب والوقت")
        // The bracketed part reads folderState as text and cacheStore and countState as numbers.
        // For example, "x", 4 and 10 give "(x 4/10 TV)".
        val rankTimeText = "$rankBadge • $communityRankTranslated : ${hours}h (${(folderState as MutableState<*>).value as String} ${((cacheStore as MutableState<*>).value as Number).toInt()}/${((countState as MutableState<*>).value as Number).toInt()} TV)"

        // When enabled is true the button shows only the lock; otherwise it shows the localized
        // Top with an arrow.
        val buttonLabel = if (enabled) "🔒" else LanguageSupport.localize("Top", "Top", "Top", "Top", "Top", "الأعلى") + "  ›"

        val focusModifier = Modifier.focusRequester(nameState as FocusRequester)
        val repository = mainState as AppRepository
        val context = contextValue as Context
        val navigation = optionsState as NavigationHandler
        // Rebuilt when repository, context, enabled or navigation changes. itemValue and
        // extraValue are forwarded as state objects.
        val onClick = remember(repository, context, enabled, navigation) {
            LeaderboardAction(
                enabled,
                navigation,
                repository,
                itemValue as MutableState<*>,
                context,
                extraValue as MutableState<*>,
            )
        }

        // The button is enabled exactly when enabled is false, the same case in which it shows the
        // Top label. Only the focus requester modifier is applied here.
        ProfileAction(
            title = rankTimeText,
            buttonLabel = buttonLabel,
            enabled = !enabled,
            modifier = focusModifier,
            onClick = onClick,
        )
    }

    /** SMB share settings form. */
    @Composable
    private fun renderNasSettings() {
        // The five text fields bind, in screen order, profileState, rankState, folderState,
        // nameState and mainState; the last three are cast here.
        val shareFolderState = folderState as MutableState<*>
        val userState = nameState as MutableState<*>
        val passwordState = mainState as MutableState<*>
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each setter is remembered against its own state object and receives that same state
            // that supplies the field's value.
            SearchRowContent(
                title = "Adresse IP du NAS",
                value = profileState.value as String,
                placeholder = "ex: 192.168.1.57",
                onValueChange = remember(profileState) { StateValueSetter(profileState, 8) },
                modifier = Modifier.fillMaxWidth(),
            )
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                SearchRowContent(
                    title = "Partage",
                    value = rankState.value as String,
                    placeholder = "ex: Films et series",
                    onValueChange = remember(rankState) { StateValueSetter(rankState, 9) },
                    modifier = Modifier.weight(1f),
                )
                SearchRowContent(
                    title = "Sous-dossier",
                    value = shareFolderState.value as String,
                    placeholder = "MediaShelf",
                    onValueChange = remember(shareFolderState) { StateValueSetter(shareFolderState, 10) },
                    modifier = Modifier.weight(1f),
                )
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                SearchRowContent(
                    title = "Utilisateur",
                    value = userState.value as String,
                    placeholder = "invité",
                    onValueChange = remember(userState) { StateValueSetter(userState, 11) },
                    modifier = Modifier.weight(1f),
                )
                // This is the only field with isPassword set; its value and setter both use
                // mainState.
                SearchRowContent(
                    title = "Mot de passe",
                    value = passwordState.value as String,
                    placeholder = "vide",
                    isPassword = true,
                    onValueChange = remember(passwordState) { StateValueSetter(passwordState, 12) },
                    modifier = Modifier.weight(1f),
                )
            }
            // statusState, context and the CacheStore are read only to build the save action.
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                val statusState = optionsState as MutableState<*>
                val context = contextValue as Context
                val store = cacheStore as CacheStore
                // The save action is rebuilt when any listed input changes. countState, itemValue
                // and extraValue are also forwarded, cast to states.
                val onSave = remember(
                    statusState, profileState, rankState, shareFolderState, userState, passwordState, context, enabled, store,
                ) {
                    SmbSaveAction(
                        statusState, profileState, rankState, shareFolderState, userState, passwordState,
                        countState as MutableState<*>, itemValue as MutableState<*>, extraValue as MutableState<*>,
                        context, store, enabled,
                    )
                }
                // The button is always enabled; the enabled flag reaches only SmbSaveAction.
                SettingsButton(
                    text = "\ud83d\udcbe Enregistrer & Tester SMB",
                    enabled = true,
                    onClick = onSave,
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }

    /** Live channel header and row. */
    @Composable
    private fun renderChannelSection() {
        // In this case rankState holds the channel list, and the header shows its size; for
        // example, 12 channels give "Chaînes en Direct (12)".
        val chaineCount = (rankState.value as List<*>).size
        val channelHeader = "Chaînes en Direct (" + chaineCount + ")"
        Text(
            text = channelHeader,
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(modifier = Modifier.height(10.dp))
        // The extra focus modifier is added only when enabled is true; otherwise the row keeps the
        // plain Modifier.
        var listModifier: Modifier = Modifier
        if (enabled) {
            val focusAction = remember { FocusModifierAction(8) }
            listModifier = androidx.compose.ui.focus.a_2.a(listModifier, focusAction)
        }
        // These casts reverse the channel-row constructor's slot mapping.
        val listKey = countState as String
        val keyboardController = mainState as SoftwareKeyboardController
        val inputMethodManager = optionsState as InputMethodManager
        val view = folderState as View
        val viewModel = cacheStore as MainViewModel
        val callback = contextValue as Function2<*, *, *>
        // nameState is the LazyListState supplied by the caller, so the row's scroll position
        // lives in that state rather than in this item.
        LazyRow(
            modifier = listModifier,
            state = nameState as LazyListState,
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            content = remember(listKey, profileState, enabled, keyboardController, inputMethodManager, view, viewModel, callback) {
                // itemValue and extraValue are the first and second focus requesters, and
                // rankState is passed as the state object rather than its list.
                ChannelRowContent(
                    rankState, listKey, itemValue as FocusRequester, enabled, keyboardController, inputMethodManager,
                    view, viewModel, callback, profileState, extraValue as FocusRequester,
                )
            },
        )
    }
}
