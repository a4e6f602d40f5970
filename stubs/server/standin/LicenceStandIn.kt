// Stand-in for the licence / account / sync server (activate, restore, backup, verify, devices, TV pairing,
// login, forgot-password ...): it ALWAYS refuses. Every path answers HTTP 403 with a JSON body in which
// nothing is granted (success/ok/activated/isPremium false, pairing status "denied"); a POST to the base URL
// itself (the activation call that posts there) answers 200 with activated false, the code's "key refused".
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler

class LicenceStandIn : HttpHandler {
    override fun handle(ex: HttpExchange) {
        val atBase = ex.subPath() == "/"
        val body = mapOf(
            "success" to false, "ok" to false, "activated" to false, "isPremium" to false, "isTrial" to false,
            "status" to "denied", "plan" to "FREE", "error" to "license_refused",
            "message" to "Licence refused: ${ex.requestMethod} ${ex.subPath()} is not granted by this server.",
        )
        ex.sendJson(if (atBase && ex.requestMethod == "POST") 200 else 403, body)
    }
}
