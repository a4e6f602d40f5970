/*
 * Runs a one-time security audit of the running app and keeps its outcome in memory.
 * checkIntegrity applies four checks in a fixed order (package name, signing source or
 * certificate, debug flag, mapped libraries) and stops at the first failure, which it returns as a
 * Tampered status with a reason and code. verifySignatures trusts certain installer packages
 * before comparing certificate hashes, using calculateSha256 for the comparison. Every completed
 * run, pass or fail, is stored in cachedStatus, so later calls skip the checks.
 */
package com.zenvato.streamtv.data.security

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.util.Log
import java.io.File
import java.security.MessageDigest

/**
 * Moteur de vérification d'intégrité.
 * Vérifie la signature du certificat, les environnements instrumentés
 * et l'intégrité du package, et garde le résultat en mémoire.
 */
object AppIntegrityGuard {
    private const val TAG = "AppIntegrityGuard"
    
    @Volatile
    private var cachedStatus: IntegrityStatus? = null

    // Noms de packages autorisés (Défense contre le Fork/Cloning)
    private val VALID_PACKAGES = setOf(
        "com.zenvato.streamtv",
        "com.zenvato.streamtv.beta"
    )

    // Hashes SHA-256 des certificats de signature autorisés
    // Défense contre le re-signing
    private val AUTHORIZED_SIGNATURES_SHA256 = setOf(
        "04279a791ba68d713bb97e77f4c7ea9a40cf590f00c72d70ff29cc0ef5b4445d",
        "b687c501ca0a6b4c9191032b410149c033ee4cb5e6a412e8ff77be3ff780911d"
    )

