/*
 * Holds eight hit fields, rendered by toString under the keys hitType, clientId, userId,
 * androidAdId, AdTargetingEnabled, sessionControl, nonInteraction and sampleRate. Setters and the
 * zzv getters read and write them one at a time. zzb merges the set values of this instance into
 * another zzaob, and toString passes all of them to zzk.
 */
package com.google.android.gms.internal;

import android.text.TextUtils;

import com.google.android.gms.analytics.zzh;
import com.google.android.gms.common.internal.zzbq;

import java.util.HashMap;
import java.util.Map;

public final class zzaob extends zzh {
    private String zzdoy;
    private String zzdox;
    private String zzdow;
    private String zzdpa;
    private String zzaua;
    private boolean zzdoz;
    private boolean zzdpb;
    /**
     * Sample rate; 0.0 counts as unset, since zzb skips it.
     */
    private double zzdpc;

    public final String getUserId() {
        return this.zzaua;
    }

    public final void setClientId(String clientId) {
        this.zzdox = clientId;
    }

    public final void setUserId(String userId) {
        this.zzaua = userId;
    }

    @Override
    public final String toString() {
        // Booleans and the double are boxed into the raw map, and null strings are stored as null
        // values.
        Map map = new HashMap();
        map.put("hitType", this.zzdow);
        map.put("clientId", this.zzdox);
        map.put("userId", this.zzaua);
        map.put("androidAdId", this.zzdoy);
        map.put("AdTargetingEnabled", this.zzdoz);
        map.put("sessionControl", this.zzdpa);
        map.put("nonInteraction", this.zzdpb);
        map.put("sampleRate", this.zzdpc);
        return zzk(map);
    }

    public final void zzah(boolean adTargetingEnabled) {
        this.zzdoz = adTargetingEnabled;
    }

    public final void zzai(boolean nonInteraction) {
        this.zzdpb = true;
    }

    @Override
    public final void zzb(zzh hit) {
        boolean inRange = true;
        zzaob hitFields = (zzaob) hit;
        if (!TextUtils.isEmpty(this.zzdow)) {
            hitFields.zzdow = this.zzdow;
        }
        if (!TextUtils.isEmpty(this.zzdox)) {
            hitFields.zzdox = this.zzdox;
        }
        if (!TextUtils.isEmpty(this.zzaua)) {
            hitFields.zzaua = this.zzaua;
        }
        if (!TextUtils.isEmpty(this.zzdoy)) {
            hitFields.zzdoy = this.zzdoy;
        }
        if (this.zzdoz) {
            hitFields.zzdoz = true;
        }
        if (!TextUtils.isEmpty(this.zzdpa)) {
            hitFields.zzdpa = this.zzdpa;
        }
        if (this.zzdpb) {
            hitFields.zzdpb = this.zzdpb;
        }
        if (this.zzdpc != 0.0d) {
            double rate = this.zzdpc;
            // The negated comparisons also catch NaN, which fails both tests; 150.0 or -1.0 make
            // inRange false, while 50.0 keeps it true.
            if (!(rate >= 0.0d) || !(rate <= 100.0d)) {
                inRange = false;
            }
            zzbq.checkArgument(inRange, "Sample rate must be between 0% and 100%");
            hitFields.zzdpc = rate;
        }
    }

    public final void zzdi(String hitType) {
        this.zzdow = hitType;
    }

    public final void zzdj(String androidAdId) {
        this.zzdoy = androidAdId;
    }

    public final String zzvn() {
        return this.zzdow;
    }

    public final String zzvo() {
        return this.zzdox;
    }

    public final String zzvp() {
        return this.zzdoy;
    }

    public final boolean zzvq() {
        return this.zzdoz;
    }

    public final String zzvr() {
        return this.zzdpa;
    }

    public final boolean zzvs() {
        return this.zzdpb;
    }

    public final double zzvt() {
        return this.zzdpc;
    }
}
