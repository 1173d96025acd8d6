/*
 * Stand-in for the Firebase Realtime Database client (not served by any registry here). The whole
 * database is one JSON file, named by the system property firebase.database.file; it is read each
 * time a listener is served, so a changed file is what the next read sees.
 */
package com.google.firebase.database;

import android.util.Log;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FirebaseDatabase {
    /** The system property that names the JSON file holding the database. */
    public static final String STORE_PROPERTY = "firebase.database.file";
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    /** The node at path, or null when the store can't be read, as when the server is out of reach. */
    static DataSnapshot read(String path) {
        try {
            byte[] json = Files.readAllBytes(Paths.get(System.getProperty(STORE_PROPERTY)));
            DataSnapshot node = new DataSnapshot(null, new JSONObject(new String(json, StandardCharsets.UTF_8)));
            for (String name : path.split("/")) {
                if (!name.isEmpty()) node = node.child(name);
            }
            return node;
        } catch (Exception e) {
            Log.w("FirebaseDatabase", "store not readable: " + e);
            return null;
        }
    }
}
