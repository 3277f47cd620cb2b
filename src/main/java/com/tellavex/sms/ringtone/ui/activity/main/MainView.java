/*
 * Contract for the main screen: setting up its views, giving its Context and giving the
 * FragmentManager for its fragments.
 */
package com.tellavex.sms.ringtone.ui.activity.main;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

public interface MainView {
    void initViews();
    Context getContext();

    FragmentManager supportFragmentManager();
}
