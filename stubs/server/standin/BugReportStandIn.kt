// Stand-in for the bug-report endpoint (POST /api/support/bug-report with the report as JSON): it keeps
// each body in StandInServer.bugReports and answers with the report's number; an empty body gets 400.
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpHandler

class BugReportStandIn(private val server: StandInServer) : HttpHandler {
    override fun handle(ex: HttpExchange) {
        if (ex.subPath() != "/api/support/bug-report") return ex.sendText(404, "Not found")
        if (ex.requestMethod != "POST") return ex.sendText(405, "Method not allowed")
        val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
        if (body.isBlank()) return ex.sendJson(400, mapOf("ok" to false, "error" to "empty report"))
        server.bugReports += body
        ex.sendJson(200, mapOf("ok" to true, "id" to server.bugReports.size))
    }
}
