/*
 * Shows a bottom-anchored dialog with four flower-field plots, an info line, looping background
 * music and buttons that open the shop, box, seed, rules and invite pages. FlowerViewModel
 * publishes the field list through fieldListLiveData, and bindFlowers copies it into infoText, the
 * static firstEntry flag, flowerList and the four field views. Every child dialog closed through
 * DismissListener, every field change reported through FlowerRefresh, and every onResume calls
 * loadHanadaList, so the list is fetched again after any of these. The music choice is kept per
 * user under "flowerMusic"; the player is created in init or when music is first switched on,
 * paused in onPause and released in onDestroyView. A "normal_hanadaGain" EventBus event opens the
 * gain dialog at once when resumed, or is parked in pendingGain until the next onResume.
 */
package com.galmeto.live.room.FlowerField;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.example.basebean.bean.FlowerFieldListBean;
import com.example.basebean.bean.LiveModel;
import com.example.basebean.bean.SeedDoubleBean;
import com.example.basebean.bean.WebTransportModel;
import com.example.basebean.bean.event.MessageEvent;
import com.fenrinor.addiction.PreventAddictionView;
import com.quararen.logger.LogUtil;
import com.quararen.ut.SpUtil;
import com.galmeto.base.BackpackListener;
import com.galmeto.base.constants.SPConstant;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum;
import com.galmeto.base.env.WebUrlConfig;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.live.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import web.WebActivity;
import web.WebDialogFragment;

