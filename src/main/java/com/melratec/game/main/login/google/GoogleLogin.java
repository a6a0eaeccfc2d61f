/*
 * Finds or attaches a headless GoogleLoginFragment on a weakly held activity. It also offers
 * static checks of the last Google account signed in for the application context. getLoginFragment
 * returns null when the activity has been collected or is finishing and no fragment was found.
 */
package com.melratec.game.main.login.google;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.melratec.game.main.app.MelraTecApplication;

import java.lang.ref.WeakReference;

public final class GoogleLogin {
    private WeakReference<Activity> activityRef;

    public GoogleLogin(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * 当前是否Google已登录
     *
     * @return bool
     */
    public static boolean isSignedIn() {
        // Signed in here means a last signed-in account exists for the application context.
        return GoogleSignIn.getLastSignedInAccount(MelraTecApplication.getContext()) != null;
    }

    /**
     * Gets current signed in account.
     *
     * @return the instance of account if sign in is completed successfully;<p>null if no sign in or sign in is
     * incomplete.
     */
    public static GoogleSignInAccount getSignedInAccount() {
        return GoogleSignIn.getLastSignedInAccount(MelraTecApplication.getContext());
    }

    public final GoogleLoginFragment getLoginFragment(boolean isPlayGameSign) {
        Activity activity;
        GoogleLoginFragment fragment = null;
        // The tag is looked up only while the activity is alive and not finishing; a fragment of
        // another class under the tag is ignored and a new one is added.
        Fragment tagged = (((activity = activityRef.get()) != null) && (!activity.isFinishing()) ? activity.getFragmentManager().findFragmentByTag("FRAGMENT_GOOGLE_LOGIN") : null);

        if (tagged != null) {
            if (tagged instanceof GoogleLoginFragment) {
                fragment = (GoogleLoginFragment) tagged;
            }
        }

        if (fragment == null && (activity = activityRef.get()) != null && !activity.isFinishing()) {

            // isPlayGameSign only matters when a new fragment is created; a reused fragment keeps
            // the mode it was built with.
            fragment = GoogleLoginFragment.newInstance(isPlayGameSign);

            FragmentManager fm = activity.getFragmentManager();
            fm.beginTransaction().add(fragment, "FRAGMENT_GOOGLE_LOGIN").commitAllowingStateLoss();
            // Runs the add immediately, so the returned fragment is already attached.
            fm.executePendingTransactions();
        }

        return fragment;
    }

}
