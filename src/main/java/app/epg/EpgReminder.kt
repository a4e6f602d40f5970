/*
 * Holds one program reminder as EpgReminderManager stores and restores it.
 */
package app.epg

data class EpgReminder(
    val id: String,
    val channelId: String?,
    val channelName: String?,
    val streamUrl: String?,
    val programTitle: String?,
    val startTimeMs: Long,
    val autoSwitch: Boolean
)
