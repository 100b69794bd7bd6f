/*
 * Consent screen that Splash opens while the "isFirstRun" preference in the "PREFERENCE" file is
 * unset or true. Accepting stores false under that key so later launches skip this screen, then
 * opens MainActivity. Declining closes every activity in the task.
 */
package com.mirabex.livechat.randomvideochat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mirabex.livechat.randomvideochat.R;
import com.mirabex.livechat.randomvideochat.utilt.BaseActi;

public class FirstLaunch extends BaseActi {
    Button btn,dis;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_launch);

        btn=findViewById(R.id.btn_accept);
        dis=findViewById(R.id.btn_not_accept);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
                        {
                            // update the SharedPreferences entry once the user accepts
                            getSharedPreferences("PREFERENCE", MODE_PRIVATE).edit().putBoolean("isFirstRun", false).apply();
                            startActivity(new Intent(FirstLaunch.this
                                    , MainActivity.class));
                        }
        });
        dis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is left untouched here, so the consent screen appears again on the next
                // launch.
                finishAffinity();
            }
        });
    }
}
