/*
 * Shows a web page in a cancelable dialog anchored to the bottom, by adding a new WebFragment as a
 * child fragment. setTransportModel should be called before showing. It writes the in-room flags
 * into the model and subscribes the dialog to EventBus. init then builds the child fragment and
 * routes one URL pattern out to a full WebActivity. A CLOSE_WEB MessageEvent closes the dialog,
 * either always or only when the event names its URL. Both explicit dismissal and cancelling
 * report to the optional Callback, and the EventBus subscription is dropped when the view is
 * destroyed.
 */
package web;

import android.content.DialogInterface;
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

public class WebDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    private WebFragment webFragment;
    ConstraintLayout rootLayout;
    View rootView;
    WebTransportModel transportModel;
    private Callback dismissCallback;

    public static WebDialogFragment newInstance() {
        WebDialogFragment fragment = new WebDialogFragment();
        return fragment;
    }

    public WebDialogFragment() {
        applyCancelable(true);
        applyGravityStyle(GravityEnum.Bottom);
    }

    @Override
    public void createViewModelAndObserveLiveData() {

    }

    /**
     * Writes setInRoom(false) and setDialogInRoom into the caller's model; if the live room class
     * cannot be loaded, neither flag changes. The isRegistered check means repeated calls
     * subscribe only once.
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
        // getView is dereferenced, so init relies on the view already existing.
        rootView = getView();
        rootLayout = rootView.findViewById(R.id.clRoot);
        webFragment = new WebFragment();
        if(transportModel != null) {
            // The model is marked with setTrans(true) before the child gets it; with no model, the
            // child is given none.
            transportModel.setTrans(true);
            webFragment.setTransportModel(transportModel);
        }
        webFragment.setOverrideUrlCallBack(new WebFragment.OverrideUrlCallBack() {
            @Override
            public boolean shouldOverrideUrl(WebView view, String url) {
                // Only URLs containing both autumnCard2021 and auid=0 are taken from the embedded
                // page and opened in a WebActivity with burType 109 and the out-of-room live room
                // type; returning true reports them as handled, false leaves other URLs to the
                // page.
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
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

        // The add goes on the child back stack under an empty name; commitAllowingStateLoss lets
        // it run even after state is saved, though then it is not restored with that state.
        transaction.addToBackStack("");
        transaction.add(R.id.flRoot, webFragment, "WebDialogFragment").show(webFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void dismiss() {
        // Direct dismiss calls, including those made by onEvent, notify the callback after the
        // base dismissal.
        super.dismiss();
        if (dismissCallback != null) {
            dismissCallback.dismiss();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back key and outside touches close the dialog without dismiss(), so report them here.
        if (dismissCallback != null) {
            dismissCallback.dismiss();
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
        // Undoes the registration from setTransportModel; calling setTransportModel again would
        // subscribe again.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        // With no model, CLOSE_WEB closes every open instance; with a String model, only dialogs
        // whose url occurs inside it close, so a model of page/a?x=1 closes a dialog showing
        // page/a. Non-String models are ignored.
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
     * Receives a notice when the dialog closes, whether through dismiss or through cancel.
     */
    public interface Callback {
        void dismiss();
    }

}
