/*
 * Passes a successful cloud sync's configJson to restoreBackupJson and returns its Boolean result.
 */
package com.zenvato.streamtv.data.repository

import com.zenvato.streamtv.data.license.CloudSyncResult

internal fun PlaylistRepository.restoreBackupFromCloud(result: CloudSyncResult.Success): Boolean = restoreBackupJson(result.configJson)
