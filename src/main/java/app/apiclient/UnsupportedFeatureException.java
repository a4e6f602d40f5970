package app.apiclient;

/**
 * Unchecked exception that carries a Feature; its message is "Missing " followed by
 * String.valueOf(feature), so a null feature reads "Missing null".
 */
public final class UnsupportedFeatureException extends UnsupportedOperationException {
    public final com.google.android.gms.common.Feature feature;

    public UnsupportedFeatureException(com.google.android.gms.common.Feature feature) {
        this.feature = feature;
    }

    @Override // java.lang.Throwable
    public final String getMessage() {
        return "Missing ".concat(String.valueOf(this.feature));
    }
}
