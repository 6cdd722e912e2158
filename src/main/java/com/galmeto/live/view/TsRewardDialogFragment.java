/*
 * Hosts a reward animation view in a full-screen, transparent, undimmed dialog that ignores the
 * back key. Rewards passed to showReward are handed to the view once onActivityCreated has found
 * it and set this fragment as its animation callback; until then the call retries every 200 ms.
 * Animation events from the view are forwarded to an optional outer callback, and the end of the
 * animation dismisses the dialog.
 */
package com.galmeto.live.view;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.example.basebean.bean.TsRewardBean;
import com.quararen.ut.MainThreadHelper;
import com.galmeto.live.R;
import com.galmeto.live.room.listener.TSAnimationCallback;

public class TsRewardDialogFragment extends DialogFragment implements View.OnClickListener, TSAnimationCallback {
    View rootView;
    /**
     * Set by show and cleared by dismiss, so callers can check whether the dialog is up.
     */
    public boolean showing;
    /**
     * Becomes true only after the reward view is looked up and wired, which showReward waits for.
     */
    boolean viewReady;
    TsRewardView_Mp4 rewardView;
    TSAnimationCallback callback;

    public static TsRewardDialogFragment newInstance() {
        return new TsRewardDialogFragment();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_reward, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A transparent background and match-parent size let the animation cover the whole screen.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView = getView();
        rewardView = rootView.findViewById(R.id.tsRewardView);
        rewardView.setAnimationCallback(this);
        viewReady = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Removes the dimming behind the dialog.
        params.dimAmount = 0.0f;
        window.setAttributes(params);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the back key so the dialog cannot be closed mid-animation; all other
                // keys pass through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                } else {
                    return false;
                }
            }

        });
    }


    public void show(FragmentManager manager) {
        showing = true;
        super.show(manager, "ts");
    }

    /**
     * Once the view is ready, delivery waits 800 ms and the reward is dropped if the fragment is
     * no longer resumed by then. Before that, it retries every 200 ms, and the retry chain also
     * stops if the fragment is not resumed.
     */
    public void showReward(final TsRewardBean bean) {
        if (viewReady) {
            MainThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isResumed()) {
                        rewardView.enqueueReward(bean);
                    }
                }
            }, 800);
        } else {
            MainThreadHelper.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isResumed()) {
                        showReward(bean);
                    }
                }
            }, 200);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resets the reward view when the dialog's view is torn down.
        if (rewardView != null) rewardView.reset();
    }

    @Override
    public void onAnimationEnd() {
        if (null != callback) {
            callback.onAnimationEnd();
        }
        // The outer callback is notified before the dialog closes.
        dismiss();
    }

    @Override
    public void onRewardAnimation(TsRewardBean bean) {
        if (null != callback) {
            callback.onRewardAnimation(bean);
        }
    }

    @Override
    public void dismiss() {
        // Dismissing with state loss allowed avoids an IllegalStateException when the animation
        // ends after the host has saved its state.
        dismissAllowingStateLoss();
        showing = false;
    }

    public void setCallback(TSAnimationCallback callback) {
        this.callback = callback;
    }
}
