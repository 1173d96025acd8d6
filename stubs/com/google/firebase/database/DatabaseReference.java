/*
 * Stand-in for the Firebase Realtime Database client: a reference serves its listeners later on
 * the main thread, in Firebase's order: the child events of one load before its value events.
 * A store that can't be read answers nothing.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final String path;
    private final List<ValueEventListener> valueListeners = new ArrayList<>();
    private final List<ChildEventListener> childListeners = new ArrayList<>();
    private boolean loadPosted;

    DatabaseReference(String path) {
        this.path = path;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        valueListeners.add(listener);
        postLoad();
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        childListeners.add(listener);
        postLoad();
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        valueListeners.remove(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        childListeners.remove(listener);
    }

    private void postLoad() {
        if (!loadPosted) {
            loadPosted = true;
            new Handler(Looper.getMainLooper()).post(this::load);
        }
    }

    /** One load answers every listener waiting on this reference, once; a removed one hears no more. */
    private void load() {
        loadPosted = false;
        DataSnapshot node = FirebaseDatabase.read(path);
        if (node == null) {
            childListeners.clear();
            valueListeners.clear();
            return;
        }
        for (ChildEventListener listener : new ArrayList<>(childListeners)) {
            String previous = null;
            for (DataSnapshot child : node.getChildren()) {
                if (!childListeners.contains(listener)) break;
                listener.onChildAdded(child, previous);
                previous = child.getKey();
            }
            childListeners.remove(listener);
        }
        for (ValueEventListener listener : new ArrayList<>(valueListeners)) {
            if (valueListeners.remove(listener)) listener.onDataChange(node);
        }
    }
}
