/*
 * Builds playback intents for external video players. Every stream URL is first registered with
 * LocalStreamProxy, and the string it returns becomes the intent data. With no player chosen, a
 * system chooser is returned; otherwise the intent targets the first installed package of the
 * option. If none is installed, the Play Store opens and null is returned.
 */
package player

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import app.dns.LocalStreamProxy

/**
 * Utilitaires Intents pour plusieurs lecteurs externes.
 */
object ExternalPlayers {

    /**
     * Five built-in options; within each, packageNames is tried in order, so MX Player Pro is
     * preferred over the ad-supported package.
     */
    val players = listOf(
        ExternalVodPlayerOption(
            id = "vlc",
            name = "VLC for Android",
            subtitle = "Open-source • MKV/HEVC/DTS/ASS • Reprise exacte",
            packageNames = listOf("org.videolan.vlc"),
            playStorePackage = "org.videolan.vlc"
        ),
        ExternalVodPlayerOption(
            id = "mx",
            name = "MX Player",
            subtitle = "Décodeur HW+ • Sous-titres avancés • Reprise exacte",
            packageNames = listOf("com.mxtech.videoplayer.pro", "com.mxtech.videoplayer.ad"),
            playStorePackage = "com.mxtech.videoplayer.ad"
        ),
        ExternalVodPlayerOption(
            id = "nova",
            name = "Nova Video Player",
            subtitle = "Taillé pour Android TV / Google TV • HDR & Dolby",
            packageNames = listOf("org.courville.nova"),
            playStorePackage = "org.courville.nova"
        ),
        ExternalVodPlayerOption(
            id = "just",
            name = "Just (Video) Player",
            subtitle = "Ultra-léger • Dolby Vision / HDR10+ sur Google TV",
            packageNames = listOf("com.brouken.player"),
            playStorePackage = "com.brouken.player"
        ),
        ExternalVodPlayerOption(
            id = "kodi",
            name = "Kodi",
            subtitle = "Lecteur avancé Home Cinema sur Android TV",
            packageNames = listOf("org.xbmc.kodi"),
            playStorePackage = "org.xbmc.kodi"
        )
    )

    fun buildPlayerIntent(
        context: Context,
        option: ExternalVodPlayerOption?,
        rawVodUrl: String,
        title: String,
        position: Long
    ): Intent? {
        val uri = if (rawVodUrl.startsWith("smb://")) {
            Uri.parse(LocalStreamProxy.registerSmb(rawVodUrl.removePrefix("smb://")))
        } else {
            Uri.parse(LocalStreamProxy.registerVod(rawVodUrl))
        }

        // With no option, an implicit chooser is returned; FLAG_ACTIVITY_NEW_TASK is set on this
        // path only, not on the targeted intent below.
        if (option == null) {
            val chooser = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, "video/*")
                putExtra("title", title)
                // position is narrowed with toInt(), so values above Int.MAX_VALUE wrap.
                putExtra("position", position.toInt())
                putExtra("from_start", false)
                putExtra("return_result", true)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return Intent.createChooser(chooser, title)
        }

        val installed = findInstalledPackage(context, option)
        // When the player is missing, the store page is launched as a side effect and the caller
        // gets null instead of an intent.
        if (installed == null) {
            openPlayStore(context, option.playStorePackage)
            return null
        }

        return Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "video/*")
            `package` = installed
            putExtra("title", title)
            putExtra("position", position.toInt())
            putExtra("from_start", false)
            putExtra("return_result", true)
        }
    }

    /**
     * Returns the first package, in option order, that PackageManager can find; a lookup that
     * throws counts as not installed, and null means none was found.
     */
    fun findInstalledPackage(context: Context, option: ExternalVodPlayerOption): String? {
        val pm = context.packageManager
        option.packageNames.forEach { pkg ->
            val installed = runCatching {
                pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES)
                true
            }.getOrDefault(false)
            if (installed) return pkg
        }
        return null
    }

    private fun openPlayStore(context: Context, packageName: String) {
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse("market://details?id=$packageName")
        ).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        runCatching {
            context.startActivity(intent)
        }.onFailure {
            val webIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
            ).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            runCatching {
                context.startActivity(webIntent)
            }
        }
    }
}
