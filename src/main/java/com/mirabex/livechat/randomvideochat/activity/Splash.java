package com.mirabex.livechat.randomvideochat.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.mirabex.livechat.randomvideochat.R;
import com.mirabex.livechat.randomvideochat.utilt.BaseActi;

public class Splash extends BaseActi {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Reading from SharedPreferences
        SharedPreferences settings = getSharedPreferences("PREFERENCE", MODE_PRIVATE);
        // Looks for whether it is the first time the app is launched after install, if the key doesn't exist the default value is true
        Boolean isTheFirstTime = settings.getBoolean("isFirstRun", true);

        // A first run opens FirstLaunch at once, without the 5-second wait. Splash is not finished
        // in either branch.
        if (isTheFirstTime){
            // Will be executed only if the application is launched for the first time
            Intent i =new Intent(this,FirstLaunch.class);
            startActivity(i);
        }
        else
            {
            nextToActivity();
        }

    }
    private void nextToActivity(){
        // Opens MainActivity after 5000 ms (5 s). Nothing removes the callback, so it still fires
        // if the user leaves the splash screen first.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(Splash.this,MainActivity.class));
            }
        },5000);
    }
}
