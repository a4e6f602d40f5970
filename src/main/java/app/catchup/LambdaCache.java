/*
 * Holds one shared composable block that renders EmptyStateItem, created once when the class
 * loads.
 */
package app.catchup;

import app.lambda.ComposableBlock;

public abstract class LambdaCache {
    public static final ComposableBlock EMPTY_STATE_CONTENT;

    static {
        EmptyStateItem item = EmptyStateItem.INSTANCE;
        EMPTY_STATE_CONTENT = new ComposableBlock(-1388197246, item, false);
    }
}
