/*
 * Wraps a DialogFragment so each dialog inflates a data-bound layout, gets a DialogViewModel built
 * from the host activity's factory, and draws a title-less, transparent window 90% of the screen
 * wide. Closing goes through navigation: the back key, on release, calls onBackPressed, which
 * calls dismissDialog, which pops the NavController back stack, so subclasses can hook in at
 * either step. When the fragment is destroyed it posts a DialogEvent on the default EventBus
 * carrying getLayoutId and resultOk, so listeners learn which dialog closed and how. onAttach must
 * have stored a BaseActivity host before onCreateView runs, because the factory comes from it.
 */
package com.tellavex.sms.ringtone.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.tellavex.sms.ringtone.ui.base.BaseActivity;
import com.tellavex.sms.ringtone.event.DialogEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

/**
 * Base for data-bound dialogs shown through Navigation. Subclasses supply the layout through
 * getLayoutId, which also keys the DialogEvent posted from onDestroy.
 */
public abstract class BaseDialog<DB extends ViewDataBinding> extends DialogFragment {


    /**
     * Read once in onCreateDialog; a subclass returns false to keep the dialog open when the user
     * taps outside it.
     */
    public boolean isCancelableOnTouchOutside() {
        return true;
    }


    /**
     * Emptied by clearViewCache on every onDestroyView; while it is still null the clear is
     * skipped.
     */
    private HashMap viewCache;

    /**
     * Sent as the result flag of the DialogEvent posted in onDestroy; it starts false, so a dialog
     * closed without setting it reports false.
     */
    protected boolean resultOk;


    /**
     * Taken from the host activity in onCreateView and kept so subclasses can build further view
     * models with the same factory.
     */
    public ViewModelProvider.Factory viewModelFactory;


    /**
     * Set only when the attached context is a BaseActivity; onCreateView reads it without a null
     * check, so other hosts are not supported.
     */
    public BaseActivity<?, ?> baseActivity;


    /**
     * Null until onCreateView inflates the layout; getBinding hands out this same reference.
     */
    public DB binding;


    public DialogViewModel viewModel;

    /**
     * Layout resource inflated in onCreateView, and also the id of the DialogEvent posted in
     * onDestroy, which lets listeners tell dialogs apart.
     */
    protected abstract int getLayoutId();



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity) {
            this.baseActivity = (BaseActivity) context;
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because DialogFragment places the returned root view into the
        // dialog window itself.
        this.binding = DataBindingUtil.inflate(inflater, this.getLayoutId(), container, false);

        ViewModelProvider.Factory factory = this.baseActivity.getViewModelFactory();
        this.viewModelFactory = factory;

        // Scoped to this fragment by passing this as the owner, so each dialog instance gets its
        // own DialogViewModel, which then receives the fragment through register.
        this.viewModel = new ViewModelProvider(this, factory).get(DialogViewModel.class);
        this.viewModel.register(this);

        return this.binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs on every destroy of this instance, whatever closed it, so listeners get one event
        // per instance holding resultOk as it stands at that moment.
        EventBus.getDefault().post(new DialogEvent(this.getLayoutId(), this.resultOk));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, so the back-key listener
        // is only installed when a window exists.
        if (this.getDialog() != null) {
            Dialog dialog = this.getDialog();
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the back key on ACTION_UP is consumed, so one press reaches onBackPressed
                    // once. Other keys return false and keep their default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        BaseDialog.this.onBackPressed();
                        return true;
                    } else {
                        return false;
                    }
                }
            });
        }

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The empty RelativeLayout only gives the Dialog an initial content view; DialogFragment
        // later sets the view returned by onCreateView as the content.
        RelativeLayout rlContainer = new RelativeLayout(this.getActivity());
        rlContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Dialog dialog = new Dialog(this.requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        if (window != null) {
            // FLAG_WATCH_OUTSIDE_TOUCH makes the window receive ACTION_OUTSIDE events for touches
            // beyond its bounds.
            window.setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
                    WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }

        Resources resources = this.getResources();
        // The cast truncates: on a 1080 px wide display, 1080 * 0.9 = 972 px; the height wraps the
        // content.
        int dialogWidth = (int) (resources.getDisplayMetrics().widthPixels * 0.9F);
        dialog.setContentView(rlContainer);
        if (dialog.getWindow() != null) {
            window = dialog.getWindow();
            // A transparent background hides the default dialog frame, so only the layout's own
            // background shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window = dialog.getWindow();
            window.setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        dialog.setCanceledOnTouchOutside(this.isCancelableOnTouchOutside());
        return dialog;
    }

    public final void popBackStack() {
        // findNavController throws IllegalStateException unless this fragment sits in a
        // NavHostFragment's graph.
        NavHostFragment.findNavController(this).popBackStack();
    }

    public final DB getBinding() {
        return this.binding;
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment prevFragment = fragmentManager.findFragmentByTag(tag);
        // A fragment already holding this tag goes to ft.remove in the same transaction, before the new
        // one is shown; one already on its way out is left alone, or popping this entry would bring it back.
        if (prevFragment != null && !prevFragment.isRemoving()) {
            ft.remove(prevFragment);
        }

        // The unnamed back-stack entry lets a back press or a pop reverse both the remove above
        // and the add made by show(ft, tag), which commits the transaction.
        ft.addToBackStack(null);
        this.show(ft, tag);
    }



    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Default back handling only dismisses; subclasses override this method or dismissDialog to
     * change it.
     */
    public void onBackPressed() {
        this.dismissDialog();
    }

    public void dismissDialog() {
        this.popBackStack();
    }


}
