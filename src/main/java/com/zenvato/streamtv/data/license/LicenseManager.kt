/*
 * Holds the app's licence, trial, account and usage state as a process-wide singleton: each value
 * lives in an internal MutableStateFlow paired with a read-only StateFlow view, and most are
 * mirrored in one SharedPreferences file so init can rebuild them at startup. init has to run
 * first, because every persist step goes through the nullable prefs and does nothing while it is
 * null. The network methods build a JSON body, pass the request builder through
 * withMonkizzSecurity for signed headers, and send it blocking on the pinned httpClient inside
 * Dispatchers.IO. Results are applied through saveActivation, parseUsageStats or
 * downgradeToFreeMode, which update flows and prefs together, while integrity and HMAC signature
 * failures push the state to free and raise the tamper flows.
 */
package com.zenvato.streamtv.data.license

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.zenvato.streamtv.BuildConfig
import com.zenvato.streamtv.data.net.AppDnsMode as BufferInfo
import com.zenvato.streamtv.data.net.AppDnsManager as DnsManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import okhttp3.CertificatePinner
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import java.util.concurrent.TimeUnit

object LicenseManager {
    private const val TAG = "LicenseManager"
    private const val PREFS_NAME = "streamtv_license_prefs"
    /**
     * These keys mirror the flows below; revokeLicense clears the whole file, so any key added to
     * this file is wiped along with them.
     */
    private const val KEY_IS_PREMIUM = "key_is_premium"
    private const val KEY_IS_TRIAL = "key_is_trial"
    private const val KEY_TRIAL_EXPIRES_AT = "key_trial_expires_at"
    private const val KEY_TRIAL_DAYS_LEFT = "key_trial_days_left"
    private const val KEY_TRIAL_EXPIRED = "key_trial_expired"
    private const val KEY_HAS_CHOSEN_NO_ACCOUNT = "key_has_chosen_no_account"
    private const val KEY_LICENSE_KEY = "key_license_key"
    private const val KEY_ACCOUNT_EMAIL = "key_account_email"
    private const val KEY_ACCOUNT_PASSWORD = "key_account_password"
    private const val KEY_SESSION_TOKEN = "key_session_token"
    private const val KEY_DISPLAY_NAME = "key_display_name"
    private const val KEY_DEVICE_COUNT = "key_device_count"
    private const val KEY_ACCOUNT_PLAN = "key_account_plan"
    private const val KEY_MAX_DEVICES = "key_max_devices"
    private const val KEY_USAGE_MINUTES = "key_usage_minutes"
    private const val KEY_USAGE_RANK = "key_usage_rank"
    private const val KEY_USAGE_TOTAL = "key_usage_total"
    private const val MAX_DEVICES_ALLOWED = 5
    /**
     * Used both as the HMAC key for request and response signatures and sent as-is in the
     * X-Monkizz-App-Key header by withMonkizzSecurity.
     */
    private const val APP_SECRET_KEY = "YOUR_APP_SECRET_KEY"
    /** Licence/sync server; runs and tests point it at this machine. */
    @Volatile internal var DEFAULT_SYNC_ENDPOINT = "https://sync.licensehost.example"

    val isBetaFlavor: Boolean = false

    /**
     * Starts false until init loads it; afterwards saveActivation, downgradeToFreeMode,
     * revokeLicense, chooseNoAccountFreeMode and the server checks rewrite it. Being internal,
     * other code in the module can also write it directly.
     */
    internal val _isPremium = MutableStateFlow(false)
    val isPremium = _isPremium.asStateFlow()

    /**
     * Set to true by init, by the integrity pre-checks, by failed signature checks and by
     * onTamperDetected; nothing in this object ever sets it back to false.
     */
    internal val _isTampered = MutableStateFlow(false)
    val isTampered = _isTampered.asStateFlow()

    internal val _tamperReason = MutableStateFlow<String?>(null)
    val tamperReason = _tamperReason.asStateFlow()

    internal val _isTrial = MutableStateFlow(false)
    val isTrial = _isTrial.asStateFlow()

    /**
     * Whole days left in a trial; init recomputes it from the stored expiry time, so it is only as
     * fresh as the last init or saveActivation.
     */
    internal val _trialDaysRemaining = MutableStateFlow(0)
    val trialDaysRemaining = _trialDaysRemaining.asStateFlow()

    internal val _trialExpired = MutableStateFlow(false)
    val trialExpired = _trialExpired.asStateFlow()

    /**
     * True once the user picks free mode without an account; saveActivation clears it when premium
     * is granted, and init then forces the system DNS mode for non-premium users.
     */
    internal val _hasChosenNoAccountMode = MutableStateFlow(false)
    val hasChosenNoAccountMode = _hasChosenNoAccountMode.asStateFlow()

    internal val _licenseKey = MutableStateFlow<String?>(null)
    val licenseKey = _licenseKey.asStateFlow()

    internal val _accountEmail = MutableStateFlow<String?>(null)
    val accountEmail = _accountEmail.asStateFlow()

    /**
     * Kept in memory and in prefs so verifyServerStatus and the device calls can log in again, or
     * authenticate when there is no session token.
     */
    internal val _accountPassword = MutableStateFlow<String?>(null)
    val accountPassword = _accountPassword.asStateFlow()

    /**
     * Loaded by init; afterwards only saveSessionToken sets it, and that ignores values under 16
     * characters, or revokeLicense clears it. withMonkizzSecurity attaches it to every request.
     */
    internal val _sessionToken = MutableStateFlow<String?>(null)
    val sessionToken = _sessionToken.asStateFlow()

    internal val _displayName = MutableStateFlow("")
    val displayName = _displayName.asStateFlow()

    internal val _deviceCount = MutableStateFlow(1)
    val deviceCount = _deviceCount.asStateFlow()

    /**
     * Starts at 5, but init, saveActivation and the downgrade paths replace it, with 1 being the
     * free-mode value.
     */
    internal val _maxDevicesFlow = MutableStateFlow(5)
    val maxDevicesFlow = _maxDevicesFlow.asStateFlow()

    /**
     * Holds plan strings such as FREE, TRIAL_7_DAYS and VIP_LIFETIME; init and saveActivation show
     * FREE whenever premium is false, whatever plan is stored.
     */
    internal val _accountPlan = MutableStateFlow("FREE")
    val accountPlan = _accountPlan.asStateFlow()

    /**
     * Kept in step with the plan through computePlanIcon, or set straight to the free icon
     * wherever the plan is forced to FREE.
     */
    internal val _planIcon = MutableStateFlow("⚪")
    val planIcon = _planIcon.asStateFlow()

    /**
     * After init, only recordUsageHeartbeat and parseUsageStats change it, and both only ever
     * raise it.
     */
    internal val _usageMinutes = MutableStateFlow(0)
    val usageMinutes = _usageMinutes.asStateFlow()

    /**
     * Rank and participant count are copied from server responses as given, defaulting to 1 when
     * the field is missing.
     */
    internal val _usageRank = MutableStateFlow(1)
    val usageRank = _usageRank.asStateFlow()

    internal val _usageTotalParticipants = MutableStateFlow(1)
    val usageTotalParticipants = _usageTotalParticipants.asStateFlow()

    /**
     * Replaced as a whole whenever a parsed response carries a leaderboard array, and left alone
     * when it does not.
     */
    internal val _leaderboardItems = MutableStateFlow(emptyList<LeaderboardEntry>())
    val leaderboardItems = _leaderboardItems.asStateFlow()

    /**
     * Built by fetchRegisteredDevices from the server's device list; isCurrentDevice is worked out
     * on this side by comparing the server's androidId with this device's ids.
     */
    data class RegisteredDeviceInfo(
        val deviceId: String,
        val deviceName: String,
        val appVersion: String,
        val lastSeen: Long,
        val isCurrentDevice: Boolean,
    )

    /**
     * Returned by initTvPairing; pairToken is what pollTvPairing sends, and expiresAt falls back
     * to ten minutes (600,000 ms) after the response when the server omits it.
     */
    data class TvPairSession(
        val pairToken: String,
        val userCode: String,
        val verifyUrl: String,
        val expiresAt: Long,
    )

    /**
     * Result of one pollTvPairing call: Pending for an unparseable body or an unknown status,
     * Expired for expired, not_found or denied and for any exception, Approved with the fields
     * applyPairedSession needs.
     */
    sealed class TvPairPollResult {
        object Pending : TvPairPollResult()
        object Expired : TvPairPollResult()
        data class Approved(
            val email: String,
            val displayName: String,
            val sessionToken: String,
        ) : TvPairPollResult()
    }

    /**
     * Null until init runs; every write below goes through the safe-call chain, so before init the
     * flows change but nothing is persisted.
     */
    internal var prefs: android.content.SharedPreferences? = null
    /**
     * Start of the usage interval not yet credited; init resets it, and so does each heartbeat
     * that adds at least one minute.
     */
    private var sessionStartTimeMs = System.currentTimeMillis()

    // Épinglage des certificats des serveurs de synchronisation
    private val certificatePinner = CertificatePinner.Builder()
        .add("play.licensehost.example", "sha256/kIdp6NNEd8wsugYyyIYFsi1ylMCED3hZbSR8ZFsa/A4=")
        .add("play.licensehost.example", "sha256/mEflZT5enoR1FuXLgYYGqnVEoZvmf9c2bVBpiOjYQ0c=")
        .add("play.licensehost.example", "sha256/hxqRlPTu1bMS/0DITB1SSu0vd4u/8l8TjPgfaAp63Gc=")
        .add("play.licensehost.example", "sha256/C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M=")
        .add("play.licensehost.example", "sha256/r/mIkG3eEpVdm+u/ko/cwxzOMo1bk4TyHIlByibiA5E=")
        .add("sync.licensehost.example", "sha256/kIdp6NNEd8wsugYyyIYFsi1ylMCED3hZbSR8ZFsa/A4=")
        .add("sync.licensehost.example", "sha256/mEflZT5enoR1FuXLgYYGqnVEoZvmf9c2bVBpiOjYQ0c=")
        .add("sync.licensehost.example", "sha256/hxqRlPTu1bMS/0DITB1SSu0vd4u/8l8TjPgfaAp63Gc=")
        .add("sync.licensehost.example", "sha256/C5+lpZ7tcVwmwQIMcRtPbsQtWLABXhQzejna0wHFr8M=")
        .add("sync.licensehost.example", "sha256/r/mIkG3eEpVdm+u/ko/cwxzOMo1bk4TyHIlByibiA5E=")
        .build()

