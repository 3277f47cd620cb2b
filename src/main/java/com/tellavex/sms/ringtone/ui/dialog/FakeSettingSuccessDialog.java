/*
 * Shows a full-screen mock of an incoming call, a message notification or an alarm, picked by the
 * popupType navigation argument, while playing the ringtone whose URI comes in the same arguments.
 * onCreate reads the arguments, logs a TryNewRingtone analytics event and starts playback;
 * onViewCreated reveals the matching mock, fills its clock texts and attaches its animation;
 * onDestroy stops playback. The Ringtone object is created from ringtoneUri on the first
 * playRingtone call and reused afterwards, so the start and the stop act on the same instance. The
 * close button leaves through the navigation back stack.
 */
package com.tellavex.sms.ringtone.ui.dialog;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.tellavex.sms.ringtone.R;
import com.tellavex.sms.ringtone.analytics.CrashReporter.AnalyticsLogger;
import com.tellavex.sms.ringtone.databinding.FakeSettingSuccessBinding;
import com.tellavex.sms.ringtone.utils.AppLog;
import com.tellavex.sms.ringtone.util.DateFormats;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public final class FakeSettingSuccessDialog extends BaseConfirmDialog {
    /**
     * Created on first use from ringtoneUri and kept, so the stop in onDestroy reaches the same
     * instance that was started.
     */
    private Ringtone ringtone;
    private Uri ringtoneUri;
    /**
     * Inflated in onCreateView and read by the three show methods and by the close button.
     */
    public FakeSettingSuccessBinding binding;
    private HashMap viewCache;


    /**
     * Plays only when play is true and nothing is playing yet; every other case stops.
     * RingtoneManager.getRingtone can return null, which skips both branches, and any exception
     * from lookup or playback is logged instead of thrown, so the dialog still opens without
     * sound.
     */
    private void playRingtone(boolean play) {
        try {
            if (this.ringtoneUri != null && this.ringtone == null) {
                this.ringtone = RingtoneManager.getRingtone(this.getContext(), this.ringtoneUri);
            }

            if (this.ringtone != null) {
                // Asking to play while already playing stops the ringtone
                if (play && (!(this.ringtone).isPlaying())) {
                    (this.ringtone).play();
                } else {
                    (this.ringtone).stop();
                }
            }
        } catch (Exception e) {
            AppLog.Logger.error(e, "Error play Ringtone");
        }
    }

    /**
     * Fills the alarm mock with the current time and date through the shared hour and day formats,
     * then gives its icon the alarm animation.
     */
    private void showFakeAlarm() {
        ViewGroup viewGroup = this.binding.layoutFakeAlarm;
        viewGroup.setVisibility(View.VISIBLE);
        TextView textView = this.binding.txtTimeHourAlarm;
        DateFormats dateFormats = DateFormats.INSTANCE;
        SimpleDateFormat hourFormat = dateFormats.getHourFormat();
        Calendar calendar = Calendar.getInstance();
        textView.setText(hourFormat.format(calendar.getTime()));
        TextView textView1 = this.binding.txtTimeDayAlarm;
        SimpleDateFormat dayFormat = dateFormats.getDayFormat();
        calendar = Calendar.getInstance();
        textView1.setText(dayFormat.format(calendar.getTime()));
        ImageView imageView = this.binding.imgAlarmFake;
        // setAnimation only attaches the animation; it starts when the view is next drawn, not at
        // once as startAnimation would.
        Animation alarm = AnimationUtils.loadAnimation(this.requireContext(), R.anim.anim_fake_alarm);
        imageView.setAnimation(alarm);

    }

    /**
     * Reveals only the call mock and animates its accept button; no time text is set for this
     * variant.
     */
    private void showFakeCall() {
        ViewGroup viewGroup = this.binding.layoutFakeCall;
        viewGroup.setVisibility(View.VISIBLE);
        ImageView imageView = this.binding.imgAcceptCall;
        Animation callAnimation = AnimationUtils.loadAnimation(this.requireContext(), R.anim.anim_fake_call);
        imageView.setAnimation(callAnimation);
    }


    /**
     * Writes the current hour and day into both sets of time fields in the message mock, each read
     * from its own Calendar.getInstance call.
     */
    private void showFakeSms() {
        ViewGroup viewGroup = this.binding.layoutFakeSms;
        viewGroup.setVisibility(View.VISIBLE);
        TextView textView = this.binding.txtTimeHourSms;
        DateFormats dateFormats = DateFormats.INSTANCE;
        SimpleDateFormat hourFormat = dateFormats.getHourFormat();
        Calendar calendar = Calendar.getInstance();
        textView.setText(hourFormat.format(calendar.getTime()));
        TextView textView1 = this.binding.txtTimeDaySms;
        SimpleDateFormat dayFormat = dateFormats.getDayFormat();
        calendar = Calendar.getInstance();
        textView1.setText(dayFormat.format(calendar.getTime()));
        TextView textView2 = this.binding.txtTimeDaySms2;
        SimpleDateFormat dayFormat2 = dateFormats.getDayFormat();
        calendar = Calendar.getInstance();
        textView2.setText(dayFormat2.format(calendar.getTime()));
        TextView textView3 = this.binding.txtTimeHourSms2;
        SimpleDateFormat hourFormat2 = dateFormats.getHourFormat();
        calendar = Calendar.getInstance();
        textView3.setText(hourFormat2.format(calendar.getTime()));
    }

    /**
     * Read from the arguments in onCreate; without arguments it stays 0, which selects the call
     * mock.
     */
    private int popupType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only when getArguments() is non-null. Otherwise ringtoneUri stays null and the
        // playRingtone call below does nothing.
        if (this.getArguments() != null) {
            // requireArguments is non-null here because of the check above; the bundle is parsed
            // twice, once for each value.
            FakeSettingSuccessDialogArgs settingSuccessDialogArgs = FakeSettingSuccessDialogArgs.fromBundle(FakeSettingSuccessDialog.super.requireArguments());
            this.popupType = settingSuccessDialogArgs.getPopupType();
            settingSuccessDialogArgs = FakeSettingSuccessDialogArgs.fromBundle(FakeSettingSuccessDialog.super.requireArguments());
            // Uri.parse does not validate the string; a URI that does not resolve to a ringtone is
            // caught and logged inside playRingtone.
            ringtoneUri = Uri.parse(settingSuccessDialogArgs.getUriSetting());
        }

        AnalyticsLogger.Companion.getInstance().logEvent("TryNewRingtone", 1);

        // Playback starts in onCreate, before the view exists, so sound begins as soon as the
        // dialog opens.
        playRingtone(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the dialog adds the root itself; the view model is built
        // with the host activity's factory, scoped to this fragment and handed it through
        // register.
        this.binding = DataBindingUtil.inflate(inflater, R.layout.dialog_fake_setting_success, container, false);
        this.setViewModelFactory(this.getBaseActivity().getViewModelFactory());

        this.setViewModel(new ViewModelProvider(this, this.getViewModelFactory()).get(DialogViewModel.class));

        this.getViewModel().register(this);

        return this.binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing false always reaches the stop branch, so sound ends when the fragment is
        // destroyed.
        playRingtone(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        RelativeLayout rlContainer = new RelativeLayout(this.getActivity());
        rlContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Dialog dialog = new Dialog(this.requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Resources resources = this.getResources();
        // The window takes the full screen width and full height, so the mock screen covers the
        // display.
        int screenWidth = resources.getDisplayMetrics().widthPixels;
        dialog.setContentView(rlContainer);
        if (dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window = dialog.getWindow();
            window.setLayout(screenWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // Taps outside never close it; closing is left to the close button.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 2: notification, 3: alarm, anything else: call ringtone
        switch (popupType) {
            case 2:
                showFakeSms();
                break;
            case 3:
                showFakeAlarm();
                break;
            default:
                showFakeCall();
        }
        this.binding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Popping the navigation entry destroys the fragment, and onDestroy then stops the
                // ringtone.
                FakeSettingSuccessDialog.this.popBackStack();
            }
        });
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }


    /**
     * The view here is inflated from R.layout.dialog_fake_setting_success in onCreateView, so this
     * value is not the one used to build it.
     */
    @Override
    protected int getLayoutId() {
        return 1008;
    }
}