public class FlowerFieldDialogFragment extends BaseDialogFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Static, so every instance and any other code share one value; each list delivery overwrites
     * it with the bean's isFirstEntry().
     */
    public static boolean firstEntry;

    ImageView shopIcon;
    ImageView boxIcon;
    ImageView seedIcon;
    ImageView explainIcon;
    TextView infoText;
    CheckBox musicCheck;
    RelativeLayout rootLayout;
    ImageView inviteIcon;

    /**
     * The four plots, bound in order to list entries 0 to 3 by bindFlowers.
     */
    FiledView field1;
    FiledView field2;
    FiledView field3;
    FiledView field4;

    /**
     * Created in init and passed to every field in bindFlowers, so a change inside a field
     * triggers a list reload.
     */
    FlowerRefresh refresher;

    /**
     * Null until music is first enabled, and null again after onDestroyView releases it.
     */
    MediaPlayer player;

    private LiveModel liveModel;

    /**
     * Forwarded as the source type to the shop dialog from both the shop and box buttons.
     */
    private int flowerIndex;

    private PreventAddictionView addictionView;
    BackpackListener backpackListener;

    /**
     * Last list received from the view model; null until the first delivery and also passed as is
     * to the seed dialog.
     */
    private List<FlowerFieldListBean.ListBean> flowerList;

    public void setLiveModel(LiveModel liveModel) {
        this.liveModel = liveModel;
    }

    public void setFlowerIndex(int flowerIndex){
        this.flowerIndex = flowerIndex;
    }

    @Override
    public int getViewLayoutId() {
        return R.layout.flower_field_layout;
    }

    FlowerViewModel viewModel;

    /**
     * Tapping outside cancels the dialog, and the base class anchors it to the bottom of the
     * screen.
     */
    public FlowerFieldDialogFragment() {
        applyCancelable(true);
        applyGravityStyle(GravityEnum.Bottom);
    }

    @Override
    public void createViewModelAndObserveLiveData() {
        // ViewModelProviders.of(this) scopes the model to this fragment; viewModel must be set
        // before onResume, FlowerRefresh or DismissListener use it.
        viewModel = ViewModelProviders.of(this).get(FlowerViewModel.class);
        // The Observer is raw, so the delivered object is cast to FlowerFieldListBean in
        // onChanged.
        viewModel.fieldListLiveData.observe(this, new Observer() {
            @Override
            public void onChanged(Object o) {
                bindFlowers((FlowerFieldListBean) o);
            }

            public void bindFlowers(FlowerFieldListBean bean) {
                infoText.setText(bean.getComplete());
                firstEntry = bean.isFirstEntry();
                flowerList = bean.getList();
                // the layout holds exactly four fields
                if (flowerList == null || flowerList.size() < 4) {
                    // The info text and firstEntry are already updated at this point; with, say,
                    // three entries no field is rebound and the plots keep their earlier data.
                    return;
                }
                // Each field gets the child fragment manager for opening its own dialogs, plus the
                // live model, the refresher and this fragment's lifecycle.
                field1.bind(flowerList.get(0), getChildFragmentManager(),liveModel,refresher, getLifecycle());
                field2.bind(flowerList.get(1), getChildFragmentManager(),liveModel,refresher, getLifecycle());
                field3.bind(flowerList.get(2), getChildFragmentManager(),liveModel,refresher, getLifecycle());
                field4.bind(flowerList.get(3), getChildFragmentManager(),liveModel,refresher, getLifecycle());
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Fires only for user changes after init, because the listener is attached after the
        // initial setChecked.
        setMusicEnabled(isChecked);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so its dim is set here; a dimAmount of 0 leaves the
        // room behind fully visible.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0;
        window.setAttributes(params);
        if (addictionView != null) {
            // Posting queues checkStartAnimal on the view's message queue, so it runs after the
            // current start pass instead of inside it.
            addictionView.post(new Runnable() {
                @Override
                public void run() {
                    addictionView.checkStartAnimal();
                }
            });
        }
    }

    @Override
    public void init() {
        // Relies on the fragment view already existing; every lookup below reads from it.
        View containerView = getView();
        shopIcon = containerView.findViewById(R.id.ivFieldShop);
        boxIcon = containerView.findViewById(R.id.ivFieldBox);
        seedIcon = containerView.findViewById(R.id.ivSeed);
        explainIcon = containerView.findViewById(R.id.ivFieldExplain);
        musicCheck = containerView.findViewById(R.id.cbMusic);
        infoText = containerView.findViewById(R.id.tvFieldInfo);
        rootLayout = containerView.findViewById(R.id.rlRoot);
        inviteIcon = containerView.findViewById(R.id.ivInvite);
        field1 = containerView.findViewById(R.id.filed1);
        field2 = containerView.findViewById(R.id.filed2);
        field3 = containerView.findViewById(R.id.filed3);
        field4 = containerView.findViewById(R.id.filed4);
        addictionView = containerView.findViewById(R.id.addictionView);
        // The user id is turned into a string by concatenation before being handed to the view.
        addictionView.setUid(UserInfoManager.INSTANCE.getUserId() + "");
        // Makes the view follow this fragment's lifecycle events.
        getLifecycle().addObserver(addictionView);

        shopIcon.setOnClickListener(this);
        boxIcon.setOnClickListener(this);
        seedIcon.setOnClickListener(this);
        explainIcon.setOnClickListener(this);
        // The root layout fills the dialog, so a tap on an empty area reaches onClick and
        // dismisses.
        rootLayout.setOnClickListener(this);
        inviteIcon.setOnClickListener(this);
        // Must exist before bindFlowers runs, or the fields would receive a null listener.
        refresher = new FlowerRefresh();

        // the notice is shown only on the first visit
        if (SpUtil.getInstance("flowerNoticeDialog").getBoolean("isShow", true)){
            // The flag is cleared before the notice is shown, so the notice appears once even if
            // the user leaves without confirming.
            SpUtil.getInstance("flowerNoticeDialog").putBoolean("isShow", false);
            new FlowerFieldNoticeFragment().show(getChildFragmentManager());
        }
        // Read from the current user's store; a missing key counts as true, so music plays until
        // the user turns it off.
        boolean playMusic = SpUtil.getInstance(SPConstant.User.INSTANCE.getSpName()).getBoolean("flowerMusic", true);

        if (playMusic) {
            initPlayer();
            player.start();
            musicCheck.setChecked(true);
        } else {
            musicCheck.setChecked(false);
        }
        // Attached only after setChecked above, so setting the initial state neither rewrites the
        // preference nor starts the player a second time.
        musicCheck.setOnCheckedChangeListener(this);
        registerEventBus(this);
    }

    /**
     * MediaPlayer.create returns a player already prepared, so start can follow at once; looping
     * keeps the track repeating until pause or release.
     */
    public void initPlayer() {
        player = MediaPlayer.create(getContext(), R.raw.flower_back);
        player.setLooping(true);
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    /**
     * The player is built on demand because it stays null when music was off at init; the
     * preference is saved before playback changes.
     */
    private void setMusicEnabled(boolean enabled) {
        if (player == null) {
            initPlayer();
        }
        SpUtil.getInstance(SPConstant.User.INSTANCE.getSpName()).putBoolean("flowerMusic", enabled);
        if (enabled) {
            player.start();
        } else {
            player.pause();
        }
    }

    /**
     * A gain received while not resumed; a later event replaces an earlier one that has not yet
     * been shown.
     */
    SeedDoubleBean pendingGain;

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.warn("onResume---onResume");
        // Reloads on every resume, so returning from the shop, a web page or the background
        // refreshes the fields.
        viewModel.loadHanadaList();
        boolean playMusic = SpUtil.getInstance(SPConstant.User.INSTANCE.getSpName()).getBoolean("flowerMusic", true);
        // Restarts only when the preference is on and a player exists; if music was off at init
        // and never enabled, nothing plays.
        if (player != null && !player.isPlaying() && playMusic) {
            player.start();
        }
        if (pendingGain != null) {
            showGainDialog(pendingGain);
        }
    }

    @Override
    public void onPause() {
        // Pauses rather than releases, so onResume can continue the same player.
        if (player != null && player.isPlaying()) {
            player.pause();
        }
        super.onPause();
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the dialog can be shown directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void normal_hanadaGain(MessageEvent event) {
        if (event.getMessage().equals("normal_hanadaGain")) {
            LogUtil.warn("normal_hanadaGain--normal_hanadaGain");
            // keep the gain until the dialog is resumed again
            if (isResumed()) {
                // When resumed the dialog opens immediately; otherwise the bean waits for
                // onResume.
                showGainDialog((SeedDoubleBean) event.getModel());
            } else {
                pendingGain = (SeedDoubleBean) event.getModel();
            }
        }
    }

    /**
     * A null bean is ignored; after showing, pendingGain is cleared so the next onResume does not
     * show it again, and closing it reloads the list.
     */
    private void showGainDialog(SeedDoubleBean gainBean) {
        if (gainBean != null) {
            FlowerGainMultiDialogFragment dialog = new FlowerGainMultiDialogFragment();
            dialog.setGainBean(gainBean);
            dialog.setDefaultListener(new DismissListener());
            dialog.show(getChildFragmentManager());
            pendingGain = null;
        }
    }

    @Override
    public void onDestroyView() {
        if (player!=null){
            // Released here and set to null, so a later setMusicEnabled builds a new player
            // instead of using a released one.
            player.release();
            player = null;
        }

        // Pairs with the registration at the end of init.
        unregisterEventBus(this);
        super.onDestroyView();
    }

    /**
     * Handed to each field; any reported change refetches the whole list through the view model.
     */
    class FlowerRefresh implements FlowerChangeListener {
        @Override
        public void onFlowerChanged() {
            viewModel.loadHanadaList();
        }
    }

    protected void registerEventBus(Object target) {
        // EventBus throws when a subscriber registers twice, so the check makes repeated calls
        // harmless.
        if (!EventBus.getDefault().isRegistered(target)) {
            EventBus.getDefault().register(target);
        }
    }
    protected void unregisterEventBus(Object target) {
        // The same check lets unregister run when the fragment was never registered.
        if (EventBus.getDefault().isRegistered(target)) {
            EventBus.getDefault().unregister(target);
        }
    }

    public void setBackpackListener(BackpackListener backpackListener) {
        this.backpackListener = backpackListener;
    }

    @Override
    public void onClick(View v) {
        // Shop and box open the same FlowerShopFragment and differ only in the starting tab, 0 or
        // 1; liveModel must be set before either is tapped.
        if (v == shopIcon) {
            FlowerShopFragment fragment = new FlowerShopFragment();
            fragment.setSourceId(liveModel.getHost().getUid());
            fragment.setSourceType(flowerIndex);
            fragment.setBackpackListener(backpackListener);
            fragment.setInitialTab(0);
            fragment.setDefaultListener(new DismissListener());
            fragment.show(getChildFragmentManager());
        } else if (v == boxIcon) {
            FlowerShopFragment fragment = new FlowerShopFragment();
            fragment.setSourceId(liveModel.getHost().getUid());
            fragment.setSourceType(flowerIndex);
            fragment.setBackpackListener(backpackListener);
            fragment.setInitialTab(1);
            fragment.setDefaultListener(new DismissListener());
            fragment.show(getChildFragmentManager());
        } else if (v == explainIcon) {
            WebTransportModel model = new WebTransportModel();
            model.url = WebUrlConfig.INSTANCE.getFLOWER_RULE();
            WebDialogFragment dialogFragment = WebDialogFragment.newInstance();
            dialogFragment.setTransportModel(model);
            dialogFragment.show(getChildFragmentManager());
        } else if (v == seedIcon) {
            FlowerSeedDialogFragment fragment = new FlowerSeedDialogFragment();
            fragment.setFieldList(flowerList);
            fragment.setDefaultListener(new DismissListener());
            fragment.show(getChildFragmentManager());

        } else if (v == inviteIcon) {
            // Unlike the rules page, the invite list opens as a full WebActivity with its own
            // title.
            WebTransportModel model = new WebTransportModel();
            model.setUrl(WebUrlConfig.INSTANCE.getFLOWER_INVITE());
            model.setTitle("\u9080\u8bf7\u5217\u8868");
            WebActivity.start(getContext(), model);
        } else if (v == rootLayout) {
            dismiss();
        }
    }

    /**
     * Shared by the shop, box, seed and gain dialogs so that closing any of them refreshes the
     * field list.
     */
    class DismissListener extends BaseDialogFragment.SimpleDialogListener {

        @Override
        public void onDismiss(DialogFragment fragment, Object data) {
            viewModel.loadHanadaList();
        }
    }

}
