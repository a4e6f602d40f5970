package app.dvr

/** Vérifie si [recording] est encore l'enregistrement actif de [DvrManager.activeRecordingFlow]. */
internal class ActiveRecordingCheck(
    private val recording: DvrRecording,
    private val kind: Int
) : Function0<Boolean> {
    /**
     * True only while the active recording has this id and is still flagged active.
     */
    override fun invoke(): Boolean {
        return if (DvrManager.activeRecordingFlow.value?.id != recording.id) {
            false
        } else DvrManager.activeRecordingFlow.value?.isActive == true
    }
}
