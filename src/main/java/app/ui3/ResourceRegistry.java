/*
 * Exposes a single shared, untyped ConcurrentHashMap that is created when the class loads.
 */
package app.ui3;

import java.util.concurrent.ConcurrentHashMap;

public abstract class ResourceRegistry {

    public static final ConcurrentHashMap registry = new ConcurrentHashMap<>();
}
