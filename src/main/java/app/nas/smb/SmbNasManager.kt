package app.nas.smb

import android.content.Context
import android.util.Log
import com.hierynomus.msdtyp.AccessMask
import com.hierynomus.mssmb2.SMB2CreateDisposition
import com.hierynomus.mssmb2.SMB2ShareAccess
import com.hierynomus.smbj.SMBClient
import com.hierynomus.smbj.auth.AuthenticationContext
import com.hierynomus.smbj.connection.Connection
import com.hierynomus.smbj.share.DiskShare
import com.hierynomus.smbj.share.File
import java.io.OutputStream
import java.util.EnumSet
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.dns.RangeResponseWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Cache de contenus sur un NAS via SMB (smbj) : les fichiers sont rangés sous
 * `PARTAGE/DOSSIER/<cheminRelatif>`.
 *
 * Les erreurs SMB sont journalisées et ne sont jamais propagées à l'appelant.
 */
object SmbNasManager {

    private const val PREFS = "monkizz_smb_nas"

    /**
     * Disabled and empty until loadSettings runs. The folder default matches its fallback.
     */
    val settingsState: MutableStateFlow<SmbNasConfig> =
        MutableStateFlow(SmbNasConfig(false, "", "", "MonkizzPlay", "", ""))

    val settingsFlow = settingsState.asStateFlow()
    var initialized = false

    fun loadSettings(context: Context) {
        // Runs once per process. saveSettings calls this first so that a later call cannot reload
        // preferences over the config it just set.
        if (initialized) return
        initialized = true
        val p = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val resolved = SmbNasConfig(
            enabled = p.getBoolean("enabled", false),
            host = p.getString("host", "").orEmpty(),
            shareName = p.getString("share", "").orEmpty(),
            subFolder = p.getString("subfolder", "MonkizzPlay") ?: "MonkizzPlay",
            username = p.getString("user", "").orEmpty(),
            password = p.getString("pass", "").orEmpty()
        )
        settingsState.value = resolved
    }

    fun ensureLoaded(context: Context) = loadSettings(context)

    /** Free space of the share and the sizes of the files under the work folder (nulls on failure). */
    fun fetchNasSharesStatus() = SmbShareStatusCoroutine(CoroutineScope(Dispatchers.IO)).fetchShareStatus()

    /** Copies [localFile] to [remotePath] under the work folder; false on any failure. */
    fun uploadFile(localFile: java.io.File, remotePath: String) = SmbUploadCoroutine(localFile, remotePath).upload()

    fun saveSettings(context: Context, config: SmbNasConfig) {
        loadSettings(context)
        // The state keeps the untrimmed config while preferences store trimmed values, hence the
        // trim calls at every SMB use. A blank folder becomes "MonkizzPlay" both in the state and
        // in preferences.
        settingsState.value = config.copy(subFolder = config.subFolder.ifBlank { "MonkizzPlay" })
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
            .putBoolean("enabled", config.enabled)
            .putString("host", config.host.trim())
            .putString("share", config.shareName.trim())
            .putString("subfolder", config.subFolder.trim().ifBlank { "MonkizzPlay" })
            .putString("user", config.username.trim())
            .putString("pass", config.password)
            .apply()
    }

    /**
     * Supprime sur le NAS le fichier dont le chemin relatif au dossier de travail est
     * [relativePath]. Toute erreur SMB est journalisée puis ignorée.
     */
    fun deleteFile(relativePath: String) {
        val config = settingsState.value
        if (!config.isConfigured) return
        val user = config.username
        var client: SMBClient? = null
        try {
            client = SMBClient()
            client.connect(config.host.trim()).use { connection ->
                val auth = if (user.isBlank()) {
                    AuthenticationContext.anonymous()
                } else {
                    AuthenticationContext(user.trim(), config.password.toCharArray(), null)
                }
                val share = connection.authenticate(auth).connectShare(config.shareName.trim()) as DiskShare
                share.use {
                    val target = joinSmbPath(config.subFolder, relativePath)
                    // Supprime le fichier seulement s'il existe.
                    if (share.fileExists(target)) {
                        share.rm(target)
                    }
                }
            }
        } catch (t: Throwable) {
            // Logged without the stack trace, unlike the write path.
            Log.w("SmbNasManager", "SMB delete failed: ${t.message}")
        } finally {
            runCatching { client?.close() }
        }
    }

