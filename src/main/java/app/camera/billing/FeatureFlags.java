/*
 * A singleton whose isEnabled passes the feature name straight to BillingStore.isPurchased, so
 * feature names are store product names.
 */
package app.camera.billing;

import billing.BillingStore;

/** A feature is enabled only when the store says it was bought. */
public class FeatureFlags {
    private static final FeatureFlags instance = new FeatureFlags();

    public static FeatureFlags getInstance() {
        return instance;
    }

    public boolean isEnabled(String name) {
        return BillingStore.isPurchased(name);
    }
}
