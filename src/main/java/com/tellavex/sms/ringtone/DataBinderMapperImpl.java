/*
 * Resolves a layout resource id and its inflated root view to the generated binding class for that
 * layout. A static table turns each R.layout id into a 1-based local index. getDataBinder checks
 * the root's tag against the name at that index before it builds the binding, and getLayoutId runs
 * the lookup the other way, from a tag. The LAYOUT_ constants, LAYOUT_NAMES and LAYOUT_IDS must
 * stay in the same order, because that index ties them together. convertBrIdToString turns
 * variable ids back into their names.
 */
package com.tellavex.sms.ringtone;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tellavex.sms.ringtone.databinding.*;

/**
 * Maps each data-binding layout of the app to its binding class. A layout's root must carry the
 * tag "layout/&lt;name&gt;_0"; a view with another tag is refused.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local indices start at 1 because SparseIntArray answers 0 for an id it does not hold; each
     * value is one more than the layout's position in LAYOUT_NAMES and LAYOUT_IDS.
     */
    private static final int LAYOUT_ACTIVITYMAIN = 1;
    private static final int LAYOUT_LAYOUTADS = 2;
    private static final int LAYOUT_LAYOUTITEMMENU = 3;
    private static final int LAYOUT_ACTIVITYSPLASH = 4;
    private static final int LAYOUT_FRAGMENTHOMEPAGE = 5;
    private static final int LAYOUT_FRAGMENTHOMELIST = 6;
    private static final int LAYOUT_FUNNYSOUNDROW = 7;
    private static final int LAYOUT_MOREAPPROWLISTRINGTONE = 8;
    private static final int LAYOUT_MOREAPPROWMENU = 9;
    private static final int LAYOUT_RINGTONEROW = 10;
    private static final int LAYOUT_RINGTONEROWFAVORITE = 11;
    private static final int LAYOUT_SEPARATORROW = 12;
    private static final int LAYOUT_ADROWITEM = 13;
    private static final int LAYOUT_FRAGMENTDETAILRINGTONE = 14;
    private static final int LAYOUT_DIALOGBASECONFIRM = 15;
    private static final int LAYOUT_DIALOGDELETERINGTONE = 16;
    private static final int LAYOUT_DIALOGINVITEREWARDED = 17;
    private static final int LAYOUT_DIALOGWATCHADS = 18;
    private static final int LAYOUT_DIALOGFAKESETTINGSUCCESS = 19;

    /** Layout names and ids, in the order of the LAYOUT_ constants above. */
    private static final String[] LAYOUT_NAMES = {"activity_main", "layout_ads", "layout_item_menu",
            "activity_splash", "fragment_homepage", "fragment_home_list", "funny_sound_row",
            "moreapp_row_list_ringtone", "moreapp_row_menu", "ringtone_row", "ringtone_row_favorite",
            "separator_row", "ad_row_item", "fragment_detail_ringtone", "dialog_base_confirm",
            "dialog_delete_ringtone", "dialog_invite_rewarded", "dialog_watch_ads",
            "dialog_fake_setting_success"};
    /**
     * R.layout ids, at the same positions as LAYOUT_NAMES; a layout added to one list also needs
     * an entry in the other, a constant and a switch case.
     */
    private static final int[] LAYOUT_IDS = {R.layout.activity_main, R.layout.layout_ads,
            R.layout.layout_item_menu, R.layout.activity_splash, R.layout.fragment_homepage,
            R.layout.fragment_home_list, R.layout.funny_sound_row, R.layout.moreapp_row_list_ringtone,
            R.layout.moreapp_row_menu, R.layout.ringtone_row, R.layout.ringtone_row_favorite,
            R.layout.separator_row, R.layout.ad_row_item, R.layout.fragment_detail_ringtone,
            R.layout.dialog_base_confirm, R.layout.dialog_delete_ringtone,
            R.layout.dialog_invite_rewarded, R.layout.dialog_watch_ads,
            R.layout.dialog_fake_setting_success};

    /**
     * Turns an R.layout id into its local index (position plus one), filled once when the class
     * loads.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(LAYOUT_IDS.length);

    static {
        for (int i = 0; i < LAYOUT_IDS.length; i++) {
            // Shifted by one so that no layout maps to 0: ringtone_row at position 9 is stored as
            // 10, which is LAYOUT_RINGTONEROW.
            INTERNAL_LAYOUT_ID_LOOKUP.put(LAYOUT_IDS[i], i + 1);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout missing from the table gives 0, and null is returned, the usual answer for a
        // layout this mapper does not know.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        // A root without a tag cannot be checked against the layout name, so it fails here instead
        // of returning null.
        final Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        String name = LAYOUT_NAMES[localizedLayoutId - 1];
        // Example: for R.layout.ringtone_row the name is ringtone_row and the tag must equal
        // "layout/ringtone_row_0"; any other tag, such as one for a different layout, throws.
        if (!("layout/" + name + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + name + " is invalid. Received: " + tag);
        }
        // Each index builds its own binding class, and the class names do not always follow the
        // layout name: activity_splash builds LayoutLoadingBindingImpl.
        switch (localizedLayoutId) {
            case LAYOUT_ACTIVITYMAIN:
                return new ActivityMainBindingImpl(component, view);
            case LAYOUT_LAYOUTADS:
                return new AdBannerBinding(component, view);
            case LAYOUT_LAYOUTITEMMENU:
                return new LayoutItemMenuBinding(component, view);
            case LAYOUT_ACTIVITYSPLASH:
                return new LayoutLoadingBindingImpl(component, view);
            case LAYOUT_FRAGMENTHOMEPAGE:
                return new FragmentHomepageBindingImpl(component, view);
            case LAYOUT_FRAGMENTHOMELIST:
                return new FragmentHomeListBinding(component, view);
            case LAYOUT_FUNNYSOUNDROW:
                return new FunnySoundRowBindingImpl(component, view);
            case LAYOUT_MOREAPPROWLISTRINGTONE:
                return new MoreappRowListRingtoneBindingImpl(component, view);
            case LAYOUT_MOREAPPROWMENU:
                return new MoreappRowMenuBindingImpl(component, view);
            case LAYOUT_RINGTONEROW:
                return new RingtoneRowBindingImpl(component, view);
            case LAYOUT_RINGTONEROWFAVORITE:
                return new RingtoneRowFavoriteBinding(component, view);
            case LAYOUT_SEPARATORROW:
                return new SeparatorRowBinding(component, view);
            case LAYOUT_ADROWITEM:
                return new AdRowItemBinding(component, view);
            case LAYOUT_FRAGMENTDETAILRINGTONE:
                return new FragmentDetailRingtoneBindingImpl(component, view);
            case LAYOUT_DIALOGBASECONFIRM:
                return new DialogBaseConfirmBinding(component, view);
            case LAYOUT_DIALOGDELETERINGTONE:
                return new DialogDeleteRingtoneBinding(component, view);
            case LAYOUT_DIALOGINVITEREWARDED:
                return new DialogInviteRewardedBinding(component, view);
            case LAYOUT_DIALOGWATCHADS:
                return new WatchAdsBinding(component, view);
            case LAYOUT_DIALOGFAKESETTINGSUCCESS:
                return new FakeSettingSuccessBinding(component, view);
        }
        return null;
    }

    /** No layout of the app has a merge root, so there is never more than one root view. */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        // A single root is handled as an ordinary layout; a null or empty array and two or more
        // roots all give null, since no layout here expects several roots.
        return views.length == 1 ? getDataBinder(component, views[0], layoutId) : null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Reverse of the lookup in getDataBinder: the tag is compared with each "layout/<name>_0"
        // in turn, and the first match gives its R.layout id; a null or unknown tag gives 0.
        if (tag == null) {
            return 0;
        }
        for (int i = 0; i < LAYOUT_NAMES.length; i++) {
            if (tag.equals("layout/" + LAYOUT_NAMES[i] + "_0")) {
                return LAYOUT_IDS[i];
            }
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get gives null for an id outside 0..6.
        return InnerBrLookup.sKeys.get(localId);
    }

    /** The variable ids the bindings use in setVariable / notifyPropertyChanged. */
    private static class InnerBrLookup {
        /**
         * Id 0, "_all", stands for a change to every property; the other ids are the binding
         * variables, in order.
         */
        static final SparseArray<String> sKeys = new SparseArray<String>(7);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "fragment");
            sKeys.put(2, "listener");
            sKeys.put(3, "handler");
            sKeys.put(4, "funny");
            sKeys.put(5, "ringtone");
            sKeys.put(6, "viewModel");
        }
    }
}
