package app.apiclient;

import com.google.android.gms.common.api.Result;

/**
 * Single-method callback that receives a Result object through onResult.
 */
public interface ResultCallback {
    void onResult(Result apiResult);
}
