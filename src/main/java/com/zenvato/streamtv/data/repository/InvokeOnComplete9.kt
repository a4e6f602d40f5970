/*
 * Runs onComplete immediately within the calling coroutine and returns whatever it returns.
 */
package com.zenvato.streamtv.data.repository

internal suspend fun invokeOnComplete9(onComplete: () -> Unit) = onComplete()
