// Stand-in for the H5 game SDK's storage: a key/value table in the shared preferences "sdk_key_value" of the registered client's context.
package app.sdk.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.smgame.sdk.h5platform.client.H5GameManager;

public final class SdkStorage {
    private static final SdkStorage INSTANCE = new SdkStorage();

    public final KeyValueTable keyValueTable = new KeyValueTable();

    private SdkStorage() {
    }

    public static SdkStorage getInstance() {
        return INSTANCE;
    }

    public static final class KeyValueTable {
        /**
         * commit writes at once; otherwise the write is applied in the background.
         */
        public void put(String key, String value, boolean commit) {
            SharedPreferences.Editor editor = H5GameManager.getInstance().getGameClientDelegate().getContext()
                    .getSharedPreferences("sdk_key_value", Context.MODE_PRIVATE).edit().putString(key, value);
            if (commit) {
                editor.commit();
            } else {
                editor.apply();
            }
        }
    }
}
