package app.apiclient;

public final class UnsupportedFeatureException extends UnsupportedOperationException {
    public final y2.c_2 feature;

    public UnsupportedFeatureException(y2.c_2 feature) {
        this.feature = feature;
    }

    @Override // java.lang.Throwable
    public final String getMessage() {
        return "Missing ".concat(String.valueOf(this.feature));
    }
}
