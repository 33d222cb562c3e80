/*
 * Shows a scrolling list of coin entries downloaded as a JSON array. A Facebook native banner sits
 * above the list, and a full-screen interstitial appears as soon as it loads. onCreate builds the
 * screen, starts both ad loads and then calls fetchCoins, which queues a Volley request. The
 * response fills coinItems, and showCoinList hands that list to CoinListAdapter, which gives each
 * row a CoinPromo click listener. The banner is built only inside its load callback, through
 * populateNativeBanner. onDestroy depends on fetchCoins having run, because it cancels coinRequest
 * and stops requestQueue, and both are first assigned there.
 */
package com.ixrarix.spinsandcoinsdaily.freespinlinks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixrarix.spinsandcoinsdaily.freespinlinks.settings.SettingsStore;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists coin entries loaded from ConfigStore.coinUrl, with a native banner and an interstitial ad.
 * When the system recreates this screen without MainActivity.onCreate, onCreate sets
 * MainActivity.settingsStore, which the row taps read.
 */
public class CoinActivity extends AppCompatActivity {

    /**
     * Created in onCreate and kept so the load callback can check that the ad it receives is this
     * one, and so onDestroy can release it.
     */
    private NativeBannerAd nativeBannerAd;
    /**
     * Inflated from the banner layout each time an ad loads; it holds the title, label, icon,
     * call-to-action and ad choices views.
     */
    private LinearLayout bannerAdView;
    private NativeAdLayout nativeAdContainer;

    /**
     * The adapter is attached once the response arrives; if the request fails, the layout is
     * replaced and this view is no longer shown.
     */
    private RecyclerView coinRecycler;
    /**
     * Filled in response order by fetchCoins and passed by reference to the adapter, so it must be
     * complete before showCoinList is called.
     */
    private List<CoinItem> coinItems;
    /**
     * Static, so each new CoinActivity overwrites the reference held by the previous one;
     * onDestroy and onBackPressed destroy whichever instance it points to at that time.
     */
    public static InterstitialAd interstitialAd;
    /**
     * Kept so onDestroy can cancel a request that is still in flight; it is set in fetchCoins.
     */
    private JsonArrayRequest coinRequest;
    private RequestQueue requestQueue;

