// Stand-in for the Facebook SDK's FacebookActivity: the login screen; plain, the login result is what its caller is handed back.
package com.facebook;

import android.app.Activity;

public class FacebookActivity extends Activity {
}
