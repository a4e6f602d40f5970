/*
 * Stores a list of playlist configurations as JSON in shared preferences and publishes it, along
 * with the active entry, through two state holders; the same class also supplies Android UI
 * helpers and builds an event object from required properties. The playlist methods merge entries
 * that point at the same source, drop the demo entry and mark one playlist active. upsertPlaylist,
 * selectPlaylist and activatePlaylist each update playlistState first, then activePlaylistState,
 * then persist the list through savePlaylists. The static helpers manage text-action menu items,
 * build color state lists and a layered rating drawable, and apply color filters; they use none of
 * the instance fields. getTintList and buildEvent read the same untyped fields under other types.
 */
package playlists

import android.content.Context
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.Menu

import com.zenvato.streamtv.data.model.PlaylistConfig

import java.util.Collections
import java.util.UUID

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

import m.O0_2
import m.e1_2
import m.n0_2

import r4.U_2

/**
 * Manages playlist persistence in a single `key_streamtv_saved_playlists` JSON list
 * and keeps the playlist and active-playlist state flows up to date.
 */
class PlaylistRepository() {
    /**
     * These six fields are untyped and are cast wherever they are read, and one field is read as
     * different types by different methods (preferences as a Set, a d2.k_2 and SharedPreferences),
     * so a method throws ClassCastException unless the field holds the type that method casts to.
     */
    @JvmField var primaryState: Any? = null
    @JvmField var preferences: Any? = null
    @JvmField var playlistState: Any? = null
    @JvmField var secondaryState: Any? = null
    @JvmField var activePlaylistState: Any? = null
    @JvmField var json: Any? = null

    /**
     * preferences gets an unmodifiable view of values, or an empty set when values is null, while
     * json gets an unmodifiable view of a separate HashSet copy, so later changes to values show
     * through preferences but not through json.
     */
    constructor(first: String?, second: String?, values: Set<Any?>?) : this() {
        val defaults = Q2.a_2.b
        val requested: Set<Any?> = if (values == null) Collections.emptySet() else Collections.unmodifiableSet(values)
        preferences = requested
        val optional: Map<Any?, Any?> = Collections.emptyMap()
        playlistState = first
        secondaryState = second
        activePlaylistState = defaults
        val all = HashSet<Any?>(requested)
        val iterator = optional.values.iterator()
        if (iterator.hasNext()) {
            throw S4.p_2.e(iterator)
        }
        json = Collections.unmodifiableSet(all)
    }

