/*
 * Shows a web page in a cancelable full-height dialog by adding a new WebHalfScreenFragment as a
 * child fragment. setTransportModel should be called before showing. It sets the model's in-room
 * flags and subscribes the dialog to EventBus. init builds the child, sends one URL pattern to a
 * full WebActivity, and closes the dialog when the root layout is tapped. A CLOSE_WEB MessageEvent
 * closes the dialog, either always or only when the event names its URL. The Callback fires from
 * dismiss alone, since cancelling is not overridden here, and the EventBus subscription ends when
 * the view is destroyed.
 */
package web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.example.basebean.bean.WebTransportModel;
import com.example.basebean.bean.event.MessageEvent;
import com.quararen.ut.helper.ActivityManager;
import com.galmeto.base.R;
import com.galmeto.base.constants.AppConstant;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WebHalfScreenDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private WebHalfScreenFragment halfScreenFragment;
    ConstraintLayout rootLayout;
    View rootView;
    WebTransportModel transportModel;
    private Callback dismissCallback;

    public static WebHalfScreenDialogFragment newInstance() {
        WebHalfScreenDialogFragment fragment = new WebHalfScreenDialogFragment();
        return fragment;
    }

    public WebHalfScreenDialogFragment() {
        applyCancelable(true);
        // HeightFullScreen gravity lets the root layout fill the height, so its click listener in
        // init covers the area around the web content.
        applyGravityStyle(GravityEnum.HeightFullScreen);
    }

    @Override
    public void createViewModelAndObserveLiveData() {

    }

    /**
     * Stores the caller's model and writes into it: setInRoom(false) and setDialogInRoom from the
     * ActivityManager check, both skipped if the class lookup throws. The registration guard keeps
     * repeated calls to one subscription.
     */
    public void setTransportModel(WebTransportModel transportModel) {
        this.transportModel = transportModel;
        try {
            Class clazz = Class.forName("com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity");
            this.transportModel.setInRoom(false);
            this.transportModel.setDialogInRoom(ActivityManager.getInstance().isActivityExist(clazz));
        } catch (Exception e) {
        }
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.webdialog_view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void init() {
        // Uses getView, so init has to run once the dialog's view exists.
        rootView = getView();
        rootLayout = rootView.findViewById(R.id.clRoot);
        halfScreenFragment = new WebHalfScreenFragment();
        if(transportModel != null) {
            // setTrans(true) marks the model before the child receives it; a null model leaves the
            // child without one.
            transportModel.setTrans(true);
            halfScreenFragment.setTransportModel(transportModel);
        }
        halfScreenFragment.setOverrideUrlCallBack(new WebHalfScreenFragment.OverrideUrlCallBack() {
            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                // A URL containing both autumnCard2021 and auid=0 opens in a WebActivity with
                // burType 109 and the out-of-room live room type, and true reports it as handled;
                // any other URL returns false and stays with the page.
                if(url.contains("autumnCard2021") && url.contains("auid=0")) {
                    WebTransportModel webTransportModel = new WebTransportModel();
                    webTransportModel.url = url;
                    webTransportModel.title = "星卡";
                    webTransportModel.burType = 109;
                    webTransportModel.liveRoomType = AppConstant.LiveRoomType.INSTANCE.getOutLiveRoom();
                    WebActivity.start(getActivity(),webTransportModel);
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Taps on clRoot that the child content does not take close the whole dialog through
        // dismiss, which also notifies the callback.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // The child is added to the back stack under an empty name and committed with
        // commitAllowingStateLoss, so it still runs after state is saved but is not restored with
        // it.
        transaction.addToBackStack("");
        transaction.add(R.id.flRoot, halfScreenFragment, "WebDialogFragment").show(halfScreenFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        // Only this path calls onDismiss, so a cancel that bypasses dismiss does not reach the
        // callback.
        super.dismiss();
        if (dismissCallback != null) {
            dismissCallback.onDismiss();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Pairs with the guarded register in setTransportModel.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // A CLOSE_WEB event with no model closes every open instance; with a String model, only
        // dialogs whose url is part of that string close, so page/a?x=1 closes a dialog showing
        // page/a, while models of other types are ignored.
        if (event.getMessage().equals("CLOSE_WEB")) {
            if(event.getModel() != null) {
                if(event.getModel() instanceof String && ((String)event.getModel()).contains(transportModel.url)) {
                    dismiss();
                }
            } else {
                dismiss();
            }
        }
    }

    public void setCallback(Callback callback) {
        this.dismissCallback = callback;
    }

    /**
     * Its onDismiss is called after each explicit dismiss, including those from the root-layout
     * tap and CLOSE_WEB events.
     */
    public interface Callback {
        void onDismiss();
    }

}
