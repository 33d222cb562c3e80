/*
 * Startup screen that fetches a remote JSON config and then hands over to MainActivity. onCreate
 * initializes the ads SDK and, if any network is connected, runs SplashTask. The task's background
 * step copies the version, the store URL and the ConfigStore spin, coin and user values from the
 * config, and its main-thread step opens MainActivity one second later. A failed fetch or parse is
 * only logged, so the fields keep their earlier values and the hand-over still happens.
 */
package com.ixrarix.spinsandcoinsdaily.freespinlinks;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.ads.AudienceNetworkAds;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    /**
     * SplashTask reads this once per launch; the body must form one JSON object, since its lines
     * are joined with no separator.
     */
    public String configUrl = "https://www.rewards-config.example/config.txt";
    /**
     * Defaults that a successful config fetch replaces; being static, the values outlive this
     * activity.
     */
    public static String appVersion = "1.0";
    public static String appStoreUrl = "https://play.google.com/store/apps/details?id=";
    public static String siteUrl = "https://www.rewards-site.example/home";
    private Handler delayHandler;

    /**
     * Walks the reported networks and returns true at the first one in the CONNECTED state. It
     * returns false when the service or the list is null or no entry is connected. E.g. with two
     * networks where only the second is connected, i moves from 0 to 1 and the method returns
     * true.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] allNetworkInfo = connectivityManager.getAllNetworkInfo();
            if (allNetworkInfo != null) {
                int length = allNetworkInfo.length;
                int i = 0;
                while (i < length) {
                    if (allNetworkInfo[i].getState() != NetworkInfo.State.CONNECTED) {
                        i++;
                    } else {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Fetches and applies the config off the main thread, then schedules the move to MainActivity
     * in onPostExecute, which runs on the main thread.
     */
    public class SplashTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {

                StringBuilder sb = new StringBuilder();
                URL myFileUrl;

                try {
                    myFileUrl = new URL(configUrl);
                    HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                    BufferedInputStream bin = new BufferedInputStream(conn.getInputStream());
                    BufferedReader r = new BufferedReader(new InputStreamReader(bin));
                    String inputString;
                    // readLine strips line endings, so a config split over several lines is joined
                    // straight together; valid JSON still parses because line breaks are only
                    // whitespace between tokens.
                    while ((inputString = r.readLine()) != null) {
                        sb.append(inputString);
                    }
                    r.close();
                    conn.disconnect();

                    if (sb.toString() != null) {
                        JSONObject jso = new JSONObject(sb.toString());
                        // Keys are read in this order, and a missing key throws partway through,
                        // so earlier fields may already be overwritten while later ones keep their
                        // old values.
                        appVersion = jso.getString("version");
                        appStoreUrl = jso.getString("appurl");
                        ConfigStore.spinUrl = jso.getString("spinurl");
                        ConfigStore.coinUrl = jso.getString("coinurl");
                        ConfigStore.userId = jso.getString("userid");
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // A Handler built with no arguments binds to the current thread's looper, here the
            // main one; the runnable then starts MainActivity and finishes the splash so Back does
            // not return to it.
            delayHandler = new Handler();
            Runnable r = new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    finish();
                }
            };
            delayHandler.postDelayed(r, 1000);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_splash);
        AudienceNetworkAds.initialize(this);
        try {
            if (isNetworkAvailable()) {
                new SplashTask().execute();
            } else {
                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
                sweetAlertDialog.setCanceledOnTouchOutside(false);
                sweetAlertDialog.setTitleText("OOps!");
                sweetAlertDialog.setContentText("Network Not Available! Please Check your Internet Connection!!");
                sweetAlertDialog.setConfirmText("OK");
                sweetAlertDialog.showCancelButton(false);
                // Outside touches don't close the alert; OK cancels it and finishes this activity.
                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                        finish();
                    }
                });
                sweetAlertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
