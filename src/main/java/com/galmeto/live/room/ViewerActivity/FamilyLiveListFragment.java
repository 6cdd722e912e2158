/*
 * Shows a family badge, an animated image plus the spaced-out family name, for the current live
 * room; tapping it slides in a list of the family's live rooms over a dimming overlay. Arguments
 * arrive through newInstance as a JSON room list, a name, a level and a Parcelable current room,
 * and onCreate restores them. setViewData builds the adapter and calls setData, which callers may
 * also use later to swap the list. Tapping another host's room asks the view model to enter. Its
 * LiveData replies pass the room to IFamilyEntenRoom, show a prohibition tip, or open a password
 * dialog whose input goes back to the view model.
 */
package com.galmeto.live.room.ViewerActivity;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.basebean.bean.LiveModel;
import com.google.gson.reflect.TypeToken;
import com.opensource.svgaplayer.SVGAParser;
import com.quararen.json.JsonUtil;
import com.quararen.logger.LogUtil;
import com.galmeto.base.BaseFragment;
import com.galmeto.base.dialog.CommonTipDialog;
import com.galmeto.base.dialog.SecretDialog;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.utils.ScreenUtils;
import com.galmeto.base.widget.ScrollRecyclerView;
import com.galmeto.base.widget.SimpleWebpView;
import com.galmeto.live.R;
import com.galmeto.live.room.adapter.FamilyListAdapter;

import java.util.ArrayList;

import kotlin.Unit;