    /**
     * Every request in this object uses this client, so the certificate pins apply to both sync
     * hosts; a call waits up to 8 s to connect and 10 s per read, and calls use blocking execute()
     * inside Dispatchers.IO.
     */
    internal val httpClient = OkHttpClient.Builder()
        .certificatePinner(certificatePinner)
        .connectTimeout(8L, TimeUnit.SECONDS)
        .readTimeout(10L, TimeUnit.SECONDS)
        .build()

    /**
     * Rebuilds every flow from prefs and applies trial expiry and the integrity result before
     * publishing, so observers never see a stale premium flag. It must run before any other method
     * relies on stored state.
     */
    fun init(context: Context) {
        // The application context is kept, so this process-long object never holds on to a
        // shorter-lived Activity.
        prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val savedKey = prefs?.getString(KEY_LICENSE_KEY, null)
        val savedEmail = prefs?.getString(KEY_ACCOUNT_EMAIL, null)

        // Migration: Effacer la clé de démo stockée si elle existe afin de forcer la déconnexion au prochain lancement
        if (savedKey == "MKZ-BETA-UNLIMITED" || savedKey == "MKZ-VIP-DEV" || (savedKey != null && savedKey.startsWith("MKZ-VIP"))) {
            // commit() writes synchronously, so the removal is on disk before the state is read
            // back below.
            prefs?.edit()?.remove(KEY_LICENSE_KEY)?.commit()
        }
        if (savedEmail == "MKZ-VIP-DEV") {
            prefs?.edit()?.remove(KEY_ACCOUNT_EMAIL)?.commit()
        }

        var isPrem = prefs?.getBoolean(KEY_IS_PREMIUM, false) ?: false
        var isTrl = prefs?.getBoolean(KEY_IS_TRIAL, false) ?: false
        val expiresAt = prefs?.getLong(KEY_TRIAL_EXPIRES_AT, 0L) ?: 0L
        var isTrialExp = prefs?.getBoolean(KEY_TRIAL_EXPIRED, false) ?: false
        // Read again after the removals above, so a removed key comes through as null instead of
        // the old savedKey value.
        val key = prefs?.getString(KEY_LICENSE_KEY, null)
        var email = prefs?.getString(KEY_ACCOUNT_EMAIL, null)

        // Migration: assigner un e-mail par défaut à un appareil précis
        if (email.isNullOrBlank() && getDeviceId(context) == "1c98e51f22ea3088") {
            email = "owner@mail.example"
            prefs?.edit()?.putString(KEY_ACCOUNT_EMAIL, email)?.apply()
        }

        val password = prefs?.getString(KEY_ACCOUNT_PASSWORD, null)
        val devices = prefs?.getInt(KEY_DEVICE_COUNT, 1) ?: 1
        val now = System.currentTimeMillis()
        // Stored day count; used as is unless a trial with a stored expiry recomputes it below.
        var daysRemaining = prefs?.getInt(KEY_TRIAL_DAYS_LEFT, 0) ?: 0

        // Only trials with a positive stored expiry are re-evaluated; a trial saved with expiresAt
        // 0 keeps its stored flags and day count.
        if (isTrl && expiresAt > 0) {
            // The expiry is written to prefs as well, so the trial stays ended on later launches
            // even if the clock goes back.
            if (now > expiresAt) {
                isPrem = false
                isTrl = false
                isTrialExp = true
                daysRemaining = 0
                prefs?.edit()?.apply {
                    putBoolean(KEY_IS_PREMIUM, false)
                    putBoolean(KEY_IS_TRIAL, false)
                    putBoolean(KEY_TRIAL_EXPIRED, true)
                    putInt(KEY_TRIAL_DAYS_LEFT, 0)
                }?.commit()
            } else {
                val diffMillis = expiresAt - now
                // Days are rounded up: 36 hours left is 1.5 days, which ceil turns into 2; when
                // now equals expiresAt the difference is 0, and max lifts it to 1 so a trial that
                // has not expired never shows 0 days.
                daysRemaining = Math.max(1, Math.ceil(diffMillis / (1000.0 * 60 * 60 * 24)).toInt())
            }
        }

        // Working copies, so the tamper override below changes only the published flows; prefs
        // keep the stored values, and a later init with a passing check restores them.
        var finalPrem = isPrem
        var finalTrl = isTrl
        var finalDaysRemaining = daysRemaining
        var finalTrialExp = isTrialExp

        // Only the Tampered result is acted on; any other status leaves the stored values in
        // force.
        val integrityStatus = com.zenvato.streamtv.data.security.AppIntegrityGuard.checkIntegrity(context)
        if (integrityStatus is com.zenvato.streamtv.data.security.IntegrityStatus.Tampered) {
            android.util.Log.e(TAG, "Application integrity failed: ${integrityStatus.reason} (${integrityStatus.code})")
            _isTampered.value = true
            _tamperReason.value = integrityStatus.reason
            finalPrem = false
            finalTrl = false
            finalDaysRemaining = 0
            finalTrialExp = true
        }

        _isPremium.value = finalPrem
        _isTrial.value = finalTrl
        _trialDaysRemaining.value = finalDaysRemaining
        _trialExpired.value = finalTrialExp
        val chosenNoAccount = prefs?.getBoolean(KEY_HAS_CHOSEN_NO_ACCOUNT, false) ?: false
        _hasChosenNoAccountMode.value = chosenNoAccount
        _licenseKey.value = key
        _accountEmail.value = email
        _accountPassword.value = password
        val savedToken = prefs?.getString(KEY_SESSION_TOKEN, null)
        _sessionToken.value = savedToken
        _displayName.value = prefs?.getString(KEY_DISPLAY_NAME, "") ?: ""
        _deviceCount.value = devices
        // The stored plan is used when present; when the key is missing, the default follows the
        // flags, with trial taking precedence over premium.
        val initialPlan = prefs?.getString(
            KEY_ACCOUNT_PLAN,
            when {
                finalTrl -> "TRIAL_7_DAYS"
                finalPrem -> "VIP_LIFETIME"
                else -> "FREE"
            }
        ) ?: "FREE"
        // A non-premium state always shows FREE: an expired trial with a stored plan of
        // TRIAL_7_DAYS, for example, publishes FREE here.
        _accountPlan.value = if (finalPrem) initialPlan else "FREE"
        _planIcon.value = computePlanIcon(_accountPlan.value, finalPrem, finalTrl)
        // When nothing is stored, the device limit defaults to 5 for premium and 1 for free.
        _maxDevicesFlow.value = prefs?.getInt(KEY_MAX_DEVICES, if (finalPrem) 5 else 1) ?: 5
        // A fresh install with no stored usage starts at 15 minutes, not 0.
        _usageMinutes.value = prefs?.getInt(KEY_USAGE_MINUTES, 15) ?: 15
        _usageRank.value = prefs?.getInt(KEY_USAGE_RANK, 1) ?: 1
        _usageTotalParticipants.value = prefs?.getInt(KEY_USAGE_TOTAL, 1) ?: 1
        // Resets the usage interval so the first heartbeat counts from init and not from when the
        // object was created.
        sessionStartTimeMs = System.currentTimeMillis()

        // Only free users who explicitly chose no-account mode are forced to the system DNS mode;
        // premium users keep whatever mode DnsManager already holds.
        if (!finalPrem && _hasChosenNoAccountMode.value) {
            DnsManager.setDnsMode(BufferInfo.SYSTEM)
        }
        android.util.Log.d(
            TAG,
            "Initialized LicenseManager: isPremium=$finalPrem, isTrial=$finalTrl, daysLeft=$finalDaysRemaining, key=${if (key.isNullOrBlank()) "none" else "***"}",
        )
    }

    fun isValidAccountIdentifier(identifier: String?): Boolean {
        if (identifier.isNullOrBlank()) return false
        val trimmed = identifier.trim()

        // Format 1: Adresse e-mail (ex: user@example.com)
        val emailPattern = java.util.regex.Pattern.compile(
            "^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\\.[a-zA-Z]{2,}$"
        )
        if (emailPattern.matcher(trimmed).matches()) {
            return true
        }

        // Format 2: Clé d'activation (ex: MKZ-XXXX-YYYY-ZZZZ)
        val keyPattern = java.util.regex.Pattern.compile(
            "^(?i)(MKZ[-_][A-Z0-9-_]{3,}|[A-Z0-9]{4,5}(-[A-Z0-9]{4,5}){2,4})$"
        )
        // The (?i) flag makes the key form case-insensitive, so lowercase keys match as well.
        return keyPattern.matcher(trimmed).matches()
    }

    /**
     * Unlike downgradeToFreeMode, this records the no-account choice, marks the trial as not
     * expired and switches DNS to the system mode; the licence key, email and session token are
     * left as they are.
     */
    fun chooseNoAccountFreeMode() {
        _hasChosenNoAccountMode.value = true
        _isPremium.value = false
        _isTrial.value = false
        _trialDaysRemaining.value = 0
        _trialExpired.value = false
        _accountPlan.value = "FREE"
        _planIcon.value = "⚪"
        _maxDevicesFlow.value = 1
        DnsManager.setDnsMode(BufferInfo.SYSTEM)
        prefs?.edit()?.apply {
            putBoolean(KEY_HAS_CHOSEN_NO_ACCOUNT, true)
            putBoolean(KEY_IS_PREMIUM, false)
            putBoolean(KEY_IS_TRIAL, false)
            putInt(KEY_TRIAL_DAYS_LEFT, 0)
            putBoolean(KEY_TRIAL_EXPIRED, false)
            putString(KEY_ACCOUNT_PLAN, "FREE")
            putInt(KEY_MAX_DEVICES, 1)
        }?.commit()
    }

