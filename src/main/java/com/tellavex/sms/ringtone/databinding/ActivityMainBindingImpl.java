/*
 * Connects the main activity layout to its binding object. Static tables tell the data binding
 * library which views and included layouts go into which of 19 slots, and the constructor casts
 * those slots into the parent's fields. This binding has no expressions of its own, so each rebind
 * pass just clears its dirty flags and runs the pending bindings of the two included layouts.
 * invalidateAll, hasPendingBindings and executeBindings all pass their work on to those included
 * bindings too, and the dirty flags are touched only under the binding's own lock.
 */
package com.tellavex.sms.ringtone.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityMainBindingImpl extends ActivityMainBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 0 and 1 are the two container LinearLayouts. Each includes one layout whose
        // binding lands in slot 3 (layout_ads under slot 0) or slot 2 (layout_item_menu under slot
        // 1). Slots 4 to 18 come from the id table, so 19 covers indexes 0 through 18.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(19);
        sIncludes.setIncludes(
            0, new String[] {"layout_ads"},
            new int[] {3},
            new int[] {com.tellavex.sms.ringtone.R.layout.layout_ads});
        sIncludes.setIncludes(
            1, new String[] {"layout_item_menu"},
            new int[] {2},
            new int[] {com.tellavex.sms.ringtone.R.layout.layout_item_menu});
        // Maps each view id to its slot; for example R.id.drawer_menu goes to slot 11, which the
        // constructor casts to the DrawerLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.appBar, 4);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.toolbar, 5);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.layout_view_toolbar, 6);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.icon_app_home, 7);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.icon_back, 8);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.title_top, 9);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.icon_menu, 10);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.drawer_menu, 11);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.my_nav_host_fragment, 12);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.navigation_view, 13);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.more_app_container, 14);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.title_more_app, 15);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.rv_more_app, 16);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.title_contact_email, 17);
        sViewsWithIds.put(com.tellavex.sms.ringtone.R.id.contact_email, 18);
    }
    // views
    private final android.widget.LinearLayout containerAds;
    private final android.widget.LinearLayout containerItemMenu;
    /**
     * Starts with every bit set, so hasPendingBindings reports true before the first pass. Bit 0x1
     * marks a change from layoutItemMenu, 0x2 a change from layoutAds, and 0x8 a full
     * invalidation.
     */
    private long mDirtyFlags = -1L;
    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and fills a 19-element array using the two
        // static tables, then the private constructor reads it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 2 declares two observable local fields, matching cases 0 and 1 in
        // onFieldChange.
        super(bindingComponent, root, 2
            , (com.google.android.material.appbar.AppBarLayout) bindings[4]
            , (android.widget.TextView) bindings[18]
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[11]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (com.tellavex.sms.ringtone.databinding.AdBannerBinding) bindings[3]
            , (com.tellavex.sms.ringtone.databinding.LayoutItemMenuBinding) bindings[2]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[14]
            , (androidx.fragment.app.FragmentContainerView) bindings[12]
            , (com.google.android.material.navigation.NavigationView) bindings[13]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[9]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            );
        // Registers each included binding with this one as its container, so a rebind that an
        // included layout requests is routed through this binding.
        setContainedBinding(this.layoutAds);
        setContainedBinding(this.layoutItemMenu);
        this.containerAds = (android.widget.LinearLayout) bindings[0];
        this.containerAds.setTag(null);
        this.containerItemMenu = (android.widget.LinearLayout) bindings[1];
        this.containerItemMenu.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x8L;
        }
        // Invalidates the included layouts as well, so a full refresh reaches their views and not
        // just this binding's flags.
        layoutItemMenu.invalidateAll();
        layoutAds.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                // Reports pending work if this binding's own flags are set or if either included
                // binding has pending work; the lock is released before the children are asked.
                if (mDirtyFlags != 0) {
                    return true;
                }
        }
        if (layoutItemMenu.hasPendingBindings()) {
            return true;
        }
        if (layoutAds.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 6 is the viewModel variable. Any other id leaves variableSet false, which tells the
        // caller the variable does not belong to this layout.
        if (6 == variableId) {
            setViewModel((com.tellavex.sms.ringtone.ui.activity.main.MainViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
    @Override
    public void setViewModel(@Nullable com.tellavex.sms.ringtone.ui.activity.main.MainViewModel ViewModel) {
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is layoutItemMenu and 1 is layoutAds. A true return tells the base class
        // this binding became dirty and needs a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutItemMenu((com.tellavex.sms.ringtone.databinding.LayoutItemMenuBinding) object, fieldId);
            case 1 :
                return onChangeLayoutAds((com.tellavex.sms.ringtone.databinding.AdBannerBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutItemMenu(com.tellavex.sms.ringtone.databinding.LayoutItemMenuBinding LayoutItemMenu, int fieldId) {
        // Only property id 0 counts as a change: fieldId 0 ORs in 0x1, while any other id returns
        // false and leaves the flags alone.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutAds(com.tellavex.sms.ringtone.databinding.AdBannerBinding LayoutAds, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The flags are cleared before the children run, so a change that arrives during their
            // pass sets a fresh bit and triggers another pass instead of being lost.
            mDirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn(layoutItemMenu);
        ViewDataBinding.executeBindingsOn(layoutAds);
    }
    // dirty flag
    // 0: layoutItemMenu
    // 1: layoutAds
}
