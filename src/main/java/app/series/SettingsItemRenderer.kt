/*
 * Draws a single settings row for a lazy list, where the integer index picks one of nineteen
 * layouts: indices 0 through 17 plus a catch-all branch. Most branches read one setting from
 * PlaylistRepository through collectAsState, or from ThemeSettings directly. They turn that
 * setting into a localized title, a description and a short value label, and hand these to
 * OptionComponents.showOptionCard. Branches 0 and 1 instead draw a header and a horizontal LazyRow
 * whose items come from RowItemsLambda. Every click handler is a remembered action object that
 * receives the shared qualityState holder, and most also get the repository and a small integer
 * that separates the several rows built from the same action class.
 */
package app.series

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.display.ThemeOptionAction
import app.i18n.LanguageSupport
import app.labels.SectionLabelTransform
import app.playlist.PlaylistRepository
import app.playlist.RefreshCycle
import app.ui.effects.AppTheme
import app.ui.effects.TextScale
import app.ui.effects.ThemeSettings
import app.ui3.ModeToggleAction
import app.ui3.OptionComponents
import app.ui3.ProfileSettingsAction
import app.ui3.StateUpdateAction

/**
 * Renders one entry of the settings list; [caseIndex] selects which entry is drawn.
 */
class SettingsItemRenderer(
    private val qualityState: MutableState<String>,
    private val viewModel: PlaylistRepository,
    private val caseIndex: Int,
) : ComposableContent {

    /**
     * Secondary constructor taking the repository first; it only reorders the arguments and
     * delegates to the primary constructor, so both argument orders build the same renderer.
     */
    constructor(
        viewModel: PlaylistRepository,
        qualityState: MutableState<String>,
        caseIndex: Int,
    ) : this(qualityState, viewModel, caseIndex)

    /**
     * Runs during composition of the lazy item. Because caseIndex is a val, a given instance
     * always composes the same branch, so the set of composables and remember slots stays stable
     * across recompositions of that item.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The remember blocks below capture these local copies of the two properties and use them
        // as keys.
        val qualityState = qualityState
        val viewModel = viewModel
        // Indices 0 to 17 each have their own branch; any other value, including a negative one or
        // 18 and above, falls through to the keep-categories card at the end.
        when (caseIndex) {
            // Branch 0 draws a header with a 20 dp gap above it and a row whose focus is set
            // through a remembered FocusPropertiesLambda2. Branch 1 is the same without the top
            // gap and without the focus modifier.
            0 -> {
                Spacer(modifier = Modifier.height(20.dp))
                // The header is localized in six languages by LanguageSupport.localize and styled
                // with the theme's headerText typography.
                Text(
                    text = LanguageSupport.localize(
                        fr = "Titres similaires par genre",
                        en = "Similar titles by genre",
                        es = "Títulos similares por género",
                        de = "Ähnliche Titel nach Genre",
                        it = "Titoli simili per genere",
                        ar = "عناوين مشابهة حسب النوع"
                    ),
                    color = j0.v_2.c,
                    fontWeight = FontWeight.f_3,
                    style = AppTheme.typography.headerText,
                )
                Spacer(modifier = Modifier.height(12.dp))
                // The focus properties object is remembered with no keys, so it is built once for
                // this slot. The item content is rebuilt only when the qualityState holder or the
                // repository instance changes.
                LazyRow(
                    modifier = Modifier.focusProperties(remember {
                        FocusPropertiesLambda2(
                            4
                        )
                    }),
                    contentPadding = PaddingValues(horizontal = 0.dp, vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    content = remember(qualityState, viewModel) {
                        // The trailing 0 separates this row's items from branch 1, which builds
                        // RowItemsLambda from the same two inputs with 1.
                        RowItemsLambda(
                            qualityState,
                            viewModel,
                            0
                        )
                    }
                )
            }

            1 -> {
                Text(
                    text = LanguageSupport.localize(
                        fr = "Titres similaires par genre",
                        en = "Similar titles by genre",
                        es = "Títulos similares por género",
                        de = "Ähnliche Titel nach Genre",
                        it = "Titoli simili per genere",
                        ar = "عناوين مشابهة حسب النوع"
                    ),
                    color = j0.v_2.c,
                    fontWeight = FontWeight.f_3,
                    style = AppTheme.typography.headerText,
                )
                // Same 12 dp gap between header and row as in branch 0.
                Spacer(modifier = Modifier.height(12.dp))
                LazyRow(
                    contentPadding = PaddingValues(horizontal = 0.dp, vertical = 4.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    content = remember(qualityState, viewModel) {
                        // Same inputs as branch 0 apart from the trailing 1.
                        RowItemsLambda(
                            qualityState,
                            viewModel,
                            1
                        )
                    }
                )
            }

            // Movies view mode, held by the repository as a string. Only the exact value CINEMA
            // counts as cinema; any other string, including an unexpected one, shows the grid
            // texts and a plain value colour.
            2 -> {
                // collectAsState subscribes during composition and recomposes this row on each new
                // value the flow emits.
                val currentMode by viewModel.moviesViewMode.collectAsState()
                val isCinema = currentMode == "CINEMA"
                // valueColor takes the Boolean directly, so the cinema mode is highlighted and the
                // grid mode is not.
                OptionComponents.showOptionCard(
                    title = LanguageSupport.localize(
                        fr = "🎬 Films : Mode d'affichage",
                        en = "🎬 Movies: View Mode",
                        es = "🎬 Movies: View Mode",
                        de = "🎬 Movies: View Mode",
                        it = "🎬 Movies: View Mode",
                        ar = "🎬 Movies: View Mode"
                    ),
                    desc = if (isCinema) "Mode Cinéma (Hero plein écran + 1 ligne grille)" else "Mode Grille (classique)",
                    valueText = if (isCinema) "CINÉMA" else "GRILLE",
                    valueColor = isCinema,
                    onClick = remember(isCinema, viewModel) {
                        // The action is keyed on isCinema, so a change of mode rebuilds it with
                        // the value read in this pass. The trailing 0 separates it from the series
                        // (1) and live (3) uses of the same class.
                        val initialNewMode = isCinema
                        ModeToggleAction(
                            initialNewMode,
                            viewModel,
                            qualityState,
                            0
                        )
                    }
                )
            }

            // Series counterpart of branch 2: it reads seriesViewMode, uses the same CINEMA test
            // and texts, and passes 1 to ModeToggleAction.
            3 -> {
                val currentMode by viewModel.seriesViewMode.collectAsState()
                val isCinema = currentMode == "CINEMA"
                OptionComponents.showOptionCard(
                    title = LanguageSupport.localize(
                        fr = "📺 Séries : Mode d'affichage",
                        en = "📺 Series: View Mode",
                        es = "📺 Series: View Mode",
                        de = "📺 Series: View Mode",
                        it = "📺 Series: View Mode",
                        ar = "📺 Series: View Mode"
                    ),
                    desc = if (isCinema) "Mode Cinéma (Hero plein écran + 1 ligne grille)" else "Mode Grille (classique)",
                    valueText = if (isCinema) "CINÉMA" else "GRILLE",
                    valueColor = isCinema,
                    onClick = remember(isCinema, viewModel) {
                        val initialNewMode = isCinema
                        ModeToggleAction(
                            initialNewMode,
                            viewModel,
                            qualityState,
                            1
                        )
                    }
                )
            }

            // Duplicate-merge setting. Both flows are kept as State holders rather than delegated
            // values, because the holders themselves are handed to the click action.
            4 -> {
                val mergeModeState = viewModel.qualityMergeMode.collectAsState()
                val preferredQualityState = viewModel.preferredQuality.collectAsState()
                // The second description embeds the preferred quality read in this pass; with FHD
                // preferred it ends in (FHD). The list position is the mode number used as the
                // index below, so entries 0, 1 and 2 line up with modes 0, 1 and 2.
                val options = listOf(
                    "Affiche toutes les qualités séparément (Live, Films & Séries)",
                    "Regroupe et choisit automatiquement la qualité privilégiée (${preferredQualityState.value})",
                    "Regroupe en une chaîne et propose le choix de qualité au clic"
                )
                // The mode is clamped to 0..2 before indexing both lists, so an out-of-range value
                // cannot throw: 5 shows CHOIX and -1 shows NON. valueColor tests the raw value, so
                // any mode above 0, clamped or not, is highlighted.
                OptionComponents.showOptionCard(
                    title = LanguageSupport.localize(
                        fr = "✨ Regrouper les doublons multi-qualités",
                        en = "✨ Merge Multi-Quality Duplicates",
                        es = "✨ Merge Multi-Quality Duplicates",
                        de = "✨ Merge Multi-Quality Duplicates",
                        it = "✨ Merge Multi-Quality Duplicates",
                        ar = "✨ Merge Multi-Quality Duplicates"
                    ),
                    desc = options[mergeModeState.value.coerceIn(0, 2)],
                    valueText = listOf("NON", "AUTO", "CHOIX")[mergeModeState.value.coerceIn(
                        0,
                        2
                    )],
                    valueColor = mergeModeState.value > 0,
                    onClick = remember(mergeModeState, viewModel, preferredQualityState) {
                        // Keyed on the State holders, which collectAsState keeps across
                        // recompositions, so this action is built once per holder pair rather than
                        // on each value change. 7 is its selector.
                        SettingsClickAction(
                            viewModel,
                            mergeModeState,
                            preferredQualityState,
                            qualityState,
                            7
                        )
                    }
                )
            }

            // Preferred quality card: the raw string becomes the value label, and the value colour
            // is always on.
            5 -> {
                // Kept as a holder because the click action takes it; currentPref is its value for
                // this pass.
                val currentPrefState = viewModel.preferredQuality.collectAsState()
                val currentPref = currentPrefState.value
                // Candidate qualities in the order handed to the click action, with FHD first.
                val qualities = listOf("FHD", "4K", "HDR", "H265", "HD", "SD")
                // Any value not listed in the when, FHD included, gets the recommended-default FHD
                // description, so an unknown string still yields a description while its raw text
                // shows as the value.
                OptionComponents.showOptionCard(
                    title = LanguageSupport.localize(
                        fr = "🎯 Qualité privilégiée par défaut",
                        en = "🎯 Preferred Default Quality",
                        es = "🎯 Preferred Default Quality",
                        de = "🎯 Preferred Default Quality",
                        it = "🎯 Preferred Default Quality",
                        ar = "🎯 Preferred Default Quality"
                    ),
                    desc = when (currentPref) {
                        "4K" -> "Priorité maximale à la 4K UHD (fibre / box récente)"
                        "HDR" -> "Priorité HDR / Dolby Vision puis 4K / FHD"
                        "H265" -> "Priorité H.265 / HEVC (économise la bande passante)"
                        "HD" -> "Priorité HD 720p (connexion modérée)"
                        "SD" -> "Priorité SD / LQ (faible débit)"
                        else -> "Recommandé par défaut : FHD 1080p (fluide sur tout débit & box)"
                    },
                    valueText = currentPref,
                    valueColor = true,
                    onClick = remember(currentPrefState, viewModel) {
                        // Remembered only on the holder and the repository, so the qualities list
                        // from the first composition is kept; it holds the same six entries each
                        // time. 8 selects this use.
                        SettingsClickAction(
                            qualities,
                            viewModel,
                            currentPrefState,
                            qualityState,
                            8
                        )
                    }
                )
            }

            // Top bar sections. With nothing hidden, the description lists every section.
            // Otherwise it is Masquées followed by the hidden entries joined with a comma and a
            // space, each mapped through SectionLabelTransform(27).
            6 -> {
                // Delegated read, so the row recomposes whenever the set of hidden sections
                // changes.
                val hiddenSections by viewModel.hiddenTopBarSections.collectAsState()
                // The transform is remembered without keys and is only composed while the list is
                // non-empty, so its slot comes and goes with that condition.
                OptionComponents.showOptionCard(
                    title = LanguageSupport.localize(
                        fr = "🎛️ Sections du bandeau supérieur",
                        en = "🎛️ Top Bar Sections",
                        es = "🎛️ Top Bar Sections",
                        de = "🎛️ Top Bar Sections",
                        it = "🎛️ Top Bar Sections",
                        ar = "🎛️ Top Bar Sections"
                    ),
                    desc = if (hiddenSections.isEmpty()) "Toutes les sections affichées (Direct, Replay, Films, Séries, Ma Liste)" else "Masquées : " + hiddenSections.joinToString(
                        ", ",
                        transform = remember { SectionLabelTransform(27) }
                    ),
                    valueText = LanguageSupport.localize(
                        fr = "Gérer",
                        en = "Manage",
                        es = "Manage",
                        de = "Manage",
                        it = "Manage",
                        ar = "Manage"
                    ),
                    onClick = remember {
                        // No keys: the action built on first composition is kept for this row's
                        // lifetime, with 16 as its selector. Branch 11 uses the same class with
                        // 22.
                        StateUpdateAction(qualityState, 16)
                    }
                )
            }

            // Text size card. It reads ThemeSettings.cornerStyle directly instead of collecting a
            // flow. The value is its label in upper case, highlighted whenever it differs from
            // TextScale.NORMAL.
            7 -> {
                val currentScale = ThemeSettings.cornerStyle
                OptionComponents.showOptionCard(
                    title = LanguageSupport.localize(
                        fr = "🔠 Taille du texte",
                        en = "🔠 Text Size",
                        es = "🔠 Text Size",
                        de = "🔠 Text Size",
                        it = "🔠 Text Size",
                        ar = "🔠 Text Size"
                    ),
                    desc = LanguageSupport.localize(
                        fr = "Adapte la lisibilité de l'interface selon la distance de l'écran",
                        en = "Adjusts UI text readability",
                        es = "Adjusts UI text readability",
                        de = "Adjusts UI text readability",
                        it = "Adjusts UI text readability",
                        ar = "Adjusts UI text readability"
                    ),
                    valueText = currentScale.label.uppercase(),
                    valueColor = currentScale != TextScale.NORMAL,
                    onClick = remember(currentScale, viewModel) {
                        // Rebuilt whenever the scale changes, so the action receives the scale
                        // shown in this pass; 4 is its selector.
                        ThemeOptionAction(
                            currentScale,
                            viewModel,
                            qualityState,
                            4
                        )
                    }
                )
            }

            // Home channel toggle. The State holder is kept for the click action and also
            // delegated to a Boolean for the texts and value colour, so both read the same
            // collected flow.
            8 -> {
                val tvHomeState = viewModel.tvHomeChannelEnabled.collectAsState()
                val tvHomeLauncher by tvHomeState
                OptionComponents.showOptionCard(
                    valueColor = tvHomeLauncher,
                    title = LanguageSupport.localize(
                        fr = "🏠 Chaîne Android TV Home (Top Shelf)",
                        en = "🏠 Android TV Home Channel",
                        es = "🏠 Android TV Home Channel",
                        de = "🏠 Android TV Home Channel",
                        it = "🏠 Android TV Home Channel",
                        ar = "🏠 Android TV Home Channel"
                    ),
                    desc = LanguageSupport.localize(
                        fr = "Affiche vos contenus « Reprendre la lecture » sur l'écran d'accueil Google TV",
                        en = "Shows Continue Watching on the Android TV home screen",
                        es = "Shows Continue Watching on the Android TV home screen",
                        de = "Shows Continue Watching on the Android TV home screen",
                        it = "Shows Continue Watching on the Android TV home screen",
                        ar = "Shows Continue Watching on the Android TV home screen"
                    ),
                    valueText = if (tvHomeLauncher) "ACTIF" else "DÉSACTIVÉ",
                    onClick = remember(viewModel, tvHomeState) {
                        // Keyed on the holder, not its Boolean, so it is not rebuilt when the
                        // toggle flips. 3 selects this use, while the last branch passes 4.
                        SettingsCallbacks(
                            viewModel,
                            tvHomeState,
                            qualityState,
                            3
                        )
                    }
                )
            }

            // Clear-history card: it reads no state, its value colour is always off, and clicking
            // goes to ProfileSettingsAction with 0.
            9 -> {
                OptionComponents.showOptionCard(
                    title = LanguageSupport.localize(
                        fr = "🧹 Effacer l'historique de visionnage",
                        en = "🧹 Clear Watch History",
                        es = "🧹 Clear Watch History",
                        de = "🧹 Clear Watch History",
                        it = "🧹 Clear Watch History",
                        ar = "🧹 Clear Watch History"
                    ),
                    desc = LanguageSupport.localize(
                        fr = "Vide Reprendre la lecture, chaînes récentes et progressions de ce profil",
                        en = "Clears Continue Watching, recent channels & playback progress for this profile",
                        es = "Clears Continue Watching, recent channels & playback progress for this profile",
                        de = "Clears Continue Watching, recent channels & playback progress for this profile",
                        it = "Clears Continue Watching, recent channels & playback progress for this profile",
                        ar = "Clears Continue Watching, recent channels & playback progress for this profile"
                    ),
                    valueText = LanguageSupport.localize(
                        fr = "EFFACER",
                        en = "CLEAR",
                        es = "CLEAR",
                        de = "CLEAR",
                        it = "CLEAR",
                        ar = "CLEAR"
                    ),
                    valueColor = false,
                    onClick = remember(viewModel) {
                        ProfileSettingsAction(
                            viewModel,
                            qualityState,
                            0
                        )
                    }
                )
            }

            // Auto-remove card: the one Boolean drives the status sentence, the YES or NO label
            // and the value colour together.
            10 -> {
                val removeIfWatchedVod by viewModel.autoRemoveWatched.collectAsState()
                val sessionStatusText =
                    if (removeIfWatchedVod) LanguageSupport.localize(
                        fr = "Actif • Les films et séries terminés sont retirés automatiquement",
                        en = "Active • Finished movies & series are removed automatically",
                        es = "Active • Finished movies & series are removed automatically",
                        de = "Active • Finished movies & series are removed automatically",
                        it = "Active • Finished movies & series are removed automatically",
                        ar = "Active • Finished movies & series are removed automatically"
                    )
                    else LanguageSupport.localize(
                        fr = "Désactivé • Les films et séries vus restent dans Ma Liste",
                        en = "Disabled • Watched movies & series stay in My List",
                        es = "Disabled • Watched movies & series stay in My List",
                        de = "Disabled • Watched movies & series stay in My List",
                        it = "Disabled • Watched movies & series stay in My List",
                        ar = "Disabled • Watched movies & series stay in My List"
                    )
                OptionComponents.showOptionCard(
                    title = LanguageSupport.localize(
                        fr = "Supprimer automatiquement de « Ma Liste » une fois vus",
                        en = "Auto-Remove Watched Items from My List",
                        es = "Auto-Remove Watched Items from My List",
                        de = "Auto-Remove Watched Items from My List",
                        it = "Auto-Remove Watched Items from My List",
                        ar = "Auto-Remove Watched Items from My List"
                    ),
                    desc = sessionStatusText,
                    valueText =
                        if (removeIfWatchedVod)
                            LanguageSupport.localize(
                                fr = "OUI",
                                en = "YES",
                                es = "YES",
                                de = "YES",
                                it = "YES",
                                ar = "YES"
                            )
                        else
                            LanguageSupport.localize(
                                fr = "NON",
                                en = "NO",
                                es = "NO",
                                de = "NO",
                                it = "NO",
                                ar = "NO"
                            ),
                    valueColor = removeIfWatchedVod,
                    onClick = remember(viewModel) {
                        // Keyed only on the repository, so the same action survives changes of the
                        // setting. 1 is its selector among the ProfileSettingsAction uses in this
                        // renderer, which pass 0, 1, 3, 4, 5 and 6.
                        ProfileSettingsAction(
                            viewModel,
                            qualityState,
                            1
                        )
                    }
                )
            }

            // Default VOD category: the description turns the stored id into a display name.
            11 -> {
                // Both the id and the category list are collected, so the name refreshes when
                // either one changes.
                val folderId by viewModel.defaultVodCategoryId.collectAsState()
                val categories by viewModel.categories.collectAsState()
                // The sentinel __RECENT_ADDITIONS__ maps to the recent-additions label. Any other
                // id is matched against the collected categories by exact id; if none matches, as
                // with an id 42 absent from the list, the text becomes Catégorie #42.
                val folderName =
                    when (folderId) {
                        "__RECENT_ADDITIONS__" -> "Ajouts récents (Défaut)"
                        else -> categories.firstOrNull { it.id == folderId }?.name
                            ?: "Catégorie #${folderId}"
                    }
                OptionComponents.showOptionCard(
                    title = LanguageSupport.localize(
                        fr = "🎬 Catégorie VOD par défaut (Accueil & Films)",
                        en = "🎬 Default VOD Category (Home & Movies)",
                        es = "🎬 Default VOD Category (Home & Movies)",
                        de = "🎬 Default VOD Category (Home & Movies)",
                        it = "🎬 Default VOD Category (Home & Movies)",
                        ar = "🎬 Default VOD Category (Home & Movies)"
                    ),
                    desc = folderName,
                    valueText = LanguageSupport.localize(
                        fr = "Choisir",
                        en = "Select",
                        es = "Select",
                        de = "Select",
                        it = "Select",
                        ar = "Select"
                    ),
                    onClick = remember {
                        // Remembered with no keys, like the branch 6 action; 22 is its selector.
                        StateUpdateAction(qualityState, 22)
                    }
                )
            }

            // Live stream protocol card, driven by the extension string.
            12 -> {
                val extension by viewModel.liveStreamExtension.collectAsState()
                // Only the value .m3u8 selects the HLS description. The label shows the default
                // and the row is highlighted only for the exact value .ts.
                OptionComponents.showOptionCard(
                    title = LanguageSupport.localize(
                        fr = "Protocole de flux Direct (Chaînes Live)",
                        en = "Live Stream Protocol (Channels)",
                        es = "Protocolo de emisión en directo",
                        de = "Live-Stream-Protokoll",
                        it = "Protocollo di streaming live",
                        ar = "بروتوكول البث المباشر"
                    ),
                    desc = if (extension == ".m3u8")
                        LanguageSupport.localize(
                            fr = "HLS Segmenté (.m3u8 - Secours pare-feu uniquement, peut causer des micro-coupures)",
                            en = "Segmented HLS (.m3u8 - Fallback only)",
                            es = "Segmented HLS (.m3u8 - Fallback only)",
                            de = "Segmented HLS (.m3u8 - Fallback only)",
                            it = "Segmented HLS (.m3u8 - Fallback only)",
                            ar = "Segmented HLS (.m3u8 - Fallback only)"
                        )
                    else
                        LanguageSupport.localize(
                            fr = "MPEG-TS Continu (.ts - Défaut recommandé : anti-coupures & zapping rapide)",
                            en = "Continuous MPEG-TS (.ts - Recommended anti-cut default)",
                            es = "Continuous MPEG-TS (.ts - Recommended anti-cut default)",
                            de = "Continuous MPEG-TS (.ts - Recommended anti-cut default)",
                            it = "Continuous MPEG-TS (.ts - Recommended anti-cut default)",
                            ar = "Continuous MPEG-TS (.ts - Recommended anti-cut default)"
                        ),
                    valueText = if (extension == ".ts") ".TS (DÉFAUT)" else ".M3U8",
                    valueColor = extension == ".ts",
                    onClick = remember(viewModel) {
                        // Selector 3, keyed only on the repository like the other
                        // ProfileSettingsAction rows.
                        ProfileSettingsAction(
                            viewModel,
                            qualityState,
                            3
                        )
                    }
                )
            }

            // Auto refresh card. The description puts the localized auto-cycle words before the
            // cycle's label, for example Auto cycle : followed by the label in English. The value
            // is highlighted for every cycle except RefreshCycle.MANUAL.
            13 -> {
                val autoRefresh by viewModel.autoRefreshCycle.collectAsState()
                OptionComponents.showOptionCard(
                    title = LanguageSupport.localize(
                        fr = "Fréquence de rechargement automatique",
                        en = "Auto Refresh Frequency",
                        es = "Frecuencia de actualización automática",
                        de = "Automatische Aktualisierungsrate",
                        it = "Frequenza di aggiornamento automatico",
                        ar = "تكرار التحديث التلقائي"
                    ),
                    desc = "${
                        LanguageSupport.localize(
                            fr = "Cycle automatique",
                            en = "Auto cycle",
                            es = "Ciclo automático",
                            de = "Automatischer Zyklus",
                            it = "Ciclo automatico",
                            ar = "دورة تلقائية"
                        )
                    } : ${autoRefresh.label}",
                    valueText = autoRefresh.label,
                    valueColor = autoRefresh != RefreshCycle.MANUAL,
                    onClick = remember(viewModel) {
                        // Selector 4 for ProfileSettingsAction.
                        ProfileSettingsAction(
                            viewModel,
                            qualityState,
                            4
                        )
                    }
                )
            }

            // Export card with static localized texts; the click goes to ProfileSettingsAction
            // with 5.
            14 -> {
                OptionComponents.showOptionCard(
                    title = LanguageSupport.localize(
                        fr = "Sauvegarder la configuration (Export JSON)",
                        en = "Backup Configuration (Export JSON)",
                        es = "Copia de seguridad (Exportar JSON)",
                        de = "Konfiguration sichern (JSON-Export)",
                        it = "Backup configurazione (Esporta JSON)",
                        ar = "نسخ احتياطي للتهيئة (تصدير JSON)"
                    ),
                    desc = LanguageSupport.localize(
                        fr = "Exporte tous vos profils, abonnements, favoris et préférences",
                        en = "Exports all profiles, subscriptions, favorites and preferences",
                        es = "Exporta todos los perfiles, favoritos y preferencias",
                        de = "Exportiert alle Profile, Favoriten und Einstellungen",
                        it = "Esporta tutti i profili, preferiti e impostazioni",
                        ar = "تصدير جميع الملفات والاشتراكات والمفضلات"
                    ),
                    valueText = LanguageSupport.localize(
                        fr = "Sauvegarder",
                        en = "Backup",
                        es = "Guardar",
                        de = "Sichern",
                        it = "Salva",
                        ar = "نسخ"
                    ),
                    onClick = remember(viewModel) {
                        ProfileSettingsAction(
                            viewModel,
                            qualityState,
                            5
                        )
                    }
                )
            }

            // Import card laid out like branch 14, using 6 as the ProfileSettingsAction selector.
            15 -> {
                OptionComponents.showOptionCard(
                    title = LanguageSupport.localize(
                        fr = "Restaurer la configuration (Import JSON)",
                        en = "Restore Configuration (Import JSON)",
                        es = "Restaurar configuración (Importar JSON)",
                        de = "Konfiguration wiederherstellen (JSON-Import)",
                        it = "Ripristina configurazione (Importa JSON)",
                        ar = "استعادة التهيئة (استيراد JSON)"
                    ),
                    desc = LanguageSupport.localize(
                        fr = "Restaure les profils et listes depuis la dernière sauvegarde locale",
                        en = "Restores profiles and playlists from last local backup",
                        es = "Restaura perfiles y listas desde la copia local",
                        de = "Stellt Profile aus der lokalen Sicherung wieder her",
                        it = "Ripristina profili e playlist dall'ultimo backup locale",
                        ar = "استعادة الملفات والقوائم من النسخة المحلية"
                    ),
                    valueText = LanguageSupport.localize(
                        fr = "Restaurer",
                        en = "Restore",
                        es = "Restaurar",
                        de = "Wiederherstellen",
                        it = "Ripristina",
                        ar = "استعادة"
                    ),
                    onClick = remember(viewModel) {
                        ProfileSettingsAction(
                            viewModel,
                            qualityState,
                            6
                        )
                    }
                )
            }

            // Reads ThemeSettings.isHighContrast directly. The card presents it as the minimal
            // mode and shows ACTIF or DÉSACTIVÉ with a matching highlight.
            16 -> {
                val isHighContrast = ThemeSettings.isHighContrast
                OptionComponents.showOptionCard(
                    title = LanguageSupport.localize(
                        fr = "✨ Mode Minimal (Sans contours)",
                        en = "✨ Minimal Mode (Borderless)",
                        es = "✨ Minimal Mode (Borderless)",
                        de = "✨ Minimal Mode (Borderless)",
                        it = "✨ Minimal Mode (Borderless)",
                        ar = "✨ Minimal Mode (Borderless)"
                    ),
                    desc = LanguageSupport.localize(
                        fr = "Supprime les bordures et cadres hors focus ; seul l'élément focalisé affiche la forme du thème",
                        en = "Removes resting borders & frames; only focused items display the theme shape",
                        es = "Removes resting borders & frames; only focused items display the theme shape",
                        de = "Removes resting borders & frames; only focused items display the theme shape",
                        it = "Removes resting borders & frames; only focused items display the theme shape",
                        ar = "Removes resting borders & frames; only focused items display the theme shape"
                    ),
                    valueText = if (isHighContrast) "ACTIF" else "DÉSACTIVÉ",
                    valueColor = isHighContrast,
                    onClick = remember(viewModel, isHighContrast) {
                        // This ModeToggleAction call takes the repository, the Boolean and the
                        // holder with no selector, unlike branches 2, 3 and 17. It is rebuilt
                        // whenever the Boolean changes.
                        ModeToggleAction(
                            viewModel,
                            isHighContrast,
                            qualityState
                        )
                    }
                )
            }

            // Live TV layout: only the exact string GRID counts as grid; anything else shows the
            // list texts and no highlight.
            17 -> {
                val currentLayout by viewModel.liveViewMode.collectAsState()
                val isGrid = currentLayout == "GRID"
                OptionComponents.showOptionCard(
                    title = LanguageSupport.localize(
                        fr = "📺 En direct : Mode d'affichage",
                        en = "📺 Live TV: View Mode",
                        es = "📺 Live TV: View Mode",
                        de = "📺 Live TV: View Mode",
                        it = "📺 Live TV: View Mode",
                        ar = "📺 Live TV: View Mode"
                    ),
                    desc = if (isGrid) "Mode Grille (miniatures programmes EPG + tiroir gauche)" else "Mode Liste (colonne classique)",
                    valueText = if (isGrid) "GRILLE" else "LISTE",
                    valueColor = isGrid,
                    onClick = remember(isGrid, viewModel) {
                        // Passes the current layout flag with selector 3, and is rebuilt when that
                        // flag changes.
                        val initialNewMode = isGrid
                        ModeToggleAction(
                            initialNewMode,
                            viewModel,
                            qualityState,
                            3
                        )
                    }
                )
            }

            else -> {
                // Catch-all branch for keep-categories. It uses the same holder-plus-delegate
                // pattern as branch 8: the click action gets the holder and the texts use the
                // Boolean.
                val keepCategoriesState = viewModel.keepLiveCategoriesVisible.collectAsState()
                val keepCategoriesPinned by keepCategoriesState
                OptionComponents.showOptionCard(
                    title = LanguageSupport.localize(
                        fr = "📌 En direct : Maintenir les catégories affichées",
                        en = "📌 Live TV: Keep Categories Visible",
                        es = "📌 Live TV: Keep Categories Visible",
                        de = "📌 Live TV: Keep Categories Visible",
                        it = "📌 Live TV: Keep Categories Visible",
                        ar = "📌 Live TV: Keep Categories Visible"
                    ),
                    desc = if (keepCategoriesPinned) "Colonne des catégories maintenue ouverte à gauche (défaut recommandé)" else "Masquage automatique des catégories en mode Grille",
                    valueText = if (keepCategoriesPinned) "OUI" else "NON",
                    valueColor = keepCategoriesPinned,
                    onClick = remember(keepCategoriesState, viewModel) {
                        // Selector 4 separates this SettingsCallbacks use from the 3 passed in
                        // branch 8.
                        SettingsCallbacks(
                            viewModel,
                            keepCategoriesState,
                            qualityState,
                            4
                        )
                    }
                )
            }
        }
    }
}
