/*
 * Lets one handler serve many views: each instance remembers a source id and passes it along with
 * the clicked view.
 */
package com.tellavex.sms.ringtone.generated.callback;

/**
 * One click listener per clickable view of a binding. It forwards the click, with the source id it
 * was created with, to the binding's shared handler.
 */
public final class ClickListenerImpl implements android.view.View.OnClickListener {
    final ClickHandler mListener;
    final int mSourceId;

    public ClickListenerImpl(ClickHandler listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(android.view.View callbackArg_0) {
        // The source id tells the shared handler which view fired.
        mListener.onClick(mSourceId , callbackArg_0);
    }

    public interface ClickHandler {
        void onClick(int sourceId , android.view.View callbackArg_0);
    }
}