public class FamilyLiveListFragment extends BaseFragment<FamliyLiveListViewModel> implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    ScrollRecyclerView recyclerView;
    RelativeLayout familyRoot;
    RelativeLayout liveRoot;
    View overlayView;
    LinearLayout fadingEdgeLayout;
    SimpleWebpView webpView;
    TextView nameText;
    SVGAParser svgaParser;
    /**
     * Room being watched. Its host uid goes to the adapter and is compared in onItemClick, so it
     * must be non-null once the view is set up.
     */
    private LiveModel currentLive;

    private ArrayList<LiveModel> liveModels = new ArrayList<>();
    private FamilyListAdapter listAdapter;
    private String familyName;
    private String familyLevel;

    private TranslateAnimation slideInAnim;
    private TranslateAnimation slideOutAnim;
    /**
     * Key under which newInstance stores the JSON-encoded room list.
     */
    private static final String ARG_POSITION = "position";
    private static final String ARG_NAME = "name";
    private static final String ARG_LIVE_MODEL = "liveModel";
    private static final String ARG_FAMILY_LEVEL = "familyLevel";

    /**
     * Move liveRoot horizontally between 0 and the negative offset computed in initView, started
     * when the list opens or closes.
     */
    private ObjectAnimator showAnim;
    private ObjectAnimator hideAnim;
    private IFamilyEntenRoom enterRoomListener;


    public void setEnterRoomListener(IFamilyEntenRoom enterRoomListener) {
        this.enterRoomListener = enterRoomListener;
    }

    @Override
    protected void observeLiveData() {
        viewModel.getEntenModelLiveData().observe(this, this::onEnterRoom);
        // The Unit payload carries nothing; every emission shows the prohibition tip.
        viewModel.getBlackDialogLiveData().observe(this, this::onEnterProhibited);
        viewModel.getShowSecretDialogLiveModel().observe(this, this::onRoomLocked);
    }

    private void onEnterRoom(FamliyLiveListViewModel.EnterRoomWrap model) {
        if (model != null) {
            enterRoom(model);
        }
    }

    private void onEnterProhibited(Unit model) {
        showProhibitDialog();
    }

    private void onRoomLocked(LiveModel liveModel) {
        if (liveModel != null) {
            showPasswordDialog(liveModel);
        }
    }

    @Override
    protected int requestLayoutId() {
        return R.layout.fragment_family_list;
    }

    private void showProhibitDialog() {
        CommonTipDialog.TipBuild tipBuild = new CommonTipDialog.TipBuild();
        CommonTipDialog tipDialog = tipBuild
                .setTittle(getString(R.string.dailog_prohibit_goin))
                .setContent(getString(R.string.dialog_content_prohibit_goin))
                .isNeedCancelBtn(false)
                .build();
        tipDialog.show(getSupportFM());
    }

    private void showPasswordDialog(LiveModel liveModel) {
        if (getSupportFM() != null) {
            SecretDialog secretDialog = new SecretDialog();
            secretDialog.setDefaultListener(new BaseDialogFragment.BaseDialogListener() {
                @Override
                public void onDialogPositiveClick(DialogFragment dialog, Object input) {
                    // Sends the same room and the entered text to requestEnterRoom; the reply
                    // comes back through the observers above.
                    viewModel.requestEnterRoom(liveModel, input.toString());
                }

                @Override
                public void onDialogNegativeClick(DialogFragment dialog, Object input) {
                }

                @Override
                public void onDismiss(DialogFragment dialog, Object input) {
                }
            });
            secretDialog.show(getSupportFM());
        }
    }

    public void enterRoom(FamliyLiveListViewModel.EnterRoomWrap model) {
        // Without a listener the view model's approval is dropped.
        if (enterRoomListener != null) {
            enterRoomListener.onRoomSelected(model.getLiveModel());
        }
    }

    @Override
    protected void initView(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
        familyRoot = view.findViewById(R.id.rlFamilyRoot);
        liveRoot = view.findViewById(R.id.rlRoot);
        overlayView = view.findViewById(R.id.layout);
        webpView = view.findViewById(R.id.webpFamily);
        nameText = view.findViewById(R.id.tvFamilyName);
        fadingEdgeLayout = view.findViewById(R.id.fading_edge_layout);
        svgaParser = new SVGAParser(mContext);

        // 62dp in pixels. showAnim shifts liveRoot left by this amount when the list opens, and
        // hideAnim brings it back to 0.
        float px_66 = ScreenUtils.dip2px(getContext(), 62f);

        // 初始化显示动画
        showAnim = ObjectAnimator.ofFloat(liveRoot, "translationX", 0f, -px_66 / 1f);
        showAnim.setDuration(300);
        // 初始化隐藏动画
        hideAnim = ObjectAnimator.ofFloat(liveRoot, "translationX", -px_66 / 1f, 0f);
        hideAnim.setDuration(300);

        // 初始化滑动动画（从右侧进入屏幕）
        slideInAnim = new TranslateAnimation(400, 0, 0, 0);
        // TranslateAnimation deltas here are absolute pixels, so the list slides 400px
        // horizontally whatever the screen density.
        slideInAnim.setDuration(300);  // 设置动画时长为300ms

        // 初始化滑动动画（从屏幕滑出）
        slideOutAnim = new TranslateAnimation(0, 400, 0, 0);
        slideOutAnim.setDuration(300);
    }

    @Override
    protected void setViewData(Bundle savedInstanceState) {

        // Needs currentLive restored from arguments in onCreate, so the fragment must be created
        // through newInstance with a non-null liveModel.
        listAdapter = new FamilyListAdapter(R.layout.item_family_list, liveModels, currentLive.getHost().getUid(), familyLevel);
        // 创建一个 LinearLayoutManager，并设置为垂直滚动
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);  // 设置布局为垂直滚动

        // 设置 RecyclerView 的布局管理器为垂直布局管理器
        recyclerView.setLayoutManager(layoutManager);
        // 设置适配器
        recyclerView.setAdapter(listAdapter);
        // List and overlay start collapsed, and the entry row is hidden when there are no rooms;
        // setData below evaluates the row's visibility again.
        recyclerView.setVisibility(View.GONE);
        overlayView.setVisibility(View.GONE);
        if (liveModels.size() <= 0) {
            liveRoot.setVisibility(View.GONE);
        }

        liveRoot.setOnClickListener(this);
        overlayView.setOnClickListener(this);

        // Default badge first; setData then applies the level-specific one through refreshBadge
        // when the list is non-empty.
        showFamilyBadge(addSpacesBetweenLetters(toHalfWidth(familyName)), R.drawable.family_normal, R.color.color_fff7e5);

        listAdapter.setOnItemClickListener(this);


        // listAdapter exists now, so setData rebuilds it from the same fields and reattaches the
        // item click listener.
        setData(liveModels, familyName, currentLive, familyLevel);

    }

    public static FamilyLiveListFragment newInstance(ArrayList<LiveModel> liveModels, String name, LiveModel liveModel, String familyLevel) {
        // The list travels as a JSON string and is parsed back in onCreate; the current room goes
        // in as a Parcelable.
        String data = JsonUtil.toJson(liveModels);
        FamilyLiveListFragment fragment = new FamilyLiveListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_POSITION, data);
        args.putString(ARG_NAME, name);
        args.putString(ARG_FAMILY_LEVEL, familyLevel);
        args.putParcelable(ARG_LIVE_MODEL, liveModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Missing arguments leave liveModels as the empty list and the other fields null.
            liveModels = (ArrayList<LiveModel>) JsonUtil.fromJson(args.getString(ARG_POSITION), new TypeToken<ArrayList<LiveModel>>() {
            }.getType());
            familyName = args.getString(ARG_NAME);
            familyLevel = args.getString(ARG_FAMILY_LEVEL);
            currentLive = args.getParcelable(ARG_LIVE_MODEL);
        }
    }


    private void showFamilyBadge(String name, int icon, int color) {
        webpView.loadRes(icon);
        webpView.setAutoPlay(true);
        nameText.setText(name);
        nameText.setTextColor(getResources().getColor(color));
        LogUtil.info("playWebp--> " + color);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * Works before or after the view exists. Before, it only stores the fields, which setViewData
     * then uses. After, a non-empty list rebuilds the adapter on the same list object that
     * onItemClick indexes, shows the entry row and refreshes the badge; an empty list hides the
     * row.
     */
    public void setData(ArrayList<LiveModel> data, String familyName, LiveModel liveModel, String familyLevel) {

        LogUtil.info("setData--> 1 ");
        this.liveModels = data;
        this.currentLive = liveModel;
        this.familyName = familyName;
        this.familyLevel = familyLevel;
        if (data.size() > 0) {
            LogUtil.info("setData--> 2 ");


            if (listAdapter != null) {
                listAdapter = new FamilyListAdapter(R.layout.item_family_list, data, liveModel.getHost().getUid(), familyLevel);
                recyclerView.setAdapter(listAdapter);
                listAdapter.setOnItemClickListener(this);
                listAdapter.notifyDataSetChanged();
            }
            if (liveRoot != null) {
                liveRoot.setVisibility(View.VISIBLE);
            }
            refreshBadge();

        } else {
            LogUtil.info("setData-->3 ");
            if (liveRoot != null) {
                liveRoot.setVisibility(View.GONE);
            }
        }
    }

    // 在需要加空格的地方使用此方法
    public static String addSpacesBetweenLetters(String text) {
        // Puts a space after each ASCII letter and trims the trailing one. "ABc家" becomes "A B c
        // 家", and "AB" becomes "A B"; other characters are left as they are.
        return text.replaceAll("([a-zA-Z]{1})", "$1 ").trim();
    }

    /**
     * Maps the ideographic space U+3000 to a normal space and the fullwidth forms U+FF01 to U+FF5E
     * to ASCII by subtracting 0xFEE0; for example, U+FF21 Ａ becomes A. Callers run it before
     * addSpacesBetweenLetters, so fullwidth letters get spaced too.
     */
    public String toHalfWidth(String str) {
        char[] ch = str.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            if (ch[i] == 0x3000) {
                ch[i] = ' ';
            } else if ((ch[i] > 0xFF00) && (ch[i] < 0xFF5F)) {
                ch[i] = (char) (ch[i] - 0xFEE0);
            }
        }
        return new String(ch);
    }


    private void refreshBadge() {

        // Skips when the view has not been created or the fragment is not added, so setData may
        // call it at any time.
        if (liveRoot == null || !isAdded()) {
            return;
        }
        LogUtil.info("familyLevel--> " + familyLevel);

        // An empty level, or any value other than A, B, C or S (lowercase included), falls back to
        // the normal badge; each of the four letters has its own icon and text color.
        if (TextUtils.isEmpty(familyLevel)) {
            showFamilyBadge(addSpacesBetweenLetters(toHalfWidth(familyName)), R.drawable.family_normal, R.color.color_fff7e5);
        } else if (familyLevel.equals("A")) {
            showFamilyBadge(addSpacesBetweenLetters(toHalfWidth(familyName)), R.drawable.family_a, R.color.color_ffffff);
        } else if (familyLevel.equals("B")) {
            showFamilyBadge(addSpacesBetweenLetters(toHalfWidth(familyName)), R.drawable.family_b, R.color.color_ffffff);
        } else if (familyLevel.equals("C")) {
            showFamilyBadge(addSpacesBetweenLetters(toHalfWidth(familyName)), R.drawable.family_c, R.color.color_835a00);
        } else if (familyLevel.equals("S")) {
            showFamilyBadge(addSpacesBetweenLetters(toHalfWidth(familyName)), R.drawable.family_s, R.color.white);
        } else {
            showFamilyBadge(addSpacesBetweenLetters(toHalfWidth(familyName)), R.drawable.family_normal, R.color.color_fff7e5);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tapping the entry row opens the list; tapping the overlay closes it.
        if (id == R.id.rlRoot) {

            showFamilyList();
        } else if (id == R.id.layout) {

            hideFamilyList();
        }
    }

    public void hideFamilyList() {

        // The null check lets this run before the view is created; hideAnim moves liveRoot back to
        // translationX 0.
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
            recyclerView.startAnimation(slideOutAnim);
            hideAnim.start();
            overlayView.setVisibility(View.GONE);
        }

    }

    public void showFamilyList() {
        // Unlike hideFamilyList, this checks only isAdded, so it expects initView to have run.
        if (!isAdded()) {
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        showAnim.start();
        recyclerView.startAnimation(slideInAnim);
        overlayView.setVisibility(View.VISIBLE);
    }

    /**
     * Collapses the list and hides the whole family area; showRoot restores only familyRoot and
     * leaves the list collapsed.
     */
    public void hideRoot() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
            hideAnim.start();
            overlayView.setVisibility(View.GONE);
        }
        if (familyRoot != null) {
            familyRoot.setVisibility(View.GONE);
        }
    }

    public void showRoot() {

        if (familyRoot != null) {
            familyRoot.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The list is kept: it is the caller's own list, and a view made again shows it.
        removeFragment();
    }

    private void removeFragment() {
        if (getFragmentManager() != null) {
            // Looks up a fixed tag rather than getTag(), so it acts only when the fragment was
            // added under that tag. The removal goes onto the back stack and is committed allowing
            // state loss, so it does not throw if state is already saved.
            Fragment fragment = getFragmentManager().findFragmentByTag("familyLiveListFragment");
            if (fragment != null) {
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                if (transaction != null) {
                    transaction.remove(fragment);
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                }
            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

        // position indexes liveModels, which setData keeps as the adapter's own list. A tap on the
        // current host's room (same uid) does nothing; any other room goes to the view model,
        // whose answer returns through observeLiveData.
        LiveModel liveModel = liveModels.get(position);
        if (!currentLive.getHost().getUid().equals(liveModel.getHost().getUid())) {
            viewModel.enterLive(liveModel);
        }

    }


    /**
     * Receives the room the view model approved for entry; set through setEnterRoomListener.
     */
    public interface IFamilyEntenRoom {

        void onRoomSelected(LiveModel liveModel);
    }
}