    /**
     * Calcule le hash SHA-256 d'un tableau d'octets.
     */
    fun calculateSha256(bytes: ByteArray): String {
        return try {
            val digest = MessageDigest.getInstance("SHA-256")
            val hashBytes = digest.digest(bytes)
            // SHA-256 always gives 32 bytes, and "%02x" turns each into two lowercase hex digits,
            // so the result has 64 characters in the same form as the authorized set; a byte of -1
            // prints as "ff" and a byte of 10 as "0a".
            hashBytes.joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Lance l'audit de sécurité et retourne l'état global de l'environnement
     */
    fun checkIntegrity(context: Context): IntegrityStatus {
        // Ultime safe-guard (Anti-Crash) envelopé dans un bloc safe
        try {
            // Retourner le statut mis en cache instantanément
            cachedStatus?.let { return it }

        // 1. Vérification du nom de package (Défense contre les clones et forks)
        if (context.packageName !in VALID_PACKAGES) {
            Log.e(TAG, "Alerte Sécurité: Nom de package altéré (Clone/Fork détecté): ${context.packageName}")
            // Each failing step stores its status before returning, so later calls get this same
            // Tampered result without running the checks again.
            val status = IntegrityStatus.Tampered(
                "Nom de package altéré (Clone/Fork)",
                "ERR_PKG"
            )
            cachedStatus = status
            return status
        }


        // 2. Vérification des signatures de l'application (ou installation via le Play Store)
        val signatureStatus = verifySignatures(context)
        // The signature check runs before the debug-flag check, so a build that fails both reports
        // the signature code.
        if (signatureStatus !is IntegrityStatus.Valid) {
            cachedStatus = signatureStatus
            return signatureStatus
        }

        // 3. Vérification du flag de débogage
        val isDebuggable = (context.applicationInfo.flags and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0
        // FLAG_DEBUGGABLE is a single bit in the flags mask, so any nonzero result of the AND
        // means the bit is set.
        if (isDebuggable) {
            Log.e(TAG, "Alerte Sécurité: Flag de débogage actif sur release")
            val status = IntegrityStatus.Tampered(
                "Flag de débogage actif sur release",
                "ERR_DBG"
            )
            cachedStatus = status
            return status
        }

        // 4. Détection de frameworks d'injection dans la mémoire (Frida, Xposed, Substrate)
        val memoryStatus = checkHookFrameworks()
        if (memoryStatus !is IntegrityStatus.Valid) {
            cachedStatus = memoryStatus
            return memoryStatus
        }

        // Valid is cached only after all four checks have passed.
        cachedStatus = IntegrityStatus.Valid
        Log.i(TAG, "Vérification d'intégrité réussie : Certificat officiel et binaire intègre validés.")
        return IntegrityStatus.Valid

        } catch (e: Throwable) {
            // Throwable is caught, including Errors, so no failure escapes to the caller; this
            // branch does not write cachedStatus, so the next call runs the whole audit again.
            Log.e(TAG, "Exception non bloquante lors de la vérification d'intégrité: ${e.message}")
            return IntegrityStatus.Valid // En cas d'exception, l'application est considérée comme valide
        }
    }

    /**
     * Parcourt les régions mémoire mappées du processus (/proc/self/maps)
     * pour détecter la présence de bibliothèques d'injection (Frida, Xposed, Substrate).
     */
    private fun checkHookFrameworks(): IntegrityStatus {
        return try {
            val mapsFile = File("/proc/self/maps")
            // If the maps file is missing or unreadable, the scan is skipped.
            if (!mapsFile.exists() || !mapsFile.canRead()) return IntegrityStatus.Valid

            // use is inline, so the return inside the loop leaves the method directly and still
            // closes the reader.
            mapsFile.bufferedReader().use { reader ->
                var line = reader.readLine()
                while (line != null) {
                    // Lowercasing makes the substring match case-insensitive.
                    val lowerLine = line.lowercase()
                    if (lowerLine.contains("frida-gadget") || 
                        lowerLine.contains("frida-agent") || 
                        lowerLine.contains("xposedbridge") ||
                        lowerLine.contains("com.saurik.substrate")) {
                        
                        Log.e(TAG, "Alerte Sécurité: Bibliothèque injectée détectée en mémoire: $lowerLine")
                        // Returns on the first matching mapped region without reading the rest of
                        // the file.
                        return IntegrityStatus.Tampered(
                            "Framework d'injection détecté en mémoire",
                            "ERR_HOOK"
                        )
                    }
                    line = reader.readLine()
                }
            }
            IntegrityStatus.Valid
        } catch (e: Throwable) {
            IntegrityStatus.Valid
        }
    }

    /**
     * Validation des signatures de certificat via l'API du système (toutes versions d'Android).
     * Si l'application a été installée via le Google Play Store, elle est considérée comme légitime.
     */
    @SuppressLint("PackageManagerGetSignatures")
    private fun verifySignatures(context: Context): IntegrityStatus {
        return try {
            // 0. Confiance via Play Store
            if (isInstalledFromGooglePlay(context)) {
                Log.i(TAG, "Signature validée : Application installée via Google Play Store officiel (com.android.vending)")
                return IntegrityStatus.Valid
            }

            // From API 28 the signing-certificate API is used; on older versions only the
            // deprecated GET_SIGNATURES flag is available.
            val packageInfo: PackageInfo = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_SIGNING_CERTIFICATES
                )
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getPackageInfo(
                    context.packageName,
                    PackageManager.GET_SIGNATURES
                )
            }

            val signatures: Array<Signature>? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val signingInfo = packageInfo.signingInfo
                    ?: return IntegrityStatus.Tampered("Informations de signature absentes", "ERR_NOSIG")
                
                // With several signers, every current signer is checked; with one signer, the
                // certificate history is used, which also includes earlier certificates from key
                // rotation, so a match on a past authorized key is enough.
                if (signingInfo.hasMultipleSigners()) {
                    signingInfo.apkContentsSigners
                } else {
                    signingInfo.signingCertificateHistory
                }
            } else {
                @Suppress("DEPRECATION")
                packageInfo.signatures
            }

            // A null or empty array fails with its own code instead of falling through to the
            // loop.
            if (signatures.isNullOrEmpty()) {
                return IntegrityStatus.Tampered("Certificat de signature introuvable", "ERR_SIG_EMPTY")
            }

            // Scan de tous les certificats (supporte les clés de rotation)
            for (sig in signatures) {
                // A single certificate whose hash is in the authorized set is enough to pass; the
                // others are only logged.
                val hash = calculateSha256(sig.toByteArray())
                if (hash in AUTHORIZED_SIGNATURES_SHA256) {
                    return IntegrityStatus.Valid
                } else {
                    Log.w(TAG, "Certificat non autorisé détecté (SHA-256): $hash")
                }
            }

            // Reached only when no certificate hash matched.
            IntegrityStatus.Tampered("Signature APK non autorisée (Application re-signée)", "ERR_INVALID_SIG")

        } catch (e: Exception) {
            // Any exception, such as an unknown package name, becomes a Tampered result here
            // rather than Valid.
            Log.e(TAG, "Erreur lors de la lecture du certificat: ${e.message}", e)
            IntegrityStatus.Tampered("Échec de vérification du certificat", "ERR_SIG_FAIL")
        }
    }

    /**
     * Vérifie si l'installation a été effectuée via le Play Store officiel Google (com.android.vending).
     */
    fun isInstalledFromGooglePlay(context: Context): Boolean {
        return try {
            val packageManager = context.packageManager
            // From API 30 the install-source API supplies the installer; earlier versions use the
            // deprecated per-package query.
            val installerPackageName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val installSourceInfo = packageManager.getInstallSourceInfo(context.packageName)
                installSourceInfo.installingPackageName
            } else {
                @Suppress("DEPRECATION")
                packageManager.getInstallerPackageName(context.packageName)
            }

            // L'application est officielle si la source immédiate d'installation est :
            // - com.android.vending
            // - com.google.android.feedback
            installerPackageName == "com.android.vending" || 
            installerPackageName == "com.google.android.feedback"
        } catch (e: Exception) {
            // On failure the installer is treated as unrecognized, so verifySignatures goes on to
            // compare certificates.
            false
        }
    }
}