    companion object {
        /**
         * savePlaylists writes the full list under this one key on every call, replacing the JSON
         * that was stored before.
         */
        private const val SAVED_KEY = "key_streamtv_saved_playlists"
        /**
         * upsertPlaylist and selectPlaylist drop entries with this id before publishing or saving,
         * and selectPlaylist never accepts it as the active id.
         */
        private const val DEMO_ID = "demo_official_legal"

        private val SAVED_SERIALIZER = ListSerializer(PlaylistConfig.serializer())

        /**
         * Adds the item to group 0, with t.i_2.b(option) as both its id and its order; that value
         * must be 0 to 3, which picks the copy, paste, cut or select-all title, and any other
         * value throws. Show-as-action 1 shows the item in the bar only when there is room.
         */
        @JvmStatic
        fun addTextActionItem(option: Int, menu: Menu) {
            val itemId = t.i_2.b(option)
            val titleRes = when (t.i_2.b(option)) {
                0 -> android.R.string.copy
                1 -> android.R.string.paste
                2 -> android.R.string.cut
                3 -> android.R.string.selectAll
                else -> throw D2.b_2(0)
            }
            menu.add(0, itemId, t.i_2.b(option), titleRes).setShowAsAction(1)
        }

        /** Adds the item when an action is given and removes it when there is none. */
        @JvmStatic
        fun updateTextActionItem(menu: Menu, option: Int, action: c4.a_2<*>?) {
            // Both lookups use the same id that addTextActionItem assigns, so repeated calls with
            // the same arguments add or remove the item at most once and otherwise leave the menu
            // unchanged.
            if (action != null && menu.findItem(t.i_2.b(option)) == null) {
                addTextActionItem(option, menu)
            } else if (action == null && menu.findItem(t.i_2.b(option)) != null) {
                menu.removeItem(t.i_2.b(option))
            }
        }

        /**
         * Linear scan that stops at the first match; it returns false for an empty array.
         */
        @JvmStatic
        fun arrayContains(values: IntArray, value: Int): Boolean {
            for (item in values) {
                if (item == value) {
                    return true
                }
            }
            return false
        }

        /**
         * Each state array is paired with the color at the same index, and ColorStateList uses the
         * first state set that matches, so this order decides which color wins when several states
         * apply.
         */
        @JvmStatic
        fun createButtonColorStateList(context: Context, baseColor: Int): ColorStateList {
            val highlightColor = e1_2.c(context, 2130968718)
            val disabledColor = e1_2.b(context, 2130968716)
            // The pressed and focused colors come from the same call on the same inputs, so those
            // two states always show the same color.
            val pressedColor = f1.a_2.c(highlightColor, baseColor)
            val focusedColor = f1.a_2.c(highlightColor, baseColor)
            val states = arrayOf(e1_2.b, e1_2.d, e1_2.c, e1_2.f)
            val colors = intArrayOf(disabledColor, pressedColor, focusedColor, baseColor)
            return ColorStateList(states, colors)
        }

        /**
         * Collapses playlists that share a source key into one entry. The first occurrence
         * supplies the id, URLs and other fields, and later occurrences only fill gaps or override
         * specific values.
         */
        @JvmStatic
        fun mergeDuplicates(playlists: List<PlaylistConfig>): ArrayList<PlaylistConfig> {
            val mergedById = LinkedHashMap<String, PlaylistConfig>()

            fun samePlaylistKey(item: PlaylistConfig): String {
                return if (item.isM3u) {
                    "m3u:${item.m3uUrl.trim().lowercase()}"
                } else {
                    "xc:${item.serverUrl.trim().trimEnd('/').lowercase()}:${item.username.trim()}"
                }
            }

            playlists.forEach { item ->
                val key = samePlaylistKey(item)
                val existing = mergedById[key]
                if (existing == null) {
                    mergedById[key] = item
                } else {
                    // A later password is used only when the kept one is blank, so a stored
                    // password is never replaced by a different one here.
                    val preferredPassword = if (existing.password.isBlank() && item.password.isNotBlank()) item.password else existing.password
                    // The entry stays active if any duplicate was active, and a later non-null
                    // expiryDate or maxConnections overrides the earlier value.
                    mergedById[key] = existing.copy(
                        // Preserve the user-facing playlist name: an auto-generated "Playlist N"
                        // label never replaces a custom one. isActive IS propagated.
                        name = if (existing.name.startsWith("Playlist ") && !item.name.startsWith("Playlist ")) item.name else existing.name,
                        password = preferredPassword,
                        isActive = existing.isActive || item.isActive,
                        expiryDate = item.expiryDate ?: existing.expiryDate,
                        maxConnections = item.maxConnections ?: existing.maxConnections
                    )
                }
            }

            // LinkedHashMap keeps each key at the position where it first appeared, so the result
            // follows the input order of first occurrences.
            return ArrayList(mergedById.values)
        }

        /**
         * Builds a three-layer drawable with the ids ProgressBar looks up: the first source is
         * used as both background and progress, and the second source as secondary progress, each
         * drawn at a square size taken from sizeRes.
         */
        @JvmStatic
        fun createRatingStarsDrawable(resourceManager: O0_2, context: Context, sizeRes: Int): LayerDrawable {
            val size = context.resources.getDimensionPixelSize(sizeRes)
            val progressSource = resourceManager.c(context, 2131230783)
            val secondarySource = resourceManager.c(context, 2131230784)
            val background: BitmapDrawable
            val progress: BitmapDrawable
            // A source is reused only when it is already a bitmap of exactly size by size;
            // anything else is rasterised onto a new ARGB_8888 bitmap of that size.
            if (progressSource is BitmapDrawable && progressSource.intrinsicWidth == size
                && progressSource.intrinsicHeight == size
            ) {
                background = progressSource
                // Progress is a separate BitmapDrawable on the same bitmap, so setting its tile
                // mode does not change the background layer.
                progress = BitmapDrawable(progressSource.bitmap)
            } else {
                val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                progressSource.setBounds(0, 0, size, size)
                progressSource.draw(canvas)
                background = BitmapDrawable(bitmap)
                progress = BitmapDrawable(bitmap)
            }
            // Repeating horizontally draws the single star again across the width of the progress
            // bounds.
            progress.setTileModeX(Shader.TileMode.REPEAT)
            val secondaryProgress: BitmapDrawable
            if (secondarySource is BitmapDrawable && secondarySource.intrinsicWidth == size
                && secondarySource.intrinsicHeight == size
            ) {
                secondaryProgress = secondarySource
            } else {
                val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                secondarySource.setBounds(0, 0, size, size)
                secondarySource.draw(canvas)
                secondaryProgress = BitmapDrawable(bitmap)
            }
            val layers = LayerDrawable(arrayOf<Drawable>(background, secondaryProgress, progress))
            layers.setId(0, android.R.id.background)
            layers.setId(1, android.R.id.secondaryProgress)
            layers.setId(2, android.R.id.progress)
            return layers
        }

        @JvmStatic
        fun applyColorFilter(drawable: Drawable, color: Int, mode: PorterDuff.Mode?) {
            // Read for its class initialisation.
            n0_2.a
            // Mutating first means the filter applies only to this drawable and not to others that
            // share its constant state.
            val mutated = drawable.mutate()
            // A null mode falls back to m.s_2.b.
            val filterMode = mode ?: m.s_2.b
            val filter = synchronized(m.s_2::class.java) {
                O0_2.e(color, filterMode)
            }
            mutated.colorFilter = filter
        }
    }

