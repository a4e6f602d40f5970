package app.net;

import java.io.IOException;

/**
 * Gets a call's outcome: an IOException on failure, otherwise the response.
 */
public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, HttpResponse2 response);
}
