/*
 * Renders a live-TV guide in Compose with several parts: a header holding a back button and a
 * localized date, a category chip row, and a detail panel for the selected channel's current or
 * focused program. Below these it shows either a plain channel list (phone portrait) or a
 * channel-by-program grid under a scrolling time header. Channels and per-channel EPG lists come
 * from PlaylistRepository flows. The screen drops separator entries, prefetches EPG for the
 * filtered channels and loads EPG on demand for the selected channel. Selection lives in
 * selectedChannel and focusedProgram, which grid focus, category clicks and list taps write and
 * which drive the detail panel. Playback goes through onPlayChannel, which gets a program only
 * when a replay is possible. Non-live grid cells open a dialog that can replay, play live or
 * toggle a reminder through ReminderScheduler.
 */
package app.guide

import android.content.res.Configuration
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem
import app.device.rememberDeviceType
import app.epg.buildTimeSlots
import app.epg.placeholderPrograms
import app.i18n.LanguageSupport
import app.playlist.PlaylistRepository
import app.playlist.applyCategoryOverrides
import app.playlist.categoryOverrides
import app.reminder.ReminderScheduler
import app.theme.AccentPrimary
import app.theme.BackgroundDark
import app.theme.DeviceType
import app.theme.SurfaceElevated
import app.theme.TextSecondary
import app.theme.roundedShape
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.launch

/**
 * Shows the TV guide screen: the category row, the selected channel's program
 * and the channel list.
 */
