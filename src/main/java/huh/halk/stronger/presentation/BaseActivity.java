/*
 * Gates a subclass's content behind one Play Billing subscription. onCreate builds the billing
 * client with a purchase listener and connects. On a successful connection it checks cached
 * subscriptions and calls either the subclass's init or polski, which shows the paywall. polski
 * reveals the overlay with placeholder prices, replaces them once the SKU details arrive, and
 * caches those details in Consts for the purchase button. A completed purchase of the expected SKU
 * is acknowledged, and init runs after Play confirms the acknowledgement.
 */
package huh.halk.stronger.presentation;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import huh.halk.stronger.R;
import huh.halk.stronger.utils.Consts;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Built in onCreate; polski and its click handler call it, so neither may run before onCreate.
     */
    public BillingClient billingClient;
    public VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener set here receives the outcome of every billing flow launched from the
        // purchase button in polski.
        billingClient = BillingClient.newBuilder(BaseActivity.this)
                .enablePendingPurchases()
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult res, List<Purchase> purchases) {
                        // Only OK results are handled, so cancelled or failed flows change
                        // nothing. A purchase is acknowledged only when both its package and its
                        // SKU match this app and Consts.skuText.
                        if (res.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            if (purchases != null) {
                                for (Purchase purchase : purchases) {
                                    if (purchase.getPackageName().equals(getPackageName()) && purchase.getSku().equals(Consts.skuText)) {
                                        AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                                                .setPurchaseToken(purchase.getPurchaseToken())
                                                .build();
                                        AcknowledgePurchaseResponseListener listener = new AcknowledgePurchaseResponseListener() {
                                            @Override
                                            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
                                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                                    // A failed acknowledgement never calls init, and the
                                                    // purchase is not retried here.
                                                    init();
                                                }
                                            }
                                        };
                                        billingClient.acknowledgePurchase(params, listener);
                                    }
                                }
                            }
                        }
                    }
                }).build();
        // Disconnection is not retried, and a non-OK setup result calls neither init nor polski.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // queryPurchases returns the Play Store's cached subscriptions synchronously;
                    // the result replaces any earlier snapshot in Consts.checkList.
                    Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
                    Consts.checkList = purchasesResult.getPurchasesList();
                    // Show the subscription offer when the last purchase checked is not the expected one
                    if (Consts.checkList != null && !Consts.checkList.isEmpty()) {
                        // Each match calls init, and a non-match calls polski only at the last
                        // index. With [A, X], where X is the expected SKU, only init runs. With
                        // [X, A], init runs and then polski also runs, because A is last.
                        for (Purchase list : Consts.checkList) {
                            if (!(list.getSku().equals(Consts.skuText) && list.getPackageName().equals(getPackageName()))) {
                                if (Consts.checkList.indexOf(list) == Consts.checkList.size() - 1) {
                                    polski();
                                }
                            } else {
                                init();
                            }
                        }
                    } else {
                        polski();
                    }
                }
            }
            @Override
            public void onBillingServiceDisconnected() {}
        });
    }

    /**
     * Called when a matching subscription is found or acknowledged; it can run more than once in
     * one activity's life.
     */
    public abstract void init ();

    /**
     * Needs the layout containing ccc, fi, si, gif and vi to be set, because every findViewById
     * result is used without a null check. Each call re-attaches the listeners and reloads the
     * video.
     */
    public void polski() {
        List<String> listing = new ArrayList<>();
        listing.add(Consts.skuText);
        ConstraintLayout constraintLayout = findViewById(R.id.ccc);
        constraintLayout.setVisibility(View.VISIBLE);

        TextView fi = findViewById(R.id.fi);
        TextView si = findViewById(R.id.si);
        // The R.string.p placeholder stays if the query returns a non-OK code or no matching SKU.
        setPriceTexts(fi, si, null);

        SkuDetailsParams skuDetailsParams = SkuDetailsParams.newBuilder()
                .setSkusList(listing)
                .setType("subs")
                .build();
        billingClient.querySkuDetailsAsync(skuDetailsParams, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (skuDetailsList != null) {
                        for (SkuDetails skuDetails : skuDetailsList) {
                            if (skuDetails.getSku().equals(Consts.skuText)) {
                                // Stored statically, so the purchase tap and later polski calls
                                // can use it without a new query.
                                Consts.skuDetails = skuDetails;
                                setPriceTexts(fi, si, skuDetails.getPrice());
                            }
                        }
                    }
                }
            }
        });

        GifImageView gifImageView = findViewById(R.id.gif);
        gifImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the details have not arrived yet, or the query failed, a tap only shows a
                // toast.
                if (Consts.skuDetails != null) {
                    BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(Consts.skuDetails).build();
                    billingClient.launchBillingFlow(BaseActivity.this, flowParams);
                } else {
                    Toast.makeText(BaseActivity.this, getString(R.string.knjbkhvgjbk), Toast.LENGTH_SHORT).show();
                }
            }
        });

        videoView = findViewById(R.id.vi);
        Uri video = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.intro);
        videoView.setVideoURI(video);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts only once preparation finishes, and looping repeats the intro
                // until the view is stopped.
                mp.setLooping(true);
                videoView.start();
            }
        });
    }

    /**
     * Wraps the price in fixed string parts joined by single spaces. For a price P, fi shows am P
     * bm and si shows cm P dm P em, so the price appears twice in the second text.
     */
    private void setPriceTexts(TextView fi, TextView si, String price) {
        if (price == null) {
            price = getString(R.string.p);
        }
        fi.setText(getString(R.string.am) + " " + price + " " + getString(R.string.bm));
        si.setText(getString(R.string.cm) + " " + price + " " + getString(R.string.dm) + " " + price + " " + getString(R.string.em));
    }

    /**
     * Any failure to start a viewer, such as no app handling ACTION_VIEW, is caught and shown as a
     * toast.
     */
    public void openTermsDocument(View view) {
        try {
            Intent openDoc = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.google.com/document/d/TERMS_DOCUMENT_ID/edit?usp=sharing"));
            startActivity(openDoc);
        } catch (Exception e) {
            Toast.makeText(BaseActivity.this, getString(R.string.jbhvjgcvjkj), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handled like openTermsDocument, for the privacy document.
     */
    public void openPrivacyDocument(View view) {
        try {
            Intent openDoc = new Intent(Intent.ACTION_VIEW, Uri.parse("https://docs.google.com/document/d/PRIVACY_DOCUMENT_ID/edit?usp=sharing"));
            startActivity(openDoc);
        } catch (Exception e) {
            Toast.makeText(BaseActivity.this, getString(R.string.jbhvjgcvjkj), Toast.LENGTH_SHORT).show();
        }
    }
}
