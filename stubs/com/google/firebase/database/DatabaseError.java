/*
 * Stand-in for the Firebase Realtime Database client: the error a cancelled listener hears. The
 * JSON store never cancels, so nothing makes one.
 */
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
