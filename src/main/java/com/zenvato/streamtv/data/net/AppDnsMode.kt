/*
 * Lists selectable DNS resolvers, each with a display label, an optional DNS-over-HTTPS URL and an
 * IP.
 */
package com.zenvato.streamtv.data.net

enum class AppDnsMode(val label: String, val dohUrl: String?, val primaryIp: String) {
    CLOUDFLARE("DNS Chiffré DoH (Recommandé)", "https://1.1.1.1/dns-query", "1.1.1.1"),
    ADGUARD("DNS Filtré AdGuard", "https://94.140.14.14/resolve", "94.140.14.14"),
    GOOGLE("DNS Public Google", "https://8.8.8.8/resolve", "8.8.8.8"),
    /**
     * SYSTEM alone has a null DoH URL and an empty IP.
     */
    SYSTEM("Automatique FAI", null, "")
}
