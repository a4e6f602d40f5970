/*
 * Draws the settings overlay: a dimmed full-screen box with a bounded, themed panel whose rows
 * come from SettingsListContent. The loading, title, dirty and error states are only passed
 * through to that list builder, which reads them, and onClearErrorMsg lets it clear the error. The
 * width and height caps keep the panel a dialog on large screens while it shrinks on small ones.
 */
package app.ui3

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2
import modifiers.decoratePanel
import settings.SettingsListContent
import theme.accentColor
import theme.panelColor
import theme.panelShape

class SettingsCardContent(
    val loadingProgress: MutableState<String>,
    val loadingText: MutableState<String>,
    val titleState: MutableState<String>,
    val dirtyCount: MutableState<Boolean>,
    val errorMsg: MutableState<String?>,
    val ctx: Context,
    val onClearErrorMsg: Function0<Unit>,
    val isNarrowScreen: Boolean
) : Function2<Composer, Int, Unit> {
    /**
     * Composer and changed come from the Compose function signature; the body only declares
     * layout.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Dimmed full-screen overlay with the settings panel centered on it
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.8f))
                .padding(24.dp),
            contentAlignment = Alignment.Center
        ) {
            // widthIn caps the width first, and fillMaxWidth then takes 92% of what remains:
            // inside a 1000 dp wide screen less 48 dp padding, 952 dp is capped to 680 dp, giving
            // about 626 dp, while at 600 dp wide it gives 0.92 × 552 ≈ 508 dp.
            LazyColumn(
                modifier = Modifier
                    .widthIn(max = 680.dp)
                    .fillMaxWidth(0.92f)
                    .heightIn(max = 620.dp)
                    .clip(panelShape)
                    .background(panelColor)
                    .decoratePanel()
                    .border(1.5.dp, accentColor.copy(alpha = 0.55f), panelShape)
                    .padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
                content = remember(
                    loadingProgress,
                    loadingText,
                    titleState,
                    ctx,
                    isNarrowScreen,
                    dirtyCount,
                    errorMsg,
                    onClearErrorMsg
                ) {
                    SettingsListContent(
                        loadingProgress,
                        loadingText,
                        titleState,
                        dirtyCount,
                        errorMsg,
                        ctx,
                        onClearErrorMsg,
                        isNarrowScreen
                    )
                }
            )
        }
    }
}
