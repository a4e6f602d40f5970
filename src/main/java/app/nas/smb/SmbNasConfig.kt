package app.nas.smb

import l4.p_2

data class SmbNasConfig(
    val enabled: Boolean,
    val host: String,
    val shareName: String,
    val subFolder: String,
    val username: String,
    val password: String
) {
    /**
     * False when disabled; host and share name must both pass the p_2.z0 check.
     */
    val isConfigured: Boolean
        get() = enabled && !p_2.z0(host) && !p_2.z0(shareName)
}
