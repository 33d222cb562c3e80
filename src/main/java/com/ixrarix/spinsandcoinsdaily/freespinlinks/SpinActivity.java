/*
 * Spin reward list screen. onCreate makes sure the shared settings store exists, hides the title,
 * starts both ad requests and then calls loadSpins. The list fills only when the network response
 * arrives, and an error swaps the whole layout for a response screen. Each parsed JSON object
 * becomes a SpinItem, SpinAdapter binds the items into rows, and each row's SpinClickListener
 * takes over on tap. The interstitial sits in a static field so the click and collect listeners
 * can reach and destroy it; onBackPressed and onDestroy destroy it too.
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists spin rewards fetched as a JSON array from ConfigStore.spinUrl, with a native
 * banner ad and an interstitial ad loaded on create.
 */
public class SpinActivity extends AppCompatActivity {
    private RecyclerView spinList;
    private JsonArrayRequest spinRequest;
    private RequestQueue requestQueue;
    /**
     * Filled by the response callback in loadSpins and handed to SpinAdapter by reference, so the
     * adapter reads this same list.
     */
    private List<SpinItem> spinItems;
    private NativeAdLayout nativeAdContainer;
    private LinearLayout nativeAdView;
    private NativeBannerAd nativeBannerAd;
    /**
     * Static so SpinClickListener and SpinCollectListener can reach it; each onCreate replaces it
     * with a new instance.
     */
    public static InterstitialAd interstitialAd;