    /**
     * Fails with the autoMetadata message when activePlaylistState is null; otherwise it adds or
     * overwrites the entry for key.
     */
    fun addMetadata(key: String, value: String) {
        val metadata = activePlaylistState as HashMap<String, String>?
            ?: throw IllegalStateException("Property \"autoMetadata\" has not been set")
        metadata[key] = value
    }

    /**
     * Gathers the name of every missing required property before failing. With transportName and
     * eventMillis missing, the message is "Missing required properties: transportName
     * eventMillis".
     */
    fun buildEvent(): d2.h_2 {
        var missing = if (playlistState as String? == null) " transportName" else ""
        if (preferences as d2.k_2? == null) {
            missing += " encodedPayload"
        }
        if (json as Long? == null) {
            missing += " eventMillis"
        }
        if (secondaryState as Long? == null) {
            missing += " uptimeMillis"
        }
        if (activePlaylistState as HashMap<*, *>? == null) {
            missing += " autoMetadata"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        // primaryState is not among the required checks, so it may reach the constructor as null.
        return d2.h_2(
            playlistState as String?,
            primaryState as Int?,
            preferences as d2.k_2?,
            json as Long?,
            secondaryState as Long?,
            activePlaylistState as HashMap<String, String>?
        )
    }

    fun primaryFlow(): r4.E_2<*>? = primaryState as r4.E_2<*>?

    fun secondaryFlow(): r4.E_2<*>? = secondaryState as r4.E_2<*>?

    fun getTintList(context: Context, resId: Int): ColorStateList? {
        // Checks resource ids in a fixed order and returns the first match; ids that match nothing
        // return null.
        if (resId == 2131230740) {
            return com.google.android.gms.internal.cast.o_2.H(context, 2131099669)
        }
        if (resId == 2131230786) {
            return com.google.android.gms.internal.cast.o_2.H(context, 2131099672)
        }
        if (resId == 2131230785) {
            val states: Array<IntArray>
            val colors: IntArray
            val themeList = e1_2.d(context, 2130968724)
            // When the theme list is stateful, its own color for state e1_2.b and its default
            // color are used; otherwise both come from the single theme attribute.
            if (themeList != null && themeList.isStateful) {
                states = arrayOf(e1_2.b, e1_2.e, e1_2.f)
                colors = intArrayOf(
                    themeList.getColorForState(e1_2.b, 0),
                    e1_2.c(context, 2130968717),
                    themeList.defaultColor
                )
            } else {
                states = arrayOf(e1_2.b, e1_2.e, e1_2.f)
                colors = intArrayOf(
                    e1_2.b(context, 2130968724),
                    e1_2.c(context, 2130968717),
                    e1_2.c(context, 2130968724)
                )
            }
            return ColorStateList(states, colors)
        }
        if (resId == 2131230728) {
            return createButtonColorStateList(context, e1_2.c(context, 2130968716))
        }
        if (resId == 2131230722) {
            return createButtonColorStateList(context, 0)
        }
        if (resId == 2131230727) {
            return createButtonColorStateList(context, e1_2.c(context, 2130968714))
        }
        // The two excluded ids skip the array lookups and share the final color.
        if (resId != 2131230781 && resId != 2131230782) {
            // The arrays are checked in the order json, activePlaylistState, primaryState, so an
            // id that appears in several arrays gets the color of the first one.
            if (arrayContains(json as IntArray, resId)) {
                return e1_2.d(context, 2130968719)
            }
            if (arrayContains(activePlaylistState as IntArray, resId)) {
                return com.google.android.gms.internal.cast.o_2.H(context, 2131099668)
            }
            if (arrayContains(primaryState as IntArray, resId)) {
                return com.google.android.gms.internal.cast.o_2.H(context, 2131099667)
            }
            if (resId == 2131230778) {
                return com.google.android.gms.internal.cast.o_2.H(context, 2131099670)
            }
            return null
        }
        return com.google.android.gms.internal.cast.o_2.H(context, 2131099671)
    }

    /**
     * Adds or replaces a playlist, makes it the only active entry, then publishes the merged list
     * and the new entry and saves the list.
     */
    fun upsertPlaylist(
        name: String,
        serverUrl: String,
        username: String = "",
        password: String = "",
        m3uUrl: String = "",
        isM3u: Boolean = false,
        sourceType: String = if (isM3u) "M3U" else "XTREAM",
        apiToken: String = "",
        localPath: String = ""
    ): PlaylistConfig {
        val state = playlistState as U_2<Any?>
        val playlistsSnapshot = (state.value as Collection<PlaylistConfig>).toMutableList()
        // M3U entries match on the trimmed URL, ignoring case. Other entries must also match
        // sourceType, the server ignoring case and trailing slashes, and the trimmed username
        // exactly.
        val existing = playlistsSnapshot.indexOfFirst { pl ->
            if (isM3u) pl.isM3u &&
                pl.m3uUrl.trim().equals(m3uUrl.trim(), ignoreCase = true)
            else !pl.isM3u &&
                pl.sourceType == sourceType &&
                pl.serverUrl.trim().trimEnd('/').equals(serverUrl.trim().trimEnd('/'), ignoreCase = true) &&
                pl.username.trim() == username.trim()
        }
        // Reusing the matched id keeps references to an existing playlist valid across the update.
        val id = if (existing >= 0) playlistsSnapshot[existing].id else UUID.randomUUID().toString()
        val existingName = if (existing >= 0) playlistsSnapshot[existing].name else ""
        // A custom name always wins, then the stored name, then a generated one: with two entries
        // already listed, a blank name becomes "Playlist 3". A "Playlist …" name is used only when
        // no stored name exists.
        val finalName = when {
            !name.isBlank() && !name.startsWith("Playlist ") -> name.trim()
            existingName.isNotBlank() -> existingName
            name.isBlank() -> "Playlist ${playlistsSnapshot.size + 1}".trim()
            else -> name.trim()
        }
        // A blank password keeps the matched entry's stored password.
        val newPlaylist = PlaylistConfig(
            id = id,
            name = finalName,
            serverUrl = serverUrl.trim(),
            username = username.trim(),
            password = password.trim().ifBlank { if (existing >= 0) playlistsSnapshot[existing].password else "" },
            m3uUrl = m3uUrl.trim(),
            isM3u = isM3u,
            isActive = true,
            sourceType = sourceType,
            apiToken = apiToken.trim(),
            localPath = localPath.trim()
        )
        // Every other entry is deactivated so that only the new one starts out active.
        val updated = playlistsSnapshot.map { it.copy(isActive = false) }.toMutableList()
        if (existing >= 0) updated[existing] = newPlaylist else updated.add(newPlaylist)

        // The saved list can differ from newPlaylist, because merging may fold it into an earlier
        // duplicate, which keeps that entry's id and fields.
        val saved = mergeDuplicates(updated).filterTo(ArrayList()) { it.id != DEMO_ID }
        state.h(null, saved)
        (activePlaylistState as U_2<Any?>).h(null, newPlaylist)
        savePlaylists(saved)
        return newPlaylist
    }

    /**
     * Replaces the whole published list with the given playlists and marks exactly one of them
     * active.
     */
    fun selectPlaylist(activeId: String?, playlists: List<PlaylistConfig>) {
        // Ignore a list that holds only the demo playlist.
        val incoming = playlists.filter { it.id != DEMO_ID }
        // An empty list, or one holding only the demo entry, leaves the state and the stored data
        // unchanged.
        if (incoming.isEmpty()) return

        val deduplicated = mergeDuplicates(incoming)
        val filteredPlaylists = deduplicated.filter { it.id != DEMO_ID }

        // The active id is, in order, the given id unless it is null or the demo id, then the
        // first entry already active, then the first entry.
        val currentActiveId = activeId?.takeIf { it != DEMO_ID }
            ?: filteredPlaylists.firstOrNull { it.isActive }?.id
            ?: filteredPlaylists.firstOrNull()?.id

        val updated = filteredPlaylists.mapTo(ArrayList()) { it.copy(isActive = it.id == currentActiveId) }
        // If the given id matches no entry, no entry is flagged active, and the first entry is
        // published as active while its flag stays false.
        val active = updated.find { it.isActive } ?: updated.firstOrNull()

        (playlistState as U_2<Any?>).h(null, updated)
        (activePlaylistState as U_2<Any?>).g(active)
        savePlaylists(updated)
    }

    /**
     * commit writes synchronously. Its result is ignored, and any exception from encoding or
     * writing is caught and discarded, so callers that have already published state get no signal
     * when saving fails.
     */
    fun savePlaylists(playlistsList: ArrayList<PlaylistConfig>) {
        try {
            val data = (json as Json).encodeToString(SAVED_SERIALIZER, playlistsList)
            (preferences as SharedPreferences).edit().putString(SAVED_KEY, data).commit()
        } catch (e: Exception) { }
    }

    /**
     * An unknown id returns null and changes nothing. Otherwise every entry with that id becomes
     * active, all others become inactive, and the list is saved as it stands, without merging or
     * removing the demo entry.
     */
    fun activatePlaylist(id: String): PlaylistConfig? {
        val state = playlistState as U_2<Any?>
        val playlistsSnapshot = state.value as List<PlaylistConfig>
        val active = playlistsSnapshot.find { it.id == id } ?: return null
        val updated = playlistsSnapshot.mapTo(ArrayList()) { it.copy(isActive = it.id == id) }
        val result = active.copy(isActive = true)
        state.h(null, updated)
        (activePlaylistState as U_2<Any?>).g(result)
        savePlaylists(updated)
        return result
    }
}
