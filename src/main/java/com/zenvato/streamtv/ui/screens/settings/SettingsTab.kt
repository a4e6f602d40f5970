/*
 * Lists the four settings tabs: playlists, player, account and maintenance.
 */
package com.zenvato.streamtv.ui.screens.settings

enum class SettingsTab { PLAYLISTS, PLAYER, ACCOUNT, MAINTENANCE }
