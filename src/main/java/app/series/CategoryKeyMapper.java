/*
 * Turns a list position into a key of the form id_index; both kinds do the same.
 */
package app.series;

import com.zenvato.streamtv.data.model.Category;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class CategoryKeyMapper implements Function1 {
    public final int kind;
    public final List categories;

    public CategoryKeyMapper(List categories, int kind) {
        this.kind = kind;
        this.categories = categories;
    }

    @Override
    public final Object invoke(Object obj) {
        int intValue = (Integer) obj;
        switch (this.kind) {
            case 0:
                // Example: a category with id 42 at index 3 gives "42_3"; the index keeps keys
                // distinct even if ids repeat, and it must lie within the list.
                return ((Category) this.categories.get(intValue)).getId() + "_" + intValue;
            default:
                return ((Category) this.categories.get(intValue)).getId() + "_" + intValue;
        }
    }
}