    /**
     * Runs once the banner has loaded; unregisterView first drops any earlier registration of this
     * ad before the layout is inflated and registered again.
     */
    private void populateNativeBannerAd(NativeBannerAd ad) {
        ad.unregisterView();

        // Add the Native Banner Ad into the Native Ad container.
        nativeAdContainer = findViewById(R.id.native_banner_ad_container);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflate the Ad view.
        nativeAdView = (LinearLayout) inflater.inflate(R.layout.nativebanner_ad, nativeAdContainer, false);
        // Inflating with attachToRoot false returns the inflated LinearLayout itself, which allows
        // the cast above; this addView is what attaches it to the container.
        nativeAdContainer.addView(nativeAdView);

        // Add the AdOptionsView
        RelativeLayout adChoicesContainer = nativeAdView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(this, ad, nativeAdContainer);
        // The choices container is cleared first, so only one options view ends up at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);
        // Create native UI using the ad metadata.
        TextView adTitle = nativeAdView.findViewById(R.id.native_ad_title);
        TextView adSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = nativeAdView.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = nativeAdView.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
        // Set the Text.
        nativeAdCallToAction.setText(ad.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(
                ad.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        adTitle.setText(ad.getAdvertiserName());
        adSocialContext.setText(ad.getAdSocialContext());
        sponsoredLabel.setText(ad.getSponsoredTranslation());
        // Specify the clickable areas.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adTitle);
        clickableViews.add(nativeAdCallToAction);
        // Only the title and the call-to-action button react to clicks; the icon view is passed
        // separately to show the ad's icon.
        ad.registerViewForInteraction(
                nativeAdView,
                nativeAdIconView,
                clickableViews);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here when no earlier screen has set it, because SpinClickListener.onClick
        // dereferences it on every tap.
        if (MainActivity.settingsStore == null) {
            MainActivity.settingsStore = new SettingsStore(this);
        }
        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_spin);
        spinItems = new ArrayList<>();
        spinList = findViewById(R.id.spinList);
        nativeBannerAd = new NativeBannerAd(this, getString(R.string.facebook_nativebannerid));
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores load callbacks for any ad object other than the current banner.
                if (nativeBannerAd == null || nativeBannerAd != ad) {
                    return;
                }
                populateNativeBannerAd(nativeBannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        // Loading is asynchronous; populateNativeBannerAd runs later from onAdLoaded.
        nativeBannerAd.loadAd(
                nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
        interstitialAd = new InterstitialAd(this, getString(R.string.facebook_fullscreenid));
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("TAG", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("TAG", "Interstitial ad dismissed.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e("TAG", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            // The interstitial is shown as soon as it loads, so it appears over the list with no
            // user action.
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
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
        // Runs after setContentView and after spinItems and spinList are assigned, since the
        // request callbacks use them.
        loadSpins();
    }

    public void loadSpins() {
        // The progress dialog stays up until the response or the error callback dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
        // Uses the URL that SplashActivity may have overwritten from the remote config. Each call
        // builds a new request queue, which onDestroy stops.
        spinRequest = new JsonArrayRequest(ConfigStore.spinUrl, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Each key maps onto one field, with cm_token going to campaign and app_status to
                // status. A row missing any key throws before it is added, is logged and skipped;
                // e.g. in a three-element array whose element 1 lacks cm_date, elements 0 and 2
                // are added and two rows show.
                for (int i = 0; i < response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        SpinItem spinItem = new SpinItem();
                        spinItem.title = jsonObject.getString("cm_title");
                        spinItem.campaign = jsonObject.getString("cm_token");
                        spinItem.date = jsonObject.getString("cm_date");
                        spinItem.time = jsonObject.getString("cm_time");
                        spinItem.status = jsonObject.getString("app_status");
                        spinItems.add(spinItem);
                        progressDialog.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
                progressDialog.dismiss();
                // The adapter and layout manager are set once per response; an empty array gives
                // an empty list with no message.
                setupSpinList(spinItems);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // On any request error the whole layout is replaced, so the list is no longer on
                // screen; the ad requests already started are left running.
                setContentView(R.layout.response);
            }
        });
        // Volley runs the request on its own threads but delivers onResponse and onErrorResponse
        // on the main thread, so both callbacks can touch views directly.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(spinRequest);
    }

    private void setupSpinList(List<SpinItem> spinItems) {
        SpinAdapter adapter = new SpinAdapter(this, spinItems);
        spinList.setLayoutManager(new LinearLayoutManager(this));
        spinList.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        // spinRequest and requestQueue are always set here because onCreate calls loadSpins.
        // Cancelling the request keeps its callbacks from running against a destroyed activity,
        // and the queue is then stopped.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        nativeBannerAd.destroy();
        spinRequest.cancel();
        requestQueue.stop();
        super.onDestroy();
        finish();
    }

    /**
     * Adapter over the shared item list. It keeps the context it was built with, which
     * SpinClickListener uses to show dialogs and start activities, so that context must be an
     * Activity.
     */
    public class SpinAdapter extends RecyclerView.Adapter<SpinAdapter.SpinViewHolder> {
        public Context context;
        public List<SpinItem> items;

        public SpinAdapter(Context context, List<SpinItem> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public SpinAdapter.SpinViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            // attachToRoot false lets RecyclerView attach the row itself while the parent still
            // supplies its layout params.
            return new SpinAdapter.SpinViewHolder(this, LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spins, parent, false));
        }

        @Override
        public void onBindViewHolder(SpinAdapter.SpinViewHolder holder, int i) {
            SpinItem item = this.items.get(i);
            holder.titleView.setText(this.items.get(i).title);
            holder.dateView.setText(this.items.get(i).date);
            holder.timeView.setText(this.items.get(i).time);
            // A new listener is made on each bind, so a recycled row carries the status, title,
            // campaign and time of the item now at its position.
            holder.itemView.setOnClickListener(new SpinClickListener(this, item.status, item.title, item.campaign, item.time));
        }

        @Override
        public int getItemCount() {
            return this.items.size();
        }

        public class SpinViewHolder extends RecyclerView.ViewHolder {
            /**
             * Looks up the three text views once per row view, so binding does not search the
             * hierarchy again.
             */
            public TextView titleView, dateView, timeView;

            public SpinViewHolder(SpinAdapter adapter, View v) {
                super(v);
                titleView = v.findViewById(R.id.spin_title);
                dateView = v.findViewById(R.id.spin_date);
                timeView = v.findViewById(R.id.spin_time);
            }
        }
    }
}