    /** Espace libre du partage NAS (octets), mis à jour au test de connexion. */
    val freeSpaceState: MutableStateFlow<Long?> =
        MutableStateFlow<Long?>(null)
    val freeSpaceFlow = freeSpaceState.asStateFlow()

    /** Liste récursivement (profondeur max 4) les fichiers sous [currentBase]/[sub] et remplit
     *  [result] avec leur chemin relatif (slashes) et leur taille exacte. */
    fun listFiles(
        share: DiskShare,
        currentBase: String,
        sub: String,
        depth: Int,
        result: LinkedHashMap<String, Long>
    ) {
        // With depth 0 at the top, five folder levels are read, and anything deeper is skipped
        // silently.
        if (depth > 4) return
        val listPath = joinSmbPath(currentBase, sub)
        // A folder that cannot be listed is skipped instead of aborting the walk.
        val files = runCatching { share.list(listPath) }.getOrNull() ?: return
        for (fileInfo in files) {
            val name = fileInfo.fileName
            if (name == null || name == "." || name == "..") continue
            // Ignore les entrées dont le nom commence par . @ ou #.
            if (name.startsWith(".") || name.startsWith("@") || name.startsWith("#")) continue
            // 0x10 is the SMB directory attribute bit.
            val isDirectory = (fileInfo.fileAttributes and 0x10L) != 0L
            // Keys use '/' while SMB paths use backslashes. joinSmbPath converts them when a key
            // is reused as a path.
            val nextSub = if (sub.isEmpty()) name else "$sub/$name"
            if (isDirectory) {
                listFiles(share, currentBase, nextSub, depth + 1, result)
            } else {
                // A repeated key overwrites the earlier size. LinkedHashMap keeps discovery order.
                result[nextSub] = fileInfo.endOfFile
            }
        }
    }

    /**
     * Copie dans [output] la plage [start]..[requestedEnd] (bornée à la taille du fichier) d'un
     * fichier du NAS, après avoir transmis la taille et la plage retenue à [respond].
     * Ne fait rien si le fichier n'existe pas.
     */
    fun readRange(
        relativePath: String,
        start: Long,
        requestedEnd: Long?,
        respond: RangeResponseWriter,
        output: OutputStream
    ) {
        val config = settingsState.value
        if (!config.isConfigured) return
        var client: SMBClient? = null
        try {
            client = SMBClient()
            client.connect(config.host.trim()).use { connection ->
                val username = config.username
                val auth = if (username.isBlank()) {
                    AuthenticationContext.anonymous()
                } else {
                    AuthenticationContext(username.trim(), config.password.toCharArray(), null)
                }
                val share = connection.authenticate(auth)
                    .connectShare(config.shareName.trim()) as DiskShare
                share.use {
                    val relative = joinSmbPath(config.subFolder, relativePath)
                    // Returning here never calls respond. use still closes the share and
                    // connection, and finally closes the client.
                    if (!share.fileExists(relative)) return
                    val fullLength = share.getFileInformation(relative)
                        .standardInformation
                        .endOfFile
                    // For a 1000-byte file, start 200 with no end gives 200..999, an end of 5000
                    // is cut to 999, and start 1500 becomes 999..999. An empty file gives lastByte
                    // -1, and both bounds become 0.
                    val lastByte = fullLength - 1L
                    val maxEnd = lastByte.coerceAtLeast(0L)
                    val safeStart = start.coerceIn(0L, maxEnd)
                    val effectiveEnd = requestedEnd ?: lastByte
                    val safeEnd = effectiveEnd.coerceIn(
                        safeStart,
                        lastByte.coerceAtLeast(safeStart)
                    )
                    // The size and range are sent before the file is opened, so a later open or
                    // read failure shows up only in the log.
                    respond.invoke(fullLength, safeStart, safeEnd)
                    val file = share.openFile(
                        relative,
                        EnumSet.of(AccessMask.GENERIC_READ),
                        null,
                        SMB2ShareAccess.ALL,
                        SMB2CreateDisposition.FILE_OPEN,
                        null
                    )
                    file.use { source ->
                        val data = ByteArray(64 * 1024)
                        var offset = safeStart
                        var remaining = safeEnd - safeStart + 1L
                        while (remaining > 0L) {
                            val requested = minOf(data.size.toLong(), remaining).toInt()
                            val read = source.read(data, offset, 0, requested)
                            // Stops on an empty read, even when fewer bytes than announced have
                            // been written.
                            if (read <= 0) break
                            output.write(data, 0, read)
                            offset += read
                            remaining -= read.toLong()
                        }
                        output.flush()
                    }
                }
            }
        } catch (t: Throwable) {
            Log.w("SmbNasManager", "SMB stream read ended for $relativePath: ${t.message}")
        } finally {
            runCatching { client?.close() }
        }
    }

