/*
 * Abstract receiver for WebSocket events: subclasses must implement all six callbacks, with
 * separate onMessage overloads for binary ByteString and text messages, and failures that may
 * carry a Response.
 */
package app.net;

import okhttp3.Response;
import okhttp3.WebSocket;
import okio.ByteString;

public abstract class WebSocketListener {
    public abstract void onClosed(WebSocket webSocket, int code, String reason);

    public abstract void onClosing(WebSocket webSocket, int code, String reason);

    public abstract void onFailure(WebSocket webSocket, Throwable t, Response response);

    public abstract void onMessage(WebSocket webSocket, ByteString bytes);

    public abstract void onMessage(WebSocket webSocket, String text);

    public abstract void onOpen(WebSocket webSocket, Response response);
}
