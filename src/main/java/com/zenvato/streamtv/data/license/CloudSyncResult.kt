/*
 * Outcomes of a cloud sync, where Success may carry a config JSON that defaults to null.
 */
package com.zenvato.streamtv.data.license

sealed class CloudSyncResult {
    data class Success(val configJson: String? = null, val message: String): CloudSyncResult()
    data class Error(val reason: String): CloudSyncResult()
    data class EmailVerificationRequired(val email: String, val message: String) : CloudSyncResult()
}
