/*
 * Builds the rows of a lazy list: each call adds items in a fixed order, and each item wraps a
 * small content object made from the states, context, repository and store held here. The
 * MutableState holders are shared by reference, so a write made by one row's content is visible to
 * every other row that holds the same state. The selected-id state goes to several rows and also
 * decides whether one extra row is emitted.
 */
package app.ui3

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import app.cache.CacheStore
import app.playlist.PlaylistRepository

/**
 * Used directly as the LazyListScope builder lambda; it holds no state of its own beyond the
 * references passed in.
 */
class HomeScreenContent(
    val titleState: MutableState<String?>,

    val playlistState: MutableState<*>,

    val selectedIdState: MutableState<String?>,

    val loadingState: MutableState<*>,

    val errorState: MutableState<*>,

    val seriesState: MutableState<*>,

    val movieState: MutableState<*>,

    val context: Context,
    val onBack: () -> Unit,
    val viewModel: PlaylistRepository,
    val navigator: CacheStore
) : (LazyListScope) -> Unit {


    /**
     * Emits seven rows, or eight while an id is selected; the rows have no keys, so their position
     * in this sequence is what identifies them.
     */
    override fun invoke(p: LazyListScope) {
        p.item(content = composableLambdaInstance(1684637928, true,
            StateItemContent(
                this.titleState,
                12
            )
        ))
        // The same content class is used here and in the next row with a different second state;
        // only the trailing 0 or 1 separates the two uses.
        p.item(content = composableLambdaInstance(-922565999, true,
            PlaylistConfigScreenContent(
                this.context,
                this.viewModel,
                this.playlistState,
                this.selectedIdState,
                0
            )
        ))
        p.item(content = composableLambdaInstance(-1265449808, true, PlaylistConfigScreenContent(
            this.context,
            this.viewModel,
            this.loadingState,
            this.selectedIdState,
            1
        )
        ))
        p.item(content = composableLambdaInstance(-1608333617, true,
            CacheContext(
                this.errorState,
                this.context,
                this.viewModel,
                this.navigator,
                this.selectedIdState
            )
        ))
        // Argument order differs from the next row (state first, then context and repository), so
        // a different constructor of this class is picked.
        p.item(content = composableLambdaInstance(-1951217426, true, ErrorOutlineIcon(
            this.seriesState,
            this.context,
            this.viewModel
        )
        ))
        p.item(content = composableLambdaInstance(2000866061, true,
            ErrorOutlineIcon(
                this.context,
                this.viewModel,
                this.movieState
            )
        ))
        // Only shown while an id is selected
        if (this.selectedIdState.value != null) {
            // The selected-id state is passed in as well, so this row can read or clear it;
            // because it is inserted before the back row, that row's index moves by one.
            p.item(content = composableLambdaInstance(58926317, true,
                StateItemContent(
                    this.selectedIdState,
                    13
                )
            ))
        }
        // The back callback is handed on unchanged; the item decides when to call it.
        p.item(content = composableLambdaInstance(1657982252, true,
            CallbackItemContent(1, this.onBack)
        ))
    }
}
