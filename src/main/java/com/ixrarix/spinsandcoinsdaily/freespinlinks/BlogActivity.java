/*
 * Shows a fixed screen of notes by inflating the activity_blog layout when the screen is created;
 * it keeps no state.
 */
package com.ixrarix.spinsandcoinsdaily.freespinlinks;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Blog screen: short notes on using the spin and coin lists.
 */
public class BlogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog);
    }
}
