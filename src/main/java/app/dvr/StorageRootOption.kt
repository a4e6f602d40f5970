package app.dvr

data class StorageRootOption(
    val path: String,
    val label: String,
    // Espace disponible en octets
    val freeBytes: Long,
    // Estimation d'heures d'enregistrement en FHD
    val estHoursFhd: Double,
)
