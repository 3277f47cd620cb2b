/*
 * Feeds a RecyclerView with funny items, then, when the remote config lists any apps, one
 * separator row and one row per app. All data sits in static fields, so every adapter instance and
 * the static nested view holders read the same lists, count and activity. updateFunnyList or
 * loadMoreApps refresh that data; getItemCount and getItemViewType map positions onto it;
 * onCreateViewHolder picks a holder per type and onBindViewHolder fills it. Tapping a funny row
 * navigates to that item's screen with the row image as a shared element.
 */
package com.tellavex.sms.ringtone.ui.fragment.home.homepage;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.navigation.Navigation;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.recyclerview.widget.RecyclerView;

import com.tellavex.sms.ringtone.R;
import com.tellavex.sms.ringtone.analytics.CrashReporter;
import com.tellavex.sms.ringtone.data.model.api.FunnyRingInfo;
import com.tellavex.sms.ringtone.data.model.api.MoreApp;
import com.tellavex.sms.ringtone.databinding.FunnySoundRowBinding;
import com.tellavex.sms.ringtone.databinding.MoreappRowListRingtoneBinding;
import com.tellavex.sms.ringtone.databinding.SeparatorRowBinding;
import com.tellavex.sms.ringtone.config.RemoteConfigHolder;
import com.tellavex.sms.ringtone.ui.activity.main.adapter.MoreAppItemViewModel;
import com.tellavex.sms.ringtone.utils.AppListUtils;
import com.tellavex.sms.ringtone.utils.AppLog;
import com.tellavex.sms.ringtone.utils.ShadowColors;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class FunnyRingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Static, so each constructor call replaces the activity for every instance; held weakly, so
     * get() returns null once the activity is collected.
     */
    private static WeakReference<Activity> activityReference;
    /**
     * Set only by updateFunnyList and 0 until then, so before the first update position 0 is
     * treated as the separator.
     */
    private static int funnyCount;
    /**
     * The static holders reach these lists through the static getters below, since they keep no
     * reference to an adapter.
     */
    private static List<FunnyRingInfo> funnyList = new ArrayList<>();
    private static List<MoreApp.App> moreAppList = new ArrayList<>();

    public FunnyRingAdapter(Activity activity) {
        activityReference = new WeakReference<>(activity);
    }

    public static final WeakReference<Activity> getActivityReference() {
        return activityReference;
    }

    public static final List<FunnyRingInfo> getFunnyList() {
        return funnyList;
    }

    public static final List<MoreApp.App> getMoreAppList() {
        return moreAppList;
    }

    public static final int getFunnyCount() {
        return funnyCount;
    }

    public final void loadMoreApps() {
        // Redraws every row because adding or removing apps also adds or removes the separator.
        moreAppList = AppListUtils.INSTANCE.toAppList(RemoteConfigHolder.instance.getConfig().getMoreAppList());
        notifyDataSetChanged();
    }

    public final void updateFunnyList(List<FunnyRingInfo> funnyList) {
        moreAppList = AppListUtils.INSTANCE.toAppList(RemoteConfigHolder.instance.getConfig().getMoreAppList());
        funnyCount = funnyList.size();
        // The parameter shadows the static field, so the shared list is named through the class;
        // it is refilled in place, so the getter keeps returning the same list object.
        FunnyRingAdapter.funnyList.clear();
        FunnyRingAdapter.funnyList.addAll(funnyList);
        notifyItemRangeChanged(funnyCount, funnyList.size());
    }

    @Override
    public int getItemCount() {
        // No apps means no separator either. Example: 3 funny items and 2 apps give 3 + 2 + 1 = 6
        // rows; 3 funny items and no apps give 3.
        return moreAppList.size() < 1 ? funnyList.size() : funnyList.size() + moreAppList.size() + 1;
    }

    // 0: funny row, 1: more-app row, 2: separator
    @Override
    public int getItemViewType(int position) {
        // Positions below funnyCount are funny rows, funnyCount itself is the separator, and the
        // next moreAppList.size() positions are app rows. With funnyCount 3 and 2 apps: 0 to 2
        // give 0, 3 gives 2, 4 and 5 give 1.
        if (position < funnyCount) {
            return 0;
        }
        if (position != funnyCount) {
            return position < moreAppList.size() + 1 + funnyCount ? 1 : 2;
        }
        return 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof FunnyRingViewHolder) {
            ((FunnyRingViewHolder) viewHolder).getBinding().setFunny(funnyList.get(position));
            ((FunnyRingViewHolder) viewHolder).bindFunny(funnyList.get(position));
        } else if (viewHolder instanceof MoreAppViewHolder) {
            ((MoreAppViewHolder) viewHolder).bindMoreApp(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        // Any type other than 0 or 1 gets a separator row, matching the fallback to 2 in
        // getItemViewType.
        if (viewType == 0) {
            FunnySoundRowBinding funnySoundRowBinding = FunnySoundRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            viewHolder = new FunnyRingViewHolder(funnySoundRowBinding);
        } else if (viewType == 1) {
            MoreappRowListRingtoneBinding moreAppRowBinding = MoreappRowListRingtoneBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            viewHolder = new MoreAppViewHolder(moreAppRowBinding);
        } else {
            SeparatorRowBinding separatorRowBinding = SeparatorRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            viewHolder = new SeparatorViewHolder(separatorRowBinding);
        }
        return viewHolder;
    }

    public static final class FunnyRingViewHolder extends RecyclerView.ViewHolder {
        private final FunnySoundRowBinding binding;

        public FunnyRingViewHolder(FunnySoundRowBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final FunnySoundRowBinding getBinding() {
            return this.binding;
        }

        public final void bindFunny(final FunnyRingInfo funny) {
            // Pushes the value set by setFunny into the views now, so it is in place before the
            // manual changes below.
            this.binding.executePendingBindings();
            // The item name becomes the transition name that the click handler reads back as the
            // shared-element key.
            ViewCompat.setTransitionName(this.binding.imgFunny, funny.getName());
            // The shadow colour is picked by the item's index in the shared list, found with
            // indexOf.
            this.binding.txtNameFunny.setShadowLayer(2.0f, 2.0f, 2.0f, ShadowColors.colors.getList().get(FunnyRingAdapter.getFunnyList().indexOf(funny)));
            // Items whose category id is "2" get another background and keep their case; all
            // others are shown in capitals.
            this.binding.txtNameFunny.setBackgroundResource("2".equals(funny.getCateId()) ? R.drawable.bg_text_ringtone_name_cate_two : R.drawable.bg_text_ringtone_name);
            this.binding.txtNameFunny.setAllCaps(!"2".equals(funny.getCateId()));
            this.binding.layoutItemFunny.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    FragmentNavigator.Extras.Builder builder = new FragmentNavigator.Extras.Builder();
                    ImageView imageView = FunnyRingViewHolder.this.getBinding().imgFunny;
                    String transitionName = ViewCompat.getTransitionName(FunnyRingViewHolder.this.getBinding().imgFunny);
                    // This check sits outside the try block, so a missing transition name throws
                    // out of onClick instead of being logged.
                    Objects.requireNonNull(transitionName);
                    builder.addSharedElement(imageView, transitionName);
                    FragmentNavigator.Extras extras = builder.build();
                    try {
                        HomeFragmentDirections.ActionOpenCateFunny actionOpenCateFunny = HomeFragmentDirections.actionOpenCateFunny(funny);
                        WeakReference<Activity> reference = FunnyRingAdapter.getActivityReference();
                        Activity activity = reference.get();
                        // If the activity has been collected, this NullPointerException reaches
                        // the general catch below.
                        Objects.requireNonNull(activity);
                        Navigation.findNavController(activity, R.id.my_nav_host_fragment).navigate(actionOpenCateFunny, extras);
                    } catch (IllegalStateException e) {
                        AppLog.logger.log("layoutItemFunny error: " + e.getMessage());
                        CrashReporter.AnalyticsLogger.getInstance().logEvent("crack_navigation_state_exception", 1);
                    } catch (IllegalArgumentException e) {
                        AppLog.logger.log("layoutItemFunny error: " + e.getMessage());
                        CrashReporter.AnalyticsLogger.getInstance().logEvent("crack_navigation_argument_exception", 1);
                    } catch (Exception e) {
                        AppLog.logger.log("layoutItemFunny error " + e);
                        CrashReporter.AnalyticsLogger.getInstance().logEvent("crack_navigation_exception", 1);
                    }
                }
            });
        }
    }

    public static final class MoreAppViewHolder extends RecyclerView.ViewHolder {
        private MoreappRowListRingtoneBinding binding;

        public MoreAppViewHolder(MoreappRowListRingtoneBinding moreAppRowBinding) {
            super(moreAppRowBinding.getRoot());
            this.binding = moreAppRowBinding;
        }

        public final void bindMoreApp(int position) {
            try {
                // more-app rows follow the funny rows and the separator row
                int appIndex = position - FunnyRingAdapter.getFunnyCount() - 1;
                if (appIndex < 0) {
                    return;
                }
                MoreApp.App app = FunnyRingAdapter.getMoreAppList().get(appIndex);
                View root = this.binding.getRoot();
                MoreAppItemViewModel moreAppItemViewModel = new MoreAppItemViewModel(root.getContext(), app);
                this.binding.setViewModel(moreAppItemViewModel);
                this.binding.executePendingBindings();
            } catch (IndexOutOfBoundsException e) {
                AppLog.logger.log("MoreAppRingHolder error " + e);
            }
        }
    }

    /**
     * Keeps only the separator view; onBindViewHolder binds nothing to it.
     */
    public static final class SeparatorViewHolder extends RecyclerView.ViewHolder {
        public SeparatorViewHolder(SeparatorRowBinding separatorRowBinding) {
            super(separatorRowBinding.getRoot());
        }
    }
}
