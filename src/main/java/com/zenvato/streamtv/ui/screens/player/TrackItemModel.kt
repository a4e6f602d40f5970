/*
 * Describes one selectable track row: its label, selection flag and select action.
 */
package com.zenvato.streamtv.ui.screens.player

data class TrackItemModel(
    val id: String,
    val displayName: String,
    val isSelected: Boolean,
    val onSelect: () -> Unit,
)
