package com.ixnetra;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.orm.SugarContext;

/**
 * Starts Sugar ORM, which every dbmodel row needs, and holds the analytics instance that
 * Util.logFirebaseEvent reads.
 */
public class AppApplication extends Application {
    public static FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();
        SugarContext.init(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }
}
