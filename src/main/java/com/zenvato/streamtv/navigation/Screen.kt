/*
 * Lists the app's navigation routes as singleton objects, each carrying its route string; Player's
 * template holds title and URL placeholders.
 */
package com.zenvato.streamtv.navigation

import android.net.Uri

/**
 * The app's routes. Player carries the title and URL in its path, so createRoute encodes both.
 */
sealed class Screen(val route: String) {
    object Boot : Screen("boot")
    object ProfileSelect : Screen("profile_select")
    object Login : Screen("login")
    object Hub : Screen("hub")
    object Player : Screen("player/{title}/{url}") {
        /**
         * Uri.encode escapes slashes too, so a stream URL stays one path segment.
         */
        fun createRoute(title: String, url: String): String = "player/${Uri.encode(title)}/${Uri.encode(url)}"
    }
}
