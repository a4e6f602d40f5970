/*
 * Turns a stored mode name back into its DNS mode by exact enum-name match.
 */
package androidx.core.app

import app.dns.DnsMode

/** Finds a DNS mode by its stored name; null when the name is missing or names no mode. */
object DnsModeLookup {
    fun byStoredName(name: String?): DnsMode? = DnsMode.entries.firstOrNull { it.name == name }
}
