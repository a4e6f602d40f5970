/*
 * Reports whether host resolves to an IPv4 address, running the blocking lookup on the IO
 * dispatcher.
 */
package app.dns

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HostValidator(val host: String) {

    suspend fun validate(): Boolean {
        return try {
            val resolvedIp = withContext(Dispatchers.IO) { DnsManager.resolveHost(host) }
            DnsManager.isIpv4Address(resolvedIp)
        } catch (e: Exception) {
            false
        }
    }
}
