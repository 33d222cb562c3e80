/*
 * First-run consent screen. Ticking the policy checkbox enables the start button, and tapping it
 * moves to SplashActivity and records acceptance through SessionManager. On later launches an
 * accepted flag sends the user straight to the splash screen. The privacy and terms labels open
 * the policy pages through PolicyLinks.
 */
package com.ixrarix.spinsandcoinsdaily.freespinlinks;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class WelcomeActivity extends AppCompatActivity  implements View.OnClickListener {
    CheckBox privacyCheckBox;
    TextView privacyTextView;
    TextView startButton;
    TextView termTextView;
    /**
     * Static, so the SessionManager made in each onCreate stays reachable after this activity
     * finishes.
     */
    public static SessionManager sessionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        sessionManager = new SessionManager(this);
        // finish does not return from onCreate, so the view setup below still runs before the
        // activity is torn down.
        if (sessionManager.isAccepted()) {
            startActivity(new Intent(this, SplashActivity.class));
            finish();
        }
        startButton = findViewById(R.id.startBtn);
        privacyCheckBox = findViewById(R.id.privacyPolicy);
        privacyTextView = findViewById(R.id.privacyText);
        termTextView = findViewById(R.id.termText);
        startButton.setOnClickListener(this);
        privacyTextView.setOnClickListener(this);
        termTextView.setOnClickListener(this);
        privacyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The enabled state and the background drawable are switched together, so the
                // button's look always matches whether it can be tapped.
                if (isChecked) {
                    startButton.setEnabled(true);
                    startButton.setBackground(getResources().getDrawable(R.drawable.start_button_true));
                    return;
                }
                startButton.setEnabled(false);
                startButton.setBackground(getResources().getDrawable(R.drawable.start_button_false));
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.privacyText) {
            PolicyLinks.openPrivacyPolicy(this);
        } else if (id == R.id.startBtn) {
            startActivity(new Intent(this, SplashActivity.class));
            sessionManager.setAccepted(true);
            finish();
        } else if (id == R.id.termText) {
            PolicyLinks.openTermsOfService(this);
        }
    }
}
