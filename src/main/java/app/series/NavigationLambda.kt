/*
 * Renders one of three composable fragments, chosen by kind: a series catalogue header, a movies
 * catalogue header, or a row of navigation bar items. The header branches read subject as the
 * catalogue name and payload as a list whose size goes into the title. They then emit
 * HomeScreen.Header followed by a 14 dp spacer. The navigation branch instead reads subject as the
 * current HomeSection and payload as the selection callback, and it requires scope to be a
 * RowScope. All inputs arrive untyped, so each branch casts them, and a call with the wrong types
 * fails with ClassCastException.
 */
package app.series

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.g
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.home.HomeScreen
import app.i18n.LanguageSupport
import app.ui.effects.ThemeColors
import app.ui.historyIcon
import app.ui.homeIcon
import app.ui.liveTvIcon
import app.ui.movieIcon
import app.ui.videoLibraryIcon
import app.ui3.HomeSection

// ---------------------------------------------------------------------------
// Series, Movies — catalogue headers and navigation bar items
// ---------------------------------------------------------------------------

// kind 0: series header, kind 1: movies header, otherwise: navigation bar items.
// For headers, variant selects the "more" wording; for the navigation bar it keeps only home, series and movies.
class NavigationLambda(val kind: Int, val subject: Any?, val payload: Any?, val variant: Boolean) {
    @Composable
    operator fun invoke(scope: Any?) {
        // These locals shadow the constructor properties with identical values, so the branches
        // below can use the short names.
        @Suppress("NAME_SHADOWING") val subject = subject
        @Suppress("NAME_SHADOWING") val payload = payload
        @Suppress("NAME_SHADOWING") val variant = variant
        when (kind) {
            0 -> {
                val resolvedName = subject as String
                val items = payload as List<*>
                val title = if (variant) {
                    // All six translations are built eagerly and passed to LanguageSupport.tr in
                    // the order French, English, Spanish, German, Italian, Arabic. For example,
                    // name "Action" with 12 items and variant true gives the English "Catalog
                    // Action (12 more series)".
                    LanguageSupport.tr("Catalogue " + resolvedName + " (" + items.size + " autres séries)", "Catalog " + resolvedName + " (" + items.size + " more series)", "Catálogo " + resolvedName + " (" + items.size + " series más)", "Katalog " + resolvedName + " (" + items.size + " weitere Serien)", "Catalogo " + resolvedName + " (" + items.size + " altre serie)", "كتالوج " + resolvedName + " (" + items.size + " مسلسلات أخرى)")
                } else {
                    // Without variant the count reads as a total, so the same 12 items give
                    // "Catalog Action (12 series)".
                    LanguageSupport.tr("Catalogue " + resolvedName + " (" + items.size + " séries)", "Catalog " + resolvedName + " (" + items.size + " series)", "Catálogo " + resolvedName + " (" + items.size + " series)", "Katalog " + resolvedName + " (" + items.size + " Serien)", "Catalogo " + resolvedName + " (" + items.size + " serie)", "كتالوج " + resolvedName + " (" + items.size + " مسلسل)")
                }
                HomeScreen.Header(title)
                // Both header branches end with this spacer, so the content below starts 14 dp
                // lower whichever catalogue type is shown.
                Spacer(Modifier.g(14.dp))
            }
            1 -> {
                val resolvedName = subject as String
                val items = payload as List<*>
                val title = if (variant) {
                    // Mirrors the series branch with movie wording; an empty list still renders a
                    // header, reading "(0 more movies)" in English.
                    LanguageSupport.tr("Catalogue " + resolvedName + " (" + items.size + " autres films)", "Catalog " + resolvedName + " (" + items.size + " more movies)", "Catálogo " + resolvedName + " (" + items.size + " películas más)", "Katalog " + resolvedName + " (" + items.size + " weitere Filme)", "Catalogo " + resolvedName + " (" + items.size + " altri film)", "كتالوج " + resolvedName + " (" + items.size + " أفلام أخرى)")
                } else {
                    LanguageSupport.tr("Catalogue " + resolvedName + " (" + items.size + " films)", "Catalog " + resolvedName + " (" + items.size + " movies)", "Catálogo " + resolvedName + " (" + items.size + " películas)", "Katalog " + resolvedName + " (" + items.size + " Filme)", "Catalogo " + resolvedName + " (" + items.size + " film)", "كتالوج " + resolvedName + " (" + items.size + " فيلم)")
                }
                HomeScreen.Header(title)
                Spacer(Modifier.g(14.dp))
            }

            else -> {
                // Only this branch uses scope. The cast is needed because NavigationBarItem is a
                // RowScope extension, while the header branches ignore scope entirely.
                val rowScope = scope as RowScope
                // Variant true yields three entries (home, series, movies). False yields five,
                // adding live and replay between home and series, in that display order.
                val items = if (variant) listOf(
                        Triple(HomeSection.HOME, HomeSection.HOME.title(), homeIcon),
                        Triple(HomeSection.SERIES, HomeSection.SERIES.title(), videoLibraryIcon),
                        Triple(HomeSection.MOVIES, HomeSection.MOVIES.title(), movieIcon)
                    )
                    else listOf(
                        Triple(HomeSection.HOME, HomeSection.HOME.title(), homeIcon),
                        Triple(HomeSection.LIVE, HomeSection.LIVE.title(), liveTvIcon),
                        Triple(HomeSection.REPLAY, HomeSection.REPLAY.title(), historyIcon),
                        Triple(HomeSection.SERIES, HomeSection.SERIES.title(), videoLibraryIcon),
                        Triple(HomeSection.MOVIES, HomeSection.MOVIES.title(), movieIcon)
                    )
                for (item in items) {
                    val screen = item.first
                    val name = item.second
                    val icon = item.third
                    // At most one item is highlighted. If subject is a section missing from the
                    // three-entry list, or is not a HomeSection at all, no item is selected.
                    val selected = this@NavigationLambda.subject == screen
                    @Suppress("UNCHECKED_CAST")
                    val onSelect = payload as (HomeSection) -> Unit
                    rowScope.NavigationBarItem(
                        selected = selected,
                        onClick = { onSelect(screen) },
                        icon = { Icon(icon, contentDescription = name) },
                        label = { Text(name, fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal) },
                        colors = NavigationBarItemDefaults.colors(
                            selectedIconColor = ThemeColors.surfaceColor,
                            selectedTextColor = ThemeColors.surfaceColor,
                            indicatorColor = Color(572354744),
                            unselectedIconColor = ThemeColors.vibrantGreen,
                            unselectedTextColor = ThemeColors.vibrantGreen,
                            disabledIconColor = Color.g,
                            disabledTextColor = Color.g
                        )
                    )
                }
            }
        }
    }
}