@Composable
fun TvGuideScreen(
    repository: PlaylistRepository,
    onPlayChannel: (MediaItem, ChannelEpgProgram?) -> Unit,
    onBack: () -> Unit
) {
    // Collects the repository's live channel list as Compose state. Each new emission recomposes
    // the screen and, through the remember key below, filters out the separators again.
    val allChannels by repository.liveChannels.collectAsState()
    // Entries starting with "#", "=" or "-" are separators, not channels
    val channels = remember(allChannels) {
        // Names are trimmed before the prefix checks, so a separator written as "  # News" is
        // still dropped. The filtered list is recomputed only when allChannels changes. It is the
        // list used for selection, prefetch, focus targets and both channel lists below.
        allChannels.filter { channel ->
            val name = channel.name.trim()
            !name.startsWith("#") &&
            !name.startsWith("=") &&
            !name.startsWith("-")
        }
    }
    // Maps a channel id to that channel's program list. An id may be absent or map to an empty
    // list until loadEpg or prefetchEpg fills it, and the code below treats both cases alike.
    val epgByChannel by repository.epgByChannel.collectAsState()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    val deviceType = rememberDeviceType()
    // isTv only changes where focus moves up from the first grid row. The phone flags pick sizes
    // and which of the three layouts is shown.
    val isTv = deviceType == DeviceType.TV
    val isPhone = deviceType == DeviceType.PHONE
    val configuration = LocalConfiguration.current
    // Phone layouts split on orientation. Portrait gets the plain channel list. Any other
    // orientation, landscape included, gets the compact one-line bar above the grid. Tablets and
    // TVs are neither, so they get the full detail panel and the grid.
    val isPhonePortrait = isPhone && configuration.orientation == Configuration.ORIENTATION_PORTRAIT
    val isPhoneLandscape = isPhone && !isPhonePortrait

    // Keyed on Unit, so reminders are loaded once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        ReminderScheduler.load(context)
    }
    // Holds the current reminder list. A change to it recomposes the dialog, which is what flips
    // its confirm label between setting and cancelling a reminder.
    val reminders by ReminderScheduler.reminders.collectAsState()

    // A non-null pair shows the program dialog for that channel and program, and setting it back
    // to null hides it. Only grid cells for programs that are not live set it.
    var programDialog by remember { mutableStateOf<Pair<MediaItem, ChannelEpgProgram>?>(null) }
    // Seeded from the filtered list on first composition only, because remember has no key here.
    // Later changes to channels are reconciled by the LaunchedEffect keyed on channels.
    var selectedChannel by remember { mutableStateOf(channels.firstOrNull()) }
    // Set when a grid cell gains focus, and cleared on category clicks and list taps. When
    // non-null it takes priority over the live program in the detail panel.
    var focusedProgram by remember { mutableStateOf<ChannelEpgProgram?>(null) }
    // One ScrollState is passed to the time header row and to every channel's program row.
    // Horizontal scrolling in any of them therefore moves all of them together, keeping cells
    // under their slot labels.
    val timelineScrollState = rememberScrollState()
    // Shared by the portrait list and the grid. Only one of the two is composed at a time, so the
    // vertical position carries over when the layout switches.
    val listState = rememberLazyListState()
    // Attached to the first program cell of the first channel in the grid. It is requested on
    // entry, and the category chips route down to it.
    val contentFocusRequester = remember { FocusRequester() }
    // The back button and the first category chip form a vertical chain: back goes down to the
    // chip, and chips go up to back and down to the grid. The grid's first row goes up to one of
    // the two, depending on isTv.
    val backFocusRequester = remember { FocusRequester() }
    val categoryFocusRequester = remember { FocusRequester() }
    // Slot labels are built once while the screen stays in composition, so they do not advance
    // while it remains open.
    val timeSlots = remember { buildTimeSlots() }

    // Always enabled, so system back does not fall through to an outer handler while this screen
    // is shown. An open dialog is closed first, and only a back press with no dialog open calls
    // onBack.
    BackHandler(true) {
        if (programDialog != null) {
            programDialog = null
        } else {
            onBack()
        }
    }

    // Destructures the pair so the dialog works with the channel and program captured when the
    // cell was clicked, not with the current selection.
    programDialog?.let { (channel, program) ->
        val startAtMs = program.startTimestamp * 1000L
        // Uses the stop time when it lies after the start. Otherwise it falls back to the
        // duration, raised to at least 30 minutes. Example: start 1_000 s, stop 0 and
        // durationMinutes 20 give startAtMs 1_000_000 and endAtMs 30 * 60_000 + 1_000_000 =
        // 2_800_000.
        val endAtMs = if (program.stopTimestamp > program.startTimestamp) {
            program.stopTimestamp * 1000L
        } else {
            program.durationMinutes.coerceAtLeast(30) * 60_000L + startAtMs
        }
        // Upcoming means not live and starting after now. A program that is neither live nor
        // upcoming is treated as past, which decides both button labels and what the confirm
        // button does.
        val isUpcoming = !program.isLiveNow && startAtMs > System.currentTimeMillis()
        // Reminders are set two minutes before the program starts
        val hasReminder = reminders.any {
            it.channelName == channel.name &&
                abs(it.triggerAtMs - (startAtMs - 120_000L)) < 300_000L
        }

        // Dismissing by tapping outside only clears programDialog; neither playback nor reminders
        // are touched.
        AlertDialog(
            onDismissRequest = { programDialog = null },
            confirmButton = {
                TextButton(onClick = {
                    if (isUpcoming) {
                        // For an upcoming program the confirm button toggles the reminder.
                        // Cancelling is keyed by channel name and start time, while scheduling
                        // also receives the channel, the program and the end time.
                        if (hasReminder) {
                            ReminderScheduler.cancel(context, channel.name, startAtMs)
                        } else {
                            ReminderScheduler.schedule(context, channel, program, startAtMs, endAtMs)
                        }
                    } else {
                        // For a past or live program, the program is passed only when the channel
                        // has an archive. Channels without one therefore hand onPlayChannel a null
                        // program, the same value every live-play path on this screen uses.
                        onPlayChannel(channel, program.takeIf { channel.hasArchive })
                    }
                    programDialog = null
                }) {
                    // The label follows the same branches as the click handler. A past program
                    // without archive plays live, a past program with archive replays, and an
                    // upcoming program switches between cancelling and setting a reminder.
                    Text(
                        text = if (!isUpcoming && !channel.hasArchive) {
                            LanguageSupport.localize(
                                frenchText = "Regarder le Direct",
                                englishText = "Watch Live",
                                spanishText = "Ver en Vivo",
                                germanText = "Live ansehen",
                                italianText = "Guarda in Diretta",
                                arabicText = "مشاهدة المباشر"
                            )
                        } else if (!isUpcoming) {
                            LanguageSupport.localize(
                                frenchText = "Revoir en Replay",
                                englishText = "Watch Replay",
                                spanishText = "Ver en Replay",
                                germanText = "Im Replay ansehen",
                                italianText = "Rivedi in Replay",
                                arabicText = "إعادة المشاهدة"
                            )
                        } else if (hasReminder) {
                            LanguageSupport.localize(
                                frenchText = "Annuler le rappel",
                                englishText = "Cancel reminder",
                                spanishText = "Cancelar recordatorio",
                                germanText = "Erinnerung löschen",
                                italianText = "Annulla promemoria",
                                arabicText = "إلغاء التذكير"
                            )
                        } else {
                            LanguageSupport.localize(
                                frenchText = "Me rappeler",
                                englishText = "Remind me",
                                spanishText = "Recordarme",
                                germanText = "Erinnern",
                                italianText = "Ricordami",
                                arabicText = "ذكرني"
                            )
                        },
                        color = AccentPrimary,
                        fontWeight = FontWeight.Bold
                    )
                }
            },
            dismissButton = {
                TextButton(onClick = {
                    if (isUpcoming) {
                        // For an upcoming program the secondary button offers live playback of the
                        // channel now. For a past one it only closes the dialog.
                        onPlayChannel(channel, null)
                    }
                    programDialog = null
                }) {
                    Text(
                        text = if (isUpcoming) {
                            LanguageSupport.localize(
                                frenchText = "Regarder le Direct",
                                englishText = "Watch Live",
                                spanishText = "Ver en Vivo",
                                germanText = "Live ansehen",
                                italianText = "Guarda in Diretta",
                                arabicText = "مشاهدة المباشر"
                            )
                        } else {
                            LanguageSupport.localize(
                                frenchText = "Fermer",
                                englishText = "Close",
                                spanishText = "Cerrar",
                                germanText = "Schließen",
                                italianText = "Chiudi",
                                arabicText = "إغلاق"
                            )
                        },
                        color = TextSecondary
                    )
                }
            },
            title = {
                Text(
                    text = channel.name + " • " + program.title,
                    color = Color.White,
                    fontWeight = FontWeight.Bold
                )
            },
            text = {
                Text(
                    text = program.startFormatted + " - " + program.endFormatted + "\n" + program.description,
                    color = TextSecondary
                )
            },
            containerColor = SurfaceElevated
        )
    }

    // Runs whenever the filtered list changes, for example after a category switch. It keeps the
    // current selection while a channel with the same id is still present. Otherwise it falls back
    // to the first channel, or to null for an empty list.
    LaunchedEffect(channels) {
        if (selectedChannel == null || channels.none { it.id == selectedChannel?.id }) {
            selectedChannel = channels.firstOrNull()
        }
    }
    LaunchedEffect(Unit) {
        // requestFocus throws when no node carries the requester. That happens in phone portrait,
        // where the grid is not composed, or when the first channel has no programs yet.
        // runCatching absorbs the exception so the screen still opens.
        runCatching { contentFocusRequester.requestFocus() }
    }
    LaunchedEffect(channels) {
        // The prefetch runs in the screen's remembered scope, not in the effect's own coroutine. A
        // later change of channels restarts the effect, but a prefetch already launched keeps
        // running until the screen leaves composition.
        scope.launch { repository.prefetchEpg(channels) }
    }
    // Keyed on the id, so a different object with the same id does not trigger a reload. EPG is
    // fetched only when the map has no programs for this channel, so channels already filled by
    // the prefetch are left alone.
    LaunchedEffect(selectedChannel?.id) {
        val channel = selectedChannel
        if (channel != null && epgByChannel[channel.id].isNullOrEmpty()) {
            repository.loadEpg(channel)
        }
    }

    // Copied into a local val so smart casts work inside the remember block and in the panel
    // below.
    val currentChannel = selectedChannel
    // Falls back to placeholder programs named after the channel when no real EPG is present, so
    // the detail panel has something to show. The grid rows below read the raw map and stay empty
    // instead.
    val programs = remember(currentChannel?.id, epgByChannel) {
        if (currentChannel != null) {
            epgByChannel[currentChannel.id]?.takeIf { it.isNotEmpty() }
                ?: placeholderPrograms(currentChannel.name)
        } else {
            emptyList()
        }
    }
    // Takes the focused grid cell first, then the program flagged live, then the first entry. With
    // nothing focused and no live entry, the panel shows the first program of the list.
    val displayedProgram = focusedProgram
        ?: programs.firstOrNull { it.isLiveNow }
        ?: programs.firstOrNull()

    // Lays out the screen top to bottom: header, category chips, detail panel or compact bar, a
    // spacer, then either the portrait list or the time header with the grid.
    Column(
        modifier = Modifier.fillMaxSize().background(BackgroundDark)
    ) {
            // Header for full-screen Guide
            Row(
                modifier = Modifier.padding(
                    horizontal = if (isPhone) 12.dp else 28.dp,
                    vertical = if (isPhone) 4.dp else 12.dp
                ),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The back button is a circle whose fill reflects focus through its own
                // interaction source. indication = null removes the default ripple, so focus shows
                // only through that fill.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    val backInteraction = remember { MutableInteractionSource() }
                    val isBackFocused by backInteraction.collectIsFocusedAsState()
                    Box(
                        modifier = Modifier
                            .size(if (isPhone) 28.dp else 36.dp)
                            .clip(CircleShape)
                            .background(if (isBackFocused) AccentPrimary else Color(0x33FFFFFF))
                            .focusRequester(backFocusRequester)
                            .focusProperties { down = categoryFocusRequester }
                            .clickable(
                                interactionSource = backInteraction,
                                indication = null,
                                onClick = onBack
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = LanguageSupport.localize(
                                frenchText = "Retour",
                                englishText = "Back",
                                spanishText = "Volver",
                                germanText = "Zurück",
                                italianText = "Indietro",
                                arabicText = "رجوع"
                            ),
                            modifier = Modifier.size(if (isPhone) 15.dp else 18.dp),
                            tint = Color.White
                        )
                    }
                    Spacer(Modifier.width(if (isPhone) 8.dp else 14.dp))

                    Column {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Phones show a short fixed title that does not go through
                            // LanguageSupport. Other devices get the localized long title plus the
                            // subtitle below.
                            Text(
                                text = if (isPhone) {
                                    "GUIDE TV"
                                } else {
                                    LanguageSupport.localize(
                                        frenchText = "GUIDE TV • GRILLE CHRONOLOGIQUE",
                                        englishText = "TV GUIDE • TIMELINE GRID",
                                        spanishText = "GUÍA TV • PARRILLA DE PROGRAMACIÓN",
                                        germanText = "TV-GUIDE • ZEITRASTER",
                                        italianText = "GUIDA TV • GRIGLIA ORARIA",
                                        arabicText = "دليل التلفزيون • جدول البرامج"
                                    )
                                },
                                color = Color.White,
                                fontWeight = FontWeight.ExtraBold,
                                fontSize = if (isPhone) 14.sp else 18.sp
                            )
                            Spacer(Modifier.width(8.dp))
                            Box(
                                modifier = Modifier
                                    .size(7.dp)
                                    .clip(CircleShape)
                                    .background(Color(0xFFE50914))
                            )
                        }
                        if (!isPhone) {
                            Text(
                                text = LanguageSupport.localize(
                                    frenchText = "Parcourez vos programmes en direct et rejouez les émissions passées (Catch-up)",
                                    englishText = "Browse live programs and replay past shows (Catch-up)",
                                    spanishText = "Explora tus programas en vivo y vuelve a ver emisiones pasadas (Catch-up)",
                                    germanText = "Durchsuchen Sie Live-Programme und sehen Sie vergangene Sendungen (Catch-up)",
                                    italianText = "Sfoglia i programmi in diretta e rivedi le trasmissioni passate (Catch-up)",
                                    arabicText = "تصفح البرامج المباشرة وأعد مشاهدة البرامج السابقة"
                                ),
                                color = TextSecondary,
                                fontSize = 11.sp
                            )
                        }
                    }
                }

                // Reading languageFlow here recomposes the header when the language changes, and
                // the value keys the date text below.
                val lang = LanguageSupport.languageFlow.collectAsState().value
                // Formats the current moment once per language: full weekday, day, month name and
                // a 24-hour time with a literal h between hours and minutes, as in 14h05. The text
                // is not refreshed while the language stays the same. Any formatting exception
                // leaves it empty.
                val currentDate = remember(lang) {
                    try {
                        SimpleDateFormat("EEEE d MMMM • HH'h'mm", Locale(lang)).format(Date())
                    } catch (e: Exception) {
                        ""
                    }
                }

                Text(
                    text = currentDate,
                    color = Color(0xAAFFFFFF),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Medium
                )
            }

            // Category Rail Row
            val categories by repository.liveCategories.collectAsState()
            // Overrides are collected only so that a change to them re-runs
            // applyCategoryOverrides. The call itself receives just the repository categories.
            val overrides by categoryOverrides.collectAsState()
            val visibleCategories = remember(categories, overrides) {
                applyCategoryOverrides(categories)
            }
            // The selected id comes from the repository, so the highlighted chip shows what the
            // repository holds, not the last tap.
            val selectedCategoryId by repository.selectedLiveCategoryId.collectAsState()
            // With no visible categories the row is not composed, and categoryFocusRequester stays
            // unattached.
            if (visibleCategories.isNotEmpty()) {
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = if (isPhone) 12.dp else 28.dp,
                            vertical = if (isPhone) 2.dp else 4.dp
                        ),
                    horizontalArrangement = Arrangement.spacedBy(if (isPhone) 6.dp else 8.dp)
                ) {
                    // Only the first chip carries categoryFocusRequester. Focus coming up from the
                    // grid or down from the back button therefore lands on that chip, whichever
                    // category is selected.
                    itemsIndexed(visibleCategories) { index, category ->
                        val isSelected = category.id == selectedCategoryId
                        Box(
                            modifier = Modifier
                                .then(if (index == 0) Modifier.focusRequester(categoryFocusRequester) else Modifier)
                                .focusProperties {
                                    // Every chip routes up to the back button and down to the
                                    // first grid cell, overriding the default geometric focus
                                    // search.
                                    up = backFocusRequester
                                    down = contentFocusRequester
                                }
                                .clip(roundedShape(8.dp))
                                .background(if (isSelected) AccentPrimary else Color(0x22FFFFFF))
                                .clickable {
                                    // The category change runs as suspended work in the screen
                                    // scope. The selection and focused program are cleared at
                                    // once. The channels effect picks the first channel again when
                                    // a new list arrives.
                                    scope.launch { repository.selectLiveCategory(category.id) }
                                    selectedChannel = null
                                    focusedProgram = null
                                }
                                .padding(horizontal = if (isPhone) 10.dp else 14.dp, vertical = 6.dp)
                        ) {
                            Text(
                                text = category.name,
                                color = Color.White,
                                fontSize = if (isPhone) 11.sp else 13.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    }
                }
            }

            // Selected channel and program
            if (!isPhoneLandscape) {
                // The full detail panel appears in every layout except phone landscape. That
                // layout gets the compact bar in the else branch.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            horizontal = if (isPhone) 12.dp else 28.dp,
                            vertical = if (isPhone) 3.dp else 6.dp
                        )
                        .clip(roundedShape(if (isPhone) 12.dp else 16.dp))
                        .background(SurfaceElevated.copy(alpha = 0.9f))
                        .border(1.dp, Color(0x22FFFFFF), roundedShape(if (isPhone) 12.dp else 16.dp))
                        .padding(if (isPhone) 8.dp else 16.dp)
                ) {
                    Row(
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Row(
                            modifier = Modifier.weight(1f),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Box(
                                modifier = Modifier
                                    .size(54.dp)
                                    .clip(roundedShape(12.dp))
                                    .background(Color(0x22FFFFFF)),
                                contentAlignment = Alignment.Center
                            ) {
                                // Shows the channel logo when a non-empty URL exists, otherwise a
                                // generic TV icon at a smaller size.
                                val iconUrl = currentChannel?.iconUrl
                                if (!iconUrl.isNullOrEmpty()) {
                                    AsyncImage(
                                        model = currentChannel?.iconUrl,
                                        contentDescription = currentChannel?.name,
                                        modifier = Modifier.size(44.dp),
                                        contentScale = ContentScale.Fit
                                    )
                                } else {
                                    Icon(
                                        imageVector = Icons.Default.Tv,
                                        contentDescription = null,
                                        modifier = Modifier.size(24.dp),
                                        tint = AccentPrimary
                                    )
                                }
                            }
                            Spacer(Modifier.width(16.dp))

                            Column(modifier = Modifier.weight(1f)) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    // Shows the channel name, or a localized prompt when nothing
                                    // is selected, for example before the channel list arrives or
                                    // after a category tap.
                                    Text(
                                        text = currentChannel?.name ?: LanguageSupport.localize(
                                            frenchText = "Sélectionnez une chaîne",
                                            englishText = "Select a channel",
                                            spanishText = "Selecciona un canal",
                                            germanText = "Sender auswählen",
                                            italianText = "Seleziona un canale",
                                            arabicText = "اختر قناة"
                                        ),
                                        color = AccentPrimary,
                                        fontSize = 14.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                    Spacer(Modifier.width(10.dp))
                                    // The badge appears only when a program is displayed. It picks
                                    // live, replay available or scheduled, with live taking
                                    // precedence over replay.
                                    if (displayedProgram != null) {
                                        val isLive = displayedProgram.isLiveNow
                                        // The replay badge needs an archive-capable channel and a
                                        // non-live program that started before now. The start is
                                        // in seconds, so the clock is divided by 1000. Unlike
                                        // canReplay below there is no start > 0 test, so a zero
                                        // start also counts as past here.
                                        val isReplayable = currentChannel != null &&
                                            currentChannel.hasArchive &&
                                            !isLive &&
                                            displayedProgram.startTimestamp < System.currentTimeMillis() / 1000L
                                        // The badge colour is picked with the same live,
                                        // replayable, otherwise order as the badge text below.
                                        val badgeColor = if (isLive) {
                                            Color(0xFFE50914)
                                        } else if (isReplayable) {
                                            AccentPrimary
                                        } else {
                                            Color(0x44FFFFFF)
                                        }
                                        val badgeText = if (isLive) {
                                            LanguageSupport.localize(
                                                frenchText = "🔴 EN DIRECT",
                                                englishText = "🔴 LIVE",
                                                spanishText = "🔴 EN VIVO",
                                                germanText = "🔴 LIVE",
                                                italianText = "🔴 IN DIRETTA",
                                                arabicText = "🔴 مباشر"
                                            )
                                        } else if (isReplayable) {
                                            LanguageSupport.localize(
                                                frenchText = "⏮ REPLAY DISPONIBLE",
                                                englishText = "⏮ REPLAY AVAILABLE",
                                                spanishText = "⏮ REPLAY DISPONIBLE",
                                                germanText = "⏮ REPLAY VERFÜGBAR",
                                                italianText = "⏮ REPLAY DISPONIBILE",
                                                arabicText = "⏮ متاح للإعادة"
                                            )
                                        } else {
                                            LanguageSupport.localize(
                                                frenchText = "⏰ PROGRAMME",
                                                englishText = "⏰ SCHEDULED",
                                                spanishText = "⏰ PROGRAMA",
                                                germanText = "⏰ GEPLANT",
                                                italianText = "⏰ PROGRAMMA",
                                                arabicText = "⏰ مجدول"
                                            )
                                        }
                                        Box(
                                            modifier = Modifier
                                                .clip(RoundedCornerShape(4.dp))
                                                .background(badgeColor)
                                                .padding(horizontal = 6.dp, vertical = 2.dp)
                                        ) {
                                            Text(
                                                text = badgeText,
                                                color = Color.White,
                                                fontSize = 9.sp,
                                                fontWeight = FontWeight.Bold
                                            )
                                        }
                                    }
                                }
                                Spacer(Modifier.height(2.dp))
                                // Shows the title of the displayed program, or a syncing message
                                // when there is none. Placeholders fill any channel without EPG,
                                // so the message appears only when no channel is selected.
                                Text(
                                    text = displayedProgram?.title ?: LanguageSupport.localize(
                                        frenchText = "Guide TV en cours de synchronisation...",
                                        englishText = "Syncing TV Guide...",
                                        spanishText = "Sincronizando guía TV...",
                                        germanText = "TV-Guide wird synchronisiert...",
                                        italianText = "Sincronizzazione guida TV...",
                                        arabicText = "جارٍ مزامنة دليل التلفزيون..."
                                    ),
                                    color = Color.White,
                                    fontSize = 16.sp,
                                    fontWeight = FontWeight.ExtraBold,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                                Spacer(Modifier.height(4.dp))
                                // A blank description is replaced by a localized default line,
                                // then passed through LanguageSupport.translated. The result is
                                // joined as "start - end  •  text" and clipped to two lines.
                                val details = if (displayedProgram != null) {
                                    var description = displayedProgram.description
                                    if (description.isBlank()) {
                                        description = LanguageSupport.localize(
                                            frenchText = "Diffusion haute définition sur Nova Stream.",
                                            englishText = "High-definition broadcast on Nova Stream.",
                                            spanishText = "Transmisión en alta definición en Nova Stream.",
                                            germanText = "HD-Übertragung auf Nova Stream.",
                                            italianText = "Trasmissione in alta definizione su Nova Stream.",
                                            arabicText = "بث عالي الدقة على Nova Stream."
                                        )
                                    }
                                    val translated = LanguageSupport.translated(description)
                                    displayedProgram.startFormatted + " - " + displayedProgram.endFormatted + "  •  " + translated
                                } else {
                                    ""
                                }
                                Text(
                                    text = details,
                                    color = TextSecondary,
                                    fontSize = 11.sp,
                                    lineHeight = 15.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 2
                                )
                            }
                        }
                        Spacer(Modifier.width(18.dp))

                        // The watch button needs both a channel and a program. Without a channel,
                        // programs is empty and displayedProgram is null, so the button is hidden.
                        if (currentChannel != null && displayedProgram != null) {
                            val isLive = displayedProgram.isLiveNow
                            // A replay needs an archive-capable channel, a program that is not
                            // live and a nonzero start in the past. In every other case the button
                            // plays the channel live with no program.
                            val canReplay = currentChannel.hasArchive && !isLive && displayedProgram.startTimestamp > 0L &&
                                displayedProgram.startTimestamp < System.currentTimeMillis() / 1000L
                            // The button's own interaction source tracks focus, so while focused
                            // the fill turns white and the icon and text turn black.
                            val watchInteraction = remember { MutableInteractionSource() }
                            val isWatchFocused by watchInteraction.collectIsFocusedAsState()
                            // Focus wins over live state when picking the fill, so a focused live
                            // program shows the focused style.
                            Box(
                                modifier = Modifier
                                    .height(42.dp)
                                    .clip(roundedShape(12.dp))
                                    .background(
                                        if (isWatchFocused) {
                                            Color.White
                                        } else if (isLive) {
                                            Color(0xFFE50914)
                                        } else {
                                            AccentPrimary
                                        }
                                    )
                                    .clickable(
                                        interactionSource = watchInteraction,
                                        indication = null
                                    ) {
                                        // Passing the program asks onPlayChannel for a replay of
                                        // it. Null asks for live playback, as in every other play
                                        // path on this screen.
                                        if (canReplay) {
                                            onPlayChannel(currentChannel, displayedProgram)
                                        } else {
                                            onPlayChannel(currentChannel, null)
                                        }
                                    }
                                    .padding(horizontal = 18.dp),
                                contentAlignment = Alignment.Center
                            ) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    Icon(
                                        imageVector = if (canReplay) Icons.Default.Replay else Icons.Default.PlayArrow,
                                        contentDescription = null,
                                        modifier = Modifier.size(16.dp),
                                        tint = if (isWatchFocused) Color.Black else Color.White
                                    )
                                    Spacer(Modifier.width(8.dp))
                                    Text(
                                        text = if (canReplay) {
                                            LanguageSupport.localize(
                                                frenchText = "Revoir en Replay",
                                                englishText = "Watch Replay",
                                                spanishText = "Ver en Replay",
                                                germanText = "Im Replay ansehen",
                                                italianText = "Rivedi in Replay",
                                                arabicText = "إعادة المشاهدة"
                                            )
                                        } else {
                                            LanguageSupport.localize(
                                                frenchText = "Regarder le Direct",
                                                englishText = "Watch Live",
                                                spanishText = "Ver en Vivo",
                                                germanText = "Live ansehen",
                                                italianText = "Guarda in Diretta",
                                                arabicText = "مشاهدة المباشر"
                                            )
                                        },
                                        color = if (isWatchFocused) Color.Black else Color.White,
                                        fontSize = 13.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                }
                            }
                        }
                    }
                }
            } else if (currentChannel != null) {
                // The compact phone-landscape bar shows one line with the channel and the
                // displayed program title, using a fixed word when no program exists. Its button
                // always plays the channel live, whether or not the channel has an archive.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 2.dp)
                        .clip(roundedShape(10.dp))
                        .background(SurfaceElevated.copy(alpha = 0.9f))
                        .border(1.dp, Color(0x22FFFFFF), roundedShape(10.dp))
                        .padding(horizontal = 10.dp, vertical = 4.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        modifier = Modifier.weight(1f),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = currentChannel.name + " • " + (displayedProgram?.title ?: "Direct"),
                            color = Color.White,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                    Spacer(Modifier.width(8.dp))
                    Box(
                        modifier = Modifier
                            .clip(roundedShape(8.dp))
                            .background(Color(0xFFE50914))
                            .clickable { onPlayChannel(currentChannel, null) }
                            .padding(horizontal = 10.dp, vertical = 4.dp)
                    ) {
                        Text(
                            text = "▶ Direct",
                            color = Color.White,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                }
            }

            Spacer(Modifier.height(if (isPhone) 4.dp else 10.dp))

            // Phone portrait replaces the time header and grid with a simple list. Each row shows
            // the live program title when the EPG has one.
            if (isPhonePortrait) {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .navigationBarsPadding()
                        .padding(horizontal = 10.dp),
                    state = listState,
                    contentPadding = PaddingValues(bottom = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    items(channels) { channel ->
                        val currentProgram = epgByChannel[channel.id]?.firstOrNull { it.isLiveNow }
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(roundedShape(10.dp))
                                .background(
                                    if (channel.id == selectedChannel?.id) Color(0x33FFFFFF) else Color(0x22FFFFFF)
                                )
                                .clickable {
                                    // A tap selects the channel, clears any focused program and
                                    // starts live playback at once. This list has no dialog or
                                    // replay path.
                                    selectedChannel = channel
                                    focusedProgram = null
                                    onPlayChannel(channel, null)
                                }
                                .padding(10.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Column(modifier = Modifier.weight(1f)) {
                                Text(
                                    text = channel.name,
                                    color = Color.White,
                                    fontSize = 13.sp,
                                    fontWeight = FontWeight.Bold,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                                if (currentProgram != null) {
                                    Text(
                                        text = currentProgram.title,
                                        color = TextSecondary,
                                        fontSize = 11.sp,
                                        overflow = TextOverflow.Ellipsis,
                                        maxLines = 1
                                    )
                                }
                            }
                        }
                    }
                }
            } else {
                // Timeline header
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = if (isPhone) 12.dp else 28.dp)
                ) {
                    // Header cells use the same widths as the grid: 115 or 180 dp for the channel
                    // column and 150 or 200 dp per slot. Labels therefore line up with program
                    // cells by position.
                    Box(
                        modifier = Modifier
                            .width(if (isPhone) 115.dp else 180.dp)
                            .height(if (isPhone) 24.dp else 32.dp)
                            .background(Color(0x3310131E))
                            .padding(start = if (isPhone) 8.dp else 12.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        Text(
                            text = LanguageSupport.localize(
                                frenchText = "CHAÎNE",
                                englishText = "CHANNEL",
                                spanishText = "CANAL",
                                germanText = "SENDER",
                                italianText = "CANALE",
                                arabicText = "القناة"
                            ),
                            color = Color(0x88FFFFFF),
                            fontSize = if (isPhone) 10.sp else 11.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                    // This row and each program row share timelineScrollState. weight(1f) gives
                    // the scroller the width left after the channel column.
                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .horizontalScroll(timelineScrollState)
                    ) {
                        // Only the label of each slot is drawn; the first component is ignored
                        // here.
                        for ((_, label) in timeSlots) {
                            Box(
                                modifier = Modifier
                                    .width(if (isPhone) 150.dp else 200.dp)
                                    .height(if (isPhone) 24.dp else 32.dp)
                                    .background(Color(0x2210131E))
                                    .border(0.5.dp, Color(0x18FFFFFF)),
                                contentAlignment = Alignment.CenterStart
                            ) {
                                Text(
                                    text = label,
                                    modifier = Modifier.padding(start = 8.dp),
                                    color = AccentPrimary,
                                    fontSize = if (isPhone) 10.sp else 11.sp,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                    }
                }

                // Grid rows are composed lazily, so program cells, and with them the content focus
                // target, exist only for channels currently in view.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .navigationBarsPadding()
                        .padding(horizontal = if (isPhone) 12.dp else 28.dp),
                    state = listState
                ) {
                    items(channels) { channel ->
                        val channelPrograms = epgByChannel[channel.id].orEmpty()
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The channel cell is tinted when its id matches the selection, which
                            // grid focus updates as the user moves between rows.
                            Box(
                                modifier = Modifier
                                    .width(if (isPhone) 115.dp else 180.dp)
                                    .height(if (isPhone) 40.dp else 56.dp)
                                    .background(
                                        if (channel.id == selectedChannel?.id) Color(0x33FFFFFF) else Color(0x2210131E)
                                    )
                                    .padding(start = if (isPhone) 8.dp else 12.dp),
                                contentAlignment = Alignment.CenterStart
                            ) {
                                Text(
                                    text = channel.name,
                                    color = Color.White,
                                    fontSize = if (isPhone) 11.sp else 13.sp,
                                    fontWeight = FontWeight.Bold,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1
                                )
                            }
                            Row(
                                modifier = Modifier
                                    .weight(1f)
                                    .horizontalScroll(timelineScrollState)
                            ) {
                                // Every program cell gets the fixed slot width whatever its
                                // duration. The nth program therefore sits under the nth slot
                                // label, not at its actual time.
                                channelPrograms.forEach { program ->
                                    Box(
                                        modifier = Modifier
                                            .width(if (isPhone) 150.dp else 200.dp)
                                            .height(if (isPhone) 40.dp else 56.dp)
                                            .then(
                                                if (channel.id == channels.firstOrNull()?.id && program == channelPrograms.first()) {
                                                    Modifier.focusRequester(contentFocusRequester)
                                                } else {
                                                    Modifier
                                                }
                                            )
                                            .focusProperties {
                                                // In the first row, moving up goes to the category
                                                // chips on TV and to the back button on other
                                                // devices. Other rows keep the default focus search.
                                                if (channel.id == channels.firstOrNull()?.id) {
                                                    up = if (isTv) categoryFocusRequester else backFocusRequester
                                                }
                                            }
                                            .onFocusChanged {
                                                // Gaining focus selects the cell's channel and
                                                // program. D-pad movement therefore updates the
                                                // detail panel, and it starts the on-demand EPG load
                                                // when the channel id changes.
                                                if (it.isFocused) {
                                                    selectedChannel = channel
                                                    focusedProgram = program
                                                }
                                            }
                                            .background(
                                                if (program.isLiveNow) Color(0x33E50914) else Color(0x2210131E)
                                            )
                                            .border(0.5.dp, Color(0x18FFFFFF))
                                            .clickable {
                                                // A live program starts live playback directly. Any
                                                // other program opens the dialog, which offers
                                                // replay, live playback or a reminder.
                                                if (program.isLiveNow) {
                                                    onPlayChannel(channel, null)
                                                } else {
                                                    programDialog = channel to program
                                                }
                                            }
                                            .padding(horizontal = 8.dp),
                                        contentAlignment = Alignment.CenterStart
                                    ) {
                                        Text(
                                            text = program.title,
                                            color = Color.White,
                                            fontSize = if (isPhone) 10.sp else 12.sp,
                                            overflow = TextOverflow.Ellipsis,
                                            maxLines = 2
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
    }
}
