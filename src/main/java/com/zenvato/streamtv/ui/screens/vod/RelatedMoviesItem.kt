package com.zenvato.streamtv.ui.screens.vod

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import com.zenvato.streamtv.data.model.VodMovie
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.theme.TvTypography

/**
 * Adds one list item holding the heading and a horizontal row of related movies. When
 * relatedMovies is empty the heading and spacer still show above an empty row. Each card receives
 * the whole list as well as its own index.
 */
internal fun LazyListScope.RelatedMoviesItem(
    relatedMovies: List<VodMovie>,
    repository: PlaylistRepository,
) {
    // Heading, spacer and row sit in one item, so the outer list treats them as a single entry.
    item {
        Text(
            text = "Titres similaires dans cette catégorie",
            style = TvTypography.titleMedium,
            color = Color.White,
            fontWeight = FontWeight.Bold,
        )
        // Keeps a 12dp gap between the heading and the row of cards.
        Spacer(modifier = Modifier.height(12.dp))
        // Focus must not move down out of the related row
        LazyRow(
            modifier = Modifier.focusProperties { down = FocusRequester.Cancel },
            contentPadding = PaddingValues(vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) { itemsIndexed(relatedMovies) { index, _ ->
            RelatedMovieItem(
                index = index,
                items = relatedMovies,
                relatedMovies = relatedMovies,
                repository = repository,
            )
        }
        }
    }
}
