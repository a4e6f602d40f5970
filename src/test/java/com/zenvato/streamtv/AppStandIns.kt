package com.zenvato.streamtv

import com.zenvato.streamtv.data.license.LicenseManager
import com.zenvato.streamtv.data.net.AppDnsManager
import standin.StandInServer

/** Starts the stand-in servers and points the app's fixed hosts (licence server, DNS resolvers, DoH) at them. */
fun startAppStandIns(): StandInServer = StandInServer().start().also { server ->
    LicenseManager.DEFAULT_SYNC_ENDPOINT = server.licenceUrl
    AppDnsManager.resolverHostOverride = "127.0.0.1"
    AppDnsManager.resolverPort = server.dns.port
    AppDnsManager.dohUrlOverride = server.dohUrl
}
