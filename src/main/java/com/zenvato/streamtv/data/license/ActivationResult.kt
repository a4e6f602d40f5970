/*
 * Outcomes of a license activation: success with device counts, a pending email check, a failure
 * reason or a reached device limit.
 */
package com.zenvato.streamtv.data.license

sealed class ActivationResult {
    data class Success(val message: String, val deviceCount: Int, val maxDevices: Int) : ActivationResult()
    data class EmailVerificationRequired(val email: String, val message: String) : ActivationResult()
    data class Error(val reason: String) : ActivationResult()
    data class DeviceLimitReached(val currentCount: Int, val maxDevices: Int) : ActivationResult()
}
