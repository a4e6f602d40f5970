/*
 * Sync states for observers: idle, in progress with a default message, success with a time and
 * optional stream flag, or error.
 */
package com.zenvato.streamtv.data.repository

sealed class SyncEvent {
    object Idle : SyncEvent()
    data class InProgress(val message: String = "Synchronisation de la playlist...") : SyncEvent()
    data class Success(val message: String, val time: String, val isStreamWorking: Boolean? = null) : SyncEvent()
    data class Error(val message: String) : SyncEvent()
}
