// Stand-in for the Firebase Realtime Database client's DatabaseReference: reads its node from the
// database file and hands the snapshot to the listener on the main thread, after the call returns.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    /**
     * Unlike the Firebase client, which keeps calling the listener on every later change, this
     * delivers a single read, as the single-event call does.
     */
    public void addValueEventListener(ValueEventListener listener) {
        addListenerForSingleValueEvent(listener);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                DataSnapshot snapshot;
                try {
                    snapshot = read();
                } catch (IOException | JSONException e) {
                    listener.onCancelled(new DatabaseError(e));
                    return;
                }
                listener.onDataChange(snapshot);
            }
        });
    }

    private DataSnapshot read() throws IOException, JSONException {
        String file = System.getProperty("firebase.database");
        if (file == null) {
            throw new IOException("no database file set in firebase.database");
        }
        String json = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        return new DataSnapshot(new JSONObject(json)).child(path);
    }
}
