package app.nas.smb


data class SmbNasConfig(
    val enabled: Boolean,
    val host: String,
    val shareName: String,
    val subFolder: String,
    val username: String,
    val password: String
) {
    /**
     * False when disabled; host and share name must both be non-blank.
     */
    val isConfigured: Boolean
        get() = enabled && host.isNotBlank() && shareName.isNotBlank()
}
