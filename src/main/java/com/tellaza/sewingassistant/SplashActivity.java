/*
 * Entry screen that starts the launch activity at once and finishes itself, so Back from there
 * does not return to it.
 */
package com.tellaza.sewingassistant;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent launchActivityIntent = new Intent(this, LaunchActivity.class);
        startActivity(launchActivityIntent);

        finish();
    }
}