    /**
     * Builds the banner from a loaded ad: it inflates the banner layout, fills it with the ad's
     * text and attaches the ad choices view. It then registers the views so the ads library can
     * track clicks and impressions. Called only from the native listener's onAdLoaded.
     */
    private void populateNativeBanner(NativeBannerAd nativeBannerAd) {
        // Detaches the ad from any views it was registered with before, so registering the new
        // layout below leaves no old binding behind.
        nativeBannerAd.unregisterView();
        nativeAdContainer = findViewById(R.id.native_banner_ad_container);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with attachToRoot false so the layout params come from the container, and then
        // added explicitly on the next line.
        bannerAdView = (LinearLayout) inflater.inflate(R.layout.nativebanner_ad, nativeAdContainer, false);

        nativeAdContainer.addView(bannerAdView);

        RelativeLayout adChoicesContainer = bannerAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(CoinActivity.this, nativeBannerAd, nativeAdContainer);
        // Clearing first keeps a single ad choices view in the slot, which is then inserted as its
        // first child.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        TextView nativeAdTitle = bannerAdView.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = bannerAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = bannerAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = bannerAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = bannerAdView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE, so the button still reserves its space and the banner keeps
        // its shape when the ad has no call to action.
        nativeAdCallToAction.setVisibility(nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        // Only the title and the button are clickable; the social context and sponsored label are
        // displayed but not registered for clicks.
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Finally, register the inflated view group.
        nativeBannerAd.registerViewForInteraction(bannerAdView, nativeAdIconView, clickableViews);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A store is created only when none exists, so a store already set up by MainActivity is
        // reused rather than replaced.
        if (MainActivity.settingsStore == null) {
            MainActivity.settingsStore = new SettingsStore(this);
        }
        // Must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getSupportActionBar().hide();

        setContentView(R.layout.activity_coin);

        coinItems = new ArrayList<>();
        coinRecycler = findViewById(R.id.coinList);

        //Facebook Native Banner
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.facebook_nativebannerid));
        // Set a listener to get notified on changes or when the native ad loads.
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets.
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Native ad failed to load.
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Native ad is loaded and ready to be displayed.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    // Reached when the callback is for some other ad object or the field is null;
                    // in that case the banner is not built.
                    return;
                }
                // Inflate Native Banner Ad into Container
                populateNativeBanner(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked.
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression.
            }
        };
        // Loading is asynchronous, so nothing is shown until onAdLoaded runs; a failed load leaves
        // the container empty, since onError does nothing.
        nativeBannerAd.loadAd(
                nativeBannerAd
                        .buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());

        // Instantiate an InterstitialAd object.
        interstitialAd = new InterstitialAd(this, getString(R.string.facebook_fullscreenid));

        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e("TAG", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("TAG", "Interstitial ad dismissed.");
            }

            // Load failures are only logged; the coin list is fetched and shown regardless.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            // Shows the interstitial as soon as loading completes, so it appears over the list
            // without any user action. It reads the static field, so it shows whichever instance
            // that field holds at that moment.
            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("TAG", "Interstitial ad is loaded and ready to be displayed!");
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("TAG", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("TAG", "Interstitial ad impression logged!");
            }
        };

        interstitialAd.loadAd(
                interstitialAd
                        .buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());

        // Runs after both ad loads have started, so the list request does not wait for either ad.
        fetchCoins();
    }

    @Override
    protected void onDestroy() {
        // Only the static interstitial is null-checked; nativeBannerAd, coinRequest and
        // requestQueue are all assigned earlier in onCreate and fetchCoins, so they are used
        // without checks.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        nativeBannerAd.destroy();
        coinRequest.cancel();
        requestQueue.stop();
        super.onDestroy();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Releases the interstitial before the screen closes, in addition to the release in
        // onDestroy.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onBackPressed();
        this.finish();
    }

    /**
     * Shows a progress dialog and requests the coin array from ConfigStore.coinUrl. On success it
     * fills the list; if the whole request fails, it replaces the layout with the response screen.
     * Each call creates a new RequestQueue and overwrites both the request and queue fields.
     */
    public void fetchCoins(){

        final ProgressDialog pDialog = new ProgressDialog(CoinActivity.this);
        pDialog.setMessage("Please Wait...");
        pDialog.show();

        coinRequest = new JsonArrayRequest(ConfigStore.coinUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                for (int i=0; i<response.length(); i++) {
                    try {
                        // Each object must hold all five string keys, because getString throws
                        // JSONException for a missing key and that entry is then skipped. For
                        // example, with three objects where the second lacks cm_date, the list
                        // gets the first and the third.
                        JSONObject campInfo = response.getJSONObject(i);
                        CoinItem campItem = new CoinItem();
                        campItem.title = campInfo.getString("cm_title");
                        campItem.campaign = campInfo.getString("cm_token");
                        campItem.date = campInfo.getString("cm_date");
                        campItem.time = campInfo.getString("cm_time");
                        campItem.status = campInfo.getString("app_status");
                        coinItems.add(campItem);
                        pDialog.dismiss();
                    }
                    catch (JSONException e) {
                        e.printStackTrace();
                        pDialog.dismiss();
                    }
                }
                // Dismissing again after the loop covers an empty array, where the loop body never
                // runs; an empty list still reaches the adapter and the screen shows no rows.
                pDialog.dismiss();
                showCoinList(coinItems);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pDialog.dismiss();
                // Replaces the whole content view, so coinRecycler and the banner container from
                // the first layout are no longer on screen.
                setContentView(R.layout.response);
            }
        });
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(coinRequest);
    }

    /**
     * Called once per response; it creates a fresh adapter and layout manager for the given list.
     */
    private void showCoinList(List<CoinItem> coinItemList){
        CoinListAdapter theAdapter = new CoinListAdapter(this, coinItemList);
        coinRecycler.setLayoutManager(new LinearLayoutManager(this));
        coinRecycler.setAdapter(theAdapter);
    }

    /**
     * Binds coin entries to item_coins rows, reading the list it was given directly rather than a
     * copy.
     */
    public class CoinListAdapter extends RecyclerView.Adapter<CoinListAdapter.CoinViewHolder> {
        public Context context;
        public List<CoinItem> items;

        public CoinListAdapter(Context context, List<CoinItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public CoinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coins, parent, false);
            return new CoinViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CoinViewHolder holder, int pos) {
            // Each bind installs a new click listener built from the entry at this position, so a
            // recycled row view acts on the entry it currently shows.
            final CoinItem campItem= items.get(pos);
            holder.titleView.setText(items.get(pos).title);
            holder.dateView.setText(items.get(pos).date);
            holder.timeView.setText(items.get(pos).time);
            holder.itemView.setOnClickListener(new CoinPromo(this, campItem.status, campItem.title, campItem.campaign, campItem.time));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Looks up the three text views once per inflated row, so binding does not search the view
         * tree again.
         */
        public class CoinViewHolder extends RecyclerView.ViewHolder {

            public TextView titleView, dateView, timeView;

            public CoinViewHolder(View itemView) {
                super(itemView);

                titleView = itemView.findViewById(R.id.coin_title);
                dateView = itemView.findViewById(R.id.coin_date);
                timeView = itemView.findViewById(R.id.coin_time);
            }
        }
    }
}
