/*
 * Lists the selectable DNS modes, each pairing a display label with a plain resolver address, an
 * encrypted endpoint and a request style.
 */
package app.dns

/**
 * The DNS modes of DnsManager: a public resolver's UDP address and DoH endpoint (usePost: RFC 8484
 * wire format by POST, otherwise the JSON API by GET), or SYSTEM, the platform resolver.
 */
enum class DnsMode(val label: String, val udpServer: String, val dohUrl: String?, val usePost: Boolean) {
    CLOUDFLARE("DNS Chiffré Cloudflare (Recommandé)", "1.1.1.1", "https://1.1.1.1/dns-query", false),
    QUAD9("DNS Quad9", "9.9.9.9", "https://dns.quad9.net:5053/dns-query", false),
    MULLVAD("DNS Mullvad", "194.242.2.2", "https://dns.mullvad.net/dns-query", true),
    ADGUARD_UNFILTERED("DNS AdGuard (non filtré)", "94.140.14.140", "https://unfiltered.adguard-dns.com/resolve", false),
    CONTROLD("DNS Control D", "76.76.2.0", "https://freedns.controld.com/p0", true),
    GOOGLE("DNS Public Google", "8.8.8.8", "https://dns.google/resolve", false),
    /**
     * SYSTEM alone has an empty address and a null endpoint; every other mode has a non-null
     * dohUrl, and only MULLVAD and CONTROLD post.
     */
    SYSTEM("Automatique FAI", "", null, false)
}
