/*
 * One external player choice: labels, candidate packages in priority order, and store package.
 */
package player

data class ExternalVodPlayerOption(
    val id: String,
    val name: String,
    val subtitle: String,
    val packageNames: List<String>,
    val playStorePackage: String
)
