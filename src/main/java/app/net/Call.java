/*
 * Marker interface with no methods that extends Cloneable for call objects.
 */
package app.net;

public interface Call extends Cloneable {
}
