/*
 * Screen for buying the Pro and Pro Plus plans, built on BaseActivity's billing callbacks and an
 * optional rewarded video. When billing is ready it loads a rewarded ad if the user qualifies and
 * sets up the purchase buttons, and onStart refreshes the buttons and benefits text again. Button
 * clicks choose the product ID from what is already owned, a successful purchase closes the
 * screen, and a cancelled one may offer the loaded ad. The ad follows the activity's pause, resume
 * and destroy steps, and views are looked up once through findCachedView.
 */
package com.velsanix.clicker.ui.upgrade;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.velsanix.presentationremotecontrol.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import timber.log.Timber;

import unnamed.AdRequestFactory;
import unnamed.AdsFactory;
import unnamed.AdsState;
import unnamed.AppInjector;
import unnamed.BaseActivity;
import unnamed.BillingStore;
import unnamed.EarnedReward;
import unnamed.EventTracker;
import unnamed.RewardedAdListener;
import unnamed.RewardedVideo;
import unnamed.ShowRewardedAdEvent;
import unnamed.ViewIds;
import unnamed.ViewUtilsKt;

/**
 * Sells Pro and Pro Plus. When a purchase is cancelled and an ad is loaded, it offers a
 * rewarded ad for Pro.
 */
public final class UpgradeActivity extends BaseActivity implements RewardedAdListener {
    public static final UpgradeActivity.Companion Companion = new UpgradeActivity.Companion();

    /**
     * Builds an explicit intent for this activity from any context.
     */
    public static Intent createIntent(Context context) {
        return Companion.createIntent(context);
    }
    /**
     * Maps view IDs to views already found, created on first use by findCachedView.
     */
    public HashMap viewCache;
    /**
     * Null whenever the user does not qualify for the reward; onPurchaseFailed only offers the ad
     * when this is set and has finished loading.
     */
    public RewardedVideo rewardedAd;

    public final void refreshRewardedAd() {
        // Cleared first so that an ad from an earlier load is not kept when the conditions below
        // no longer hold.
        this.rewardedAd = null;
        // An ad is created only when Pro is not owned, ads are available and the Pro reward has
        // not been used yet. It is loaded with the ad unit ID from the clicker_rewarded_ad string.
        if (!this.isProPurchased() && AdsState.instance.isAdsAvailable() && this.getAppPreferences().isProRewardUnused()) {
            this.rewardedAd = AdsFactory.createRewardedAd(this);
            RewardedVideo ad = this.rewardedAd;
            if (ad != null) {
                ad.setListener(this);
            }

            ad = this.rewardedAd;
            if (ad != null) {
                ad.load(this.getString(R.string.clicker_rewarded_ad), AdRequestFactory.instance.create());
            }
        } else {
            Timber.d("Rewarded Pro is disabled");
        }

    }

