package app.update

import android.content.Context
import android.content.Intent
import android.net.Uri
import java.io.File

/** Hands a downloaded update APK to the system package installer. */
object UpdateInstaller {
    fun install(context: Context, apkFile: File) {
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }
}
