/*
 * Shows a screen with a continue button that leads to StartActivity, after fetching ad unit IDs
 * from the Realtime Database. On creation it reads the "Admob" node once, then fills a
 * medium-rectangle banner and prepares an interstitial. The continue click goes through the base
 * class's interstitial gate, and Back opens MainActivity instead of closing this screen.
 */
package com.mirabex.livechat.randomvideochat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.mirabex.livechat.randomvideochat.R;
import com.mirabex.livechat.randomvideochat.utilt.BaseActi;

public class ExitConnection extends BaseActi implements View.OnClickListener {
    public Button connect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit_connection);
        getAdmobId();
        initView();
    }

    /**
     * The IDs are stored in the base-class fields before each ad loads, because loadIntersitial
     * takes its ID from the field rather than from a parameter.
     */
    public void getAdmobId() {
        myRef_Admob = database.getReference("Admob");

        myRef_Admob.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Admob_Banner_RealTime = dataSnapshot.child("bannerID").getValue(String.class);
                loadLarge(Admob_Banner_RealTime);
                Log.d("TAG", "onDataChange: " + Admob_Banner_RealTime);

                Admob_Interstitial_RealTime = dataSnapshot.child("interstitialID").getValue(String.class);
                loadIntersitial();
                Log.d("TAG", "onDataChange: " + Admob_Interstitial_RealTime);
            }

            // If the read fails, no ads load and the continue button still navigates, just without
            // an interstitial.
            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value

            }
        });
    }

    private void initView() {
        connect = findViewById(R.id.continue_btn);
        connect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.continue_btn:
                nextGoToActivity(StartActivity.class);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity without calling super, so this activity is not finished and Back
        // never simply closes it.
        startActivity(new Intent(ExitConnection.this, MainActivity.class));
    }

}
