// Stand-in for the maker's common library: the install channel, kept in preference store 0.
package ks.cm.antivirus.common.channel;

import com.melratec.game.main.sp.PreferenceStore;

public final class ChannelHelper {
    public static final String DEFAULT_CHANNEL = "20";
    public static final String DEFAULT_SUB_CHANNEL = "0";

    private ChannelHelper() {
    }

    public static String getChannel() {
        return PreferenceStore.getInstance(0).getString("channel", DEFAULT_CHANNEL);
    }

    public static void setChannel(String channel) {
        PreferenceStore.getInstance(0).putString("channel", channel);
    }

    public static String getSubChannel() {
        return PreferenceStore.getInstance(0).getString("sub_channel", DEFAULT_SUB_CHANNEL);
    }
}
