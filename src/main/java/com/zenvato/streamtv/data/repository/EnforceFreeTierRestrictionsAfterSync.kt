/*
 * Delegates to the repository's enforceFreeTierRestrictions and adds nothing of its own.
 */
package com.zenvato.streamtv.data.repository

internal fun PlaylistRepository.enforceFreeTierRestrictionsAfterSync() {
    enforceFreeTierRestrictions()
}
