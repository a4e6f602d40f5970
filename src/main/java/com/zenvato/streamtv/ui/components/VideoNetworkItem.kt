/*
 * Draws the video engine and network entry in a lazy list, with a subtitle that names the current
 * DNS mode label, and sets the shared sub-category state to VIDEO_NETWORK on click.
 */
package com.zenvato.streamtv.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState

import com.zenvato.streamtv.data.net.AppDnsManager

class VideoNetworkItem(private val activeSubCategory: MutableState<SettingsSubCategory?>) {
    @Composable
    fun LazyItemScope.Content() {
        // Reading AppDnsManager's StateFlow as state makes the subtitle update as soon as the DNS
        // mode changes elsewhere.
        val dnsMode = AppDnsManager.currentDnsMode.collectAsState()

        SettingsPillButton(
            title = "Moteur Vidéo & Réseau",
            subtitle = "Décodeurs, Buffer, DNS ${dnsMode.value.label}  ›",
            onClick = {
                activeSubCategory.value = SettingsSubCategory.VIDEO_NETWORK
            }
        )
    }
}