    public final void updatePurchaseButtons() {
        Button button;
        View view;
        String label;
        // Billing availability is checked first, and Pro Plus before Pro, so a user who owns both
        // sees the Pro Plus state. Without billing, the Pro button and divider are hidden and the
        // Pro Plus button carries the error text.
        if (!this.isBillingAvailable()) {
            button = (Button)this.findCachedView(ViewIds.purchaseProButton);
            Intrinsics.checkNotNullExpressionValue(button, "purchaseProButton");
            button.setVisibility(View.GONE);
            view = this.findCachedView(ViewIds.purchaseOptionDivider);
            Intrinsics.checkNotNullExpressionValue(view, "purchaseOptionDivider");
            view.setVisibility(View.GONE);
            button = (Button)this.findCachedView(ViewIds.purchaseProPlusButton);
            Intrinsics.checkNotNullExpressionValue(button, "purchaseProPlusButton");
            label = this.getString(R.string.error_billing_unavailable);
            button.setText(label);
        } else if (this.isProPlusPurchased()) {
            button = (Button)this.findCachedView(ViewIds.purchaseProButton);
            Intrinsics.checkNotNullExpressionValue(button, "purchaseProButton");
            button.setVisibility(View.GONE);
            view = this.findCachedView(ViewIds.purchaseOptionDivider);
            Intrinsics.checkNotNullExpressionValue(view, "purchaseOptionDivider");
            view.setVisibility(View.GONE);
            button = (Button)this.findCachedView(ViewIds.purchaseProPlusButton);
            Intrinsics.checkNotNullExpressionValue(button, "purchaseProPlusButton");
            label = this.getString(R.string.label_plan_purchased, "Pro Plus");
            button.setText(label);
        } else if (this.isProPurchased()) {
            button = (Button)this.findCachedView(ViewIds.purchaseProButton);
            Intrinsics.checkNotNullExpressionValue(button, "purchaseProButton");
            button.setVisibility(View.VISIBLE);
            button = (Button)this.findCachedView(ViewIds.purchaseProButton);
            Intrinsics.checkNotNullExpressionValue(button, "purchaseProButton");
            label = this.getString(R.string.label_plan_purchased, "Pro");
            button.setText(label);
            view = this.findCachedView(ViewIds.purchaseOptionDivider);
            Intrinsics.checkNotNullExpressionValue(view, "purchaseOptionDivider");
            view.setVisibility(View.VISIBLE);
            button = (Button)this.findCachedView(ViewIds.purchaseProPlusButton);
            Intrinsics.checkNotNullExpressionValue(button, "purchaseProPlusButton");
            label = this.getString(R.string.become_pro_plus);
            button.setText(label);
        } else {
            button = (Button)this.findCachedView(ViewIds.purchaseProButton);
            Intrinsics.checkNotNullExpressionValue(button, "purchaseProButton");
            button.setVisibility(View.VISIBLE);
            button = (Button)this.findCachedView(ViewIds.purchaseProButton);
            Intrinsics.checkNotNullExpressionValue(button, "purchaseProButton");
            label = this.getString(R.string.become_pro);
            button.setText(label);
            view = this.findCachedView(ViewIds.purchaseOptionDivider);
            Intrinsics.checkNotNullExpressionValue(view, "purchaseOptionDivider");
            view.setVisibility(View.VISIBLE);
            button = (Button)this.findCachedView(ViewIds.purchaseProPlusButton);
            Intrinsics.checkNotNullExpressionValue(button, "purchaseProPlusButton");
            label = this.getString(R.string.become_pro_plus);
            button.setText(label);
        }

    }

    @Override
    public void onBillingReady() {
        super.onBillingReady();
        // The ad is refreshed before the buttons are set, because both depend on purchase state
        // that is only known once billing is ready.
        this.refreshRewardedAd();
        this.updatePurchaseButtons();
    }

    @Override
    public void onPurchased(String sku) {
        Intrinsics.checkNotNullParameter(sku, "sku");
        super.onPurchased(sku);
        // Any successful purchase closes the screen after the base class has handled it.
        this.finish();
    }

