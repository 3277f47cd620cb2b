/*
 * Holds the funny list for the home page, taken from the remote config when the view model is
 * built.
 */
package com.tellavex.sms.ringtone.ui.fragment.home.homepage;

import com.tellavex.sms.ringtone.base.viewmodel.BaseViewModel;
import com.tellavex.sms.ringtone.data.model.api.FunnyRingInfo;
import com.tellavex.sms.ringtone.data.AppDataManager;
import com.tellavex.sms.ringtone.config.RemoteConfigHolder;
import com.tellavex.sms.ringtone.utils.rx.SchedulerProvider;

import java.util.List;

public final class HomePageViewModel extends BaseViewModel<Object> {
    private List<FunnyRingInfo> funnyList;

    public HomePageViewModel(AppDataManager dataManager, SchedulerProvider schedulerProvider) {
        super(dataManager, schedulerProvider);
        // Read once here; getFunnyList returns this stored reference and never reads the config
        // again.
        this.funnyList = RemoteConfigHolder.instance.getConfig().getFunnyList();
    }

    public final List<FunnyRingInfo> getFunnyList() {
        return this.funnyList;
    }
}
