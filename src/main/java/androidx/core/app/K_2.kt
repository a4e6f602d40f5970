package androidx.core.app

import app.dns.DnsMode as BufferInfo

/** Finds a DNS mode by its stored name; null when the name is missing or names no mode. */
object K_2 {
    fun h(name: String?): BufferInfo? = BufferInfo.entries.firstOrNull { it.name == name }
}
