/*
 * Binds the banner layout's views to typed fields once, at construction: mapBindings walks the
 * view tree, and the constructor casts each slot to its field. The flag methods take part in data
 * binding's rebind cycle. The layout has no variables or observed fields, so a rebind only clears
 * the dirty flag, and callers set up the ad views themselves.
 */
package com.tellavex.sms.ringtone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tellavex.sms.ringtone.R;

/**
 * Views of the banner area (layout layout_ads, included by activity_main); the root is layoutAd.
 */
public class AdBannerBinding extends ViewDataBinding {

    /**
     * Maps each view id to its slot in the bindings array; slot 0 is the root, which becomes
     * layoutAd.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ad_view_banner, 1);
        sViewsWithIds.put(R.id.adaptive_ad_view_banner, 2);
        sViewsWithIds.put(R.id.layout_banner, 3);
        sViewsWithIds.put(R.id.layout_gms_ads, 4);
    }

    @NonNull
    public final android.widget.RelativeLayout layoutAd;
    @NonNull
    public final com.google.android.gms.ads.admanager.AdManagerAdView adViewBanner;
    @NonNull
    public final android.widget.RelativeLayout adaptiveAdViewBanner;
    @NonNull
    public final android.widget.LinearLayout layoutBanner;
    @NonNull
    public final android.widget.RelativeLayout layoutGmsAds;

    private long mDirtyFlags = -1L;

    public AdBannerBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root plus the four mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private AdBannerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.layoutAd = (android.widget.RelativeLayout) bindings[0];
        this.adViewBanner = (com.google.android.gms.ads.admanager.AdManagerAdView) bindings[1];
        this.adaptiveAdViewBanner = (android.widget.RelativeLayout) bindings[2];
        this.layoutBanner = (android.widget.LinearLayout) bindings[3];
        this.layoutGmsAds = (android.widget.RelativeLayout) bindings[4];
        ((View) bindings[0]).setTag(null);
        // Links this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The single bit stands for the whole layout. requestRebind schedules executeBindings,
            // which sets the flag back to 0, so hasPendingBindings is true only in between.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
