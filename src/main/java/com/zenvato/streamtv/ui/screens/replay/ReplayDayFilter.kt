package com.zenvato.streamtv.ui.screens.replay

/**
 * Each filter pairs a label with a day offset; ALL carries -1.
 */
enum class ReplayDayFilter(val label: String, val daysAgo: Int) {
    TODAY("Aujourd'hui", 0),
    YESTERDAY("Hier", 1),
    TWO_DAYS_AGO("Il y a 2 jours", 2),
    ALL("Toutes les archives", -1)
}
