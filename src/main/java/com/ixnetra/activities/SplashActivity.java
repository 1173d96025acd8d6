package com.ixnetra.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ixnetra.R;
import com.ixnetra.utils.Util;

import static com.ixnetra.config.Constants.MODE_ONE;
import static com.ixnetra.config.Constants.MODE_TWO;

/**
 * Launcher: asks for the mode once, saves it, then hands over to MainActivity. With a mode
 * already saved it opens MainActivity at once.
 */
public class SplashActivity extends AppCompatActivity {
    private Util util;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        util = new Util(this);
        if (util.getSelectedMode() != null) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_splash);
        findViewById(R.id.buttonModeOne).setOnClickListener(v -> chooseMode(MODE_ONE));
        findViewById(R.id.buttonModeTwo).setOnClickListener(v -> chooseMode(MODE_TWO));
    }

    private void chooseMode(String mode) {
        util.setUserMode(mode);
        openMain();
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
