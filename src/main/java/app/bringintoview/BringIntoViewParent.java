/*
 * Contract for a parent that scrolls a child into view and can adjust a requested rectangle.
 */
package app.bringintoview;

import geometry.FloatRect;

import continuation.Continuation;

public interface BringIntoViewParent {
    Object bringChildIntoView(BringIntoViewChild child, Continuation continuation);

    FloatRect adjustRect(FloatRect floatRect);
}
