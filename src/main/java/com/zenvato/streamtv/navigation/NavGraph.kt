/*
 * Wires the app's screens into one navigation graph run by a single controller, with every screen
 * sharing the same PlaylistRepository. Control starts at the boot intro, goes to profile
 * selection, then to login or the hub depending on repository state. The hub opens the player with
 * the title and URL carried in the route. Most forward moves pop the screen being left, so Back
 * does not lead into boot, login or a stale screen.
 */
package com.zenvato.streamtv.navigation

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.zenvato.streamtv.data.repository.PlaylistRepository
import com.zenvato.streamtv.ui.screens.boot.NetflixBootScreen
import com.zenvato.streamtv.ui.screens.login.LoginScreen
import com.zenvato.streamtv.ui.screens.main.MainHubScreen
import com.zenvato.streamtv.ui.screens.player.PlayerScreen
import com.zenvato.streamtv.ui.screens.profile.ProfileSelectionScreen

@Composable
fun AppNavHost(repository: PlaylistRepository) {
    val navController = rememberNavController()

    NavHost(navController = navController, startDestination = Screen.Boot.route) {
        
        // Boot Intro Screen
        composable(Screen.Boot.route) {
            NetflixBootScreen(
                onBootFinished = {
                    navController.navigate(Screen.ProfileSelect.route) {
                        // Popping Boot inclusively means Back on the profile screen exits instead
                        // of replaying the intro.
                        popUpTo(Screen.Boot.route) { inclusive = true }
                    }
                }
            )
        }

        // Profile Selector
        composable(Screen.ProfileSelect.route) {
            ProfileSelectionScreen(
                repository = repository,
                onRequestAdd = {
                    navController.navigate(Screen.Login.route)
                },
                onRequestEdit = {
                    val hasLists = repository.playlistManager?.playlists?.value?.isNotEmpty() == true || repository.currentServer.isNotBlank()
                    if (!hasLists) {
                        // A null playlist manager counts as having no playlists, so only a
                        // non-empty playlist list or a non-blank server leads to the hub. Login is
                        // pushed without popping, so Back returns to this selector.
                        navController.navigate(Screen.Login.route)
                    } else {
                        navController.navigate(Screen.Hub.route) {
                            popUpTo(Screen.ProfileSelect.route) { inclusive = true }
                        }
                    }
                }
            )
        }

        // Login / Playlist Screen
        composable(Screen.Login.route) {
            LoginScreen(
                repository = repository,
                onLoginSuccess = {
                    val next = if (repository.activeProfile.value != null) Screen.Hub.route else Screen.ProfileSelect.route
                    navController.navigate(next) {
                        // The target was picked from activeProfile: with a profile the user goes
                        // straight to the hub, otherwise back to the selector. Login is removed
                        // either way.
                        popUpTo(Screen.Login.route) { inclusive = true }
                    }
                }
            )
        }

        // Main Hub Screen
        composable(Screen.Hub.route) {
            MainHubScreen(
                repository = repository,
                onPlayMedia = { title, url ->
                    navController.navigate(Screen.Player.createRoute(title, url))
                },
                onProfileChange = {
                    navController.navigate(Screen.ProfileSelect.route) {
                        // Popping Hub first means Back from the selector does not reopen the hub.
                        popUpTo(Screen.Hub.route) { inclusive = true }
                    }
                }
            )
        }

        // Player Screen
        composable(
            route = Screen.Player.route,
            arguments = listOf(
                navArgument("title") { type = NavType.StringType },
                navArgument("url") { type = NavType.StringType }
            )
        ) { backStackEntry ->
            val title = Uri.decode(backStackEntry.arguments?.getString("title") ?: "Mídia")
            // Both arguments go through Uri.decode. A missing title becomes the fixed fallback
            // label, and a missing url becomes an empty string handed to the player.
            val url = Uri.decode(backStackEntry.arguments?.getString("url") ?: "")
            // onExitPlayer pops one entry, returning to the hub screen that pushed the player.
            PlayerScreen(
                mediaTitle = title,
                mediaUrl = url,
                repository = repository,
                onExitPlayer = {
                    navController.popBackStack()
                }
            )
        }
    }
}
