package billing;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the app store's billing service, which can't be had here. It answers unpaid: a
 * purchase never goes through, and nothing is bought unless a test marks it with setPurchased.
 */
public class BillingStore {
    private static final Set<String> purchased = new HashSet<>();

    public static boolean isPurchased(String sku) {
        return purchased.contains(sku);
    }

    /** Asks the store to buy sku; true only when it is bought. */
    public static boolean purchase(String sku) {
        return isPurchased(sku);
    }

    /** For tests only. */
    public static void setPurchased(String sku, boolean bought) {
        if (bought)
            purchased.add(sku);
        else
            purchased.remove(sku);
    }
}
