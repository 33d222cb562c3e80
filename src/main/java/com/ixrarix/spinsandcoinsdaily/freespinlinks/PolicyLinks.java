/*
 * Opens fixed policy pages by handing the system a view intent for each address, so whatever app
 * handles that address shows the page, normally a browser.
 */
package com.ixrarix.spinsandcoinsdaily.freespinlinks;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Addresses of the privacy policy and the terms of service, opened in a browser from the consent
 * screen.
 */
public class PolicyLinks {
    static final String PRIVACY_POLICY_URL = "https://www.rewards-site.example/privacy";
    static final String TERMS_OF_SERVICE_URL = "https://www.rewards-site.example/terms";

    public static void openPrivacyPolicy(Context context) {
        // Both methods start the intent directly, with no chooser, so the system's default handler
        // opens the page.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(PRIVACY_POLICY_URL)));
    }

    public static void openTermsOfService(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TERMS_OF_SERVICE_URL)));
    }
}
