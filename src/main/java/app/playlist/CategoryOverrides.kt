/*
 * Keeps per-category name and position edits in a process-wide StateFlow, persists them as JSON in
 * SharedPreferences, and reorders category lists with them. ensureLoaded fills the map from
 * storage once; moveCategory and importOverrides call it first, so stored edits are merged rather
 * than overwritten. applyOverrides reads the current map on every call. saveOverrides is the one
 * writer, and it both persists and republishes, so observers of overrideStore see every change.
 */
package app.playlist

import android.content.Context
import com.zenvato.streamtv.data.model.Category
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject
import java.util.Locale
import java.util.regex.Pattern

object CategoryOverrides {
    /**
     * Keyed by category id; the value is replaced whole, never mutated in place.
     */
    private val overrides = kotlinx.coroutines.flow.MutableStateFlow<Map<String, CategoryOverride>>(emptyMap())
    val overrideStore = overrides.asStateFlow()
    /**
     * Set before reading storage, so a failed or empty read is not retried in this process.
     */
    private var loaded = false

    // Auto-tag priority for rule-based sorting: France FHD first, then France HD, otherwise appended
    private fun autoPrioritySigned(name: String): Int {
        val u = name.uppercase()
        // Punctuation becomes spaces so that "FRANCE|HD" still yields a standalone HD word; e.g.
        // "France [HD]" normalises to "FRANCE HD" and gets -500.
        val clean = Pattern.compile("[|\\[\\]()\\-:_]").matcher(u).replaceAll(" ")
        val norm = Pattern.compile("\\s+").matcher(clean).replaceAll(" ").trim()
        // The FHD test is a plain substring check, so it matches even inside a longer word.
        if (norm.contains("FRANCE") && norm.contains("FHD")) return -1000
        // ✅ France HD => remonte juste après France FHD
        if (norm.contains("FRANCE") && Pattern.compile("\\bHD\\b").matcher(norm).find()) return -500
        return 10000
    }

    fun ensureLoaded(context: Context) {
        if (loaded) return
        loaded = true
        val prefs = context.getSharedPreferences("monkizz_category_editor", Context.MODE_PRIVATE)
        // With no stored JSON the map stays empty.
        val json = prefs.getString("overrides_json", null) ?: return
        val map = mutableMapOf<String, CategoryOverride>()
        try {
            val obj = JSONObject(json)
            obj.keys().forEach { key ->
                val item = obj.getJSONObject(key)
                val name = item.optString("name", "").takeIf { it.isNotBlank() }
                val order = if (item.has("order") && !item.isNull("order")) item.getInt("order") else null
                map[key] = CategoryOverride(categoryId = key, customName = name, sortOrder = order)
            }
        } catch (e: Exception) {
        }
        // If parsing throws, the entries read before the failure are still published.
        overrides.value = map
    }

    /**
     * Applique le layout sans danser.
     * -> on ne touche pas à l'ordre si une sortOrder manuelle existe.
     * -> sinon, auto-tag si France HD/FHD, sinon défaut à la fin.
     */
    fun applyOverrides(categories: List<Category>): List<Category> {
        val map = overrides.value
        val paired = categories.mapIndexed { index, category ->
            val override = map[category.id]
            val newName = override?.customName ?: category.name
            val desired = override?.sortOrder

            // Manual positions are used as-is; the rest get the list index plus the tag priority.
            // For example, "France FHD" at index 3 sorts at 997, an untagged category at index 0
            // sorts at 10000, and a manual order of 5 sorts at 5, ahead of both.
            val auto = if (desired != null) {
                desired
            } else {
                // signed: negative => move to top (but keep auto-tag ordering), positive => append
                index + autoPrioritySigned(newName)
            }

            // The category is copied only when the name really changes.
            val updated = if (newName != category.name) category.copy(name = newName) else category
            auto to updated
        }
        // The sort is stable, so categories with equal keys keep their input order.
        return paired.sortedWith(compareBy<Pair<Int, Category>> { it.first }).map { it.second }
    }

    /** Déplacement logique (moveUp/moveDown) */
    fun moveCategory(context: Context, ordered: ArrayList<String>, categoryId: String, delta: Int) {
        ensureLoaded(context)
        val from = ordered.indexOf(categoryId)
        if (from < 0) return
        // The target is clamped to the list bounds, so moving the first item up does nothing.
        val to = (from + delta).coerceIn(0, ordered.lastIndex)
        if (to == from) return

        val newOrder = ordered.toMutableList().apply {
            val item = removeAt(from)
            add(to, item)
        }

        val current = overrides.value.toMutableMap()
        // Every id in the new list gets its position 0..n-1 rewritten and keeps its custom name.
        // For example, moving c up in [a,b,c] stores a=0, c=1, b=2. Overrides for ids outside the
        // list are left untouched.
        newOrder.forEachIndexed { i, id ->
            val existing = current[id]
            current[id] = CategoryOverride(id, existing?.customName, i)
        }
        saveOverrides(context, current)
    }

    fun saveOverrides(context: Context, map: Map<String, CategoryOverride>) {
        val obj = JSONObject()
        map.forEach { (key, override) ->
            val item = JSONObject()
            // Blank names and null orders are left out, and ensureLoaded reads both back as null.
            override.customName?.takeIf { it.isNotBlank() }?.let { item.put("name", it) }
            override.sortOrder?.let { item.put("order", it) }
            obj.put(key, item)
        }
        context.getSharedPreferences("monkizz_category_editor", Context.MODE_PRIVATE)
            .edit()
            .putString("overrides_json", obj.toString())
            .apply()
        overrides.value = map
    }

    fun importOverrides(context: Context, json: String?) {
        ensureLoaded(context)
        if (json.isNullOrBlank()) return
        try {
            val obj = JSONObject(json)
            val map = mutableMapOf<String, CategoryOverride>()
            obj.keys().forEach { key ->
                val item = obj.getJSONObject(key)
                val name = item.optString("name", "").takeIf { it.isNotBlank() }
                val order = if (item.has("order") && !item.isNull("order")) item.getInt("order") else null
                map[key] = CategoryOverride(categoryId = key, customName = name, sortOrder = order)
            }
            // The import replaces the whole map. Because saving happens only after every entry
            // parses, bad JSON leaves the existing overrides unchanged.
            saveOverrides(context, map)
        } catch (e: Exception) {
        }
    }
}
