/*
 * A download storage location and its free space in gigabytes.
 */
package app.download

data class VodStorageOption(
    val name: String,
    val absolutePath: String,
    val freeSpaceGb: Double,
    val isExternal: Boolean
)
