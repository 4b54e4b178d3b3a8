package com.fenrarel.dumpster.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.Analytics;
import android.support.v7.BaseActivity;
import android.support.v7.Billing;
import android.support.v7.BillingExceptions;
import android.support.v7.ConfirmationEvent;
import android.support.v7.SubscriptionType;
import android.support.v7.UiHelper;
import android.view.View;
import android.widget.Toast;

import cn.fenrarel.dumpster.R;

import com.fenrarel.dumpster.logger.Logger;

/**
 * The upgrade screen: offers the premium subscriptions through Billing. Opened from the native-ad
 * row's upgrade promotion; extra "upgrade_flow_source" names where the flow started.
 */
public class UpgradeActivity extends BaseActivity {

    public static final String EXTRA_UPGRADE_FLOW_SOURCE = "upgrade_flow_source";

    private static final String TAG = UpgradeActivity.class.getSimpleName();

    private String flowSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.upgrade);

        flowSource = getIntent().getStringExtra(EXTRA_UPGRADE_FLOW_SOURCE);

        Billing.initialize(this);
        Analytics.getInstance(this).trackScreen("upgrade");

        findViewById(R.id.upgrade_monthly).setOnClickListener(new PurchaseClick(SubscriptionType.MONTHLY));
        findViewById(R.id.upgrade_yearly).setOnClickListener(new PurchaseClick(SubscriptionType.YEARLY));
    }

    private class PurchaseClick implements View.OnClickListener {
        private final SubscriptionType subscriptionType;

        PurchaseClick(SubscriptionType subscriptionType) {
            this.subscriptionType = subscriptionType;
        }

        @Override
        public void onClick(View v) {
            ConfirmationEvent.Builder event = new ConfirmationEvent.Builder(ConfirmationEvent.EventType.OPEN_PAYMENT_PAGE)
                    .addParameter(ConfirmationEvent.Parameter.SKU, subscriptionType.getSku());
            if (flowSource != null) {
                event.addParameter(ConfirmationEvent.Parameter.METHOD, flowSource);
            }
            Analytics.getInstance(UpgradeActivity.this).track(event.build());

            try {
                Billing.makePurchase(UpgradeActivity.this, subscriptionType);
            } catch (BillingExceptions.OperationException e) {
                Logger.warn(UpgradeActivity.this, TAG + " " + e.getMessage());
                UiHelper.showToast(UpgradeActivity.this, R.string.upgrade_unavailable, Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (Billing.handlePurchaseResult(requestCode, resultCode, data)) {
                finish();
            }
        } catch (BillingExceptions.OperationException e) {
            Logger.warn(this, TAG + " " + e.getMessage());
        }
    }

    @Override
    protected void onDestroy() {
        Billing.reset();
        super.onDestroy();
    }
}
