/*
 * A fixed confirm layout shared by many dialogs; subclasses pick their texts by overriding the
 * resource getters or calling the setters. onCreateView inflates the binding and gets a
 * DialogViewModel scoped to this dialog from the host activity's factory. onViewCreated then fills
 * the title and message and wires both buttons to answer(). The answer lives in the inherited
 * resultOk field, which a button sets before the dialog is popped.
 */
package com.tellavex.sms.ringtone.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.lifecycle.ViewModelProvider;

import com.tellavex.sms.ringtone.databinding.DialogBaseConfirmBinding;
import com.tellavex.sms.ringtone.ui.base.BaseActivity;

/**
 * Yes/no dialog on its own layout (dialog_base_confirm): an optional top image, a title, two
 * title/message pairs, a message and the positive and negative buttons. A button records the
 * answer in resultOk and pops the dialog; BaseDialog then posts DialogEvent(getLayoutId(),
 * resultOk) from onDestroy, so back and outside touches answer no.
 */
public abstract class BaseConfirmDialog extends BaseDialog<DialogBaseConfirmBinding> {

    /**
     * Code of the DialogEvent this dialog posts. SettingRingtoneSuccessDialog and
     * FakeSettingSuccessDialog give theirs through getLayoutId() instead.
     */
    protected int getRequestCode() {
        // With no override the posted event carries code 0, so a subclass that listens for its
        // answer overrides this or getLayoutId().
        return 0;
    }

    /**
     * BaseDialog keys its DialogEvent with getLayoutId(), so here it carries the request code; the
     * view is inflated from dialog_base_confirm in onCreateView, never from this value.
     */
    @Override
    protected int getLayoutId() {
        return getRequestCode();
    }

    /**
     * Title shown above the message; 0 leaves it hidden.
     */
    public int getTitleResId() {
        return 0;
    }

    /**
     * Message of the dialog; 0 leaves it hidden.
     */
    public int getMessageResId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.binding = DialogBaseConfirmBinding.inflate(inflater, container, false);
        // getBaseActivity() must already be set here, since the factory is read from that
        // activity.
        setViewModelFactory(getBaseActivity().getViewModelFactory());
        // ViewModelProvider(this) keeps one view model per dialog instance, surviving recreation
        // of this fragment.
        setViewModel(new ViewModelProvider(this, getViewModelFactory()).get(DialogViewModel.class));
        getViewModel().register(this);
        return this.binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The binding exists only after onCreateView, so the texts can be filled in from here on
        // and not earlier.
        DialogBaseConfirmBinding dialogBinding = getDialogBinding();
        int titleResId = getTitleResId();
        if (titleResId != 0) {
            showText(dialogBinding.txtTitle, titleResId);
        }
        int messageResId = getMessageResId();
        if (messageResId != 0) {
            showText(dialogBinding.txtMessage, messageResId);
        }
        // Both buttons go through answer(), so they differ only in the value stored.
        dialogBinding.btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(true);
            }
        });
        dialogBinding.btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(false);
            }
        });
    }

    private void answer(boolean positive) {
        // Stored before the pop so the destroy step already sees the answer.
        this.resultOk = positive;
        popBackStack();
    }

    private static void showText(TextView textView, @StringRes int resId) {
        // The view is made visible together with its text, so parts hidden in the layout appear
        // only once they are set.
        textView.setText(resId);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * These setters need the binding, so call them after onCreateView, for example from
     * onViewCreated.
     */
    public void setFirstTitle(@StringRes int resId) {
        showText(getDialogBinding().txtFirstTitle, resId);
    }

    public void setFirstMessage(@StringRes int resId) {
        showText(getDialogBinding().txtFirstMessage, resId);
    }

    public void setSecondTitle(@StringRes int resId) {
        showText(getDialogBinding().txtSecondTitle, resId);
    }

    public void setSecondMessage(@StringRes int resId) {
        showText(getDialogBinding().txtSecondMessage, resId);
    }

    /**
     * Only the button label changes; visibility stays as in the layout.
     */
    public void setPositiveText(@StringRes int resId) {
        getDialogBinding().btnPositive.setText(resId);
    }

    public void setNegativeText(@StringRes int resId) {
        getDialogBinding().btnNegative.setText(resId);
    }

    public DialogBaseConfirmBinding getDialogBinding() {
        return this.binding;
    }

    public BaseActivity<?, ?> getBaseActivity() {
        return this.baseActivity;
    }

    public ViewModelProvider.Factory getViewModelFactory() {
        return this.viewModelFactory;
    }

    public void setViewModelFactory(ViewModelProvider.Factory viewModelFactory) {
        this.viewModelFactory = viewModelFactory;
    }

    public DialogViewModel getViewModel() {
        return this.viewModel;
    }

    public void setViewModel(DialogViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
