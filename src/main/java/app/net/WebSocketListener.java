package app.net;

/**
 * Receives lifecycle events for one web socket; text and binary messages use separate overloads.
 */
public abstract class WebSocketListener {
    public abstract void onClosed(WebSocket webSocket, int code, String reason);

    public abstract void onClosing(WebSocket webSocket, int code, String reason);

    public abstract void onFailure(WebSocket webSocket, Throwable t, HttpResponse2 response);

    public abstract void onMessage(WebSocket webSocket, S4.l_2 bytes);

    public abstract void onMessage(WebSocket webSocket, String text);

    public abstract void onOpen(WebSocket webSocket, HttpResponse2 response);
}
