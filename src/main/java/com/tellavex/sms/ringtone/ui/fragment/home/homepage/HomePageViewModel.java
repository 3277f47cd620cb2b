package com.tellavex.sms.ringtone.ui.fragment.home.homepage;

import com.tellavex.sms.ringtone.base.viewmodel.BaseViewModel;
import com.tellavex.sms.ringtone.data.model.api.FunnyRingInfo;
import com.tellavex.sms.ringtone.manager.AppDataManager2;
import com.tellavex.sms.ringtone.manager.RemoteConfigHolder;
import com.tellavex.sms.ringtone.utils.scheduler.AppRepository;

import java.util.List;

public final class HomePageViewModel extends BaseViewModel<Object> {
    private List<FunnyRingInfo> funnyList;

    public HomePageViewModel(AppDataManager2 dataManager, AppRepository schedulerProvider) {
        super(dataManager, schedulerProvider);
        // Read once at construction and never reassigned. Later getConfig results do not reach
        // this instance.
        this.funnyList = RemoteConfigHolder.instance.getConfig().getFunnyList();
    }

    public final List<FunnyRingInfo> getFunnyList() {
        return this.funnyList;
    }
}
