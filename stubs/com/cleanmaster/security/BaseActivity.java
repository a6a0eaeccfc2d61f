// Stand-in for the maker's common library: the base class of the app's activities.
package com.cleanmaster.security;

import android.app.Activity;

public abstract class BaseActivity extends Activity {
}
