/*
 * Restricts WebView navigations to embed pages on the two nocookie hosts, returning true to cancel
 * a load and false to let it proceed; sign-in and account URLs are cancelled before the host
 * check.
 */
package app.ui3

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

private class EmbedBlockWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url?.toString()?.lowercase() ?: ""
        // ── Bloquer Sign in / Google / comptes Android ────────────────────────
        if (url.contains("accounts.google") || url.contains("/signin") || url.contains("servicelogin")) return true
        // Whitelist de sécurité : n'autorise que nocookie
        val host = request?.url?.host?.lowercase() ?: ""
        val path = request?.url?.path?.lowercase() ?: ""
        return !((host == "www.youtube-nocookie.com" || host == "youtube-nocookie.com") && path.startsWith("/embed/"))
    }
}
