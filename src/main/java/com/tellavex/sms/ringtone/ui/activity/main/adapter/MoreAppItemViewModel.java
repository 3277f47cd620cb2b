/*
 * Row model for one listed app: it exposes the app's name and image URL as observable fields for
 * data binding and opens the app's link through AppListUtils when openUrl is invoked.
 */
package com.tellavex.sms.ringtone.ui.activity.main.adapter;

import android.content.Context;

import androidx.databinding.ObservableField;

import com.tellavex.sms.ringtone.data.model.api.MoreApp;
import com.tellavex.sms.ringtone.utils.AppListUtils;

import kotlin.jvm.internal.Intrinsics;

public final class MoreAppItemViewModel {

    private final Context context;
    private final ObservableField<String> urlImgField;
    private final ObservableField<String> nameField;
    private final String url;

    public final ObservableField<String> getUrlImg() {
        return this.urlImgField;
    }

    public final ObservableField<String> getName() {
        return this.nameField;
    }

    /**
     * Only appInfo is null-checked, and context may be null, which openUrl tolerates. The fields
     * are filled once here and never updated.
     */
    public MoreAppItemViewModel(Context context, MoreApp.App appInfo) {
        Intrinsics.checkNotNullParameter(appInfo, "appInfo");
        this.context = context;

        String name = appInfo.getName();

        this.nameField = new ObservableField(name);
        this.urlImgField = new ObservableField(appInfo.getUrlImg());
        this.url = appInfo.getUrl();
    }

    public final void openUrl() {
        Context context = this.context;
        // With no context the call does nothing.
        if (context != null) {
            AppListUtils.Companion.openUrl(context, this.url);
        }
    }
}
