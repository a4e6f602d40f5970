/*
 * Starts a view intent for an APK file from any context, including one that is not an activity.
 */
package app.update

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

/** Hands a downloaded update APK to the system package installer, through the app's FileProvider (xml/file_paths). */
object UpdateInstaller {
    fun install(context: Context, apkFile: File) {
        // The authority must match a provider declared in the manifest, and a file outside its
        // configured paths makes getUriForFile throw.
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", apkFile)
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }
}
