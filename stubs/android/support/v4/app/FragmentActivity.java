// Stand-in for the support library's android.support.v4.app.FragmentActivity (support-fragment 28): no fragment API is called, so it is the platform Activity.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
