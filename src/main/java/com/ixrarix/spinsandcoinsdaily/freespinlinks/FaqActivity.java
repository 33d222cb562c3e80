/*
 * Shows a fixed screen of answers by inflating the activity_faq layout when the screen is created;
 * it keeps no state.
 */
package com.ixrarix.spinsandcoinsdaily.freespinlinks;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * FAQs screen: answers to common questions about the rewards.
 */
public class FaqActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
    }
}
