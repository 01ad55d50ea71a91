/*
 * Resolves the activity class that an intent's component names, by reflection; it throws
 * ClassNotFoundException when the class is absent.
 */
package com.oblavik.app.activity;

import android.app.Activity;
import android.content.Intent;

/** The activity class an intent names. */
final class AppDriverClasses {

    private AppDriverClasses() {
    }

    @SuppressWarnings("unchecked")
    static Class<? extends Activity> of(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
