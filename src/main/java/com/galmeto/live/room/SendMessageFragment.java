/*
 * Runs a bottom dialog where a live-room viewer writes and sends one of four message kinds: public
 * chat, whisper, barrage or a transfer tag, chosen with a radio group. A caller sets CallBack and
 * MessageCallback, then calls showWithParams. init wires the views and, 200 ms later,
 * applyInitialMode selects the tab, fills any @ text and starts the price and tag loads in
 * SendMessageViewModel. The LiveData results land in updateConfig and renderTags.
 * PanelSwitchHelper switches between the keyboard, the emoji panel and the transfer tag panel, and
 * each change reports a bottom offset through CallBack. Sends go through sendCurrentMessage, which
 * requires loaded prices; onDismiss resets the tab to public chat and keeps it in lastCheckedId
 * for the next MODE_DEFAULT open.
 */
package com.galmeto.live.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.airbnb.lottie.LottieAnimationView;
import com.effective.android.panel.PanelSwitchHelper;
import com.effective.android.panel.interfaces.PanelHeightMeasurer;
import com.effective.android.panel.interfaces.listener.OnKeyboardStateListener;
import com.effective.android.panel.interfaces.listener.OnPanelChangeListener;
import com.effective.android.panel.view.panel.IPanelView;
import com.effective.android.panel.view.panel.PanelView;
import com.example.basebean.ConstantCacha;
import com.example.basebean.bean.TransBean;
import com.example.basebean.bean.UsepropConfigModel;
import com.example.basebean.bean.UserInfo;
import com.quararen.frame.mvvm.architecture.ReposityManager;
import com.quararen.logger.LogUtil;
import com.quararen.toast.ToastUtil;
import com.quararen.ut.AppCache;
import com.quararen.ut.MainThreadHelper;
import com.quararen.ut.ViewUtil;
import com.galmeto.base.MessageSender;
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment;
import com.galmeto.base.helper.UserInfoManager;
import com.galmeto.base.service.room.RoomReposity;
import com.galmeto.base.service.user.UserReposity;
import com.galmeto.base.utils.Utility;
import com.galmeto.base.widget.FlowLayout;
import com.galmeto.base.widget.SendMsgView;
import com.galmeto.emoji.EmotionKindViewPager;
import com.galmeto.im.TCChatRoomMgr;
import com.galmeto.live.R;
import com.galmeto.live.room.ViewerActivity.ViewerLiveRoomActivity;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * 直播间内发送消息面板
 */
 @SuppressLint({"DefaultLocale", "UseCompatLoadingForDrawables"})
 public class SendMessageFragment extends BaseDialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
     private RadioGroup msgTypeGroup;
     private RadioButton publicChatButton;
     private RadioButton pillowButton;
     private RadioButton danmuButton;
     private RadioButton transferButton;
     FlowLayout tagLayout;
     NestedScrollView tagScrollView;
     SendMsgView sendMsgView;
     View emptyView;
     LinearLayout bottomLayout;
     View rootView;
     private LinearLayout sendMsgRoot;
     private EditText inputEditText;
     private LottieAnimationView faceEmojiView;
     private LinearLayout sendLayout;
     // 初始消息类型
     public static final int MODE_DEFAULT = 0;
     public static final int MODE_PUBLIC_CHAT = 1;
     public static final int MODE_PILLOW = 2;
     public static final int MODE_DANMU = 3;
     public static final int MODE_TRANSFER = 4;
 
     private static final String TAG = "SendMessageFragment";
     private PanelSwitchHelper panelSwitchHelper;
     // Default height for both panels, 220 dp converted to pixels. It is used as the measured
     // default height and as the offset reported when a panel replaces the keyboard.
     private final int defaultPanelHeight = ViewUtil.dp2px(220.0F);
     boolean isPrivateRoom;
     // Fallback prices and free counts, kept as strings. updateConfig overwrites them, and the
     // free counts must parse as integers because onCheckedChanged reads them with
     // Integer.valueOf.
     String barrageCost = "100";
     String transferCost = "50000";
     String barrageFreeTimes = "0";
     String transferFreeTimes = "0";
     //已登录用户信息
     UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
     // Never null-checked before use, so setCallBack must run before the dialog is shown or any
     // keyboard or panel event arrives.
     MessageCallback messageCallback;
     String peerId;
     String peerNickName;
     //房间id
     String roomId;
     //是否是@模式
     boolean isAtMode;
     //是否被禁言
     boolean isMuted;
     //是否免于发言限制
     boolean bypassSpeakLimit;
     //静态，存放上一次发送的消息，用于普通用户的重复发言检查
     static String lastSentMessage;
     //是否显示输入板表情
     boolean isBoardShown;
     View selectedView;
     CallBack callBack;
     Context context;
     private int keyboardHeight;
     private boolean isKeyboardVisible;
     // Bottom offset in pixels: the keyboard height while it is up, or defaultPanelHeight once a
     // panel opens over it. Callers get it plus the bottom bar height.
     private int bottomOffset;
     TransBean selectedBean;
     MessageSender messageSender = new MessageSender();
     final int maxBarrageLength = 30;
     // Set when the transfer tab is chosen and cleared by restorePanelState, so panel restoring
     // happens only when leaving the transfer tab.
     boolean isTransferPending = false;
     // Defaults to MODE_PUBLIC_CHAT until showWithParams sets the mode.
     int initialMode = 1;
     SendMessageViewModel viewModel;
     //当前选择的点击项
     int checkedId;
     //上一次选择的点击项
     int lastCheckedId;
     // Becomes true only in updateConfig. Until then sendCurrentMessage refuses to send and the
     // barrage and transfer hints are left unchanged.
     boolean isDataLoaded;
 
     public SendMessageFragment() {
         applyDimAmount(1);
     }
 
     // Stores the launch parameters and shows the dialog. bypassFee ends up in bypassSpeakLimit,
     // which skips the low-level speaking limits and the whisper permission request.
     void showWithParams(FragmentManager manager, String peerId, String peerNickName, String roomId, boolean isAtMode, boolean bypassFee, boolean isMuted, boolean isPrivateRoom, int mode) {
         this.roomId = roomId;
         this.bypassSpeakLimit = bypassFee;
         String currentMsg = getInputText();
         LogUtil.info("getCurrentMsg--> " + currentMsg);
         // The peer is replaced unless all of these hold: a peer is already set, this is not an @
         // open, and the current input contains "@". For example, reopening with "@Amy hi" still
         // typed and isAtMode false keeps Amy, so the text and the target stay in step.
         if (TextUtils.isEmpty(this.peerId) || isAtMode || TextUtils.isEmpty(currentMsg) || !currentMsg.contains("@")) {
             this.peerId = peerId;
         }
         if (TextUtils.isEmpty(this.peerNickName) || isAtMode || TextUtils.isEmpty(currentMsg) || !currentMsg.contains("@")) {
             this.peerNickName = peerNickName;
         }

         this.isMuted = isMuted;
         this.isAtMode = isAtMode;
         this.isPrivateRoom = isPrivateRoom;
         initialMode = mode;
         super.show(manager);
     }
 
 
     @Nullable
     @Override
     public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
         return super.onCreateView(inflater, container, savedInstanceState);
     }
 
     public void setCallBack(CallBack call) {
         this.callBack = call;
     }
 
     @Override
     public int getViewLayoutId() {
         return R.layout.fragment_send_message;
     }
 
     @Override
     public void createViewModelAndObserveLiveData() {
         viewModel = ViewModelProviders.of(this).get(SendMessageViewModel.class);
         // Both observers use the fragment as lifecycle owner. Price config feeds the hints and
         // the send gate, and the transfer list rebuilds the tag chips.
         viewModel.priceLiveData.observe(this, model -> updateConfig(model));
         viewModel.transferLiveData.observe(this, transBeans -> updateTags(transBeans));
     }
 
     private void updateConfig(UsepropConfigModel model) {
         barrageCost = model.getBarrage();
         transferCost = model.getTransfer();
         barrageFreeTimes = model.getFreeTimes().getBarrage();
         transferFreeTimes = model.getFreeTimes().getTransfer();
         // The only place the send gate opens, so a failed price load leaves every send blocked
         // with a toast.
         isDataLoaded = true;
     }
 
     private void updateTags(List<TransBean> transBeans) {
         renderTags(transBeans);
     }
 
     @Override
     public void init() {
        // Makes onCheckedChanged skip exactly one call and then reset itself. That call is the
        // programmatic tab selection made in applyInitialMode, so its tab logic does not run.
        ignoreCheckChange = true;
         context = getActivity();
         rootView = getView();
         msgTypeGroup = rootView.findViewById(R.id.rgMsgType);
         publicChatButton = rootView.findViewById(R.id.rbPublicChat);
         pillowButton = rootView.findViewById(R.id.rbPillow);
         danmuButton = rootView.findViewById(R.id.rbDanmu);
         transferButton = rootView.findViewById(R.id.rbTransfer);
         emptyView = rootView.findViewById(R.id.empty_view);
         tagLayout = rootView.findViewById(R.id.flTag);
         tagScrollView=rootView.findViewById(R.id.nestTag);
         bottomLayout=rootView.findViewById(R.id.ll_bottom_send_message);
         sendMsgView=rootView.findViewById(R.id.sendMsgView);
         sendMsgView.setPeerId(peerId);
         sendMsgView.setPeerNickName(peerNickName);
         sendMsgView.setOnClickCallBack(new SendMsgView.OnClickCallBack() {
             @Override
             public void onClickMsg(@NotNull String text) {
                 if(messageCallback!=null){
                     // A tap in SendMsgView goes straight to messageCallback as type 260 with no @
                     // name, without messageSender. The input is then cleared and the offset
                     // reported 40 dp lower than the usual offset plus bar height.
                     messageCallback.onMessageSent(260,text,"");
                 }
                 inputEditText.setText("");
                 callBack.onLayoutChange(true,bottomOffset+bottomLayout.getHeight()-ViewUtil.dp2px(40.0F));
             }
         });
         tagLayout.setOnClickListener(SendMessageFragment::onFlowClick);
         emptyView.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 callBack.onLayoutChange(false, 0);
             }
         });
         sendMsgRoot = rootView.findViewById(R.id.llSendMsgRoot);
         inputEditText = rootView.findViewById(R.id.etInput);
         faceEmojiView = rootView.findViewById(R.id.lottieFaceEmoji);
         sendLayout = rootView.findViewById(R.id.llSend);
         LogUtil.info("currCheckId--> " + checkedId);
        // Handles the keyboard's send action with the same empty check as the send button.
        // Returning false leaves the editor's default handling in place.
        inputEditText.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_SEND){
                if (TextUtils.isEmpty(inputEditText.getText().toString().trim())) {
                    ToastUtil.show(getActivity(), "请输入内容");
                } else {
                    sendCurrentMessage();
                }
            }
            return false;
        });
          inputEditText.addTextChangedListener(new TextWatcher() {
             @Override
             public void beforeTextChanged(CharSequence s, int start, int count, int after) {
 
             }
 
             @Override
             public void onTextChanged(CharSequence s, int start, int before, int count) {
                 // Uses the raw text, so input made only of spaces still shows the send button;
                 // sendCurrentMessage rejects it later after trimming.
                 if (s.length() > 0) {
                     sendLayout.setVisibility(View.VISIBLE);
                 } else {
                     sendLayout.setVisibility(View.GONE);
                 }
                 int checkId = msgTypeGroup.getCheckedRadioButtonId();
                 // -1 is RadioGroup's value for no selection, for example during a clearCheck, so
                 // no length hint applies.
                 if (checkId == -1) {
                     return;
                 }
                 if (checkId == publicChatButton.getId() || checkId == pillowButton.getId()) {
                     // 公聊和悄悄话不做长度提示
                 } else if (checkId == danmuButton.getId()) {
                     int length = getInputText().length();
                     // Checked on every change, so a 31-character trimmed barrage shows the toast
                     // after each further keystroke until it is shortened to 30.
                     if (length > maxBarrageLength) {
                         ToastUtil.show(AppCache.getContext(), "弹幕最大长度限制30个字符");
                     }
                 } else if (checkId == transferButton.getId()) {
                     getInputText();
                 }
             }
 
             @Override
             public void afterTextChanged(Editable s) {
 
             }
         });
         msgTypeGroup.setOnCheckedChangeListener(this);
         sendLayout.setOnClickListener(this);
         sendMsgRoot.setOnClickListener(this);
         emptyView.setOnClickListener(this);
         faceEmojiView.setAnimation("input_face.zip");
         faceEmojiView.playAnimation();
         initPanelSwitch();
         // Applies the initial mode after a 200 ms delay. The null check skips it if onDestroyView
         // has already cleared panelSwitchHelper.
         MainThreadHelper.postDelayed(new Runnable() {
             @Override
             public void run() {
                 if (panelSwitchHelper == null) {
                     return;
                 }
                 applyInitialMode();
             }
         }, 200);
     }
 
 
 
 
 
     // Builds the helper once per view. The face icon and the transfer radio button each trigger a
     // panel measured at defaultPanelHeight. synchronizeKeyboardHeight returns false, so neither
     // measurer asks to match the keyboard height.
     private void initPanelSwitch() {
         if (panelSwitchHelper == null) {
             panelSwitchHelper = new PanelSwitchHelper.Builder(this)
                     .addKeyboardStateListener((OnKeyboardStateListener) (visible, height) -> onKeyboardStateChanged(visible, height))
                     .addPanelChangeListener(new OnPanelChangeListener() {
                         @Override
                         public void onKeyboard() {
                                 Log.d(TAG, "唤起系统输入法");
                                 showFaceEmoji();
                         }
 
                         @Override
                         public void onNone() {
                                 Log.d(TAG, "隐藏所有面板");
                                 // Hiding both keyboard and panels closes the whole dialog, so the
                                 // helper has no idle state while it is open.
                                 dismiss();
                         }
 
                         @Override
                         public void onPanel(IPanelView view) {
                                 Log.d(TAG, "唤起面板 : " + view);
                                 // Only a switch from the keyboard changes the offset. It becomes
                                 // the panel height, so the caller moves its content to the new
                                 // bottom edge.
                                 if (isKeyboardVisible) {
                                     bottomOffset = defaultPanelHeight;
                                     callBack.onLayoutChange(true, bottomOffset + bottomLayout.getHeight());
                                 }
                             // The board animation is used only for the emotion panel. The
                             // transfer panel leaves the icon as it is.
                             if ((view instanceof PanelView && ((PanelView)view).getId()== R.id.panel_emotion)  )
                                 showBoardEmoji();
                         }
 
                         @Override
                         public void onPanelSizeChange(IPanelView view, boolean portrait, int oldWidth, int oldHeight, int width, int height) {
                             if (view instanceof PanelView) {
                                 int panelId = ((PanelView) view).getId();
                                 if (panelId == R.id.panel_emotion) {
                                         // Each size change resizes the emoji pager to the new
                                         // panel height and calls setupPager again, bound to
                                         // inputEditText.
                                         EmotionKindViewPager emotionKindViewPager = rootView.findViewById(R.id.emotion);
                                         LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) emotionKindViewPager.getLayoutParams();
                                         params.height = height;
                                         emotionKindViewPager.setLayoutParams(params);
                                         emotionKindViewPager.setupPager(SendMessageFragment.this.getChildFragmentManager(), inputEditText);
                                 } else if (panelId == R.id.panel_addition) {
                                         // The addition panel sizes the transfer tag scroll view
                                         // instead, so the chips fill the panel height.
                                         LinearLayout.LayoutParams params1=(LinearLayout.LayoutParams)rootView.findViewById(R.id.nestTag).getLayoutParams();
                                         params1.height=height;
                                         rootView.findViewById(R.id.nestTag).setLayoutParams(params1);
                                 }
                             }
                         }
                     }).addPanelHeightMeasurer(new PanelHeightMeasurer() {
                         @Override
                         public int getTargetPanelDefaultHeight() {
                             return defaultPanelHeight;
                         }
 
                         @Override public int getPanelTriggerId() {
                             return R.id.lottieFaceEmoji;
                         }
 
                         @Override
                         public boolean synchronizeKeyboardHeight() {
                             return false;
                         }
 
 
                     }).addPanelHeightMeasurer(new PanelHeightMeasurer() {
                         @Override
                         public int getTargetPanelDefaultHeight() {
                             return defaultPanelHeight;
                         }
                         @Override public int getPanelTriggerId() {
                             return R.id.rbTransfer;
                         }
                         @Override
                         public boolean synchronizeKeyboardHeight() {
                             return false;
                         }
                     })
                     .logTrack(false)
                     .build();
         }
     }
 
     // Only keyboard appearance reports an offset here, with shown false. Keyboard hiding is
     // handled by the panel listener: onNone dismisses, onPanel recomputes.
     private void onKeyboardStateChanged(boolean visible, int h) {
         keyboardHeight = h;
         isKeyboardVisible = visible;
         Log.d(TAG, "系统键盘是否可见 : " + visible + " 高度为：" + h);
         if (isKeyboardVisible) {
             bottomOffset = keyboardHeight;
             callBack.onLayoutChange(false, bottomOffset + bottomLayout.getHeight());
         }
     }
     // Returns the first "@" through the first space after it, trailing space included, or "" when
     // either is missing. For example, "hi @Amy there" gives atIndex 3 and endIndex 7, so the
     // result is substring(3, 8) = "@Amy ".
     public String extractAtTarget(String current){
         if (TextUtils.isEmpty(current)) {
             return "";
         }
         if (current.contains("@") && current.contains(" ")) {
             int atIndex = current.indexOf("@");
             int endIndex = current.indexOf(" ", atIndex);
             if (endIndex == -1) {
                 // 空格只出现在@之前，没有完整的@对象
                 return "";
             }
             String atPerson = current.substring(atIndex, endIndex + 1);
             LogUtil.info(String.format("atIndex-->%s,endIndex-->%s,atPerson-->%s", atIndex, endIndex, atPerson));
             return atPerson;
         }
         return "";
     }
     // Rebuilds every chip on each LiveData emission. Each click handler keeps its own TransBean,
     // so the selection always maps to the tapped chip.
     private void renderTags(List<TransBean> transBeans) {
         tagLayout.removeAllViews();
         LayoutInflater inflater = LayoutInflater.from(getActivity());
         for (TransBean tag : transBeans) {
             TextView tagView = (TextView) inflater.inflate(R.layout.tag_view, tagLayout, false);
             tagView.setText(tag.getText());
             tagView.setOnClickListener((v) -> onTagSelected( tag,tagView,v));
             tagLayout.addView(tagView);
         }
     }
 
     @SuppressLint({"UseCompatLoadingForDrawables", "UseCompatTextViewDrawableApis"})
     private void onTagSelected( TransBean bean, TextView tagView,View view) {
         // Resets every chip to the unselected color and background first, so at most one chip
         // looks selected.
         for (int i = 0; i < tagLayout.getChildCount(); i++) {
             TextView iter = (TextView) tagLayout.getChildAt(i);
             iter.setTextColor(getResources().getColor(R.color.color_9B9B9B));
             iter.setBackgroundResource(R.drawable.tag_back_un);
         }
         // sendTransfer uses selectedBean's id, not the input. The tag text is copied into the
         // disabled input so that sendCurrentMessage's non-empty check passes.
         selectedBean = bean;
         selectedView = view;
         inputEditText.setText(tagView.getText().toString());
         tagView.setTextColor(getResources().getColor(R.color.color_ff4b4b));
         tagView.setBackgroundResource(R.drawable.tag_back);
     }
 
     // Runs once per open, after the delay. It prepares @ text, selects the starting tab and opens
     // the matching panel, then starts the data loads.
     private void applyInitialMode() {
         if (isAtMode) {
             String content = getInputText();
             if (TextUtils.isEmpty(content)) {
                 // The trailing space lets extractAtTarget find this target again on a later open.
                 inputEditText.setText("@" + peerNickName + " ");
             } else {
                 String currentText = extractAtTarget(content);
                 if (TextUtils.isEmpty(currentText)) {
                     String fondText = content + "@" + peerNickName + " ";
                     inputEditText.setText(fondText);
                 } else {
                     // Replaces an existing target rather than adding a second one. For example,
                     // "hello @Bob world" with peer Amy gives "hello @Amy world", while "hello"
                     // with no target gives "hello@Amy ".
                     String fondText = content.replace(currentText, "@" + peerNickName + " ");
                     inputEditText.setText(fondText);
                 }
             }
         }
         if (initialMode == MODE_DEFAULT) {
             // lastCheckedId is 0 until the first onDismiss stores a tab. Before that, the default
             // mode just opens the face panel and keyboard.
             if (lastCheckedId != 0) {
                 if(lastCheckedId==publicChatButton.getId()){
                      // Clears the skip flag before checking, so the public-chat handler runs
                      // fully and sets the hint and selection.
                      ignoreCheckChange=false;
                 }
                 LogUtil.info("currCheckId check--> " + lastCheckedId);
                 msgTypeGroup.check(lastCheckedId);
                 if (transferButton.getId() == lastCheckedId) {
                     panelSwitchHelper.toPanelState(R.id.rbTransfer);
                     transferButton.setChecked(true);
                     inputEditText.setText("");
                 } else {
                     showFacePanel();
                 }
             } else {
                 showFacePanel();
                 ignoreCheckChange=false;
             }
         } else if (initialMode == MODE_PUBLIC_CHAT) {
             publicChatButton.setChecked(true);
             showFacePanel();
         } else if (initialMode == MODE_PILLOW) {
             pillowButton.setChecked(true);
             showFacePanel();
         } else if (initialMode == MODE_DANMU) {
             danmuButton.setChecked(true);
             inputEditText.setHint("请输入内容");
             showFacePanel();
         } else if (initialMode == MODE_TRANSFER) {
             panelSwitchHelper.toPanelState(R.id.rbTransfer);
             transferButton.setChecked(true);
             inputEditText.setHint("请输入内容");
         }
         // Saves the selected tab as the fallback id for rejected tab changes.
         checkedId = msgTypeGroup.getCheckedRadioButtonId();
         inputEditText.setSelection(inputEditText.getText().toString().length());
         // Loaded after the mode is set. The results come back asynchronously through the
         // observers in createViewModelAndObserveLiveData.
         viewModel.loadPrices();
         viewModel.loadTransfers();
     }
 
     boolean ignoreCheckChange;
     @Override
     public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
         LogUtil.info("currCheckId onCheckedChanged--> 1" + checkedId);
         // Consumes the single skip set in init or left by applyInitialMode.
         if (ignoreCheckChange) {
             ignoreCheckChange =false;
             return;
         }
         // Common reset for every change, undone below only for the transfer tab. It also runs for
         // the -1 call that clearCheck fires, which matches no branch.
         inputEditText.setEnabled(true);
         tagScrollView.setVisibility(View.GONE);
         faceEmojiView.setVisibility(View.VISIBLE);
         if (checkedId == publicChatButton.getId()) {
             restorePanelState();
             inputEditText.setSelection(inputEditText.getText().toString().length());
             inputEditText.setHint("说你想说的心里话");
             this.checkedId = checkedId;
         } else if (checkedId == pillowButton.getId()) {
             restorePanelState();
             // Sent when the whisper tab is picked; sendPillow sends "1" for an actual whisper.
             viewModel.loadWhisperStatistics("0");
             UserInfo userInfo = UserInfoManager.INSTANCE.getUserInfo();
             String uid = userInfo.getUid();
             if (uid.equals(peerId)) {
                 ToastUtil.show(getContext(), "不能对自己发悄悄话,请点击资料卡选择悄悄话对象");
                 // clearCheck fires this listener with -1, and check then fires it again with the
                 // previous tab, whose branch restores that tab's hint and panel.
                 msgTypeGroup.clearCheck();
                 msgTypeGroup.check(this.checkedId);
                 return;
             }else {
                 this.checkedId = checkedId;
             }
             inputEditText.setSelection(inputEditText.getText().toString().length());
             // The hint names ViewerLiveRoomActivity.whisperTargetNickName, the same static target
             // that sendWhisperMessage sends to when the permission request is used.
             inputEditText.setHint("悄悄对" + ViewerLiveRoomActivity.whisperTargetNickName + "说...");
             // Statistics request subscribed without handlers; its result is not used here.
             ReposityManager.getInstance().getReposity(UserReposity.class)
                     .liveListStatistics(UserInfoManager.INSTANCE.getUserId(), "5", "qqh").subscribe();
         } else if (checkedId == danmuButton.getId()) {
             restorePanelState();
             this.checkedId = checkedId;
             inputEditText.setSelection(inputEditText.getText().toString().length());
             // Shows the free-count hint when config has loaded and free uses remain, otherwise
             // the price hint. Before loading the hint stays unchanged.
             if (Integer.valueOf(barrageFreeTimes) > 0&&isDataLoaded) {
                 inputEditText.setHint("小喇叭," + String.format(getString(R.string.packback_gratis_num), (barrageFreeTimes) + " (贵族免费)"));
             } else {
                 if(isDataLoaded){
                     inputEditText.setHint(String.format(getString(R.string.danmuTips_danmu) + " (贵族免费)", barrageCost));
                 }
             }
             ReposityManager.getInstance().getReposity(UserReposity.class)
                     .liveListStatistics(UserInfoManager.INSTANCE.getUserId(), "5", "dm").subscribe();
         } else if (checkedId == transferButton.getId()) {
             // Set before the private-room check, so when the group returns to the previous tab
             // its restorePanelState call reopens the emoji panel or keyboard.
             isTransferPending=true;
             faceEmojiView.setVisibility(View.GONE);
             // Transfer text comes only from tag chips, so typed input is cleared and the field
             // locked.
             inputEditText.setText("");
             inputEditText.setEnabled(false);
             tagScrollView.setVisibility(View.VISIBLE);
             inputEditText.setSelection(inputEditText.getText().toString().length());
             if (isPrivateRoom) {
                 ToastUtil.show(getContext(), "私密直播间不能发送传送门!");
                 msgTypeGroup.clearCheck();
                 msgTypeGroup.check(this.checkedId);
             } else {
                 this.checkedId = checkedId;
                 if (Integer.valueOf(transferFreeTimes) > 0&&isDataLoaded) {
                     // Same hint rule as the barrage tab, using the transfer free count and cost.
                     inputEditText.setHint("传送符，" + String.format(getString(R.string.packback_gratis_num), "" + transferFreeTimes));
                 } else {
                     if(isDataLoaded){
                         inputEditText.setHint(String.format(getString(R.string.danmuTips_protal), transferCost));
                     }
                 }
                 ReposityManager.getInstance().getReposity(UserReposity.class)
                         .liveListStatistics(UserInfoManager.INSTANCE.getUserId(), "5", "csm").subscribe();
             }
 
         }
     }

     // Returns "" before init has found the input view, so showWithParams can call it on a first
     // show.
     public String getInputText() {
         if (inputEditText == null) {
             return "";
         }
         return inputEditText.getText().toString().trim();
     }
 
     // Runs its checks in order: config loaded, a tab selected, non-empty trimmed input, then the
     // low-level limits. Each rejection shows a toast and keeps the text.
     private boolean sendCurrentMessage() {
         if (!isDataLoaded) {
             ToastUtil.show(AppCache.getContext(), "数据获取失败，请稍后再试");
             return false;
         }
         int checkedId = msgTypeGroup.getCheckedRadioButtonId();
         if (checkedId == -1) {
             ToastUtil.show(AppCache.getContext(), "请选择要发送的类型");
             return false;
         }
         String currentInputStr = getInputText();
         if (TextUtils.isEmpty(currentInputStr)) {
             ToastUtil.show(AppCache.getContext(), "请输入内容");
             return false;
         }
         // An empty VIP level is stored as "0" so that Double.parseDouble below does not throw on
         // it.
         if (TextUtils.isEmpty(userInfo.getVip().getLevel())) {
             userInfo.getVip().setLevel("0");
         }
         // The limits apply only to users who lack all of these: bypass, user level 3 or more, VIP
         // level above 0, membership and star card. For example, level 2 with VIP "0" cannot
         // repeat the last message or send more than 20 untrimmed characters.
         if (!bypassSpeakLimit && userInfo.getLevel() < 3
                 && Double.parseDouble(userInfo.getVip().getLevel()) <= 0 && !userInfo.isMember()&&!UserInfoManager.INSTANCE.isStarCard()
           ){
             if (lastSentMessage != null && lastSentMessage.equals(currentInputStr)) {
                 ToastUtil.show(AppCache.getContext(), getString(R.string.tips_member_onspeek_));
                 return false;
             }
             if (inputEditText.getText().length() > 20) {
                 ToastUtil.show(AppCache.getContext(), getString(R.string.tips_member_not_20));
                 return false;
             }
         }
         // Recorded before the send, so a message counts for the repeat check even if the network
         // send later fails.
         lastSentMessage = currentInputStr;
         if (checkedId == publicChatButton.getId()) {
             sendPublicMessage(currentInputStr);
         } else if (checkedId == pillowButton.getId()) {
             sendPillow(currentInputStr);
         } else if (checkedId == danmuButton.getId()) {
             sendDanmu(currentInputStr);
             // sendDanmu has already refused the text with a toast. Returning before the clear
             // keeps a 35-character barrage in the box for editing.
             if (currentInputStr.length() > maxBarrageLength) {
                 return false;
             }
         } else if (checkedId == transferButton.getId()) {
             sendTransfer();
         }
         // Cleared right after dispatch, not after the async result, so the text is gone even if
         // the send fails.
         inputEditText.setText("");
         return true;
     }
 
     @Override
     public void dismiss() {
         // Resets the caller's layout before closing. Closing with state loss allowed lets this
         // run from panel callbacks after the state is saved.
         callBack.onLayoutChange(false, 0);
         dismissAllowingStateLoss();
     }
 
     public void sendPublicMessage(String txt) {
         LogUtil.info("BottomSendMessage高度1："+bottomLayout.getHeight());
         if (!isMuted) {
             hideSendMsgView();
             // ConstantCacha.notifyAfterSend picks when messageCallback hears of the message:
             // before sending (shown at once) or only after success.
             if(!ConstantCacha.notifyAfterSend){
                 if(messageCallback!=null){
                     messageCallback.onMessageSent(260,txt,isAtMode?peerNickName:"");
                 }
             }
             messageSender.sendMessage(TCChatRoomMgr.getInstance().getRoomId(), 260, userInfo, txt,
                     "0", peerId, peerNickName, isAtMode ? peerNickName : "", "0", (isSuccess, errorCode, errorInfo) -> {
                         if (isSuccess) {
                             if(ConstantCacha.notifyAfterSend){
                                 if(messageCallback!=null){
                                     messageCallback.onMessageSent(260,txt,isAtMode?peerNickName:"");
                                 }
                             }
                         } else {
                             // 10017 is reported to messageCallback as a mute. The three codes in
                             // the next branch each pick a toast from errorInfo's text.
                             if (errorCode == 10017) {
                                 if (messageCallback != null) {
                                     messageCallback.onSendError("您已经被禁言了");
                                 }
                                 LogUtil.error("发送公聊消息失败--> " + errorCode + " " + errorInfo);
                             } else if (errorCode == 80001 || errorCode == 20006 || errorCode == 10016) {
                                 if (errorInfo.contains("dirty word")) {
                                     ToastUtil.show(AppCache.getContext(), "内容包含敏感词汇，请重新提交");
                                 }else if(errorInfo.contains("Fail to send this message")){
                                     ToastUtil.show(AppCache.getContext(),"消息发送失败");
                                 } else {
                                     ToastUtil.show(AppCache.getContext(), "输入内容包含敏感词，请重新输入。");
                                 }
                             }
 
                         }
                         return null;
                     });
         } else {
             ToastUtil.show(AppCache.getContext(), getString(R.string.tips_chat_message_nospeek));
         }
     }
 
     public void sendDanmu(String txt) {
         //弹幕
         if(txt.length()<=30){
             // Sends type "barrage" through sendAndBuyDanmu. 30 characters is the inclusive limit,
             // so 30 passes and 31 gets the toast.
             ReposityManager.getInstance().getReposity(RoomReposity.class).sendAndBuyDanmu(userInfo.getUid(), roomId, "barrage", txt)
                     .subscribe(model -> onDanmuSent(txt, model), e -> showDanmuError(e));
         }else{
             ToastUtil.show(AppCache.getContext(),"最大长度限制30个字符");
         }
     }
 
     private void onDanmuSent(String txt, UsepropConfigModel model) throws Exception {
         if(messageCallback!=null){
             messageCallback.onWhisperSent(txt);
         }
     }
 
     private static void showDanmuError(Throwable e) throws Exception {
         ToastUtil.show(AppCache.getContext(), e.getMessage());
     }
 
     public void sendTransfer() {
         if (selectedBean != null) {
             // The transfer payload is the chosen tag's id as a string. On success the chip
             // highlight is cleared, and selectedBean stays set until then.
             ReposityManager.getInstance().getReposity(RoomReposity.class).sendAndBuyDanmu(userInfo.getUid(), roomId, "transfer", "" + selectedBean.getId())
                     .subscribe(model -> clearSelectedTag(model), e -> showTransferError(e));
         } else {
             ToastUtil.show(AppCache.getContext(), "请选择要发送的弹幕");
         }
     }
 
     @SuppressLint("UseCompatLoadingForDrawables")
     private void clearSelectedTag(UsepropConfigModel model) throws Exception {
         if (selectedView != null) {
             ((TextView) selectedView).setTextColor(getResources().getColor(R.color.color_9B9B9B));
             selectedView.setBackgroundResource(R.drawable.tag_back_un);
             selectedBean = null;
             selectedView = null;
         }
     }
 
     private static void showTransferError(Throwable e) throws Exception {
         ToastUtil.show(AppCache.getContext(), e.getMessage());
     }
 
     // 当如果已经制定了@某人就再发送前进行替换
     public void sendPillow(String txt) {
         hideSendMsgView();
         LogUtil.info("sendPillow1 " + txt);
         String atTarget = extractAtTarget(txt);
         String pillowMessage;
         if (!TextUtils.isEmpty(atTarget)) {
             pillowMessage = txt.replace(atTarget, " ");
         } else {
             pillowMessage = txt;
         }
         LogUtil.info("sendPillow2 " + pillowMessage);
         //悄悄话统计
         viewModel.loadWhisperStatistics("1");
         if (!isMuted) {
             // With bypass set, the whisper goes straight to peerId. Without it, isSendWhisper
             // must succeed first, and the message then goes to the target stored on
             // ViewerLiveRoomActivity.
             if (bypassSpeakLimit) {
                 messageSender.sendMessage(TCChatRoomMgr.getInstance().getRoomId(), 279, userInfo, pillowMessage, "1",
                         peerId, peerNickName, isAtMode ? peerNickName : "", "0", (isSuccess, errorCode, errorInfo) -> {
                             if (isSuccess) {
                                 if (messageCallback != null) {
                                     messageCallback.onPillowSent(pillowMessage, peerId, peerNickName, isAtMode ? peerNickName : "");
                                 }
                             } else {
                                 if (errorCode == 10017) {
                                     if (messageCallback != null) {
                                         messageCallback.onSendError("您已经被禁言了");
                                     }
                                 }
                             }
                             return null;
                         });
             } else {
                 ReposityManager.getInstance().getReposity(RoomReposity.class).isSendWhisper(UserInfoManager.INSTANCE.getUserInfo().getUid())
                         .subscribe(o -> sendWhisperMessage(pillowMessage, o), e -> notifyWhisperError(e));
             }
         } else {
             ToastUtil.show(AppCache.getContext(), getString(R.string.tips_chat_message_nospeek));
         }
     }
 
     // Sends type 279 with flag "1", the same as the bypass path. The callback still receives the
     // fragment's peerId and peerNickName.
     private void sendWhisperMessage(String pillowMessage, Object o) throws Exception {
 
         messageSender.sendMessage(TCChatRoomMgr.getInstance().getRoomId(), 279, userInfo, pillowMessage, "1",
                 ViewerLiveRoomActivity.whisperTargetId, ViewerLiveRoomActivity.whisperTargetNickName, "",
                 "0", (isSuccess, errorCode, errorInfo) -> {
                     if (isSuccess) {
                         if (messageCallback != null) {
                             messageCallback.onPillowSent(pillowMessage, peerId, peerNickName, isAtMode ? peerNickName : "");
                         }
                     } else {
                         if (errorCode == 10017) {
                             if (messageCallback != null) {
                                 messageCallback.onSendError("您已经被禁言了");
                             }
                         }
                     }
                     return null;
                 });
     }
 
     private void notifyWhisperError(Throwable e) throws Exception {
         if (messageCallback != null) {
             messageCallback.onSendError(e.getMessage());
         }
     }
 
     // Hides the quick-message row once, then posts the offset report so bottomLayout.getHeight()
     // is read after the smaller layout is measured.
     private void hideSendMsgView() {
         if (sendMsgView.getVisibility() == View.VISIBLE) {
             sendMsgView.setVisibility(View.GONE);
             bottomLayout.post(new Runnable() {
                 @Override
                 public void run() {
                     callBack.onLayoutChange(true, bottomOffset + bottomLayout.getHeight());
                 }
             });
         }
     }
 
     public void setMessageCallback(MessageCallback messageCallback) {
         this.messageCallback = messageCallback;
     }
 
     @Override
     public void onClick(View v) {
         // Also registered for sendMsgRoot, whose clicks match neither branch and do nothing.
         if (v.getId() == R.id.llSend) {
             sendCurrentMessage();
         }
         else if (v.getId() == R.id.empty_view) {
              dismiss();
         }
     }
 
     // Only acts when leaving the transfer tab. The emoji board reopens alone if it was shown;
     // otherwise the emoji panel opens and then the keyboard.
     public void restorePanelState( ) {
         if (isTransferPending) {
             if(isBoardShown){
                 panelSwitchHelper.toPanelState(R.id.lottieFaceEmoji);
             }else {
                 showFacePanel();
             }
         }
         isTransferPending = false;
     }
     private void closeKeyboard() {
         Utility.closeKeybord(inputEditText, context);
     }
 
     // Opens the emoji panel state and then asks for the keyboard, so the keyboard ends up on top.
     // Nothing happens once the view is destroyed.
     private void showFacePanel() {
         if (panelSwitchHelper != null) {
             panelSwitchHelper.toPanelState(R.id.lottieFaceEmoji);
             panelSwitchHelper.toKeyboardState(true);
         }
     }
 
     // Switches the icon back to the face animation when the keyboard is up. Cancelling first
     // restarts it cleanly.
     void showFaceEmoji() {
         isBoardShown = false;
         faceEmojiView.cancelAnimation();
         faceEmojiView.setAnimation("input_face.zip");
         faceEmojiView.playAnimation();
     }
 
     void showBoardEmoji() {
         isBoardShown = true;
         faceEmojiView.cancelAnimation();
         faceEmojiView.setAnimation("input_board.zip");
         faceEmojiView.playAnimation();
     }
 
     // Detaches the listener before checking public chat, so the reset does not run tab logic. The
     // stored lastCheckedId then drives the next MODE_DEFAULT open.
     @Override
     public void onDismiss(@NonNull DialogInterface dialog) {
          isBoardShown = false;
          checkedId=R.id.rbPublicChat;
        msgTypeGroup.setOnCheckedChangeListener(null);
        
        msgTypeGroup.check(checkedId);
         inputEditText.setText("");
         lastCheckedId=checkedId;
         LogUtil.info("currCheckId--> " + checkedId);
         if (messageCallback != null) {
             messageCallback.onDismissed();
         }
         callBack.onLayoutChange(false, 0);
         // Clears the keyboard state so a stale visible flag cannot change offsets in onPanel on
         // the next open.
         isKeyboardVisible = false;
         keyboardHeight = 0;
         super.onDismiss(dialog);
     }
 
     @Override
     public void onDestroyView() {
         super.onDestroyView();
         // Cleared here so the delayed runnable from init and showFacePanel do nothing after the
         // view is gone.
         panelSwitchHelper = null;
     }
     private static void onFlowClick(View view){
     }
 
     interface CallBack {
         /**
          * shown tells whether the panel area is open, and offset is the distance in pixels to
          * move content above the keyboard or panel.
          */
         void onLayoutChange(boolean shown, int offset);
 
         void onLayoutReset();
 
         void onCallbackClosed();
     }
 
     interface MessageCallback {
         /**
          * type is 260 for public chat here; atName is the @ nickname, or "" when not in @ mode.
          */
         void onMessageSent(int type,String txt,String atName);
 
         void onDismissed();
 
         void onWhisperSent(String txt);
 
         void onPillowSent(String text, String peerId, String peerNickName, String atName);
 
         void onSendError(String txt);
     }
 
 
 }