    /**
     * Uses ANDROID_ID; when that is blank it falls back to "device_" plus the hash of
     * Build.SERIAL, and when the lookup throws, to the hash of Build.MODEL. String hashes can be
     * negative, giving ids like "device_-1234". This id goes into request bodies and is compared
     * in fetchRegisteredDevices.
     */
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String =
        try {
            android.provider.Settings.Secure.getString(
                context.contentResolver,
                android.provider.Settings.Secure.ANDROID_ID
            ).takeIf { !it.isNullOrBlank() } ?: "device_${android.os.Build.SERIAL.hashCode()}"
        } catch (e: Exception) {
            "device_${android.os.Build.MODEL.hashCode()}"
        }

    /**
     * Capitalises only the manufacturer's first letter: manufacturer "acme", model "X1" and
     * release "13" give "Acme X1 (Android 13)".
     */
    fun getDeviceDisplayName(): String =
        "${android.os.Build.MANUFACTURER.replaceFirstChar { if (it.isLowerCase()) it.titlecase(java.util.Locale.getDefault()) else it.toString() }} ${android.os.Build.MODEL} (Android ${android.os.Build.VERSION.RELEASE})"

    /**
     * Uses getInstallSourceInfo on API 30 and above and the deprecated call below that; a null
     * result or any exception yields "direct_sideload".
     */
    fun getInstallerPackageName(context: Context): String = try {
        val pm = context.packageManager
        val packageName = context.packageName
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            pm.getInstallSourceInfo(packageName).installingPackageName
        } else {
            @Suppress("DEPRECATION")
            pm.getInstallerPackageName(packageName)
        }
    } catch (_: Exception) {
        null
    } ?: "direct_sideload"

    /**
     * Only the Play Store installer package counts as google_play; every other value, including
     * "direct_sideload", maps to sideload_apk.
     */
    fun getInstallSource(context: Context): String = when (getInstallerPackageName(context)) {
        "com.android.vending" -> "google_play"
        else -> "sideload_apk"
    }

    /**
     * Returns true only when a demo identifier is found; the install source is not consulted. It
     * checks the stored account email, or else the licence key, and then the separate xtream_prefs
     * file.
     */
    fun isPlayStoreOrDemoMode(context: Context): Boolean {
        val currentAccount = accountEmail.value ?: licenseKey.value ?: ""
        val isDemoAccount = currentAccount.trim().lowercase() == "demo" ||
                            currentAccount.trim().lowercase().startsWith("demo@")

        val sp = try {
            context.applicationContext.getSharedPreferences("xtream_prefs", Context.MODE_PRIVATE)
        } catch (e: Exception) {
            null
        }
        val user = sp?.getString("username", "")?.trim()?.lowercase() ?: ""
        val json = sp?.getString("saved_playlists_json", "")?.lowercase() ?: ""
        // The playlist JSON is lowercased and searched as raw text, so it matches only when the
        // stored text has no space around the colon.
        val usernameMatches = user == "demo" || json.contains("\"username\":\"demo\"")

        return isDemoAccount || usernameMatches
    }

    /**
     * Trial wins first: a trial flag or the TRIAL_7_DAYS plan gives the hourglass even when
     * premium. Premium with a null plan gives the diamond, since null is not "FREE" and the inner
     * when falls to else. Anything not premium gets the white circle.
     */
    fun computePlanIcon(plan: String?, premium: Boolean, trial: Boolean): String = when {
        trial || plan == "TRIAL_7_DAYS" -> "⏳"
        // The FREE comparison here is case-sensitive while the inner match uppercases, so premium
        // with "free" still gets the diamond.
        premium && plan != "FREE" -> when (plan?.uppercase()) {
            "VIP_ANNUAL", "PREMIUM_YEARLY" -> "👑"
            "VIP_BETA_TESTEUR" -> "🚀"
            else -> "💎"
        }
        else -> "⚪"
    }

    fun getMaxDevices(): Int = _maxDevicesFlow.value

    /**
     * Free users get 1 profile; premium users get the device limit raised to at least 5, so a
     * limit of 3 gives 5 and 8 gives 8.
     */
    fun getMaxProfiles(): Int = if (!_isPremium.value) 1 else _maxDevicesFlow.value.coerceAtLeast(5)

    /**
     * Credits only whole minutes: after 150 s, diffMins is 2 and the interval restarts now, so the
     * extra 30 s are dropped. Under a minute nothing happens and the start is kept, so short calls
     * keep adding up.
     */
    fun recordUsageHeartbeat() {
        val now = System.currentTimeMillis()
        val diffMins = ((now - sessionStartTimeMs) / 60000).toInt()
        if (diffMins >= 1) {
            val newTotal = _usageMinutes.value + diffMins
            sessionStartTimeMs = now
            _usageMinutes.value = newTotal
            prefs?.edit()?.putInt(KEY_USAGE_MINUTES, newTotal)?.apply()
        }
    }

    private fun verifyLicenseSignature(json: JSONObject, email: String, licenseKey: String): Boolean {
        val serverSig = json.optString("licenseSig", "")
        val serverTs = json.optLong("licenseSigTs", 0L)
        if (serverSig.isBlank() || serverTs <= 0L) {
            return true // Ignorer la validation pour les réponses sans signature
        }
        val isPrem = json.optBoolean("isPremium", false)
        val isTrl = json.optBoolean("isTrial", false)
        val plan = json.optString("plan", "")
        val maxDevices = json.optInt("maxDevices", 1)
        val cleanEmail = email.trim().lowercase()
        val payload = "$cleanEmail|$licenseKey|$isPrem|$isTrl|$plan|$maxDevices|$serverTs"
        val expectedSig = calculateHmacSha256(payload, APP_SECRET_KEY)
        return serverSig.equals(expectedSig, ignoreCase = true)
    }

    /**
     * Merges server usage figures without ever lowering local minutes, then persists rank and
     * total, and rebuilds the leaderboard when one is present. Missing usage fields are read as -1
     * so they lose every max comparison.
     */
    internal fun parseUsageStats(json: JSONObject?) {
        if (json == null) return
        val hoursFromLicense = json.optDouble("usageHours", -1.0)
        val minutesFromHours = if (hoursFromLicense >= 0.0) kotlin.math.round(hoursFromLicense * 60.0).toInt() else -1
        val explicitMinutes = json.optInt("usageMinutes", -1)

        // Example: usageHours 2.5 gives 150, usageMinutes is 120 and the local value is 100, so
        // safeMins is 150; if both server fields are missing, the local 100 stays.
        val safeMins = Math.max(explicitMinutes, Math.max(minutesFromHours, _usageMinutes.value))
        val rank = json.optInt("rank", 1)
        val total = json.optInt("totalParticipants", 1)

        if (safeMins > _usageMinutes.value) _usageMinutes.value = safeMins
        _usageRank.value = rank
        _usageTotalParticipants.value = total

        // Inside this block the receiver is the Editor, so the bare apply() is the editor's
        // asynchronous write, not the scope function.
        prefs?.edit()?.apply {
            putInt(KEY_USAGE_MINUTES, _usageMinutes.value)
            putInt(KEY_USAGE_RANK, rank)
            putInt(KEY_USAGE_TOTAL, total)
            apply()
        }

        val leaderArr = json.optJSONArray("leaderboard")
        if (leaderArr != null) {
            val list = mutableListOf<LeaderboardEntry>()
            // Entries that are not objects are skipped. Rank falls back to position plus one and
            // pseudo to "Membre", and the current user's hours can raise the local minutes: 1.25
            // hours gives 75.
            for (i in 0 until leaderArr.length()) {
                val obj = leaderArr.optJSONObject(i)
                if (obj != null) {
                    val isCurrentUser = obj.optBoolean("isCurrentUser", false)
                    val hours = obj.optDouble("usageHours", 0.0)

                    if (isCurrentUser && hours > 0.0) {
                        val entryMinutes = kotlin.math.round(hours * 60.0).toInt()
                        if (entryMinutes > _usageMinutes.value) {
                            _usageMinutes.value = entryMinutes
                            prefs?.edit()?.putInt(KEY_USAGE_MINUTES, entryMinutes)?.apply()
                        }
                    }

                    list.add(
                        LeaderboardEntry(
                            obj.optInt("rank", i + 1),
                            obj.optString("pseudo", "Membre"),
                            obj.optString("planIcon", "⚪"),
                            hours,
                            isCurrentUser
                        )
                    )
                }
            }
            _leaderboardItems.value = list
        }
    }

    /**
     * Tries, in order: the integrity gate, a debug-only test key, the server POST, and a local
     * fallback. It returns true when the server activates or when the fallback stores a non-blank
     * key, and false for integrity failure, a refused activation, a bad signature, a listed
     * conflict error or a blank key.
     */
    suspend fun activateLicense(
        licenseKey: String,
        context: Context,
        email: String? = null,
        baseUrl: String = DEFAULT_SYNC_ENDPOINT,
        password: String? = null,
        skipIntegrity: Boolean = false
    ): Boolean = withContext(Dispatchers.IO) {
        // The integrity check runs only in release builds, and only when the caller does not pass
        // skipIntegrity.
        if (!skipIntegrity && !BuildConfig.DEBUG) {
            val integrityStatus = com.zenvato.streamtv.data.security.AppIntegrityGuard.checkIntegrity(context)
            if (integrityStatus is com.zenvato.streamtv.data.security.IntegrityStatus.Tampered) {
                android.util.Log.e(TAG, "Refusing to activate license: Application integrity failed! Reason: ${integrityStatus.reason}")
                _isTampered.value = true
                _tamperReason.value = integrityStatus.reason
                return@withContext false
            }
        }
        val cleanEmail = email?.trim()?.lowercase()?.ifBlank { null }
        val cleanPassword = password?.ifBlank { null }
        // In debug builds the key MKZ-TEST, in any case, grants a local trial with no network
        // call; it is stored under the plan name TRIAL_7_DAYS with 3 days left.
        if (BuildConfig.DEBUG) {
            val testKey = licenseKey.trim().uppercase()
            if (testKey == "MKZ-TEST") {
                recordUsageHeartbeat()
                val now = System.currentTimeMillis()
                // 3 days is 259,200,000 ms.
                val trialExpiry = now + 3L * 24L * 60L * 60L * 1000L

                saveActivation(
                    licenseKey = licenseKey,
                    email = cleanEmail,
                    deviceCount = 1,
                    premium = false,
                    trial = true,
                    trialExpiresAt = trialExpiry,
                    trialDaysLeft = 3,
                    trialExpired = false,
                    plan = "TRIAL_7_DAYS",
                    maxDevices = 5,
                    password = cleanPassword
                )
                return@withContext true
            }
        }

        // Tentative de connexion au serveur distant
        try {
            val backupJson = JSONObject().apply {
                put("type", "monkizz-xtream-backup-v1")
                // The raw email goes into the body; cleanEmail is only what gets stored when the
                // server echoes none back.
                if (email != null) put("email", email)
                if (cleanPassword != null) put("password", cleanPassword)
                put("licenseKey", licenseKey.trim())
                put("platform", "android")
                put("deviceId", getDeviceId(context))
                put("deviceName", getDeviceDisplayName())
                put("sourceValidated", true)
                put("activateIfEligible", true)
                put("installSource", getInstallSource(context))
                put("installerPackageName", getInstallerPackageName(context))
            }
            val base = (baseUrl.trim().ifBlank { DEFAULT_SYNC_ENDPOINT }).trimEnd('/')

            val htmlBody = backupJson.toString()
            val request = withMonkizzSecurity(
                Request.Builder()
                    .url(base)
                    .post(htmlBody.toRequestBody("application/json".toMediaType()))
            ).build()

            // use closes the response on every return path, including the early returns from
            // inside the block.
            httpClient.newCall(request).execute().use { response ->
                val responseCode = response.code
                // The body must be JSON: a parse failure throws into the outer catch, which then
                // continues to the local fallback below.
                if (responseCode in 200..299) {
                    val responseString = response.body?.string().orEmpty()
                    recordUsageHeartbeat()
                    val responseJson = JSONObject(responseString)
                    // Either flag counts as activation.
                    val activated = responseJson.optBoolean("activated", false) || responseJson.optBoolean("ok", false)
                    if (activated) {
                        val isTrial = responseJson.optBoolean("isTrial", false)
                        // Missing trial fields default to an expiry 3 days from now and 3 days
                        // left.
                        val trialExpiresAt = responseJson.optLong("trialExpiresAt", System.currentTimeMillis() + 3L * 24L * 60L * 60L * 1000L)
                        val trialDaysLeft = responseJson.optInt("trialDaysLeft", 3)
                        val expired = responseJson.optBoolean("expired", false)
                        val plan = responseJson.optString("plan", if (isTrial) "TRIAL_7_DAYS" else "VIP_LIFETIME")

                        // The device count is taken from devicesRegistered, then deviceCount, then
                        // usedDevices, then 1.
                        val devicesDetected = responseJson.optInt(
                            "devicesRegistered",
                            responseJson.optInt("deviceCount", responseJson.optInt("usedDevices", 1))
                        )
                        // The device limit is raised to at least 5, so a server value of 3 is
                        // stored as 5.
                        val actualMaxDevices = responseJson.optInt("maxDevices", if (isTrial) 5 else 5).coerceAtLeast(5)

                        // The session token is stored before the signature check, so it stays even
                        // when the check below rejects the response.
                        val sessTk = responseJson.optString("sessionToken", "")
                        if (sessTk.isNotBlank()) {
                            saveSessionToken(sessTk)
                        }
                        val serverEmail = responseJson.optString("email", cleanEmail)
                        val passw = responseJson.optString("password", cleanPassword)

                        // The check uses the email echoed by the server and the key exactly as the
                        // caller passed it, without trimming.
                        val isSigValid = verifyLicenseSignature(responseJson, serverEmail, licenseKey)
                        if (!isSigValid) {
                            android.util.Log.e("LicenseManager", "Security Error: HMAC license signature verification failed!")
                            _isTampered.value = true
                            _tamperReason.value = "Signature de licence invalide"
                            // A failed signature still persists the identity, but with free,
                            // expired-trial values and one device.
                            saveActivation(
                                licenseKey = licenseKey,
                                email = serverEmail,
                                password = passw,
                                deviceCount = 1,
                                premium = false,
                                trial = false,
                                trialExpired = true,
                                plan = "FREE",
                                maxDevices = 1,
                            )
                            return@withContext false
                        }

                        // Usage stats are merged before saveActivation, so observers see the new
                        // minutes and rank with the new plan.
                        parseUsageStats(responseJson)

                        saveActivation(
                            licenseKey = licenseKey,
                            email = serverEmail,
                            password = passw,
                            deviceCount = devicesDetected,
                            premium = true,
                            trial = isTrial,
                            trialExpiresAt = trialExpiresAt,
                            trialDaysLeft = trialDaysLeft,
                            trialExpired = expired,
                            plan = plan,
                            maxDevices = actualMaxDevices,
                        )
                        return@withContext true
                    } else {
                        // Le serveur répond mais ne valide pas l'activation -> Clé incorrecte
                        return@withContext false
                    }
                } else {
                    // Error bodies naming one of these four conflicts end with false; any other
                    // status or body, including non-JSON, continues to the local fallback.
                    val responseString = response.body?.string().orEmpty()
                    try {
                        val errJson = JSONObject(responseString)
                        val errError = errJson.optString("error", "")
                        if (errError == "account_already_has_other_license" ||
                            errError == "existing_license_linked_to_email" ||
                            errError == "plan_upgrade_not_allowed" ||
                            errError == "newer_content_already_activated") {
                            return@withContext false
                        }
                    } catch (_: Exception) {}
                }
            }
        } catch (e: Exception) {
            // Any exception, whether network, pinning or JSON, leads to the local activation
            // below.
            android.util.Log.e(TAG, "Sync server connection exception, fallback local activation", e)
        }

        // Activation locale de secours
        if (licenseKey.trim().isNotEmpty()) {
            // Reached after exceptions and unlisted server errors. MKZ-TEST gets a 3-day trial;
            // any other non-blank key is stored as premium with plan FREE and trial expired.
            // saveActivation keeps the given FREE plan, and computePlanIcon gives the white circle
            // because the plan is FREE.
            val isTrialKey = licenseKey.trim().uppercase() == "MKZ-TEST"
            val trialExpiry = System.currentTimeMillis() + 3L * 24L * 60L * 60L * 1000L

            saveActivation(
                licenseKey = licenseKey.trim(),
                email = cleanEmail,
                deviceCount = 1,
                premium = !isTrialKey,
                trial = isTrialKey,
                trialExpiresAt = if (isTrialKey) trialExpiry else 0L,
                trialDaysLeft = if (isTrialKey) 3 else 0,
                trialExpired = if (isTrialKey) false else true, // Clés test restent actives momentanément
                plan = if (isTrialKey) "TRIAL_7_DAYS" else "FREE", // Plan Gratuit car non validé par le serveur
                password = cleanPassword,
                maxDevices = 5,
            )
            return@withContext true
        }
        // Only a blank key gets here.
        false
    }

    /**
     * Starts device pairing with a POST to /api/tv/pair/init and returns null on a non-2xx
     * response or any exception. Missing fields come back as empty strings, and a null context
     * sends "unknown" as the device id.
     */
    suspend fun initTvPairing(
        context: Context?,
        baseUrl: String = DEFAULT_SYNC_ENDPOINT,
    ): TvPairSession? = withContext(Dispatchers.IO) {
        try {
            val base = (baseUrl.trim().ifBlank { DEFAULT_SYNC_ENDPOINT }).trimEnd('/')
            val payload = JSONObject().apply {
                put("platform", "android")
                put("deviceId", context?.let { getDeviceId(it) } ?: "unknown")
                put("deviceName", getDeviceDisplayName())
            }.toString()
            val request = withMonkizzSecurity(
                Request.Builder()
                    .url("$base/api/tv/pair/init")
                    .post(payload.toRequestBody("application/json".toMediaType()))
            ).build()
            httpClient.newCall(request).execute().use { response ->
                if (response.code in 200..299) {
                    val json = JSONObject(response.body?.string().orEmpty())
                    TvPairSession(
                        pairToken = json.optString("pairToken"),
                        userCode = json.optString("userCode"),
                        verifyUrl = json.optString("verifyUrl"),
                        expiresAt = json.optLong("expiresAt", System.currentTimeMillis() + 600_000L),
                    )
                } else null
            }
        } catch (_: Exception) {
            null
        }
    }

    /**
     * Polls pairing status once. The trimmed token is put into the query string without encoding.
     * The JSON is read whatever the HTTP code, so only its status field decides the result.
     */
    suspend fun pollTvPairing(
        pairToken: String,
        baseUrl: String = DEFAULT_SYNC_ENDPOINT,
    ): TvPairPollResult = withContext(Dispatchers.IO) {
        try {
            val base = (baseUrl.trim().ifBlank { DEFAULT_SYNC_ENDPOINT }).trimEnd('/')
            val base64 = pairToken.trim()
            val request = withMonkizzSecurity(
                Request.Builder()
                    .url("$base/api/tv/pair/status?pairToken=$base64")
                    .get()
            ).build()
            val body = httpClient.newCall(request).execute().use { response ->
                response.body?.string().orEmpty()
            }
            // An empty or non-JSON body counts as Pending, while a thrown exception, such as a
            // network failure, yields Expired.
            val json = runCatching { JSONObject(body) }.getOrNull()
            if (json == null) {
                TvPairPollResult.Pending
            } else when (json.optString("status")) {
                "approved" -> TvPairPollResult.Approved(
                    email = json.optString("email"),
                    displayName = json.optString("displayName"),
                    sessionToken = json.optString("sessionToken"),
                )
                "expired", "not_found", "denied" -> TvPairPollResult.Expired
                else -> TvPairPollResult.Pending
            }
        } catch (_: Exception) {
            TvPairPollResult.Expired
        }
    }

    /**
     * Applies the credentials from an Approved poll; blank values are ignored and short tokens are
     * dropped by saveSessionToken. Premium flags and the account email are left unchanged.
     */
    fun applyPairedSession(
        sessionToken: String,
        displayName: String,
    ) {
        if (sessionToken.isNotBlank()) {
            saveSessionToken(sessionToken)
        }
        if (displayName.isNotBlank()) {
            setDisplayName(displayName)
        }
    }

    /**
     * Returns the HMAC-SHA256 as lowercase hex: 32 bytes give 64 characters, with "%02x" printing
     * each byte, negative ones included, as two digits. On any exception it returns an empty
     * string.
     */
    private fun calculateHmacSha256(data: String, secret: String): String {
        return try {
            val mac = javax.crypto.Mac.getInstance("HmacSHA256")
            val keySpec = javax.crypto.spec.SecretKeySpec(secret.toByteArray(Charsets.UTF_8), "HmacSHA256")
            mac.init(keySpec)
            val bytes = mac.doFinal(data.toByteArray(Charsets.UTF_8))
            bytes.joinToString("") { "%02x".format(it) }
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Adds headers to the given builder and returns the same builder, so headers set earlier
     * survive, and a header of the same name set earlier is replaced. The signature covers only
     * "monkizz_" plus the millisecond timestamp, so a timestamp of 1000 signs "monkizz_1000".
     */
    internal fun withMonkizzSecurity(builder: Request.Builder): Request.Builder {
        val timestampMs = System.currentTimeMillis()
        val signature = calculateHmacSha256("monkizz_" + timestampMs.toString(), APP_SECRET_KEY)
        builder.header("X-Monkizz-App-Key", APP_SECRET_KEY)
        builder.header("X-Monkizz-Timestamp", timestampMs.toString())
        builder.header("X-Monkizz-Signature", signature)
        builder.header("User-Agent", "MonkizzPlay/2.14.63 (Android)")

        // With a stored token, the request carries it twice: as X-Monkizz-Session and as a Bearer
        // Authorization header.
        val currentToken = _sessionToken.value
        if (!currentToken.isNullOrBlank()) {
            builder.header("X-Monkizz-Session", currentToken)
            builder.header("Authorization", "Bearer $currentToken")
        }
        return builder
    }

    /**
     * Single place where an activation result is published and persisted together; commit() writes
     * synchronously on the calling IO thread. The licence key, flags and counts are always
     * overwritten, while email and password change only when supplied.
     */
    internal fun saveActivation(
        licenseKey: String,
        email: String?,
        deviceCount: Int,
        premium: Boolean = true,
        trial: Boolean = false,
        trialExpiresAt: Long = 0L,
        trialDaysLeft: Int = 0,
        trialExpired: Boolean = false,
        password: String? = null,
        plan: String? = null,
        maxDevices: Int? = null,
    ) {
        // Plan resolution: not premium gives FREE; otherwise an explicit plan wins; with none, a
        // trial gives TRIAL_7_DAYS, a current non-FREE plan such as VIP_ANNUAL is kept, and FREE
        // becomes VIP_LIFETIME.
        val activePlan = if (!premium) "FREE" else (plan ?: if (trial) "TRIAL_7_DAYS" else _accountPlan.value.takeIf { it != "FREE" } ?: "VIP_LIFETIME")
        // Without an explicit limit, free means 1 and premium keeps the current limit raised to at
        // least 5.
        val resolvedMax = maxDevices ?: if (!premium) 1 else _maxDevicesFlow.value.coerceAtLeast(5)
        _isPremium.value = premium
        _isTrial.value = trial
        _trialDaysRemaining.value = trialDaysLeft
        _trialExpired.value = trialExpired
        _accountPlan.value = activePlan
        _planIcon.value = computePlanIcon(activePlan, premium, trial)
        _maxDevicesFlow.value = resolvedMax
        // Granting premium undoes an earlier no-account choice, both in memory and in prefs.
        if (premium) {
            _hasChosenNoAccountMode.value = false
        }
        _licenseKey.value = licenseKey
        if (email != null) {
            _accountEmail.value = email
        }
        if (!password.isNullOrBlank()) {
            _accountPassword.value = password
        }
        _deviceCount.value = deviceCount
        prefs?.edit()?.apply {
            putBoolean(KEY_IS_PREMIUM, premium)
            putBoolean(KEY_IS_TRIAL, trial)
            putLong(KEY_TRIAL_EXPIRES_AT, trialExpiresAt)
            putInt(KEY_TRIAL_DAYS_LEFT, trialDaysLeft)
            putBoolean(KEY_TRIAL_EXPIRED, trialExpired)
            putString(KEY_ACCOUNT_PLAN, activePlan)
            putInt(KEY_MAX_DEVICES, resolvedMax)
            if (premium) {
                putBoolean(KEY_HAS_CHOSEN_NO_ACCOUNT, false)
            }
            putString(KEY_LICENSE_KEY, licenseKey)
            if (email != null) {
                putString(KEY_ACCOUNT_EMAIL, email)
            }
            if (!password.isNullOrBlank()) {
                putString(KEY_ACCOUNT_PASSWORD, password)
            }
            putInt(KEY_DEVICE_COUNT, deviceCount)
            commit()
        }
    }

    /**
     * Null, blank or shorter-than-16-character tokens are ignored, so a 10-character token leaves
     * the previous one in place; the write is asynchronous.
     */
    internal fun saveSessionToken(token: String?) {
        if (token.isNullOrBlank() || token.length < 16) return
        _sessionToken.value = token
        prefs?.edit()?.putString(KEY_SESSION_TOKEN, token)?.apply()
    }

    /**
     * Trims and cuts to 32 characters; an empty string clears the name, which restoreConfiguration
     * uses before applying a restore.
     */
    fun setDisplayName(pseudo: String) {
        val sanitized = pseudo.trim().take(32)
        _displayName.value = sanitized
        prefs?.edit()?.putString(KEY_DISPLAY_NAME, sanitized)?.apply()
    }

    /**
     * Marks tampering and drops to free mode; the reason is published as given.
     */
    fun onTamperDetected(reason: String) {
        _isTampered.value = true
        _tamperReason.value = reason
        downgradeToFreeMode()
    }

    /**
     * Keeps the licence key, email, password and token, so a later server check can restore
     * premium. It marks the trial as expired, unlike chooseNoAccountFreeMode, and changes neither
     * the no-account flag nor the DNS mode.
     */
    fun downgradeToFreeMode() {
        _isPremium.value = false
        _isTrial.value = false
        _trialDaysRemaining.value = 0
        _trialExpired.value = true
        _accountPlan.value = "FREE"
        _planIcon.value = "⚪"
        _maxDevicesFlow.value = 1
        prefs?.edit()?.apply {
            putBoolean(KEY_IS_PREMIUM, false)
            putBoolean(KEY_IS_TRIAL, false)
            putInt(KEY_TRIAL_DAYS_LEFT, 0)
            putBoolean(KEY_TRIAL_EXPIRED, true)
            putString(KEY_ACCOUNT_PLAN, "FREE")
            putInt(KEY_MAX_DEVICES, 1)
        }?.commit()
    }

    /**
     * Clears identity and trial flows and the whole prefs file, usage keys included. The plan,
     * icon, device limit, no-account, usage and tamper flows keep their in-memory values until the
     * next init reads the emptied prefs.
     */
    fun revokeLicense() {
        _isPremium.value = false
        _isTrial.value = false
        _trialDaysRemaining.value = 0
        _trialExpired.value = false
        _licenseKey.value = null
        _accountEmail.value = null
        _accountPassword.value = null
        _sessionToken.value = null
        _displayName.value = ""
        _deviceCount.value = 1
        prefs?.edit()?.clear()?.commit()
    }

    /**
     * Re-checks the stored account with the server and returns true only when premium is
     * confirmed. Without a stored email it returns false at once. Unlike activateLicense, an
     * integrity failure here leaves the tamper flows untouched.
     */
    suspend fun verifyServerStatus(
        context: Context,
        baseUrl: String = DEFAULT_SYNC_ENDPOINT,
        skipIntegrity: Boolean = false,
    ): Boolean = withContext(Dispatchers.IO) {
        if (!skipIntegrity && !BuildConfig.DEBUG) {
            val integrityStatus = com.zenvato.streamtv.data.security.AppIntegrityGuard.checkIntegrity(context)
            if (integrityStatus is com.zenvato.streamtv.data.security.IntegrityStatus.Tampered) {
                android.util.Log.e(TAG, "Refusing to verify status: Integrity failed! Reason: ${integrityStatus.reason}")
                return@withContext false
            }
        }
        val email = _accountEmail.value ?: return@withContext false
        val currentLk = _licenseKey.value

        try {
            val base = (baseUrl.trim().ifBlank { DEFAULT_SYNC_ENDPOINT }).trimEnd('/')
            val encodedId = java.net.URLEncoder.encode(email, "UTF-8")

            // 1. Vérification via le point GET d'activation
            val requestActivation = withMonkizzSecurity(
                Request.Builder()
                    .url("$base/api/account/activation?email=$encodedId")
                    .get()
                    .header("X-Monkizz-Device-Id", getDeviceId(context))
            ).build()

            httpClient.newCall(requestActivation).execute().use { responseActivation ->
                val codeActivation = responseActivation.code
                // Only thrown exceptions, from the network or from JSON parsing, reach the /backup
                // fallback; a non-2xx code other than 401 just ends with false and leaves local
                // state as it is.
                if (codeActivation in 200..299) {
                    val respBody = responseActivation.body?.string().orEmpty()
                    val json = JSONObject(respBody)
                    val expired = json.optBoolean("expired", false)
                    val isTrl = json.optBoolean("isTrial", false)
                    val activated = json.optBoolean("activated", false)

                    // In this branch activated && !expired is always false, so the icon is
                    // computed as non-premium: the hourglass for a trial, the white circle
                    // otherwise. The device limit defaults to 1 and the trial-days flow is not
                    // touched.
                    if (expired || !activated) {
                        _isPremium.value = false
                        _isTrial.value = isTrl
                        _trialExpired.value = true
                        _accountPlan.value = json.optString("plan", "FREE")
                        _planIcon.value = computePlanIcon(_accountPlan.value, activated && !expired, isTrl)
                        _maxDevicesFlow.value = json.optInt("maxDevices", 1)
                        prefs?.edit()?.apply {
                            putBoolean(KEY_IS_PREMIUM, false)
                            putBoolean(KEY_IS_TRIAL, isTrl)
                            putBoolean(KEY_TRIAL_EXPIRED, true)
                            putString(KEY_ACCOUNT_PLAN, _accountPlan.value)
                            putInt(KEY_MAX_DEVICES, _maxDevicesFlow.value)
                        }?.commit()
                        return@withContext false
                    } else {
                        // With no stored key, the key part of the signed payload is empty.
                        val isSigValid = verifyLicenseSignature(json, email, currentLk ?: "")
                        if (!isSigValid) {
                            android.util.Log.e(TAG, "Security Error: HMAC license signature verification failed during status check!")
                            _isTampered.value = true
                            _tamperReason.value = "Signature de licence invalide"
                            downgradeToFreeMode()
                            return@withContext false
                        }

                        parseUsageStats(json)

                        // Sync success, maintain activation
                        val plan = json.optString("plan", _accountPlan.value)
                        // Unlike saveActivation, the plan and limit are taken as sent here, with
                        // no minimum of 5.
                        val maxDev = json.optInt("maxDevices", _maxDevicesFlow.value)
                        _accountPlan.value = plan
                        _maxDevicesFlow.value = maxDev
                        _isPremium.value = true
                        _isTrial.value = isTrl
                        _planIcon.value = computePlanIcon(plan, true, isTrl)
                        prefs?.edit()?.apply {
                            putBoolean(KEY_IS_PREMIUM, true)
                            putBoolean(KEY_IS_TRIAL, isTrl)
                            if (isTrl) {
                                // A missing expiry is rebuilt from the days left: 2 days gives now
                                // plus 172,800,000 ms. Trial timing goes to prefs only; the
                                // trial-days flow keeps its value until init recomputes it.
                                putLong(KEY_TRIAL_EXPIRES_AT, json.optLong("trialExpiresAt", _trialDaysRemaining.value.toLong() * 86400000L + System.currentTimeMillis()))
                                putInt(KEY_TRIAL_DAYS_LEFT, json.optInt("trialDaysLeft", _trialDaysRemaining.value))
                                putBoolean(KEY_TRIAL_EXPIRED, false)
                            } else {
                                putBoolean(KEY_TRIAL_EXPIRED, false)
                            }
                            putString(KEY_ACCOUNT_PLAN, plan)
                            putInt(KEY_MAX_DEVICES, maxDev)
                        }?.commit()
                        return@withContext true
                    }
                } else if (codeActivation == 401) {
                    // Session token expirée ou invalide -> essayer de se reconnecter avec email/mot de passe
                    val pass = accountPassword.value
                    // On 401 it logs in with the stored password and, if a token comes back, runs
                    // the whole check again with the integrity gate skipped; otherwise it falls
                    // through to false.
                    if (!email.isNullOrBlank() && !pass.isNullOrBlank()) {
                        val loginJson = JSONObject().apply {
                            put("email", email)
                            put("password", pass)
                            put("platform", "android")
                            put("deviceId", getDeviceId(context))
                            put("deviceName", getDeviceDisplayName())
                        }
                        val loginRequest = withMonkizzSecurity(
                            Request.Builder()
                                .url("$base/api/accounts/login")
                                .post(loginJson.toString().toRequestBody("application/json".toMediaType()))
                        ).build()
                        httpClient.newCall(loginRequest).execute().use { loginHttpResponse ->
                            if (loginHttpResponse.code in 200..299) {
                                val loginResponse = loginHttpResponse.body?.string().orEmpty()
                                val loginObj = JSONObject(loginResponse)
                                val token = loginObj.optString("sessionToken", "")
                                if (token.isNotBlank()) {
                                    saveSessionToken(token)
                                    // Relancer la vérification une fois le token rafraîchi !
                                    return@withContext verifyServerStatus(context, baseUrl, skipIntegrity = true)
                                }
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Repli sur l'endpoint /backup
            try {
                // Fallback request to /api/accounts/backup, used only when the activation request
                // threw.
                val payload = JSONObject().apply {
                    put("type", "monkizz-xtream-backup-v1")
                    put("email", email)
                    if (currentLk != null) put("licenseKey", currentLk)
                    put("platform", "android")
                    put("deviceId", getDeviceId(context))
                    put("deviceName", getDeviceDisplayName())
                    put("sourceValidated", true)
                }

                // Recomputed because the earlier base is scoped to the try block that failed.
                val base = (baseUrl.trim().ifBlank { DEFAULT_SYNC_ENDPOINT }).trimEnd('/')
                val request = withMonkizzSecurity(
                    Request.Builder()
                        .url("$base/api/accounts/backup")
                        .post(payload.toString().toRequestBody("application/json".toMediaType()))
                ).build()

                httpClient.newCall(request).execute().use { response ->
                    val code = response.code
                    if (code in 200..299) {
                        val respBody = response.body?.string().orEmpty()
                        val json = JSONObject(respBody)
                        val isPrem = json.optBoolean("isPremium", false)
                        // A 2xx answer without isPremium downgrades at once, before any signature
                        // check.
                        if (!isPrem) {
                            downgradeToFreeMode()
                            return@withContext false
                        }

                        val isSigValid = verifyLicenseSignature(json, email, currentLk ?: "")
                        if (!isSigValid) {
                            android.util.Log.e(TAG, "Security Error: HMAC license signature verification failed during fallback status check!")
                            _isTampered.value = true
                            _tamperReason.value = "Signature de licence invalide"
                            downgradeToFreeMode()
                            return@withContext false
                        }

                        parseUsageStats(json)

                        val isTrl = json.optBoolean("isTrial", false)
                        val plan = json.optString("plan", "VIP_LIFETIME")
                        // In this path the limit defaults to 5 and is raised to at least 5; trial
                        // expiry and days are not written.
                        val maxDev = json.optInt("maxDevices", 5).coerceAtLeast(5)
                        _isPremium.value = true
                        _isTrial.value = isTrl
                        _accountPlan.value = plan
                        _planIcon.value = computePlanIcon(plan, true, isTrl)
                        _maxDevicesFlow.value = maxDev
                        prefs?.edit()?.apply {
                            putBoolean(KEY_IS_PREMIUM, true)
                            putBoolean(KEY_IS_TRIAL, isTrl)
                            putString(KEY_ACCOUNT_PLAN, plan)
                            putInt(KEY_MAX_DEVICES, maxDev)
                        }?.commit()
                        return@withContext true
                    } else if (code == 401) {
                        // Renouvellement du token sur l'endpoint de secours
                        val pass = accountPassword.value
                        if (!email.isNullOrBlank() && !pass.isNullOrBlank()) {
                            val loginJson = JSONObject().apply {
                                put("email", email)
                                put("password", pass)
                                put("platform", "android")
                                put("deviceId", getDeviceId(context))
                                put("deviceName", getDeviceDisplayName())
                            }
                            val loginRequest = withMonkizzSecurity(
                                Request.Builder()
                                    .url("$base/api/accounts/login")
                                    .post(loginJson.toString().toRequestBody("application/json".toMediaType()))
                            ).build()
                            httpClient.newCall(loginRequest).execute().use { loginHttpResponse ->
                                if (loginHttpResponse.code in 200..299) {
                                    val loginResponse = loginHttpResponse.body?.string().orEmpty()
                                    val loginObj = JSONObject(loginResponse)
                                    val newToken = loginObj.optString("sessionToken", "")
                                    if (newToken.isNotBlank()) {
                                        saveSessionToken(newToken)
                                        return@withContext verifyServerStatus(context, baseUrl, skipIntegrity = true)
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (_: Exception) {
                // Fallback failed too, keep local premium state
            }
        }
        // Reached on unhandled status codes, a failed re-login or a failed fallback; local premium
        // state is left as it was.
        false
    }

    /**
     * Uploads a fixed backup document and returns -1 when integrity fails, 1 when the server
     * confirms premium, and 0 otherwise. Only a 2xx answer without isPremium downgrades; HTTP
     * errors and exceptions change no state.
     */
    suspend fun backupConfiguration(
        context: Context,
        licenseKey: String?,
        email: String? = null,
        password: String? = null,
        baseUrl: String = DEFAULT_SYNC_ENDPOINT,
        skipIntegrity: Boolean = false,
    ): Int = withContext(Dispatchers.IO) {
        if (!skipIntegrity && !BuildConfig.DEBUG) {
            val integrityStatus = com.zenvato.streamtv.data.security.AppIntegrityGuard.checkIntegrity(context)
            if (integrityStatus is com.zenvato.streamtv.data.security.IntegrityStatus.Tampered) {
                android.util.Log.e(TAG, "Refusing to backup configuration: Application integrity failed! Reason: ${integrityStatus.reason}")
                _isTampered.value = true
                _tamperReason.value = integrityStatus.reason
                return@withContext -1
            }
        }
        // A blank key is left out of the body, while a non-null password is sent even when blank.
        val cleanKey = licenseKey?.trim()?.ifBlank { null }
        try {
            val payload = JSONObject().apply {
                put("type", "monkizz-xtream-backup-v1")
                if (email != null) put("email", email)
                if (password != null) put("password", password)
                if (cleanKey != null) put("licenseKey", cleanKey)
                put("platform", "android")
                put("deviceId", getDeviceId(context))
                put("deviceName", getDeviceDisplayName())
                put("remoteDnsEnabled", false)
                put("remoteDnsPreset", "auto")
                put("remoteDnsCacheSizeMb", 0)
                put("backupTarget", "cloud")
                put("cloudState", JSONObject().apply {
                    put("loaded", true)
                    put("canSave", true)
                    put("canRestore", true)
                    put("hasBackup", true)
                    put("statusText", "backup_cloud_ready")
                })
                put("savedPlaylists", JSONArray())
                // The payload always claims premium, an empty playlist array and remote DNS off;
                // the server's isPremium in the reply is what decides the result.
                put("isPremium", true)
            }

            val base = (baseUrl.trim().ifBlank { DEFAULT_SYNC_ENDPOINT }).trimEnd('/')
            val targetUrl = "$base/api/accounts/backup"

            val request = withMonkizzSecurity(
                Request.Builder()
                    .url(targetUrl)
                    .post(payload.toString().toRequestBody("application/json".toMediaType()))
            ).build()

            httpClient.newCall(request).execute().use { response ->
                val code = response.code
                if (code in 200..299) {
                    val respBody = response.body?.string().orEmpty()
                    // A successful round trip also credits pending usage minutes.
                    recordUsageHeartbeat()

                    val json = JSONObject(respBody)
                    val isPrem = json.optBoolean("isPremium", false)
                    if (isPrem) {
                        return@withContext 1
                    } else {
                        downgradeToFreeMode()
                        return@withContext 0
                    }
                }
                try {
                    // The error body is logged cut to 600 characters; a failure while reading it
                    // is ignored.
                    val err = response.body?.string().orEmpty()
                    android.util.Log.e(TAG, "Backup configuration HTTP error $code: ${err.take(600)}")
                } catch (_: Exception) {
                }
                return@withContext 0
            }
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Backup configuration exception", e)
            return@withContext 0
        }
    }

    /**
     * Asks /api/accounts/restore for the account's stored state. On success it updates the flows
     * but writes nothing to prefs, so the next init rebuilds from what was stored before. A
     * non-premium 2xx answer downgrades; errors and exceptions return false without changing
     * state.
     */
    suspend fun restoreConfiguration(
        context: Context,
        email: String?,
        password: String? = null,
        baseUrl: String = DEFAULT_SYNC_ENDPOINT,
        licenseKey: String? = null,
        skipIntegrity: Boolean = false,
    ): Boolean = withContext(Dispatchers.IO) {
        if (!skipIntegrity && !BuildConfig.DEBUG) {
            val integrityStatus = com.zenvato.streamtv.data.security.AppIntegrityGuard.checkIntegrity(context)
            if (integrityStatus is com.zenvato.streamtv.data.security.IntegrityStatus.Tampered) {
                android.util.Log.e(TAG, "Refusing to restore configuration: Application integrity failed! Reason: ${integrityStatus.reason}")
                _isTampered.value = true
                _tamperReason.value = integrityStatus.reason
                return@withContext false
            }
        }
        val cleanKey = licenseKey?.trim()?.ifBlank { null }
        try {
            val payload = JSONObject().apply {
                if (email != null) put("email", email)
                if (password != null) put("password", password)
                if (cleanKey != null) put("licenseKey", cleanKey)
                put("deviceId", getDeviceId(context))
                put("deviceName", getDeviceDisplayName())
            }

            val base = (baseUrl.trim().ifBlank { DEFAULT_SYNC_ENDPOINT }).trimEnd('/')
            val targetUrl = "$base/api/accounts/restore"

            val request = withMonkizzSecurity(
                Request.Builder()
                    .url(targetUrl)
                    .post(payload.toString().toRequestBody("application/json".toMediaType()))
            ).build()

            httpClient.newCall(request).execute().use { response ->
                val code = response.code
                if (code in 200..299) {
                    val respBody = response.body?.string().orEmpty()
                    recordUsageHeartbeat()

                    val json = JSONObject(respBody)
                    val backup = json.optJSONObject("backup")
                    // When a backup object exists, its values win even if false; the top-level
                    // fields are read only when that object is missing entirely.
                    val isPrem = backup?.optBoolean("isPremium", false) ?: json.optBoolean("isPremium", false)
                    if (isPrem) {
                        setDisplayName("")
                        val isTrl = backup?.optBoolean("isTrial", false) ?: json.optBoolean("isTrial", false)
                        val plan = backup?.optString("plan", "VIP_LIFETIME") ?: json.optString("plan", "VIP_LIFETIME")
                        val restoredMax = backup?.optInt("maxDevices", 5) ?: json.optInt("maxDevices", 5)
                        val trialExpAt = backup?.optLong("trialExpiresAt", 0) ?: json.optLong("trialExpiresAt", 0)
                        val trialDays = backup?.optInt("trialDaysLeft", 0) ?: json.optInt("trialDaysLeft", 0)
                        val expired = backup?.optBoolean("expired", false) ?: json.optBoolean("expired", false)
                        // The device limit is raised to at least 5; trial days and expiry are
                        // applied only when the restored plan is a trial.
                        val activeMax = restoredMax.coerceAtLeast(5)
                        _isPremium.value = true
                        _isTrial.value = isTrl
                        _accountPlan.value = plan
                        _planIcon.value = computePlanIcon(plan, true, isTrl)
                        _maxDevicesFlow.value = activeMax
                        if (isTrl) {
                            _trialDaysRemaining.value = trialDays
                            _trialExpired.value = expired
                        }
                        return@withContext true
                    } else {
                        downgradeToFreeMode()
                        return@withContext false
                    }
                }
                try {
                    val errBody = response.body?.string().orEmpty()
                    // Conflict codes are logged as warnings cut to 360 characters; a 404 or a
                    // not-found marker gets a short warning; anything else is logged as an error
                    // cut to 600.
                    when {
                        errBody.contains("plan_upgrade_not_allowed") -> {
                            android.util.Log.w(
                                TAG,
                                "Restore conflict (plan_upgrade_not_allowed): code=$code body=${errBody.take(360)}",
                            )
                        }
                        errBody.contains("account_already_has_other_license") -> {
                            android.util.Log.w(
                                TAG,
                                "Restore conflict (account_already_has_other_license): code=$code body=${errBody.take(360)}",
                            )
                        }
                        code == 404 || errBody.contains("license_master_not_found") || errBody.contains("key_not_found") -> {
                            android.util.Log.w(TAG, "Restore: license not found or not master (code=$code).")
                        }
                        else -> {
                            android.util.Log.e(TAG, "Restore configuration HTTP error $code: ${errBody.take(600)}")
                        }
                    }
                } catch (_: Exception) {
                }
                return@withContext false
            }
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Restore configuration exception", e)
            return@withContext false
        }
    }

    /**
     * Lists the account's devices. It uses the session token when present, or else email and
     * password in the query, and returns an empty list when neither is available, on any non-2xx
     * code, or when the devices array is missing. Exceptions become a failed Result through
     * runCatching.
     */
    suspend fun fetchRegisteredDevices(
        context: Context,
        baseUrl: String = DEFAULT_SYNC_ENDPOINT,
    ): Result<List<RegisteredDeviceInfo>> = withContext(Dispatchers.IO) {
        runCatching {
            val base = (baseUrl.trim().ifBlank { DEFAULT_SYNC_ENDPOINT }).trimEnd('/')
            val currentToken = sessionToken.value

            // 1. On tente avec le sessionToken prioritaire
            val requestBuilder = if (!currentToken.isNullOrBlank()) {
                Request.Builder()
                    .url("$base/api/account/devices")
                    .get()
                    .header("X-Monkizz-Session", currentToken)
            } else {
                val email = accountEmail.value
                val pass = accountPassword.value

                if (email.isNullOrBlank() || pass.isNullOrBlank()) {
                    return@runCatching emptyList<RegisteredDeviceInfo>()
                }

                // Email and password are URL-encoded for the query: "p&ss" becomes "p%26ss".
                val encodedEmail = java.net.URLEncoder.encode(email, "UTF-8")
                val encodedPass = java.net.URLEncoder.encode(pass, "UTF-8")
                Request.Builder()
                    .url("$base/api/accounts/devices?email=$encodedEmail&password=$encodedPass")
                    .get()
            }

            val request = withMonkizzSecurity(requestBuilder).build()

            httpClient.newCall(request).execute().use { response ->
                val code = response.code
                if (code in 200..299) {
                    val respBody = response.body?.string().orEmpty()
                    val json = JSONObject(respBody)
                    val devices = json.optJSONArray("devices") ?: return@runCatching emptyList<RegisteredDeviceInfo>()
                    val list = mutableListOf<RegisteredDeviceInfo>()

                    // The id saved in xtream_prefs is preferred over getDeviceId, but a match with
                    // either counts as this device, and an empty server androidId never does.
                    val akPref = context.applicationContext.getSharedPreferences("xtream_prefs", android.content.Context.MODE_PRIVATE)
                    val currentAk = akPref.getString("android_id", "") ?: ""
                    val fallbackAk = getDeviceId(context)
                    val activeDeviceId = if (currentAk.isNotBlank()) currentAk else fallbackAk

                    for (i in 0 until devices.length()) {
                        // getJSONObject throws on an element that is not an object, which turns
                        // the whole call into a failed Result instead of skipping that entry.
                        val d = devices.getJSONObject(i)
                        val ak = d.optString("androidId", "")
                        val dName = d.optString("deviceName", "")

                        val isCurrent = (ak.isNotEmpty() && ak == activeDeviceId) || (ak.isNotEmpty() && ak == fallbackAk)

                        list.add(
                            RegisteredDeviceInfo(
                                deviceId = d.optString("deviceId", ""),
                                deviceName = dName,
                                appVersion = d.optString("appVersion", ""),
                                lastSeen = d.optLong("lastSeenAt", System.currentTimeMillis()),
                                isCurrentDevice = isCurrent
                            )
                        )
                    }
                    list
                } else if (code == 401 && !currentToken.isNullOrBlank()) {
                    // Token de session invalide
                    emptyList<RegisteredDeviceInfo>()
                } else {
                    emptyList<RegisteredDeviceInfo>()
                }
            }
        }
    }

    /**
     * Removes a device from the account with a DELETE carrying a JSON body. It gives false for a
     * blank id or missing stored credentials, and true only for a 2xx answer; exceptions become a
     * failed Result.
     */
    suspend fun revokeRegisteredDevice(
        context: Context,
        androidIdToRevoke: String,
        baseUrl: String = DEFAULT_SYNC_ENDPOINT,
    ): Result<Boolean> = withContext(Dispatchers.IO) {
        runCatching {
            val email = _accountEmail.value
            val password = _accountPassword.value
            if (androidIdToRevoke.isBlank()) return@runCatching false
            if (email.isNullOrBlank() || password.isNullOrBlank()) return@runCatching false
            val payload = JSONObject().apply {
                put("email", email)
                put("password", password)
                put("deviceId", androidIdToRevoke)
                put("platform", "android")
            }
            val base = (baseUrl.trim().ifBlank { DEFAULT_SYNC_ENDPOINT }).trimEnd('/')
            val request = withMonkizzSecurity(
                Request.Builder()
                    .url("$base/api/accounts/devices")
                    .delete(payload.toString().toRequestBody("application/json".toMediaType()))
            ).build()
            httpClient.newCall(request).execute().use { response ->
                val code = response.code
                code in 200..299
            }
        }
    }

    /**
     * Checks the identifier locally, posts it with the device info and any stored token, password
     * and OTP to /api/sync/restore, and maps the reply to a CloudSyncResult. Premium is persisted
     * through saveActivation only when the reply succeeds and its signature checks out.
     */
    suspend fun restoreConfiguration(
        keyOrEmail: String,
        password: String?,
        apiEndpoint: String,
        context: Context,
        otpCode: String? = null,
        resendOtp: Boolean = false
    ): CloudSyncResult = withContext(Dispatchers.IO) {
        var capturedError: String? = null
        val trimmedIdentifier = keyOrEmail.trim()
        if (trimmedIdentifier.isBlank()) return@withContext CloudSyncResult.Error("Veuillez renseigner votre adresse email ou code de licence")
        if (!isValidAccountIdentifier(trimmedIdentifier)) return@withContext CloudSyncResult.Error("Identifiant invalide : veuillez renseigner une adresse email valide ou une clé de licence.")
        // A typed password is trimmed and used when not empty; otherwise the stored one is sent.
        val effectivePassword = password?.trim()?.takeIf { it.isNotEmpty() } ?: _accountPassword.value
        return@withContext try {
            val json = JSONObject().apply {
                put("licenseKey", trimmedIdentifier)
                put("deviceId", getDeviceId(context))
                put("deviceName", getDeviceDisplayName())
                put("appVersion", "2.14.63")
                put("versionCode", 275)
                if (_displayName.value.isNotBlank()) put("displayName", _displayName.value)
                if (!_sessionToken.value.isNullOrBlank()) put("sessionToken", _sessionToken.value)
                if (!effectivePassword.isNullOrBlank()) put("password", effectivePassword)
                if (!otpCode.isNullOrBlank()) put("otpCode", otpCode.trim())
                if (resendOtp) put("resendOtp", true)
            }
            
            // apiEndpoint is used exactly as given, with no trimming or default, so a trailing
            // slash gives a double slash before /api.
            val request = withMonkizzSecurity(
                Request.Builder()
                    .url("$apiEndpoint/api/sync/restore")
            )
                .post(json.toString().toRequestBody("application/json".toMediaType()))
                .build()
            
            httpClient.newCall(request).execute().use { response ->
                val body = response.body?.string() ?: "{}"
                // A missing body becomes "{}" and an unparseable one an empty object, so every
                // flag reads false and the branches below decide from the status code alone.
                val parsedBody = try { JSONObject(body) } catch (e: Exception) { JSONObject() }
                val success = parsedBody.optBoolean("success", false)
                val isPremium = parsedBody.optBoolean("isPremium", false)
                val isTrial = parsedBody.optBoolean("isTrial", false)
                val trialExpiresAt = parsedBody.optLong("trialExpiresAt", 0L)
                val trialDaysRemaining = parsedBody.optInt("trialDaysRemaining", 0)
                val enforceFreeTier = parsedBody.optBoolean("enforceFreeTier", false)
                
                // A server that enforces the free tier, or a 403 without premium, downgrades right
                // away and returns the server's message or a default one.
                if (enforceFreeTier || (!isPremium && response.code == 403)) {
                    downgradeToFreeMode()
                    val msg = parsedBody.optString("message", "Votre période d'essai de 7 jours est terminée. Retour en mode Gratuit.")
                    capturedError = msg
                    CloudSyncResult.Error(msg)
                } else if (response.isSuccessful && success && isPremium) {
                    val backendDeviceId = getDeviceId(context)
                    // The signed payload here uses the identifier in the email slot and this
                    // device's id in the key slot, so the server must sign those exact values.
                    if (!verifyLicenseSignature(parsedBody, trimmedIdentifier, backendDeviceId)) {
                        Log.e("LicenseManager", "Invalid server license signature detected")
                        return@withContext CloudSyncResult.Error("Signature de licence invalide. Vérifiez votre connexion réseau.")
                    }
                    
                    val newSessionToken = parsedBody.optString("sessionToken", "")
                    // A missing or short token is dropped by saveSessionToken, keeping the current
                    // one.
                    saveSessionToken(newSessionToken)
                    
                    val serverDisplayName = parsedBody.optString("displayName", "")
                    if (serverDisplayName.isNotBlank()) {
                        // The server's display name only fills an empty local name, never
                        // replacing one the user set.
                        if (_displayName.value.isBlank()) setDisplayName(serverDisplayName)
                    }
                    
                    // A literal "null" from optString is treated as no config data.
                    val configData = parsedBody.optString("configData", "").let { if (it == "null") "" else it }
                    val deviceCount = parsedBody.optInt("deviceCount", 1)
                    val plan = parsedBody.optString("plan", if (isTrial) "TRIAL_7_DAYS" else "VIP_LIFETIME")
                    val maxDevices = parsedBody.optInt("maxDevices", 5)
                    
                    // The identifier is always stored as the licence key, and as the email only
                    // when it contains "@". The device limit is passed as sent, so a server value
                    // of 3 is stored as 3, with no minimum of 5.
                    saveActivation(
                        licenseKey = trimmedIdentifier,
                        email = if (trimmedIdentifier.contains("@")) trimmedIdentifier else null,
                        deviceCount = deviceCount,
                        premium = true,
                        trial = isTrial,
                        trialExpiresAt = trialExpiresAt,
                        trialDaysLeft = trialDaysRemaining,
                        password = effectivePassword,
                        plan = plan,
                        maxDevices = maxDevices
                    )
                    
                    // The default message shows days left for a trial and used/maximum screens
                    // otherwise, for example "(2/5 écrans connectés)".
                    val defaultSuccessMsg = if (isTrial) {
                        "Configuration restaurée (Essai Premium : $trialDaysRemaining" + "j restants)"
                    } else {
                        "Configuration et Licence Premium restaurées ! ($deviceCount/$maxDevices écrans connectés)"
                    }
                    val msg = parsedBody.optString("message", defaultSuccessMsg)
                    CloudSyncResult.Success(configData, msg)
                } else if (response.code == 404) {
                    // No cloud backup for this identifier: fall back to activating the license
                    when (val res = activateLicense(trimmedIdentifier, context, effectivePassword, apiEndpoint, otpCode, resendOtp)) {
                        is ActivationResult.Success -> CloudSyncResult.Success("", res.message)
                        is ActivationResult.EmailVerificationRequired -> CloudSyncResult.EmailVerificationRequired(res.email, res.message)
                        is ActivationResult.Error -> {
                            val err = res.reason ?: "Aucune sauvegarde trouvée."
                            capturedError = err
                            CloudSyncResult.Error(err)
                        }
                        else -> {
                            val err = "Aucune sauvegarde trouvée."
                            capturedError = err
                            CloudSyncResult.Error(err)
                        }
                    }
                } else {
                    // Any other reply, including 2xx without success or premium, returns the
                    // server message or a default one without touching local state.
                    val errMsg = parsedBody.optString("message", "Aucune sauvegarde trouvée ou mot de passe incorrect.")
                    capturedError = errMsg
                    CloudSyncResult.Error(errMsg)
                }
            }
        } catch (e: Exception) {
            // capturedError keeps a message already chosen before a later exception; otherwise the
            // result is a generic connectivity message that quotes the identifier.
            Log.w("LicenseManager", "Cloud restore online fetch deferred: ${e.message}")
            CloudSyncResult.Error(capturedError ?: "Impossible de vérifier le compte \"$trimmedIdentifier\". Vérifiez votre connexion internet.")
        }
    }
}
