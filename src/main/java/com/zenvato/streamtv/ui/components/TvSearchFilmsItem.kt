/*
 * Draws the films section of search results inside a lazy list item: a heading with the film
 * count, then a horizontal row of poster cards. Focus is fenced at the row ends and, when
 * isMoviesLast, downwards. One chosen card carries resultsFocusRequester so focus can be sent into
 * the results. Favorite or watchlist membership marks a card, and a click closes the keyboard
 * before opening that movie's detail.
 */
package com.zenvato.streamtv.ui.components

import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.zenvato.streamtv.data.model.MediaItem
import com.zenvato.streamtv.data.model.VodMovie

internal class TvSearchFilmsItem(
    private val filteredMovies: List<VodMovie>,
    private val isMoviesLast: Boolean,
    private val lastSelectedItemId: String?,
    private val filteredChannels: List<MediaItem>,
    private val favoriteMovies: State<List<VodMovie>>,
    private val watchlistMovies: State<List<VodMovie>>,
    private val keyboardController: SoftwareKeyboardController?,
    private val imm: InputMethodManager?,
    private val view: View,
    private val onOpenMovieDetail: (VodMovie) -> Unit,
    private val resultsFocusRequester: FocusRequester,
) {
    @Composable
    fun LazyItemScope.Content() {
        Text(
                    "Films (${filteredMovies.size})",
                    color = Color.White,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(Modifier.height(10.dp))
                LazyRow(
                    // The last row keeps focus from leaving downwards
                    modifier = Modifier.then(
                        if (isMoviesLast) Modifier.focusProperties { down = FocusRequester.Cancel }
                        else Modifier
                    ),
                    horizontalArrangement = Arrangement.spacedBy(14.dp),
                ) {
                    // Keys are the movie id prefixed with mv_, so ids must be unique within
                    // filteredMovies, because lazy lists reject duplicate keys.
                    itemsIndexed(filteredMovies, key = { _, m -> "mv_${m.id}" }) { index, movie ->
                        val isLastItem = if (lastSelectedItemId != null) {
                            // A remembered selection wins: only the card whose id equals
                            // lastSelectedItemId gets the requester, and no film card gets it if
                            // none matches.
                            movie.id == lastSelectedItemId
                        } else {
                            // Without a remembered selection, the first film gets the requester
                            // only when there are no channel results; with 0 channels index 0 is
                            // true, with 3 channels no film card gets it.
                            filteredChannels.isEmpty() && index == 0
                        }
                        // Matches by id, by streamIdInt when the movie has one, or by name
                        // ignoring case, so "Alien" in favorites marks "ALIEN" here; reading
                        // State.value here recomposes the card when the list changes.
                        val movieIsFavorite = favoriteMovies.value.any {
                            it.id == movie.id ||
                                    (movie.streamIdInt != null && it.streamIdInt == movie.streamIdInt) ||
                                    it.name.equals(movie.name, ignoreCase = true)
                        }
                        // Same three-way match, checked against the watchlist instead.
                        val movieIsWatchlist = watchlistMovies.value.any {
                            it.id == movie.id ||
                                    (movie.streamIdInt != null && it.streamIdInt == movie.streamIdInt) ||
                                    it.name.equals(movie.name, ignoreCase = true)
                        }
                        // One isFavorite flag covers both lists, so the card shows no difference
                        // between a favorite and a watchlist entry.
                        TvPosterCard(
                            modifier = (if (isLastItem) Modifier.focusRequester(resultsFocusRequester) else Modifier).focusProperties {
                                // Per-card rules repeat the row's down cancel and block left from
                                // the first film and right from the last.
                                if (isMoviesLast) down = FocusRequester.Cancel
                                if (index == 0) left = FocusRequester.Cancel
                                if (index == filteredMovies.lastIndex) right =
                                    FocusRequester.Cancel
                            },
                            title = movie.name, imageUrl = movie.posterUrl,
                            rating = movie.rating,
                            isFavorite = movieIsFavorite || movieIsWatchlist,
                            width = 130.dp, height = 190.dp,
                            onClick = {
                                keyboardController?.hide()
                                imm?.hideSoftInputFromWindow(view.windowToken, 0)
                                onOpenMovieDetail(movie)
                            },
                        )
                    }
                }
    }
}
