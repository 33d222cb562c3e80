/*
 * Drives WelcomeActivity under Robolectric to check its consent screen. The start button follows
 * the privacy checkbox both ways. A confirmed start opens SplashActivity and finishes, and a fresh
 * launch afterwards forwards straight to SplashActivity. The privacy and terms texts each open
 * their page through a view intent.
 */
package com.ixrarix.spinsandcoinsdaily.freespinlinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void consentEnablesStartAndIsRemembered() {
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        TextView start = activity.findViewById(R.id.startBtn);
        CheckBox box = activity.findViewById(R.id.privacyPolicy);
        assertFalse(start.isEnabled());

        box.setChecked(true);
        assertTrue(start.isEnabled());
        // Unchecking must disable the button again, so the button tracks the box and does not stay
        // on once enabled.
        box.setChecked(false);
        assertFalse(start.isEnabled());

        // The box is checked again so that the click happens with consent given, which is the
        // state the second launch relies on.
        box.setChecked(true);
        start.performClick();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A second launch in the same test must see the consent stored by the click and forward at
        // once; Robolectric resets app state between tests, so this check has to stay in this
        // method.
        WelcomeActivity later = Robolectric.setupActivity(WelcomeActivity.class);
        assertEquals(SplashActivity.class.getName(),
                shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void policyTextsOpenTheirPages() {
        WelcomeActivity activity = Robolectric.setupActivity(WelcomeActivity.class);
        activity.findViewById(R.id.privacyText).performClick();
        // getNextStartedActivity removes the intent it returns, so each intent is read right after
        // its own click and the two cannot be confused.
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        activity.findViewById(R.id.termText).performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();

        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(PolicyLinks.PRIVACY_POLICY_URL, privacy.getDataString());
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(PolicyLinks.TERMS_OF_SERVICE_URL, terms.getDataString());
    }
}
