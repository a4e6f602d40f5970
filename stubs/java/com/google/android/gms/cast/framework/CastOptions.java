// Stand-in for Google Cast's com.google.android.gms.cast.framework.CastOptions (play-services-cast-framework is
// not served by Maven Central): holds the receiver application id; nothing is sent anywhere.
package com.google.android.gms.cast.framework;

public class CastOptions {
    private final String receiverApplicationId;

    CastOptions(String receiverApplicationId) { this.receiverApplicationId = receiverApplicationId; }

    public String getReceiverApplicationId() { return receiverApplicationId; }

    /**
     * Sets only the receiver id, unlike Cast's Builder, which sets several more options.
     */
    public static class Builder {
        private String receiverApplicationId;

        public Builder setReceiverApplicationId(String id) { receiverApplicationId = id; return this; }

        public CastOptions build() { return new CastOptions(receiverApplicationId); }
    }
}