    @Override
    public void onPurchaseFailed(int errorCode) {
        super.onPurchaseFailed(errorCode);
        Timber.w("Purchase failed with error code " + errorCode);
        // Only a cancelled purchase offers the rewarded ad, and only when an ad has already loaded.
        if (errorCode == BillingStore.USER_CANCELED) {
            RewardedVideo ad = this.rewardedAd;
            // The ad must already be loaded; one still loading or failed gives no dialog.
            if (ad != null && ad.isLoaded()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(this.getString(R.string.app_name));
                builder.setMessage(this.getString(R.string.rewarded_ad_dialog_message));
                builder.setPositiveButton(this.getString(R.string.watch), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        // A tracking event is posted before the ad is shown. The ad's callbacks
                        // then lead to onUserEarnedReward and onAdDismissed.
                        EventTracker.instance.post(new ShowRewardedAdEvent());
                        RewardedVideo shownAd = UpgradeActivity.this.rewardedAd;
                        if (shownAd != null) {
                            shownAd.show();
                        }
                    }
                });
                builder.setNegativeButton(this.getString(R.string.cancel), DismissClickListener.instance);
                builder.create().show();
            }

        }
    }

    @Override
    public void onAdDismissed() {
        // The toast appears only if the reward was granted during this ad. The ad is then
        // reloaded, or cleared if the user no longer qualifies.
        if (this.getAppPreferences().isProRewardActive()) {
            String message = this.getString(R.string.message_pro_rewarded);
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }

        this.refreshRewardedAd();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs before super.onCreate so that injected members are set before the base
        // class's onCreate runs.
        AppInjector.component().inject(this);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_upgrade);
        this.setSupportActionBar((Toolbar)this.findCachedView(ViewIds.toolbar));
        ActionBar bar = this.getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
        }

        bar = this.getSupportActionBar();
        if (bar != null) {
            bar.setTitle(this.getString(R.string.upgrade_activity_title));
        }

        ((Button)this.findCachedView(ViewIds.purchaseProButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Once Pro is owned this button only shows the purchased label, so a tap does
                // nothing.
                if (!UpgradeActivity.this.isProPurchased()) {
                    UpgradeActivity.this.purchase("full_app");
                }

            }
        });
        ((Button)this.findCachedView(ViewIds.purchaseProPlusButton)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Pro owners buy the "clicker.pro_to_pro_plus" upgrade product, and everyone else
                // buys "clicker.pro_plus" directly.
                if (UpgradeActivity.this.isProPurchased()) {
                    UpgradeActivity.this.purchase("clicker.pro_to_pro_plus");
                } else {
                    UpgradeActivity.this.purchase("clicker.pro_plus");
                }

            }
        });
    }

    @Override
    public void onDestroy() {
        RewardedVideo ad = this.rewardedAd;
        if (ad != null) {
            // Detached so that the ad no longer calls back into an activity that is being
            // destroyed.
            ad.removeListener(this);
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        RewardedVideo ad = this.rewardedAd;
        if (ad != null) {
            // The activity's pause and resume are passed on to the ad before the base class's own
            // handling.
            ad.pause(this);
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        RewardedVideo ad = this.rewardedAd;
        if (ad != null) {
            ad.resume(this);
        }

        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        TextView benefitsView = (TextView)this.findCachedView(ViewIds.proBenefitsTextView);
        Intrinsics.checkNotNullExpressionValue(benefitsView, "proBenefitsTextView");
        // Uses the benefits HTML from AdsState when present, and otherwise the raw about resource.
        // The buttons are then refreshed on every start, not only when billing becomes ready.
        String benefitsHtml = AdsState.instance.getBenefitsHtml();
        String text;
        if (benefitsHtml == null) {
            text = ViewUtilsKt.getRawText(this, R.raw.about);
        } else {
            text = benefitsHtml;
        }

        ViewUtilsKt.setHtmlText(benefitsView, text);
        this.updatePurchaseButtons();
    }

    @Override
    public void onUserEarnedReward(EarnedReward reward) {
        // Starts the Pro reward in preferences; the reward has no other effect here.
        this.getAppPreferences().startProReward();
    }

    /**
     * The remaining ad callbacks need no handling on this screen.
     */
    @Override
    public void onRewardedAdLoaded() {
    }

    @Override
    public void onRewardedAdFailedToLoad(int errorCode) {
    }

    @Override
    public void onRewardedAdClosed() {
    }

    @Override
    public void onRewardedAdOpened() {
    }

    @Override
    public void onRewardedAdStarted() {
    }

    @Override
    public void onRewardedAdCompleted() {
    }

    /**
     * Caches each result of findViewById by its ID. A null result is stored too, but get then
     * returns null, so the next call for that ID searches the view tree again.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public static final class Companion {
        public final Intent createIntent(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            return new Intent(context, UpgradeActivity.class);
        }

        public Companion() {
        }
    }
}
