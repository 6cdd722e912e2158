/*
 * Hosts caller-supplied content in a dialog whose style, gravity, size and root layout come from a
 * Bundle written by Builder.build and read back in onCreate. Each show method calls
 * DialogFragment.show, whose transaction runs later, and stores the content step in the shared
 * invokerHandler; onViewCreated runs that step once the inflated root has been laid out. Attached
 * content is watched so that removing it dismisses the dialog, and both dismiss paths clear that
 * watch first. The instance is retained, so listeners, dialogAction and the pending step survive a
 * configuration change and the content is attached again to the new root.
 */
package com.quararen.dialogfragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quararen.dialog.R;

public class CommonDialogFragment extends DialogFragment {

    /**
     * Retaining the instance keeps the fields below, which are not in the arguments Bundle, across
     * activity recreation; onDismiss depends on this to keep the invoker during a configuration
     * change.
     */
    public CommonDialogFragment() {
        setRetainInstance(true);
    }

    private ViewGroup rootView;
    private String tag = CommonDialogFragment.class.getSimpleName();
    private Builder builder;
    private LayoutInflater inflater;
    /**
     * Holds the single pending content step; set by the show methods, run from onViewCreated, and
     * nulled in onDismiss unless the activity is changing configuration.
     */
    private InvokerHandler invokerHandler = new InvokerHandler();
    private DialogAction dialogAction;
    private OnDismissListener dismissListener;
    private OnShowListener showListener;
    private OnCancelListener cancelListener;

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setShowListener(OnShowListener showListener) {
        this.showListener = showListener;
    }

