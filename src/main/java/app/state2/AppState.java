/*
 * A modifier node, extending ListChangeCallback, that keeps a replaceable ItemPressHandler
 * reference.
 */
package app.state2;

import app.modifier.ModifierNode;

import app.platform.ItemPressHandler;

import app.node.ListChangeCallback;

public final class AppState extends ListChangeCallback implements ModifierNode {

    public ItemPressHandler itemPressHandler;
}
