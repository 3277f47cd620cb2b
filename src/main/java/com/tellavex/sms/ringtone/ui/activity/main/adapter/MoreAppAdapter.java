/*
 * Fills a RecyclerView with up to three rows taken from the more-apps list in remote config. The
 * list is held statically, and the view holders read it through Companion.getApps because the
 * holder class is static and keeps no adapter reference. onCreateViewHolder inflates a row
 * binding, and each bind gives that binding a new MoreAppItemViewModel for the app at the row's
 * position.
 */
package com.tellavex.sms.ringtone.ui.activity.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tellavex.sms.ringtone.data.model.api.MoreApp;
import com.tellavex.sms.ringtone.databinding.MoreappRowMenuBinding;
import com.tellavex.sms.ringtone.config.RemoteConfigHolder;
import com.tellavex.sms.ringtone.utils.AppListUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class MoreAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final Companion Companion = new Companion(null);

    /**
     * The list is static, so every adapter instance shares it. It is built when the class loads,
     * from the remote config's more-apps list, and refreshApps replaces it.
     */
    private static List<MoreApp.App> appList = AppListUtils.Companion.prepareAppList(RemoteConfigHolder.Companion.getInstance().getMoreApps());

    // Shows at most three apps
    @Override
    public int getItemCount() {
        // Takes the smaller of the list size and three: five apps show three rows, two apps show
        // two, and an empty list shows none. Because of this cap, positions passed to bind stay
        // below the list size.
        if (appList.size() < 3)
            return appList.size();
        else
            return 3;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        // onCreateViewHolder only creates MoreAppViewHolder, so this check passes for every holder
        // this adapter made.
        if (viewHolder instanceof MoreAppViewHolder) {
            ((MoreAppViewHolder) viewHolder).bind(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToParent is false because RecyclerView adds the row view to itself.
        MoreappRowMenuBinding binding = MoreappRowMenuBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "MoreappRowMenuBinding.in\u2026.context), parent, false)");
        return new MoreAppViewHolder(binding);
    }

    /**
     * Swaps the shared static list for every adapter instance and redraws all rows. The new list
     * is passed through prepareAppList, as the first one is.
     */
    public void refreshApps() {
        appList = AppListUtils.Companion.prepareAppList(RemoteConfigHolder.Companion.getInstance().getMoreApps());
        notifyDataSetChanged();
    }

    /**
     * Gives static access to the shared list for code that holds no adapter instance, such as the
     * view holders.
     */
    public static final class Companion {

        public final List<MoreApp.App> getApps() {
            return appList;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    public static final class MoreAppViewHolder extends RecyclerView.ViewHolder {

        private MoreappRowMenuBinding binding;

        public final void bind(int position) {
            // Reads the shared list at bind time, so rows rebound after refreshApps show the new
            // apps.
            MoreApp.App app = MoreAppAdapter.Companion.getApps().get(position);
            MoreappRowMenuBinding itemBinding = this.binding;


            View view = itemBinding.getRoot();
            Intrinsics.checkNotNullExpressionValue(view, "itemBinding.root");
            Context context = view.getContext();
            itemBinding.setViewModel(new MoreAppItemViewModel(context, app));
            // Applies the new view model right away instead of on the next frame, so a recycled
            // row does not briefly show the app it held before.
            itemBinding.executePendingBindings();
        }

        public MoreAppViewHolder(MoreappRowMenuBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;

        }
    }
}
