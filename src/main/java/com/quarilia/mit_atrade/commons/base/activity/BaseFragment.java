/*
 * The base for trade fragments. The host calls setUserVisibleHint, which records visibility and
 * routes to refreshOnVisible or onHidden; both are empty here for subclasses to fill. context is
 * set in onAttach and the toast helpers use it, so they work only after attach.
 */
package com.quarilia.mit_atrade.commons.base.activity;

import android.app.Fragment;
import android.content.Context;

import com.quarilia.mit_atrade.commons.util.ResultCallbacks;
import com.quarilia.mit_atrade.commons.util.toast.ToastUtil;

/**
 * What every trade fragment shares: the context it is attached to, showing a failed call, toasts,
 * and a refresh each time its host makes it visible (setUserVisibleHint(true)).
 */
public class BaseFragment extends Fragment {

    protected Context context;

    protected final ResultCallbacks errorHandler = new ResultCallbacks();

    /**
     * Mirrors the last hint the host gave; it stays false until the first
     * setUserVisibleHint(true).
     */
    protected boolean isVisibleToUser;

    /**
     * Set by the fragment once onCreateView has found its views.
     */
    protected boolean isViewCreated;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The super call comes first so that getUserVisibleHint already agrees when a subclass's
        // refresh runs.
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Every true call refreshes, even if the fragment was already visible;
        // MainActivity.onResume uses this to reload on return.
        if (isVisibleToUser) {
            refreshOnVisible();
        } else {
            onHidden();
        }
    }

    /**
     * Reloads what the fragment shows; runs each time it is made visible.
     */
    protected void refreshOnVisible() {
    }

    /**
     * Stops the fragment's refresh timers.
     */
    public void stopTimers() {
    }

    /**
     * Runs when the fragment is no longer visible.
     */
    public void onHidden() {
    }

    public void showToast(String text) {
        ToastUtil.show(context, text);
    }

    public void showToast(int resId) {
        ToastUtil.show(context, resId);
    }

    public void showToast(Context context, String text) {
        ToastUtil.show(context, text);
    }
}
