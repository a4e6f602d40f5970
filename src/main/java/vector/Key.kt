/*
 * Hash and equality key for a Resources.Theme: equality compares only the theme, and the constant
 * id just shifts the hash, which stays consistent with equals.
 */
package vector

import android.content.res.Resources

class Key(val theme: Resources.Theme) {
    val id: Int = 2131231158

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Key) return false

        return theme == other.theme
    }

    override fun hashCode(): Int = 31 * theme.hashCode() + id

    override fun toString(): String {
        return "Key(theme=$theme, id=$id)"
    }

}
