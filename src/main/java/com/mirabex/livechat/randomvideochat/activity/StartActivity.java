/*
 * Runs the matching countdown before a video session, and the start button's label doubles as its
 * state. Tapping START switches the label to CANCEL and starts a two-second CountDownTimer if
 * camera permission is held; otherwise it asks for camera and microphone access. Tapping CANCEL
 * stops the timer. onResume restarts the timer whenever the label still reads CANCEL, which covers
 * the return from the permission prompt. When the countdown ends, another two-second delay passes
 * before enableVideo is set and the user moves on to Connection through the base class's
 * interstitial gate.
 */
package com.mirabex.livechat.randomvideochat.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.mirabex.livechat.randomvideochat.R;
import com.mirabex.livechat.randomvideochat.utilt.BaseActi;
import com.mirabex.livechat.randomvideochat.utilt.Connection;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;

public class StartActivity extends BaseActi implements View.OnClickListener {
    public CountDownTimer timer;
    /**
     * Matched in onRequestPermissionsResult to recognise the camera and microphone request made by
     * requestPermission.
     */
    public static final int PERMISSION_REQUEST_CODE = 200;
    public Button start;
    public String time;
    public boolean isTrue = true;
    public TextView matching;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_starting);
        initResource();
        getAdmobId();
    }

    public void getAdmobId() {
        myRef_Admob = database.getReference("Admob");
        myRef_Admob.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Admob_Banner_RealTime = dataSnapshot.child("bannerID").getValue(String.class);
                loadBanner(Admob_Banner_RealTime);
                Log.d("TAG", "onDataChange: " + Admob_Banner_RealTime);

                Admob_Interstitial_RealTime = dataSnapshot.child("interstitialID").getValue(String.class);
                loadIntersitial();
                Log.d("TAG", "onDataChange: " + Admob_Interstitial_RealTime);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
            }
        });
    }

    private void initResource() {
        matching = findViewById(R.id.matching_tv);
        start = findViewById(R.id.start_btn);
        start.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_btn:
                // matches treats the argument as a regex over the whole label, so this literal
                // pattern works as an equality test. The label is the only record of whether a
                // countdown is running.
                if (start.getText().toString().matches("CANCEL")) {
                    timer.cancel();
                    // Nulling the field also makes a pending delayed task from the cancelled timer
                    // return early, because that task compares itself with this field.
                    timer = null;
                    start.setText("START");
                    matching.setVisibility(View.GONE);
                    break;
                }
                // Set before the permission check so that, after a permission prompt, onResume
                // sees CANCEL and starts the timer once access is held.
                start.setText("CANCEL");
                if (checkPermission()) {
                    startTimer();

                } else {
                    requestPermission();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // With CANCEL showing and camera access still missing, this asks for permission again on
        // every resume.
        if (start.getText().toString().matches("CANCEL")) {
            if (checkPermission()) {
                startTimer();
            } else {
                requestPermission();
            }
        }
        super.onResume();
    }

    private void startTimer() {
        // The timer runs 2000 ms with 1000 ms ticks. Each tick only keeps the "matching" text
        // visible.
        timer = new CountDownTimer(2000, 1000) {
            public void onTick(long millisUntilFinished) {
                time = "seconds remaining:" + millisUntilFinished / 1000;
                matching.setVisibility(View.VISIBLE);
            }

            public void onFinish() {
                // Captured so the delayed task can tell whether this timer is still the current
                // one.
                final CountDownTimer finished = this;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the navigation if the user cancelled (field set to null) or a
                        // newer timer replaced this one. For example, cancelling 3 s into the
                        // roughly 4 s sequence means nothing opens.
                        if (timer != finished) {
                            return;
                        }
                        matching.setVisibility(View.GONE);
                        start.setText("START");
                        // This is a static flag in BaseActi, so the value is still set when
                        // Connection starts.
                        enableVideo = true;
                        nextGoToActivity(Connection.class);
                    }
                }, 1000 * 2);
            }
        };
        timer.start();
    }

    /**
     * Only camera access is checked, although microphone access is requested alongside it.
     */
    private Boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(this, CAMERA);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(this, new String[]{CAMERA, RECORD_AUDIO}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // Only the first result is tested, which is camera because it comes first in the
                // requested array. An empty array, as from an interrupted request, counts as
                // denied.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    matching.setVisibility(View.VISIBLE);
                    start.setText("CANCEL");
                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                    // Resetting the label to START stops onResume from starting the timer after a
                    // denial.
                    start.setText("START");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(StartActivity.this,
                                Manifest.permission.CAMERA)
                                != PackageManager.PERMISSION_GRANTED) {
                            // The dialog appears only on Android 6.0 or later, where runtime
                            // permissions apply, and only while camera access is still missing.
                            showMessageOkCancel("You need to Allow access permission",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                                requestPermission();
                                            }
                                        }
                                    });
                            return;
                        }
                    }
                }
                break;
        }
    }

    /**
     * The same listener is attached to both OK and Cancel, so either button requests the
     * permissions again.
     */
    private void showMessageOkCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(StartActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }
}
