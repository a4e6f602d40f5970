/*
 * Builds one home-screen section as a lazy list item: a localized title picked by the kids flag, a
 * 12 dp gap and a horizontal LazyRow whose content comes from a ContentRowItems object. Two public
 * constructors fix the variant and store either a CoroutineScope or a MutableState in one untyped
 * field. invoke casts that field back according to the variant, so the pairing set by the
 * constructor is what keeps the cast valid. The content object is cached with remember, so
 * recomposition reuses it until one of its keys changes.
 */
package app.ui.home2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import app.data.AppRepository
import app.home.HomeScreen
import app.i18n.LanguageSupport
import kotlinx.coroutines.CoroutineScope

/**
 * Lazy list item showing a localized header, a spacer and a horizontal row.
 * Variant 0 is the movies section, variant 1 the series section.
 */
class ContentRowsLambda private constructor(
    val variant: Int,
    val kids: Boolean,
    val items: List<Any?>,
    val expanded: Boolean,
    val selected: MutableState<*>,
    val focused: MutableState<*>,
    val relatedItems: List<Any?>,
    val extraItems: List<Any?>,
    // CoroutineScope for the series variant, MutableState for the movies variant
    val scopeOrState: Any,
    val lazyState: LazyListState,
    val focusRequester: FocusRequester,
    val repository: AppRepository,
    val pressed: MutableState<*>,
    val hovered: MutableState<*>,
    val dragged: MutableState<*>,
    val enabled: MutableState<*>,
    val visible: MutableState<*>,
    val checked: MutableState<*>,
    val active: MutableState<*>,
    val contentBuilder: Function1<*, *>,
    val scrolled: FocusRequester,
    val onRetry: FocusRequester,
    val loading: MutableState<*>,
    val onFailed: MutableState<*>,
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Only 0 selects the movies layout; any other value, including the 1 set by the series
        // constructor, falls through to the series layout.
        when (variant) {
            0 -> Column {
                // Both localize calls pass six strings in the same language order; kids picks the
                // animation title, otherwise the trending one.
                val title = if (kids) LanguageSupport.localize("Films d'animation & Jeunesse", "Kids & Animation Movies", "Películas de animación e infantil", "Animations- & Kinderfilme", "Film d'animazione e ragazzi", "أفلام الرسوم المتحركة والأطفال") else LanguageSupport.localize("Films tendances", "Trending Movies", "Películas en tendencia", "Trend-Filme", "Film di tendenza", "أفلام رائجة")
                HomeScreen.Header(title)
                Spacer(Modifier.height(12.dp))
                // The keys decide when a new ContentRowItems is built. A change in onFailed,
                // scrolled, onRetry or scopeOrState alone does not rebuild it, so the cached
                // object keeps the values it was first built with.
                val content = remember(
                    expanded, items, selected, focused, relatedItems, extraItems, pressed, repository,
                    focusRequester, hovered, dragged, enabled, visible, checked, active, loading,
                    lazyState, contentBuilder
                ) {
                    // The cast holds because only the movies constructor sets variant 0, and it
                    // stores a MutableState in scopeOrState; any other object here would throw
                    // ClassCastException.
                    ContentRowItems(
                        lazyState, hovered, dragged, enabled, visible, checked, active, loading, selected,
                        focused, pressed, onFailed, scopeOrState as MutableState<*>, contentBuilder, scrolled,
                        onRetry, focusRequester, items, relatedItems, extraItems, repository, expanded
                    )
                }
                // Padding is 32 dp at start and end and 10 dp at top and bottom, with 16 dp
                // between items; the series row uses the same values, so both rows line up.
                LazyRow(
                    contentPadding = PaddingValues(32.dp, 10.dp, 32.dp, 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    content = content
                )
            }
            else -> Column {
                // Same six-language pattern as the movies title, with kids choosing the
                // animated-series wording over the popular-today one.
                val title = if (kids) LanguageSupport.localize("Séries d'animation & Dessins animés", "Kids & Animated Series", "Series de animación y dibujos", "Animations- & Zeichentrickserien", "Serie animate e cartoni", "مسلسلات كرتون وأطفال") else LanguageSupport.localize("Séries populaires aujourd'hui", "Popular Series Today", "Series populares hoy", "Beliebte Serien heute", "Serie popolari oggi", "مسلسلات شائعة اليوم")
                HomeScreen.Header(title)
                Spacer(Modifier.height(12.dp))
                // The series constructor passes a CoroutineScope here, so the cast matches variant
                // 1. It runs on every recomposition, before remember, so the scope can serve as
                // one of its keys.
                val coroutineScope = scopeOrState as CoroutineScope
                // Here the coroutine scope is a key, so a new scope yields a new content object;
                // loading, onFailed, scrolled and onRetry are not keys.
                val content = remember(
                    items, expanded, selected, focused, relatedItems, extraItems, coroutineScope, lazyState,
                    focusRequester, repository, pressed, hovered, dragged, enabled, visible, checked,
                    active, contentBuilder
                ) {
                    // This ContentRowItems call takes a leading 2 and the coroutine scope instead
                    // of the movies state, and it orders its arguments differently from the movies
                    // call, so each argument must be matched by position when either call is
                    // edited.
                    ContentRowItems(
                        2, lazyState, pressed, hovered, dragged, enabled, visible, checked, active, selected,
                        focused, loading, onFailed, contentBuilder, scrolled, onRetry, focusRequester, items,
                        relatedItems, extraItems, repository, coroutineScope, expanded
                    )
                }
                LazyRow(
                    contentPadding = PaddingValues(32.dp, 10.dp, 32.dp, 10.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    content = content
                )
            }
        }
    }

    // series section
    constructor(
        kids: Boolean,
        items: List<Any?>,
        expanded: Boolean,
        selected: MutableState<*>,
        focused: MutableState<*>,
        relatedItems: List<Any?>,
        extraItems: List<Any?>,
        scope: CoroutineScope,
        lazyState: LazyListState,
        focusRequester: FocusRequester,
        repository: AppRepository,
        pressed: MutableState<*>,
        hovered: MutableState<*>,
        dragged: MutableState<*>,
        enabled: MutableState<*>,
        visible: MutableState<*>,
        checked: MutableState<*>,
        active: MutableState<*>,
        contentBuilder: Function1<*, *>,
        scrolled: FocusRequester,
        onRetry: FocusRequester,
        loading: MutableState<*>,
        onFailed: MutableState<*>,
    ) : this(
        1, kids, items, expanded, selected, focused, relatedItems, extraItems, scope, lazyState, focusRequester,
        repository, pressed, hovered, dragged, enabled, visible, checked, active, contentBuilder, scrolled,
        onRetry, loading, onFailed
    )

    // movies section
    constructor(
        kids: Boolean,
        expanded: Boolean,
        items: List<Any?>,
        selected: MutableState<*>,
        focused: MutableState<*>,
        relatedItems: List<Any?>,
        extraItems: List<Any?>,
        pressed: MutableState<*>,
        repository: AppRepository,
        focusRequester: FocusRequester,
        hovered: MutableState<*>,
        dragged: MutableState<*>,
        enabled: MutableState<*>,
        visible: MutableState<*>,
        checked: MutableState<*>,
        active: MutableState<*>,
        loading: MutableState<*>,
        lazyState: LazyListState,
        contentBuilder: Function1<*, *>,
        scrolled: FocusRequester,
        onRetry: FocusRequester,
        onFailed: MutableState<*>,
        state: MutableState<*>,
    ) : this(
        0, kids, items, expanded, selected, focused, relatedItems, extraItems, state, lazyState, focusRequester,
        repository, pressed, hovered, dragged, enabled, visible, checked, active, contentBuilder, scrolled,
        onRetry, loading, onFailed
    )
}
