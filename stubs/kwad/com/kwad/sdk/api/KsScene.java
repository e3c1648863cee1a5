// Stand-in for the Kuaishou ad/content SDK (com.kwad.sdk.api): only what this app calls.
package com.kwad.sdk.api;

/**
 * An ad position (scene) request.
 */
public class KsScene {
    private final long posId;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }

    public static class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        public KsScene build() {
            return new KsScene(posId);
        }
    }
}
