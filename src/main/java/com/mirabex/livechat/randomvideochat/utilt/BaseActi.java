/*
 * Base activity shared by the app's screens. It opens the Firebase Realtime Database, points myRef
 * at "videos", and holds ad state that subclasses fill from the "Admob" node. It offers loaders
 * for banner, medium-rectangle and interstitial ads, plus nextGoToActivity, which shows a loaded
 * interstitial before a screen change. A separate path started by netConnection reads the saved
 * index "URL" from the default preferences and listens on "videos". It then picks one video URL by
 * that index and stores the following index, so successive reads rotate through the list.
 */
package com.mirabex.livechat.randomvideochat.utilt;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.mirabex.livechat.randomvideochat.R;

import java.util.ArrayList;

public class BaseActi extends AppCompatActivity {
    public AdView mAdView;
    public AdView mAdView1;
    /**
     * Filled by subclasses from the "Admob" node. loadIntersitial reads the interstitial field, so
     * that field must be set before it is called.
     */
    public String Admob_Banner_RealTime, Admob_Interstitial_RealTime;
    public SharedPreferences mPrefs;
    /**
     * Holds the string values of the children of "videos" in snapshot order and is rebuilt on each
     * change notification.
     */
    public ArrayList<String> firebaseArrayList = new ArrayList<>();
    public Uri pVideo;
    /**
     * Saved position in the video list, read from the "URL" preference.
     */
    public int nameURL;
    /**
     * One past the chosen video's index, handed to saveArrayList as the next position.
     */
    public int totalUrl;
    /**
     * Static, so one screen can set it and the next activity can read it.
     */
    public static boolean enableVideo;
    public InterstitialAd mInterstitialAd;
    public DatabaseReference myRef, myRef_Admob;
    public FirebaseDatabase database;
    public VideoView mVideoView;
    /**
     * Set only when nextGoToActivity navigates without showing an interstitial.
     */
    public boolean showAdss = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        database = FirebaseDatabase.getInstance();
        // Subclasses call super.onCreate first, so database and myRef exist before their own
        // getAdmobId calls use them.
        myRef = database.getReference("videos");
        Log.e("sdf", "");
    }

    private void RealDataBase(int nameURL) {
        // addValueEventListener fires again on every change at "videos". Each update refills the
        // list, picks a video again and advances the saved index.
        myRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // This method is called once with the initial value and again
                // whenever data at this location is updated.
                firebaseArrayList.clear();
                mPrefs = getPreferences(MODE_PRIVATE);
                for (DataSnapshot child : dataSnapshot.getChildren()) {

                    // Each child's value is kept in its string form and later parsed as a URI in
                    // setVideo.
                    String value = child.getValue().toString();
                    firebaseArrayList.add(value);
                }
                setVideo(nameURL);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // Failed to read value
                Log.w("", "Failed to read value.", error.toException());
            }
        });
    }

    private void reteriveData() {
        // get our shared preferences
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (mPrefs != null) {
            // get the saved video index from preferences
            nameURL = mPrefs.getInt("URL", 0);
            Log.d("TAG", " oncreate reteriveData : " + nameURL);
            // Both branches start the same listener and differ only in the log message.
            if (nameURL > 0) {
                Log.d("TAG", " oncreate reteriveData: greater 0");
                RealDataBase(nameURL);
            } else {
                RealDataBase(nameURL);
                Log.d("TAG", " oncreate reteriveData: lesss ");
            }
        } else {
            Log.d("TAG", "oncreate no sharedpref: ");
        }
    }

    private void setVideo(int nameURL) {
        // An empty list leaves pVideo and the saved index unchanged.
        if (firebaseArrayList.isEmpty()) {
            return;
        }
        // Worked example with 3 URLs: a saved index of 3 wraps to 0, item 0 becomes pVideo and 1
        // is saved. A saved index of 2 uses item 2 and passes 3 on, which saveArrayList stores as
        // 0.
        if (firebaseArrayList.size() <= nameURL) {
            nameURL = 0;
        }
        pVideo = Uri.parse(firebaseArrayList.get(nameURL));
        totalUrl = nameURL + 1;
        saveArrayList(totalUrl);
    }

    private void saveArrayList(int nameURL) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        // An index that has run past the end is stored as 0, so the next read starts from the
        // first URL.
        if (firebaseArrayList.size() <= nameURL) {

            editor.putInt("URL", 0);
        } else {

            editor.putInt("URL", nameURL);
        }

        Log.d("TAG", "oncreate  array SAVE: " + nameURL);
        editor.apply();
    }

    /**
     * With an active connection this starts the video read. Otherwise it shows a dialog whose
     * Retry runs the check again and whose Exit closes the task's activities.
     */
    public Boolean netConnection() {
        ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();
        if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
            reteriveData();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Internet Connection Failed");
            builder.setMessage("Please Check Your Internet connection ");
            builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    netConnection();
                }
            });

            builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finishAffinity();
                }
            });
            builder.show();
        }
        return false;
    }

    //    banner admobs
    public void loadBanner(String bannerId) {
        // The current layout must contain an adMobView RelativeLayout. Each call adds another
        // standard banner view to it.
        RelativeLayout adcontainer = findViewById(R.id.adMobView);
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(bannerId);
        adcontainer.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
    //    large banner admobs

    public void loadLarge(String mediumBanner) {
        // Works like loadBanner but places a 300x250 medium rectangle in adMobView1.
        RelativeLayout adcontainer = findViewById(R.id.adMobView1);
        mAdView1 = new AdView(this);
        mAdView1.setAdSize(AdSize.MEDIUM_RECTANGLE);
        mAdView1.setAdUnitId(mediumBanner);
        adcontainer.addView(mAdView1);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView1.loadAd(adRequest);
    }

    //    intersial admobs

    public InterstitialAd loadIntersitial() {

        // Without an ID nothing is created, and the current field value is returned, which may be
        // null.
        if (Admob_Interstitial_RealTime != null) {
            mInterstitialAd = new InterstitialAd(this);

            mInterstitialAd.setAdUnitId(Admob_Interstitial_RealTime);
            if (mInterstitialAd != null) {

                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }
        return mInterstitialAd;
    }

    public void nextGoToActivity(final Class namee) {
        // Falls back to plain navigation when no interstitial exists or none has finished loading.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            // Requests the next ad right away so a later screen change can show one.
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
            // The target screen opens only when the ad is closed, so navigation waits for the user
            // to dismiss it.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    startActivity(new Intent(BaseActi.this, namee));
                }
            });
        } else {
            startActivity(new Intent(this, namee));
            showAdss = true;
        }
    }
}
