package com.zenvato.streamtv.ui.theme

/**
 * Target device form factor.
 */
enum class DeviceFormFactor(val label: String) {
    /**
     * Labels are user-facing French strings, not keys.
     */
    TV("Téléviseur TV / Box TV"),
    TABLET("Tablette"),
    PHONE("Smartphone / Mobile")
}
