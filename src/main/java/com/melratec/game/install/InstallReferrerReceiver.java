/*
 * Handles the install-referrer broadcast by URL-decoding the referrer query string and taking its
 * utm_source value. That value may overwrite the stored channel, and then an install report is
 * sent. Each delivery runs under one per-instance lock. Any exception is printed rather than
 * thrown, so the report is skipped when parsing fails. Because the early return sits inside the
 * try, the finally block flushes debug logs on every exit path.
 */
package com.melratec.game.install;

import android.content.Context;
import android.content.Intent;

import com.cleanmaster.security.SafeReceiver;
import com.cleanmaster.security.util.IntentUtil;
import com.common.base.log.DebugLog;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.melratec.game.main.report.InstallReporter;

import java.net.URLDecoder;

import ks.cm.antivirus.common.channel.ChannelHelper;

public class InstallReferrerReceiver extends SafeReceiver {
    private Object lock = new Object();

    @Override
    public final void onSafeReceive(final Context context, final Intent intent) {
        synchronized (lock) {
            IntentUtil.check(intent);
            try {
                String referrerUrl = intent.getStringExtra("referrer");
                // A wrong action or a missing extra ends processing before any channel change or
                // report.
                if (!"com.android.vending.INSTALL_REFERRER".equals(intent.getAction()) || referrerUrl == null) {
                    return;
                }
                String referrer = "melraTec";
                // Decoding uses GBK before splitting. For example, "utm_source%3Dabc%26x%3D1"
                // becomes "utm_source=abc&x=1", which splits into two pairs.
                String[] split = URLDecoder.decode(referrerUrl, "GBK").split("&");
                if (split.length > 0) {
                    for (int i = 0; i < split.length; i++) {
                        // Only exact key=value pairs count: "a=b=c" or a bare "a" split to other
                        // lengths and are ignored. The key is trimmed and lower-cased, but the
                        // value is kept as is, and a later utm_source replaces an earlier one.
                        String[] value = split[i].split("=");
                        if (value.length == 2) {
                            if ("utm_source".equals(value[0].trim().toLowerCase())) {
                                referrer = value[1];
                            } else if ("campaignid".equals(value[0])) {
                                // campaign id is currently ignored
                            }
                        }
                    }
                }

                // "melraTec" means no utm_source was found. The stored channel is replaced only when
                // it is still "20" and differs from the referrer.
                if (!"melraTec".equals(referrer)) {
                    String oldRefer = ChannelHelper.getChannel();
                    boolean isDefaultChannel = "20".equals(oldRefer);
                    boolean changed = !oldRefer.equals(referrer);
                    if (isDefaultChannel && changed) {
                        ChannelHelper.setChannel(referrer);
                    }
                }


                // The report runs whether or not the channel changed, but only for a matching
                // referrer broadcast.
                new InstallReporter().report();
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                if (DebugLog.isEnabled()) {
                    DebugLog.flush();
                }
            }
        }
    }
}
