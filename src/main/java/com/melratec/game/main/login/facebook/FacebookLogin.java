/*
 * Attaches one headless FacebookLoginFragment to the activity under the tag "FbOnResult", reusing
 * any already there, and exposes it through fragment so callers can set its listener.
 */
package com.melratec.game.main.login.facebook;

import android.app.Activity;
import android.app.FragmentManager;

import java.lang.ref.WeakReference;

public final class FacebookLogin {
    private WeakReference<Activity> activityRef;

    public FacebookLoginFragment fragment;

    public FacebookLogin(Activity activity) {
        activityRef = new WeakReference<>(activity);

        Activity ac = activityRef.get();
        FacebookLoginFragment fragment = (FacebookLoginFragment) ac.getFragmentManager().findFragmentByTag("FbOnResult");
        if (fragment == null) {
            fragment = new FacebookLoginFragment();
            FragmentManager fm = ac.getFragmentManager();
            fm.beginTransaction().add(fragment, "FbOnResult").commitAllowingStateLoss();
            // Runs the add now, so the fragment is attached before the constructor returns and a
            // later lookup by tag finds it.
            fm.executePendingTransactions();
        }
        this.fragment = fragment;
    }
}
