// Stand-in for a Firebase Realtime Database reference: the Firebase Database library can't be had
// here. A one-shot read GETs FirebaseDatabase.URL + path + ".json" on a background thread, then
// calls onDataChange, or onCancelled when the read fails (connection error, non-200 reply, reply
// not JSON), on the main thread.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * One-shot reads only: no child, setValue or addValueEventListener as on Firebase's reference.
 */
public class DatabaseReference {

    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A root path such as "/" gives an empty key here, where Firebase gives null.
                String key = path.substring(path.lastIndexOf('/') + 1);
                try {
                    final DataSnapshot snapshot = new DataSnapshot(key, read());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDataChange(snapshot);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            // Firebase calls onCancelled only when the server refuses a read and
                            // waits out a lost connection; here any failed request ends up here.
                            listener.onCancelled(new DatabaseError("Read of " + path + " failed: " + e.getMessage()));
                        }
                    });
                }
            }
        }, "DatabaseReferenceStandIn").start();
    }

    private JsonElement read() throws Exception {
        String base = FirebaseDatabase.URL;
        String node = path;
        while (node.startsWith("/")) {
            node = node.substring(1);
        }
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(base + node + ".json").openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new Exception("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            return JsonParser.parseString(out.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
