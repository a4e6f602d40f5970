/*
 * Renders a clickable EPG entry for one channel in Compose: when showEpg is set it shows
 * reminder-aware content, otherwise a fallback live entry. invoke first checks whether it may
 * skip, then enters one of two replace groups. It remembers a click action keyed on the values it
 * captures and passes that action to N.t0_2.d along with the content for that branch. mediaItem
 * and stateHolder are shared with the created actions.
 */
package app.player

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.epg.EpgReminderManager
import app.vod.ui.PlayerActions
import com.zenvato.streamtv.data.model.ChannelEpgProgram
import com.zenvato.streamtv.data.model.MediaItem

class ChannelEpgContent(
    val showEpg: Boolean,
    val mediaItem: MediaItem,
    val startTime: Long,
    val context: Context,
    val program: ChannelEpgProgram,
    val fallbackContent: Function2<*, *, *>,
    val stateHolder: MutableState<com.zenvato.streamtv.data.model.MediaItem?>
) : Function2<Composer, Int, Unit>
{
    override operator fun invoke(composer: Composer, changed: Int) {
        // When the low two bits of changed equal 2 and the composer is skipping, the previous
        // output is kept and the whole body is skipped.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (this.showEpg) {
            // Each branch runs in its own replace group, so toggling showEpg swaps the group
            // instead of reusing the other branch's remembered action.
            composer.startReplaceGroup(851460927)
            val reminders = EpgReminderManager.reminders.value
            // A reminder matches on the item id joined to the start time, e.g. id 42 and start
            // 1700 give "42_1700".
            val reminderId = mediaItem.id + "_" + startTime
            val isSet = reminders.any { it.reminderId == reminderId }
            composer.startReplaceGroup(1690040024)
            // The click action is recreated whenever one of its captured values changes
            val invalid = 
                composer.changed(isSet) or
                composer.changedInstance(context) or
                composer.changed(mediaItem) or
                composer.changed(startTime) or
                composer.changed(program)
            var remembered = composer.rememberedValue()
            // A new EpgReminderAction is built on first composition or when any key changed;
            // stateHolder is not a key, so a new holder alone keeps the old action.
            if (invalid || remembered == Composer.Empty) {
                val reminderAction = EpgReminderAction(isSet, context, mediaItem, startTime, program, stateHolder)
                composer.updateRememberedValue(reminderAction)
                remembered = reminderAction
            }
            composer.endReplaceGroup()
            val onClick = remembered as Function0<*>
            N.t0_2.d(
                onClick, 
                null, 
                false, 
                null, 
                null, 
                null, 
                null, 
                null, 
                null, 
                Y.c_2.c(-1447885049, SeriesActionLambda(isSet, 1), composer), 
                composer, 
                805306368
            )
            composer.endReplaceGroup()
        } else {
            composer.startReplaceGroup(853148071)
            composer.startReplaceGroup(1690090892)
            val invalidFallback = 
                composer.changed(fallbackContent) or composer.changed(mediaItem)
            var rememberedFallback = composer.rememberedValue()
            if (invalidFallback || rememberedFallback == Composer.Empty) {
                val playerAction = PlayerActions(fallbackContent, mediaItem, stateHolder, 14)
                composer.updateRememberedValue(playerAction)
                rememberedFallback = playerAction
            }
            composer.endReplaceGroup()
            val fallbackOnClick = rememberedFallback as Function0<*>
            N.t0_2.d(
                fallbackOnClick, 
                null, 
                false, 
                null, 
                null, 
                null, 
                null, 
                null, 
                null, 
                ComposeKeys.liveKey, 
                composer, 
                805306368
            )
            composer.endReplaceGroup()
        }
       return Unit
    }
}
