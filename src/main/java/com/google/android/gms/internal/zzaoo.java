/*
 * Keeps a shared zzaor context and gives subclasses logging helpers plus pass-through accessors
 * for the objects that context supplies. Each public log method fixes an Android Log priority,
 * from 2 (verbose) to 6 (error), and forwards to the private zza. zza prints to logcat under the
 * tag from zzaqa.zzdta when that level is loggable, and also hands priority 5 and above to the
 * zzaqk logger when the context provides one. zzc and zzl merge the message and up to three
 * arguments into one line.
 */
package com.google.android.gms.internal;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.common.internal.zzbq;

public class zzaoo {
    /**
     * Set once in the constructor, which checks it for null; every accessor below delegates to it.
     */
    private final zzaor zzdqc;

    protected zzaoo(zzaor analyticsContext) {
        zzbq.checkNotNull(analyticsContext);
        this.zzdqc = analyticsContext;
    }

    private final void zza(int priority, String message, Object arg1, Object arg2, Object arg3) {
        // Whether a logger exists decides which formatter is used and whether priority 5 and above
        // is forwarded.
        zzaqk logger = this.zzdqc != null ? this.zzdqc.zzww() : null;
        if (logger == null) {
            // Without a logger, output goes only to logcat, and only when the tag is loggable at
            // this priority.
            String tag = zzaqa.zzdta.get();
            if (Log.isLoggable(tag, priority)) {
                Log.println(priority, tag, zzc(message, arg1, arg2, arg3));
            }
            return;
        }
        String tag = zzaqa.zzdta.get();
        if (Log.isLoggable(tag, priority)) {
            Log.println(priority, tag, zzaqk.zzc(message, arg1, arg2, arg3));
        }
        // warnings and errors are also handed to the analytics logger
        if (priority >= 5) {
            logger.zzb(priority, message, arg1, arg2, arg3);
        }
    }

    /**
     * Joins the non-empty parts: the message, then ": " before the first argument and ", " between
     * the rest. ("Sent", "a", null, 3) gives "Sent: a, 3". A null or empty message drops the
     * leading separator, so ("", "a", null, 3) gives "a, 3".
     */
    protected static String zzc(String message, Object arg1, Object arg2, Object arg3) {
        String blank = "";
        if (message == null) {
            message = blank;
        }
        String text1 = zzl(arg1);
        String text2 = zzl(arg2);
        String text3 = zzl(arg3);
        StringBuilder stringBuilder = new StringBuilder();
        boolean empty = TextUtils.isEmpty(message);
        String separator = ": ";
        if (!empty) {
            stringBuilder.append(message);
        } else {
            separator = blank;
        }
        if (!TextUtils.isEmpty(text1)) {
            stringBuilder.append(separator);
            stringBuilder.append(text1);
            separator = ", ";
        }
        if (!TextUtils.isEmpty(text2)) {
            stringBuilder.append(separator);
            stringBuilder.append(text2);
            separator = ", ";
        }
        if (!TextUtils.isEmpty(text3)) {
            stringBuilder.append(separator);
            stringBuilder.append(text3);
        }
        return stringBuilder.toString();
    }

    /**
     * Null becomes "" so zzc skips it; strings pass through unchanged and other objects use
     * toString.
     */
    private static String zzl(Object obj) {
        if (obj == null) {
            return "";
        }
        if (obj instanceof String) {
            return (String) obj;
        }
        if (obj instanceof Boolean) {
            return obj == Boolean.TRUE ? "true" : "false";
        } else {
            if (obj instanceof Throwable) {
                return ((Throwable) obj).toString();
            }
            return obj.toString();
        }
    }

    /**
     * True when verbose (priority 2) logging is enabled for the shared tag.
     */
    public static boolean zzpt() {
        return Log.isLoggable(zzaqa.zzdta.get(), 2);
    }

    protected final Context getContext() {
        return this.zzdqc.getContext();
    }

    /**
     * Priorities by overload: zza logs at 2 with one or two arguments and at 3 with three. zzb
     * logs at 3 except its three-argument form at 5. zzc logs at 4 and 5, zzd at 5 and 6, zzdn
     * through zzdr at 2 through 6, and zze at 6.
     */
    public final void zza(String message, Object arg1) {
        zza(2, message, arg1, null, null);
    }

    public final void zza(String message, Object arg1, Object arg2) {
        zza(2, message, arg1, arg2, null);
    }

    public final void zza(String message, Object arg1, Object arg2, Object arg3) {
        zza(3, message, arg1, arg2, arg3);
    }

    public final void zzb(String message, Object arg1) {
        zza(3, message, arg1, null, null);
    }

    public final void zzb(String message, Object arg1, Object arg2) {
        zza(3, message, arg1, arg2, null);
    }

    public final void zzb(String message, Object arg1, Object arg2, Object arg3) {
        zza(5, message, arg1, arg2, arg3);
    }

    public final void zzc(String message, Object arg1) {
        zza(4, message, arg1, null, null);
    }

    public final void zzc(String message, Object arg1, Object arg2) {
        zza(5, message, arg1, arg2, null);
    }

    public final void zzd(String message, Object arg1) {
        zza(5, message, arg1, null, null);
    }

    public final void zzd(String message, Object arg1, Object arg2) {
        zza(6, message, arg1, arg2, null);
    }

    public final void zzdn(String message) {
        zza(2, message, null, null, null);
    }

    public final void zzdo(String message) {
        zza(3, message, null, null, null);
    }

    public final void zzdp(String message) {
        zza(4, message, null, null, null);
    }

    public final void zzdq(String message) {
        zza(5, message, null, null, null);
    }

    public final void zzdr(String message) {
        zza(6, message, null, null, null);
    }

    public final void zze(String message, Object arg1) {
        zza(6, message, arg1, null, null);
    }

    /**
     * The accessors from here on return members of the context; zzwl, zzwq and zzwr call context
     * methods with other names (zzwx, zzxa, zzwz).
     */
    public final zzaor zzwg() {
        return this.zzdqc;
    }

    protected final com.google.android.gms.common.util.zzd zzwh() {
        return this.zzdqc.zzwh();
    }

    public final zzaqk zzwi() {
        return this.zzdqc.zzwi();
    }

    protected final zzaps zzwj() {
        return this.zzdqc.zzwj();
    }

    protected final com.google.android.gms.analytics.zzj zzwk() {
        return this.zzdqc.zzwk();
    }

    public final GoogleAnalytics zzwl() {
        return this.zzdqc.zzwx();
    }

    public final zzaog zzwm() {
        return this.zzdqc.zzwm();
    }

    protected final zzapx zzwn() {
        return this.zzdqc.zzwn();
    }

    protected final zzarb zzwo() {
        return this.zzdqc.zzwo();
    }

    protected final zzaqo zzwp() {
        return this.zzdqc.zzwp();
    }

    protected final zzapj zzwq() {
        return this.zzdqc.zzxa();
    }

    public final zzaof zzwr() {
        return this.zzdqc.zzwz();
    }

    public final zzapc zzws() {
        return this.zzdqc.zzws();
    }

    public final zzapw zzwt() {
        return this.zzdqc.zzwt();
    }
}