    public void setCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Requires arguments, as set by Builder.build; a missing key falls back to the Builder
     * default, for example no "gravity" key gives Gravity.CENTER.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        builder = new Builder();
        builder.setStyle(args.getInt("style", builder.style));
        builder.setGravity(args.getInt("gravity", builder.gravity));
        builder.setFullScreen(args.getBoolean("isFullScreen", builder.fullScreen));
        builder.setRootLayout(args.getInt("rootLayout", builder.rootLayout));
        // 是否点击外部关闭
        builder.setCancelOnTouchOutside(args.getBoolean("cancelOnTouchOutside", builder.cancelOnTouchOutside));
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the style restored in onCreate, so onCreate must have run first, as the fragment
        // lifecycle ensures.
        Dialog dialog = new Dialog(getActivity(), builder.style);
        // The window is handed to dialogAction before any content exists; onStart later overrides
        // its size, gravity and animations.
        if (dialogAction != null) {
            dialogAction.configureWindow(dialog.getWindow());
        }
        return dialog;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so that the layout-id invoker can inflate content after this call returns.
        this.inflater = inflater;
        View root = inflater.inflate(builder.rootLayout, container, false);
        // Content views and child fragments are added to rootView, so a root that cannot hold
        // children is rejected at once.
        if (root instanceof ViewGroup) {
            rootView = (ViewGroup) root;
        } else {
            throw new RuntimeException("the rootLayout must be viewGroup");
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getDialog().setCanceledOnTouchOutside(builder.cancelOnTouchOutside);
        getDialog().setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if (showListener != null) {
                    showListener.onShow(dialog);
                }
            }
        });

        // 监听rootView的GlobalLayout事件，触发回调。
        if (rootView != null) {
            // The listener removes itself on the first layout pass, so the pending step runs once
            // per created view, after rootView is measured and attached; after a configuration
            // change the new view runs the same stored step again.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (invokerHandler != null) {
                        invokerHandler.invoke();
                    }
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = getDialog().getWindow();
        if (window != null) {
            // Gravity is compared by equality, so combined flags such as TOP|LEFT fall to the last
            // branch; for example BOTTOM gives full width and content height, LEFT gives content
            // width and full height.
            if (builder.fullScreen) {
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                if (builder.gravity == Gravity.CENTER) {
                    window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                } else if (builder.gravity == Gravity.LEFT || builder.gravity == Gravity.RIGHT) {
                    window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                } else {
                    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
            }
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = builder.gravity;
            window.setAttributes(params);
            window.setWindowAnimations(getAnimationStyle());
        }
    }

    /**
     * CENTER and any gravity not listed fall through to the bottom animation.
     */
    protected int getAnimationStyle() {
        switch (builder.gravity) {
            case Gravity.TOP:
                return R.style.AnimTopIn;
            case Gravity.LEFT:
                return R.style.AnimLeftIn;
            case Gravity.RIGHT:
                return R.style.AnimRightIn;
            case Gravity.BOTTOM:
                return R.style.AnimBottomIn;
        }
        return R.style.AnimBottomIn;
    }

    public void setDialogAction(DialogAction dialogAction) {
        this.dialogAction = dialogAction;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    /**
     * Runs for dismisses and cancels alike, after the dismiss listener is told.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        Log.i(tag, "onDismiss");

        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
        // A configuration change only tears down the view; the retained invoker attaches the
        // content again to the recreated root.
        if (getActivity() != null && getActivity().isChangingConfigurations()) {
            return;
        }
        // Dropping the invoker stops a later view creation from attaching the content again.
        if (invokerHandler != null) {
            invokerHandler.clear();
            invokerHandler = null;
        }
        // dismiss and dismissAllowingStateLoss clear the hierarchy listener before this point, so
        // removing the children here does not call dismiss a second time.
        if (rootView != null) {
            rootView.removeAllViews();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        Log.i(tag, "onDestroyView");
    }

    @Override
    public void onDetach() {
        super.onDetach();

        Log.i(tag, "onDetach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.i(tag, "onDestroy");
    }

    /**
     * 显示dialog
     */
    public CommonDialogFragment showIn(FragmentManager fragmentManager) {
        // Attaches no content; what the dialog shows comes only from the root layout.
        super.show(fragmentManager, "dialogfragment_" + getClass().getSimpleName());
        return this;
    }

    /**
     * The tag includes the layout id, so showing two dialogs with the same layout gives them the
     * same tag.
     */
    public CommonDialogFragment showWithLayoutId(FragmentManager fragmentManager, final int layoutId) {
        super.show(fragmentManager, "dialogfragment_layoutid_" + layoutId);

        if (invokerHandler == null) {
            invokerHandler = new InvokerHandler();
        }

        // Set after show because the show transaction has not yet created the view; the invoker
        // then inflates with the inflater saved in onCreateView and attaches at once, since it
        // already runs after layout.
        invokerHandler.setInvoker(new Invoker() {
            @Override
            public void run() {
                // Inflating with no parent drops the layout_ attributes of the layout's root
                // element.
                View contentView = inflater.inflate(layoutId, null);
                attachView(true, contentView);
            }
        });
        return this;
    }


    public CommonDialogFragment showWithView(FragmentManager fragmentManager, final View contentView) {
        // A view without an id yields the tag suffix -1, so several such dialogs share one tag.
        super.show(fragmentManager, "dialogfragment_viewid_" + contentView.getId());
        attachView(false, contentView);
        return this;
    }

    /**
     * With after true the view is attached now, which the layout-id invoker uses because it
     * already runs after layout; with false the attach is stored as the pending step for
     * onViewCreated.
     */
    private void attachView(final boolean after, final View view) {
        if (after) {
            attachViewToRoot(view);
        } else {
            if (invokerHandler == null) {
                invokerHandler = new InvokerHandler();
            }
            invokerHandler.setInvoker(new Invoker() {
                @Override
                public void run() {
                    attachViewToRoot(view);
                }
            });
        }
    }

    /**
     * 添加view到rootView, 然后监听rootView的子view被删除事件，dismiss dialog
     */
    private void attachViewToRoot(View view) {
        // The stored step can run after the fragment is removed; then there is nothing to attach
        // to.
        if (!isAdded()) {
            return;
        }
        // A view can have only one parent, so it is first taken off any earlier root, such as the
        // root of the view destroyed in a configuration change.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        rootView.addView(view);

        rootView.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {

            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                // Only a child leaving the current rootView dismisses; when the view is taken off
                // an older root, parent is that older root and the dialog stays open.
                if (parent == rootView) {
                    // After state is saved a plain dismiss would commit a transaction too late, so
                    // the state-loss variant is used.
                    if (isStateSaved()) {
                        dismissAllowingStateLoss();
                    } else {
                        dismiss();
                    }
                }
            }
        });
    }

    public CommonDialogFragment showWithFragment(FragmentManager fragmentManager, final Fragment fragment) {
        super.show(fragmentManager, "dialogfragment_fragment_" + fragment.getClass().getName());

        if (invokerHandler == null) {
            invokerHandler = new InvokerHandler();
        }

        invokerHandler.setInvoker(new Invoker() {
            @Override
            public void run() {
                // Committing after state is saved would throw, so the child fragment is simply not
                // added in that case.
                if (!isAdded() || isStateSaved()) {
                    return;
                }

                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                // The child fragment replaces into the root layout's own id, so that root view
                // needs an id.
                int containerViewId = rootView.getId();
                transaction.replace(containerViewId, fragment, fragment.getClass().getSimpleName());
                transaction.commit();
            }
        });
        return this;
    }

    public CommonDialogFragment showWithFragmentAllowingStateLoss(FragmentManager fragmentManager, final Fragment fragment) {
        super.show(fragmentManager, "dialogfragment_fragment_" + fragment.getClass().getName());

        if (invokerHandler == null) {
            invokerHandler = new InvokerHandler();
        }

        invokerHandler.setInvoker(new Invoker() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }

                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                int containerViewId = rootView.getId();
                transaction.replace(containerViewId, fragment, fragment.getClass().getSimpleName());
                transaction.commitAllowingStateLoss();
            }
        });
        return this;
    }

    @Override
    public void dismiss() {
        // Clearing the listener first keeps the view removals during teardown, including
        // removeAllViews in onDismiss, from re-entering dismiss.
        if (rootView != null) {
            rootView.setOnHierarchyChangeListener(null);
        }
        if (dialogAction != null) {
            dialogAction.onDialogDismiss();
        }
        super.dismiss();
    }

    public static void removeFromParent(final View view) {
        if (view.getParent() == null) {
            return;
        }
        ((ViewGroup) view.getParent()).removeView(view);
    }

    /**
     * Lets a fragment hosted by showWithFragment close its host dialog, picking the state-loss
     * variant when state is already saved.
     */
    public static void dismissParentDialog(Fragment fragment) {
        Fragment parentFragment = findParentDialog(fragment);
        if (parentFragment != null && parentFragment instanceof CommonDialogFragment) {
            CommonDialogFragment dialogFragment = (CommonDialogFragment) parentFragment;
            if (dialogFragment.isStateSaved()) {
                dialogFragment.dismissAllowingStateLoss();
            } else {
                dialogFragment.dismiss();
            }
        }
    }

    /**
     * Walks up getParentFragment recursively and returns the nearest CommonDialogFragment, or null
     * once the top fragment is passed.
     */
    private static Fragment findParentDialog(Fragment fragment) {
        Fragment parentFragment = fragment.getParentFragment();
        if (parentFragment == null || parentFragment instanceof CommonDialogFragment) {
            return parentFragment;
        }
        return findParentDialog(parentFragment);
    }

    @Override
    public void dismissAllowingStateLoss() {
        if (rootView != null) {
            rootView.setOnHierarchyChangeListener(null);
        }
        if (dialogAction != null) {
            dialogAction.onDialogDismiss();
        }
        super.dismissAllowingStateLoss();
    }

    private interface Invoker {
        void run();
    }

    /**
     * Holds at most one step; setInvoker replaces any earlier one, and invoke does not clear it,
     * so the step can run once per recreated view.
     */
    private static class InvokerHandler {
        private Invoker invoker;

        void setInvoker(Invoker invoker) {
            this.invoker = invoker;
        }

        void invoke() {
            if (invoker != null) {
                invoker.run();
            }
        }

        void clear() {
            invoker = null;
        }
    }

    /**
     * Collects settings for build; every field except dialogAction goes into the arguments Bundle,
     * while dialogAction is set directly on the new fragment and lives only as long as that
     * instance.
     */
    public static class Builder {
        int style = R.style.TranslucentDialog;
        int gravity = Gravity.CENTER;
        boolean fullScreen = false;
        int rootLayout = R.layout.lib_dialog_layout_common;
        DialogAction dialogAction;
        boolean cancelOnTouchOutside = true;

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setFullScreen(boolean full) {
            this.fullScreen = full;
            return this;
        }

        public Builder setRootLayout(int layout) {
            this.rootLayout = layout;
            return this;
        }

        public Builder setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
            this.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        public Builder setDialogAction(DialogAction dialogAction) {
            this.dialogAction = dialogAction;
            return this;
        }

        public CommonDialogFragment build() {
            Bundle args = new Bundle();
            args.putInt("gravity", this.gravity);
            args.putInt("style", this.style);
            args.putBoolean("isFullScreen", this.fullScreen);
            args.putInt("rootLayout", this.rootLayout);
            args.putBoolean("cancelOnTouchOutside", this.cancelOnTouchOutside);
            CommonDialogFragment dialogFragment = new CommonDialogFragment();
            dialogFragment.setDialogAction(dialogAction);
            dialogFragment.setArguments(args);
            return dialogFragment;
        }
    }

    /**
     * configureWindow is called from onCreateDialog with the new window, and onDialogDismiss from
     * dismiss and dismissAllowingStateLoss before the fragment is removed.
     */
    public interface DialogAction {
        void configureWindow(Window window);

        void onDialogDismiss();
    }

}
