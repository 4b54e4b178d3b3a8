/*
 * Stub billing layer: initialize and reset do nothing, while makePurchase and handlePurchaseResult
 * always throw BillingExceptions.OperationException, an unchecked exception whose message names
 * the current build variant and the operation.
 */
package android.support.v7;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Billing stub: purchases are not supported.
 */
public class Billing {

    public static void initialize(Context context) {
        // do nothing.
    }

    public static void reset() {
        // do nothing.
    }

    public static void makePurchase(Activity activity, SubscriptionType subscriptionType) {
        throw new BillingExceptions.OperationException("make_purchase");
    }

    public static boolean handlePurchaseResult(int requestCode, int responseCode, Intent data) {
        throw new BillingExceptions.OperationException("handle_purchase_result");
    }
}
