package app.apiclient;

/**
 * Receives an ApiResult when one is delivered.
 */
public interface ResultCallback {
    void onResult(ApiResult apiResult);
}