    /**
     * Ouvre une session SMB et un [OutputStream] écrivant directement dans le fichier
     * [relativePath] du NAS (écrasé s'il existe), après création des dossiers intermédiaires.
     *
     * Retourne `null` si le NAS n'est pas configuré ou si l'ouverture échoue ; les ressources
     * déjà ouvertes sont alors fermées.
     */
    fun openWriteSession(relativePath: String): SmbWriteSession? {
        val config = settingsState.value
        if (!config.isConfigured) return null
        var client: SMBClient? = null
        var connection: Connection? = null
        var share: DiskShare? = null
        var file: File? = null
        return try {
            client = SMBClient()
            connection = client.connect(config.host.trim())
            val user = config.username
            val auth = if (user.isBlank()) {
                AuthenticationContext.anonymous()
            } else {
                AuthenticationContext(user.trim(), config.password.toCharArray(), null)
            }
            share = connection.authenticate(auth).connectShare(config.shareName.trim()) as DiskShare
            val fullPath = joinSmbPath(config.subFolder, relativePath)
            // Crée les dossiers intermédiaires (best-effort) avant d'ouvrir le fichier en écriture.
            ensureFolders(share, fullPath)
            // FILE_OVERWRITE_IF creates the file, or truncates it if it already exists.
            file = share.openFile(
                fullPath,
                EnumSet.of(AccessMask.GENERIC_WRITE),
                null,
                SMB2ShareAccess.ALL,
                SMB2CreateDisposition.FILE_OVERWRITE_IF,
                null
            )
            // On success nothing is closed here. The client, connection, share, file and its
            // stream all pass to the returned object.
            SmbWriteSession(
                client,
                connection,
                share,
                file,
                file.outputStream,
                relativePath
            )
        } catch (t: Throwable) {
            Log.e("SmbNasManager", "openDirectWriteSession failed for $relativePath: ${t.message}", t)
            // Closed in reverse order of opening. Each close is guarded so that one failure does
            // not skip the rest.
            runCatching { file?.close() }
            runCatching { share?.close() }
            runCatching { connection?.close() }
            runCatching { client?.close() }
            null
        }
    }

    /** Joint deux chemins SMB : slashes convertis en backslashes, backslashes de bord retirés, parties vides ignorées. */
    fun joinSmbPath(base: String, child: String): String {
        // Only outer backslashes are trimmed, so " /Monkizz/ " and "films/a.mkv" give
        // "Monkizz\films\a.mkv". An empty base puts the child at the share root.
        val left = base.trim().map { if (it == '/') '\\' else it }.joinToString("").trim('\\')
        val right = child.trim().map { if (it == '/') '\\' else it }.joinToString("").trim('\\')
        return when {
            left.isEmpty() -> right
            right.isEmpty() -> left
            else -> "$left\\$right"
        }
    }

    /** Crée en best-effort tous les dossiers intermédiaires d'un chemin SMB (backslash) via `mkdir`. */
    fun ensureFolders(share: DiskShare, path: String) {
        val parentSlash = path.lastIndexOf('\\')
        // No backslash, or only a leading one, means there is no parent folder to create.
        if (parentSlash <= 0) return
        val parent = path.substring(0, parentSlash)
        var acc = ""
        // For "A\B\c.mkv" this checks and creates "A", then "A\B". mkdir failures are swallowed,
        // but a failing folderExists propagates to the caller.
        for (seg in parent.split('\\').filter { it.isNotBlank() }) {
            acc = if (acc.isEmpty()) seg else "$acc\\$seg"
            if (!share.folderExists(acc)) runCatching { share.mkdir(acc) }
        }
    }
}
